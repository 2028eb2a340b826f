/*
 * Mutable row record with ids, a stock number, a barcode, quantity, price, amount, a note and a
 * print flag, all set by one constructor and exposed through plain getters and setters.
 * AcikMasalar holds these rows in its detay list.
 */
package data;

import java.math.BigDecimal;

public class AcikMasalarSatir {
    private long id;
    /**
     * Stored as any other long; this class does not check it against a header.
     */
    private long belgeId;

    private long stok;
    private String barkod;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    /**
     * Independent of miktar and fiyat: neither the constructor nor the setters compute or check
     * miktar × fiyat, so a caller that changes quantity or price must update this too.
     */
    private BigDecimal tutar;
    private String not;
    private boolean mutfakYazdir;

    /**
     * Values are stored as given; null BigDecimal or String arguments are accepted.
     */
    public AcikMasalarSatir(long id, long belgeId, long stok, String barkod, BigDecimal miktar, BigDecimal fiyat, BigDecimal tutar, String not, boolean mutfakYazdir) {
        this.id = id;
        this.belgeId = belgeId;
        this.stok = stok;
        this.barkod = barkod;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.tutar = tutar;
        this.not = not;
        this.mutfakYazdir = mutfakYazdir;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBelgeId() {
        return belgeId;
    }

    public void setBelgeId(long belgeId) {
        this.belgeId = belgeId;
    }

    public long getStok() {
        return stok;
    }

    public void setStok(long stok) {
        this.stok = stok;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public String getNot() {
        return not;
    }

    public void setNot(String not) {
        this.not = not;
    }

    public boolean isMutfakYazdir() {
        return mutfakYazdir;
    }

    public void setMutfakYazdir(boolean mutfakYazdir) {
        this.mutfakYazdir = mutfakYazdir;
    }
}
