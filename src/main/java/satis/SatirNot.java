package satis;

import java.math.BigDecimal;

/**
 * The note of one receipt line: its text (line notes separated by new lines) and the sum of the
 * extra prices of the stock notes chosen for it. A line without a note has an empty text and a
 * zero extra price, which the no-argument constructor gives.
 */
public class SatirNot {
    private String aciklama;
    private BigDecimal toplamEkFiyat;

    public SatirNot() {
        this.aciklama = "";
        this.toplamEkFiyat = BigDecimal.ZERO;
    }

    public SatirNot(String aciklama, BigDecimal toplamEkFiyat) {
        this.aciklama = aciklama;
        this.toplamEkFiyat = toplamEkFiyat;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public BigDecimal getToplamEkFiyat() {
        return toplamEkFiyat;
    }

    public void setToplamEkFiyat(BigDecimal toplamEkFiyat) {
        this.toplamEkFiyat = toplamEkFiyat;
    }
}
