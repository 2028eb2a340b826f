/*
 * Holds one cari card as a plain mutable record with no validation. It keeps the id, name, mobile
 * phone, currency, balance, devir, ba, indirim and cariTur. Every field is set only through the
 * constructor or its setter, with no derived values.
 */
package kartlar;

import java.math.BigDecimal;

public class Kartlar {

    /**
     * A long id, matching the long cari id used in Finans.
     */
    private long id;
    private String ad;
    private String cepTel;
    private String paraBirimi;
    /**
     * Balance and devir are BigDecimal and stored exactly as passed.
     */
    private BigDecimal bakiye;
    private BigDecimal devir;
    private int ba;
    /**
     * indirim is kept as text, unlike the numeric ba and cariTur.
     */
    private String indirim;
    private int cariTur;

    /**
     * Nine positional arguments. bakiye and devir are both BigDecimal, and ba and cariTur are both
     * int, so swapped arguments would still compile.
     */
    public Kartlar(long id, String ad, String cepTel, String paraBirimi,
                   BigDecimal bakiye, BigDecimal devir, int ba, String indirim, int cariTur) {
        this.id = id;
        this.ad = ad;
        this.cepTel = cepTel;
        this.paraBirimi = paraBirimi;
        this.bakiye = bakiye;
        this.devir = devir;
        this.ba = ba;
        this.indirim = indirim;
        this.cariTur = cariTur;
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

    public String getCepTel() {
        return cepTel;
    }

    public void setCepTel(String cepTel) {
        this.cepTel = cepTel;
    }

    public String getParaBirimi() {
        return paraBirimi;
    }

    public void setParaBirimi(String paraBirimi) {
        this.paraBirimi = paraBirimi;
    }

    public BigDecimal getBakiye() {
        return bakiye;
    }

    public void setBakiye(BigDecimal bakiye) {
        this.bakiye = bakiye;
    }

    public BigDecimal getDevir() {
        return devir;
    }

    public void setDevir(BigDecimal devir) {
        this.devir = devir;
    }

    public int getBa() {
        return ba;
    }

    public void setBa(int ba) {
        this.ba = ba;
    }

    public String getIndirim() {
        return indirim;
    }

    public void setIndirim(String indirim) {
        this.indirim = indirim;
    }

    public int getCariTur() {
        return cariTur;
    }

    public void setCariTur(int cariTur) {
        this.cariTur = cariTur;
    }
}
