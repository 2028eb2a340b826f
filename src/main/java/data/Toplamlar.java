package data;

import java.math.BigDecimal;

/**
 * One total line of the X/Z report. VAT and payment totals use id, ad and tutar (for payments the
 * id is the payment type, 2 being cash); account movements use cari with its debit (borc) and
 * credit (alacak). Amounts not given are zero.
 */
public class Toplamlar {
    private long id;
    private String ad;
    private BigDecimal tutar = BigDecimal.ZERO;
    private String cari;
    private BigDecimal borc = BigDecimal.ZERO;
    private BigDecimal alacak = BigDecimal.ZERO;

    public Toplamlar(long id, String ad, BigDecimal tutar) {
        this.id = id;
        this.ad = ad;
        this.tutar = tutar;
    }

    public Toplamlar(String cari, BigDecimal borc, BigDecimal alacak) {
        this.cari = cari;
        this.borc = borc;
        this.alacak = alacak;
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

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public String getCari() {
        return cari;
    }

    public void setCari(String cari) {
        this.cari = cari;
    }

    public BigDecimal getBorc() {
        return borc;
    }

    public void setBorc(BigDecimal borc) {
        this.borc = borc;
    }

    public BigDecimal getAlacak() {
        return alacak;
    }

    public void setAlacak(BigDecimal alacak) {
        this.alacak = alacak;
    }
}
