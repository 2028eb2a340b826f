/*
 * StokEnvanter is one row of the stock inventory report: an id, the text Ad and seven BigDecimal
 * amounts, all set and read through plain accessors with no checks or derived values.
 * StokEnvanterAdapter reads these fields to fill one list row.
 */
package raporlar.StokEnvanterRaporu;

import java.math.BigDecimal;

public class StokEnvanter {

    /**
     * Besides identifying the row, Id picks how StokEnvanterAdapter draws it: -1 and -2 get
     * special rendering, and any other value shows all columns.
     */
    private long Id;
    private String Ad;
    private BigDecimal Miktar;
    private BigDecimal BirimAlis;
    private BigDecimal BirimSatis;
    /**
     * ToplamAlis, ToplamSatis and Kar are stored exactly as given; no setter here computes them
     * from Miktar or the unit prices.
     */
    private BigDecimal ToplamAlis;
    private BigDecimal ToplamSatis;
    private BigDecimal Kar;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getAd() {
        return Ad;
    }

    public void setAd(String ad) {
        Ad = ad;
    }

    public BigDecimal getMiktar() {
        return Miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        Miktar = miktar;
    }

    public BigDecimal getBirimAlis() {
        return BirimAlis;
    }

    public void setBirimAlis(BigDecimal birimAlis) {
        BirimAlis = birimAlis;
    }

    public BigDecimal getBirimSatis() {
        return BirimSatis;
    }

    public void setBirimSatis(BigDecimal birimSatis) {
        BirimSatis = birimSatis;
    }

    public BigDecimal getToplamAlis() {
        return ToplamAlis;
    }

    public void setToplamAlis(BigDecimal toplamAlis) {
        ToplamAlis = toplamAlis;
    }

    public BigDecimal getToplamSatis() {
        return ToplamSatis;
    }

    public void setToplamSatis(BigDecimal toplamSatis) {
        ToplamSatis = toplamSatis;
    }

    public BigDecimal getKar() {
        return Kar;
    }

    public void setKar(BigDecimal kar) {
        Kar = kar;
    }
}
