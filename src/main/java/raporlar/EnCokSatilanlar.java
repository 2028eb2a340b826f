/*
 * Holds one row of the product sales list: an id, barcode, product name, group and a BigDecimal
 * quantity, each with a getter and setter. An id of -1 marks the header row:
 * EnCokSatilanlarAdapter draws column labels for it, and the print loop starts after the first
 * entry.
 */
package raporlar;

import java.math.BigDecimal;

public class EnCokSatilanlar {
    private int id;
    private String barkod;
    private String stok;
    private String grup;
    /**
     * Shown through Util.Formatla both in the list and in the printout.
     */
    private BigDecimal miktar;

    public EnCokSatilanlar(int id, String barkod, String stok, String grup, BigDecimal miktar) {
        this.id = id;
        this.barkod = barkod;
        this.stok = stok;
        this.grup = grup;
        this.miktar = miktar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public String getStok() {
        return stok;
    }

    public void setStok(String stok) {
        this.stok = stok;
    }

    public String getGrup() {
        return grup;
    }

    public void setGrup(String grup) {
        this.grup = grup;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }
}
