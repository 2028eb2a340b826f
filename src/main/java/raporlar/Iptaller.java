/*
 * Carries one report row as six mutable fields, which the constructor fills in the order id, date,
 * staff, product, quantity and amount. The setters replace single values, and nothing is validated
 * or derived.
 */
package raporlar;

import java.math.BigDecimal;

/**
 * One cancelled item of the cancellations report: the date (yyyy-MM-dd...), the staff member who
 * cancelled it, the product name, quantity and amount. The screen is stok.Iptaller.
 */
public class Iptaller {
    private long id;
    /**
     * tarih is plain text, so sorting rows on it follows date order only while every value keeps
     * the same leading year-month-day layout.
     */
    private String tarih;
    private String personel;
    private String ad;
    private BigDecimal miktar;
    private BigDecimal tutar;

    /**
     * The arguments are positional and three of them are Strings, so swapping tarih, personel and
     * ad still compiles and silently mislabels the row.
     */
    public Iptaller(long id, String tarih, String personel, String ad, BigDecimal miktar, BigDecimal tutar) {
        this.id = id;
        this.tarih = tarih;
        this.personel = personel;
        this.ad = ad;
        this.miktar = miktar;
        this.tutar = tutar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getPersonel() {
        return personel;
    }

    public void setPersonel(String personel) {
        this.personel = personel;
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

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }
}
