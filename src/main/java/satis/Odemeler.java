package satis;

import java.math.BigDecimal;

/**
 * One payment taken on a receipt before it is closed: the finance type (2 cash, 3 card, 4 to 8
 * the other kinds, as the payment buttons' tags give them) and the amount.
 */
public class Odemeler {
    private int finansTuru;
    private BigDecimal tutar;

    public Odemeler(int finansTuru, BigDecimal tutar) {
        this.finansTuru = finansTuru;
        this.tutar = tutar;
    }

    public int getFinansTuru() {
        return finansTuru;
    }

    public void setFinansTuru(int finansTuru) {
        this.finansTuru = finansTuru;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }
}
