package raporlar;

import java.math.BigDecimal;

/**
 * One purchase movement of the purchase movements report: product name, supplier account (cari),
 * quantity, unit price and amount. The id -1 marks a row that keeps the layout's own texts.
 */
public class StokAlisHareketleriTanimlar {
    private long id;
    private String ad;
    private String cari;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    private BigDecimal tutar;

    public StokAlisHareketleriTanimlar(long id, String ad, String cari, BigDecimal miktar, BigDecimal fiyat, BigDecimal tutar) {
        this.id = id;
        this.ad = ad;
        this.cari = cari;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.tutar = tutar;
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

    public String getCari() {
        return cari;
    }

    public void setCari(String cari) {
        this.cari = cari;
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

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }
}
