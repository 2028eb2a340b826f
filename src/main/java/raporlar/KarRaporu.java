/*
 * Holds one line of the profit report: an item id and name, with BigDecimal quantity, prices,
 * purchase total and profit, and plain getters and setters. KarRaporuAdapter reads the id as a row
 * kind, -1 for the header and 0 for the grand-total line. It shows fiyat in the total sales column
 * and biriFiyat in the unit sale price column.
 */
package raporlar;

import java.math.BigDecimal;

public class KarRaporu {
    private int id;
    private String ad;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    private BigDecimal alisFiyati;
    private BigDecimal kar;
    private BigDecimal toplamAlisFiyati;
    /**
     * KarRaporuAdapter shows this in the unit sale price column, while fiyat fills the total sales
     * column.
     */
    private BigDecimal biriFiyat;

    /**
     * Every argument is stored as given, with no null check or arithmetic. kar is taken as
     * supplied and is never computed from the other amounts here.
     */
    public KarRaporu(int id, String ad, BigDecimal miktar, BigDecimal fiyat, BigDecimal alisFiyati, BigDecimal kar, BigDecimal toplamAlisFiyati,BigDecimal biriFiyat) {
        this.id = id;
        this.ad = ad;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.alisFiyati = alisFiyati;
        this.kar = kar;
        this.toplamAlisFiyati = toplamAlisFiyati;
        this.biriFiyat=biriFiyat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public BigDecimal getAlisFiyati() {
        return alisFiyati;
    }

    public void setAlisFiyati(BigDecimal alisFiyati) {
        this.alisFiyati = alisFiyati;
    }

    public BigDecimal getKar() {
        return kar;
    }

    public void setKar(BigDecimal kar) {
        this.kar = kar;
    }

    public BigDecimal getToplamAlisFiyati() {
        return toplamAlisFiyati;
    }

    public void setToplamAlisFiyati(BigDecimal toplamAlisFiyati) {
        this.toplamAlisFiyati = toplamAlisFiyati;
    }

    public BigDecimal getBiriFiyat() {
        return biriFiyat;
    }

    public void setBiriFiyat(BigDecimal biriFiyat) {
        this.biriFiyat = biriFiyat;
    }
}
