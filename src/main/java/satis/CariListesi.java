/*
 * CariListesi holds one entry for the account picker: id, tckn, ad, two date strings, an int
 * riskLimiti, a BigDecimal bakiye, and indirim and sifre as strings. Two constructors fill
 * different subsets of these fields, and CariListesiAdapter reads the first subset to draw a row.
 */
package satis;

import java.math.BigDecimal;

public class CariListesi {

    private long id;
    private String tckn;
    private String ad;
    /**
     * The dates are kept as plain strings, with no parsing or format check here.
     */
    private String dogumTarihi;
    private String evlilikTarihi;
    private int riskLimiti;
    private BigDecimal bakiye;
    /**
     * indirim is a String here, while AlisFisi holds its indirim as an int.
     */
    private String indirim;
    private String sifre;

    /**
     * Fills everything except sifre, which stays null.
     */
    public CariListesi(long id, String tckn, String ad, String dogumTarihi, String evlilikTarihi, int riskLimiti, BigDecimal bakiye, String indirim) {

        this.id = id;
        this.tckn = tckn;
        this.ad = ad;
        this.dogumTarihi = dogumTarihi;
        this.evlilikTarihi = evlilikTarihi;
        this.riskLimiti = riskLimiti;
        this.bakiye = bakiye;
        this.indirim = indirim;
    }

    /**
     * Fills only id, ad and sifre. The other strings and bakiye stay null and riskLimiti stays 0,
     * so CariListesiAdapter, which calls compareTo on bakiye, cannot draw an object built this
     * way.
     */
    public CariListesi(long id, String ad, String sifre) {
        this.id = id;
        this.ad = ad;
        this.sifre = sifre;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTckn() {
        return tckn;
    }

    public void setTckn(String tckn) {
        this.tckn = tckn;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getDogumTarihi() {
        return dogumTarihi;
    }

    public void setDogumTarihi(String dogumTarihi) {
        this.dogumTarihi = dogumTarihi;
    }

    public String getEvlilikTarihi() {
        return evlilikTarihi;
    }

    public void setEvlilikTarihi(String evlilikTarihi) {
        this.evlilikTarihi = evlilikTarihi;
    }

    public int getRiskLimiti() {
        return riskLimiti;
    }

    public void setRiskLimiti(int riskLimiti) {
        this.riskLimiti = riskLimiti;
    }

    public BigDecimal getBakiye() {
        return bakiye;
    }

    public void setBakiye(BigDecimal bakiye) {
        this.bakiye = bakiye;
    }

    public String getIndirim() {
        return indirim;
    }

    public void setIndirim(String indirim) {
        this.indirim = indirim;
    }

    public String getSifre() {
        return sifre;
    }

    public void setSifre(String sifre) {
        this.sifre = sifre;
    }
}
