/*
 * Mutable record made of header fields (id, cari, masa, a date string, a BigDecimal amount, a
 * note, personel and a print flag) plus a list of AcikMasalarSatir rows in detay. The all-field
 * constructor and the plain getters and setters store and return values as given, with no checks
 * or conversion.
 */
package data;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AcikMasalar {

    /**
     * The list is held by reference: getDetay returns the same instance, so changes made through
     * it change this record. It is null if constructed with null.
     */
    private ArrayList<AcikMasalarSatir> detay;
    public ArrayList<AcikMasalarSatir> getDetay() {
        return detay;
    }

    public void setDetay(ArrayList<AcikMasalarSatir> detay) {
        this.detay = detay;
    }

    private long id;
    private long cari;
    private long masa;
    /**
     * Kept as text; no date format is checked or parsed.
     */
    private String tarih;
    /**
     * Stored as given; nothing recomputes it from the row amounts in detay.
     */
    private BigDecimal tutar;
    private String not;
    private long personel;
    private boolean adisyonYazdir;

    /**
     * No argument is validated, so null strings, a null amount or a null list are accepted.
     */
    public AcikMasalar(long id, long cari, long masa, String tarih, BigDecimal tutar, String not, long personel, boolean adisyonYazdir, ArrayList<AcikMasalarSatir> detay) {
        this.id = id;
        this.cari = cari;
        this.masa = masa;
        this.tarih = tarih;
        this.tutar = tutar;
        this.not = not;
        this.personel = personel;
        this.adisyonYazdir = adisyonYazdir;
        this.detay = detay;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCari() {
        return cari;
    }

    public void setCari(long cari) {
        this.cari = cari;
    }

    public long getMasa() {
        return masa;
    }

    public void setMasa(long masa) {
        this.masa = masa;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public String getNot() {
        return not;
    }

    public void setNot(String not) {
        this.not = not;
    }

    public long getPersonel() {
        return personel;
    }

    public void setPersonel(long personel) {
        this.personel = personel;
    }

    public boolean isAdisyonYazdir() {
        return adisyonYazdir;
    }

    public void setAdisyonYazdir(boolean adisyonYazdir) {
        this.adisyonYazdir = adisyonYazdir;
    }


}
