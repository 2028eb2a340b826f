/*
 * Holds one quick-price row: id, barkod, ad and four BigDecimal values, set together by one
 * constructor and changed through setters. Nothing here computes a value; kar is stored as given
 * and not derived from alisFiyati or yeniFiyat.
 */
package stok;

import java.math.BigDecimal;

public class HizliFiyatTanimlar {
    private long id;
    private String barkod;
    private String ad;
    private BigDecimal alisFiyati;
    /**
     * HizliFiyat prints this value on labels rather than yeniFiyat. EtiketBas calls toString on
     * it, so a null here throws there.
     */
    private BigDecimal fiyat;
    private BigDecimal yeniFiyat;
    /**
     * Kept independent of the price fields; updating a price leaves kar unchanged.
     */
    private BigDecimal kar;

    public HizliFiyatTanimlar(long id, String barkod, String ad, BigDecimal alisFiyati, BigDecimal fiyat, BigDecimal yeniFiyat, BigDecimal kar) {
        this.id = id;
        this.barkod = barkod;
        this.ad = ad;
        this.alisFiyati = alisFiyati;
        this.fiyat = fiyat;
        this.yeniFiyat = yeniFiyat;
        this.kar = kar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public BigDecimal getAlisFiyati() {
        return alisFiyati;
    }

    public void setAlisFiyati(BigDecimal alisFiyati) {
        this.alisFiyati = alisFiyati;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public BigDecimal getYeniFiyat() {
        return yeniFiyat;
    }

    public void setYeniFiyat(BigDecimal yeniFiyat) {
        this.yeniFiyat = yeniFiyat;
    }

    public BigDecimal getKar() {
        return kar;
    }

    public void setKar(BigDecimal kar) {
        this.kar = kar;
    }
}
