package satis;

import java.math.BigDecimal;

/**
 * One component of a menu product: the component's stock id (stok), name, quantity and price.
 * secili is the tick in the sales screen's menu dialog; the ticked components go into
 * Util.menuUrunleriList and are added to the receipt line with the menu product.
 */
public class MenuUrunleri {
    private long id;
    private long stok;
    private String ad;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    private boolean secili;

    public MenuUrunleri(long id, long stok, String ad, BigDecimal miktar, BigDecimal fiyat, boolean secili) {
        this.id = id;
        this.stok = stok;
        this.ad = ad;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.secili = secili;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStok() {
        return stok;
    }

    public void setStok(long stok) {
        this.stok = stok;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public boolean isSecili() {
        return secili;
    }

    public void setSecili(boolean secili) {
        this.secili = secili;
    }
}
