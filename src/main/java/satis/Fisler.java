/*
 * Plain data holder read by FislerAdapter: an id, sira, the cari text and cariId, a BigDecimal
 * tutar, a tarih string, belgeNo and a fisTuru code that the adapter compares with Util.iadeFisi.
 */
package satis;

import java.math.BigDecimal;

public class Fisler {
    private long id;
    private int sira;
    private String cari;
    private BigDecimal tutar;
    private String tarih;
    private String belgeNo;
    private long cariId;
    private int fisTuru;

    /**
     * Short form: tarih and belgeNo stay null and cariId and fisTuru stay 0, so FislerAdapter
     * gives such a row the alisFisi label unless Util.iadeFisi is 0.
     */
    public Fisler(long id, int sira, String cari, BigDecimal tutar) {
        this.id = id;
        this.sira = sira;
        this.cari = cari;
        this.tutar = tutar;
    }

    /**
     * Sets all eight fields with no checks, so a null tutar or tarih reaches the adapter as it is.
     */
    public Fisler(long id, int sira, String cari, BigDecimal tutar, String tarih, String belgeNo, long cariId, int fisTuru) {
        this.id = id;
        this.sira = sira;
        this.cari = cari;
        this.tutar = tutar;
        this.tarih = tarih;
        this.belgeNo = belgeNo;
        this.cariId = cariId;
        this.fisTuru = fisTuru;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public String getCari() {
        return cari;
    }

    public void setCari(String cari) {
        this.cari = cari;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getBelgeNo() {
        return belgeNo;
    }

    public void setBelgeNo(String belgeNo) {
        this.belgeNo = belgeNo;
    }

    public long getCariId() {
        return cariId;
    }

    public void setCariId(long cariId) {
        this.cariId = cariId;
    }

    public int getFisTuru() {
        return fisTuru;
    }

    public void setFisTuru(int fisTuru) {
        this.fisTuru = fisTuru;
    }
}
