/*
 * Holds one report row as four mutable fields that the constructor fills in order. The setters
 * replace single values, and nothing is checked, so a null amount passes through unchanged.
 */
package raporlar;

import java.math.BigDecimal;

/**
 * One row of the group sales report: the product group and the quantity and amount sold in it.
 */
public class GrupSatislar {
    private long id;
    private String grupAd;
    /**
     * miktar and tutar are BigDecimal, so comparisons should use compareTo: equals also compares
     * scale, which makes 2.0 and 2.00 unequal.
     */
    private BigDecimal miktar;
    private BigDecimal tutar;

    public GrupSatislar(long id, String grupAd, BigDecimal miktar, BigDecimal tutar) {
        this.id = id;
        this.grupAd = grupAd;
        this.miktar = miktar;
        this.tutar = tutar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGrupAd() {
        return grupAd;
    }

    public void setGrupAd(String grupAd) {
        this.grupAd = grupAd;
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
