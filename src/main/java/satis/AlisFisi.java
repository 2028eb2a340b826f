/*
 * AlisFisi holds one line of a slip. It stores the stock id and name, miktar, fiyat and tutar as
 * BigDecimal, the line's sira, the owning fisId, and kdv and indirim as ints. AlisFisiAdapter
 * edits these fields in place while the user types and passes the object to DbContext to save it.
 */
package satis;

import java.math.BigDecimal;

public class AlisFisi {

    private long id;
    private long stok;
    private String stokAd;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    /**
     * tutar is not computed here; AlisFisiAdapter sets it to miktar × fiyat whenever either value
     * changes.
     */
    private BigDecimal tutar;

    /**
     * AlisFisiAdapter uses sira for the row number it displays and for alternating row shading by
     * parity.
     */
    private int sira;
    private long fisId;
    private int kdv;
    private int indirim;

    /**
     * Sets every field at once, with no checks and no derivation; tutar is taken as given.
     */
    public AlisFisi(long id, long stok, String stokAd, BigDecimal miktar, BigDecimal fiyat, BigDecimal tutar, int sira, long fisId, int kdv, int indirim) {

        this.id = id;
        this.stok = stok;
        this.stokAd = stokAd;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.tutar = tutar;
        this.sira = sira;
        this.fisId = fisId;
        this.kdv = kdv;
        this.indirim = indirim;
    }

    public AlisFisi() {
    }

    /**
     * Only the stock id is set; the BigDecimal fields stay null, and the adapter's compareTo calls
     * on miktar and fiyat would throw until they are filled.
     */
    public AlisFisi(long stokId) {
        this.stok = stokId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStok() {
        return stok;
    }

    public void setStok(long stok) {
        this.stok = stok;
    }

    public String getStokAd() {
        return stokAd;
    }

    public void setStokAd(String stokAd) {
        this.stokAd = stokAd;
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

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public long getFisId() {
        return fisId;
    }

    public void setFisId(long fisId) {
        this.fisId = fisId;
    }

    public int getKdv() {
        return kdv;
    }

    public void setKdv(int kdv) {
        this.kdv = kdv;
    }

    public int getIndirim() {
        return indirim;
    }

    public void setIndirim(int indirim) {
        this.indirim = indirim;
    }
}
