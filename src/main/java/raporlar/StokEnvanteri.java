/*
 * Holds one row of the stock inventory list: an id, barcode, name, quantity and four BigDecimal
 * figures that StokEnvanteriAdapter formats with Util.Formatla. It has plain getters and setters
 * only. Nothing is computed or checked here, so totals must be worked out by whoever builds the
 * list.
 */
package raporlar;

import java.math.BigDecimal;

public class StokEnvanteri {
    /**
     * The adapter gives ids -1 and 0 their own layout, so these values mark special rows rather
     * than products.
     */
    private int id;
    private String barkod,ad;
    /**
     * In the totals row only miktar, satisFiyatindan and alisFiyatindan are shown; the adapter
     * blanks the other two figure cells, so their values don't matter there.
     */
    private BigDecimal miktar,pesinSatis,satisFiyatindan,alisFiyati,alisFiyatindan;

    public StokEnvanteri(int id, String barkod, String ad, BigDecimal miktar, BigDecimal pesinSatis, BigDecimal satisFiyatindan, BigDecimal alisFiyati, BigDecimal alisFiyatindan) {
        this.id = id;
        this.barkod = barkod;
        this.ad = ad;
        this.miktar = miktar;
        this.pesinSatis = pesinSatis;
        this.satisFiyatindan = satisFiyatindan;
        this.alisFiyati = alisFiyati;
        this.alisFiyatindan = alisFiyatindan;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public BigDecimal getPesinSatis() {
        return pesinSatis;
    }

    public void setPesinSatis(BigDecimal pesinSatis) {
        this.pesinSatis = pesinSatis;
    }

    public BigDecimal getSatisFiyatindan() {
        return satisFiyatindan;
    }

    public void setSatisFiyatindan(BigDecimal satisFiyatindan) {
        this.satisFiyatindan = satisFiyatindan;
    }

    public BigDecimal getAlisFiyati() {
        return alisFiyati;
    }

    public void setAlisFiyati(BigDecimal alisFiyati) {
        this.alisFiyati = alisFiyati;
    }

    public BigDecimal getAlisFiyatindan() {
        return alisFiyatindan;
    }

    public void setAlisFiyatindan(BigDecimal alisFiyatindan) {
        this.alisFiyatindan = alisFiyatindan;
    }
}
