/*
 * Mutable data holder for one header record, with plain fields that each have a getter and setter
 * and no validation or behavior. Unset fields keep Java's defaults. Its detay and tahsilat lists
 * hold AktarilmamisFisDetay and AktarilmamisTahsilat objects, so one instance carries a header
 * together with its detail rows and tahsilat rows.
 */
package Integration;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AktarilmamisFis {
    private long id;
    private String kasaNo;
    private String kasiyerNo;
    /**
     * The three date fields are plain Strings, and nothing here parses or checks their format, so
     * whatever text a setter receives is kept as is.
     */
    private String tarih;
    private String kapanisTarihi;
    private String belgeTarihi;
    private String cariKod;
    /**
     * The BigDecimal totals start as null, not zero, until a setter runs, so readers must handle
     * null before doing arithmetic with them.
     */
    private BigDecimal toplamKdv;
    private BigDecimal toplamTutar;
    /**
     * zNo and fisTipi are ints that default to 0 when never set, and that cannot be told apart
     * from an explicit 0.
     */
    private int zNo;
    /**
     * This stays null until setDetay is called; the getter hands out this same list, so additions
     * made through it change this object.
     */
    private ArrayList<AktarilmamisFisDetay> detay;
    private BigDecimal satirToplam;
    private BigDecimal toplamIndirim;
    private BigDecimal toplamMatrah;
    private ArrayList<AktarilmamisTahsilat> tahsilat;
    private int fisTipi;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKasaNo() {
        return kasaNo;
    }

    public void setKasaNo(String kasaNo) {
        this.kasaNo = kasaNo;
    }

    public String getKasiyerNo() {
        return kasiyerNo;
    }

    public void setKasiyerNo(String kasiyerNo) {
        this.kasiyerNo = kasiyerNo;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getKapanisTarihi() {
        return kapanisTarihi;
    }

    public void setKapanisTarihi(String kapanisTarihi) {
        this.kapanisTarihi = kapanisTarihi;
    }

    public String getBelgeTarihi() {
        return belgeTarihi;
    }

    public void setBelgeTarihi(String belgeTarihi) {
        this.belgeTarihi = belgeTarihi;
    }

    public String getCariKod() {
        return cariKod;
    }

    public void setCariKod(String cariKod) {
        this.cariKod = cariKod;
    }

    public BigDecimal getToplamKdv() {
        return toplamKdv;
    }

    public void setToplamKdv(BigDecimal toplamKdv) {
        this.toplamKdv = toplamKdv;
    }

    public BigDecimal getToplamTutar() {
        return toplamTutar;
    }

    public void setToplamTutar(BigDecimal toplamTutar) {
        this.toplamTutar = toplamTutar;
    }

    public int getzNo() {
        return zNo;
    }

    public void setzNo(int zNo) {
        this.zNo = zNo;
    }

    public ArrayList<AktarilmamisFisDetay> getDetay() {
        return detay;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here too.
     */
    public void setDetay(ArrayList<AktarilmamisFisDetay> detay) {
        this.detay = detay;
    }

    public BigDecimal getSatirToplam() {
        return satirToplam;
    }

    public void setSatirToplam(BigDecimal satirToplam) {
        this.satirToplam = satirToplam;
    }

    public BigDecimal getToplamIndirim() {
        return toplamIndirim;
    }

    public void setToplamIndirim(BigDecimal toplamIndirim) {
        this.toplamIndirim = toplamIndirim;
    }

    public BigDecimal getToplamMatrah() {
        return toplamMatrah;
    }

    public void setToplamMatrah(BigDecimal toplamMatrah) {
        this.toplamMatrah = toplamMatrah;
    }

    public ArrayList<AktarilmamisTahsilat> getTahsilat() {
        return tahsilat;
    }

    public void setTahsilat(ArrayList<AktarilmamisTahsilat> tahsilat) {
        this.tahsilat = tahsilat;
    }

    public int getFisTipi() {
        return fisTipi;
    }

    public void setFisTipi(int fisTipi) {
        this.fisTipi = fisTipi;
    }
}
