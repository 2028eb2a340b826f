/*
 * Pairs a long id with a BigDecimal fiyat; with no setters, both stay as passed to the
 * constructor.
 */
package data;

import java.math.BigDecimal;

public class Secilenler {
    private long id;
    private BigDecimal fiyat;

    public Secilenler(long id, BigDecimal fiyat) {
        this.id = id;
        this.fiyat = fiyat;
    }

    public long getId() {
        return id;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

}
