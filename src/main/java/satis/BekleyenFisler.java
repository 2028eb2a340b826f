/*
 * BekleyenFisler holds one entry in the list of waiting slips: its id, a BigDecimal total and a
 * text note. All three are set in the constructor.
 */
package satis;

import java.math.BigDecimal;

public class BekleyenFisler {

    private long id;
    private BigDecimal tutar;
    /**
     * BekleyenFsilerAdapter calls length() on this note, so it must be non-null; an empty string
     * means no note line is shown.
     */
    private String belgeNotu;

    public BekleyenFisler(long id, BigDecimal tutar, String belgeNotu) {
        this.id = id;
        this.tutar = tutar;
        this.belgeNotu = belgeNotu;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public String getBelgeNotu() {
        return belgeNotu;
    }

    public void setBelgeNotu(String belgeNotu) {
        this.belgeNotu = belgeNotu;
    }
}
