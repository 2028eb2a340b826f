package raporlar;

import java.math.BigDecimal;

/**
 * One product not sold in the chosen range: name, barcode, sale price and purchase price. The id
 * -1 marks the header row, which the adapter fills with column titles.
 */
public class GundurSatilmayanUrunler {
    private long id;
    private String ad;
    private String barkod;
    private BigDecimal fiyat;
    private BigDecimal alisFiyati;

    public GundurSatilmayanUrunler(long id, String ad, String barkod, BigDecimal fiyat, BigDecimal alisFiyati) {
        this.id = id;
        this.ad = ad;
        this.barkod = barkod;
        this.fiyat = fiyat;
        this.alisFiyati = alisFiyati;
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

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public BigDecimal getAlisFiyati() {
        return alisFiyati;
    }

    public void setAlisFiyati(BigDecimal alisFiyati) {
        this.alisFiyati = alisFiyati;
    }
}
