/*
 * Mutable data holder for one detail row that an AktarilmamisFis can carry in its detay list:
 * barcode, description, date text, quantity, prices, amounts, a kdvOran int and a total. Each
 * value is reached only through a getter and setter, with no checks and no computed values.
 */
package Integration;

import java.math.BigDecimal;

public class AktarilmamisFisDetay {
    private long id;
    private String barkod;
    /**
     * fiyat and dahilFiyat, like tutar and dahilTutar, are independent fields; nothing here
     * derives one from the other, so whoever fills the object must keep them consistent.
     */
    private BigDecimal fiyat;
    private BigDecimal dahilFiyat;
    private BigDecimal tutar;
    private BigDecimal dahilTutar;
    private String aciklama;
    private String tarih;
    private BigDecimal toplamKdv;
    /**
     * An int with default 0; no range is enforced, so any value the setter receives is kept.
     */
    private int kdvOran;
    /**
     * miktar is a BigDecimal, so quantities are not limited to whole numbers; it stays null until
     * set.
     */
    private BigDecimal miktar;
    /**
     * This accessor pair sits above the declaration of alis_fiyati; Java lets methods use a field
     * declared later in the class, so the order has no effect.
     */
    public BigDecimal getAlis_fiyati() {
        return alis_fiyati;
    }

    public void setAlis_fiyati(BigDecimal alis_fiyati) {
        this.alis_fiyati = alis_fiyati;
    }

    private BigDecimal alis_fiyati;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public BigDecimal getDahilFiyat() {
        return dahilFiyat;
    }

    public void setDahilFiyat(BigDecimal dahilFiyat) {
        this.dahilFiyat = dahilFiyat;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public BigDecimal getDahilTutar() {
        return dahilTutar;
    }

    public void setDahilTutar(BigDecimal dahilTutar) {
        this.dahilTutar = dahilTutar;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public BigDecimal getToplamKdv() {
        return toplamKdv;
    }

    public void setToplamKdv(BigDecimal toplamKdv) {
        this.toplamKdv = toplamKdv;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public int getKdvOran() {
        return kdvOran;
    }

    public void setKdvOran(int kdvOran) {
        this.kdvOran = kdvOran;
    }
}
