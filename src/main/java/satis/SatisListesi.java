package satis;

import java.math.BigDecimal;

/**
 * One line of a receipt as the sales and payment screens and the X/Z report show it. miktar is
 * negative for a return, fiyat is the line amount (0 for a treat), and odendi is 1 once the line
 * has been paid in a partial payment.
 */
public class SatisListesi {
    private long id;
    private String ad;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    private int odendi;

    public SatisListesi(long id, String ad, BigDecimal miktar, BigDecimal fiyat, int odendi) {
        this.id = id;
        this.ad = ad;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.odendi = odendi;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getOdendi() {
        return odendi;
    }

    public void setOdendi(int odendi) {
        this.odendi = odendi;
    }
}
