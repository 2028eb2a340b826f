/*
 * Mutable holder for one record made of satirId, yaziciId, yaziciIp, a BigDecimal miktar and ad.
 * Every field is set by the constructor and exposed through a getter and setter, with no checks or
 * derived values.
 */
package ayarlar;

import java.math.BigDecimal;

public class StokYazici {
    private long satirId;
    private long yaziciId;
    private String yaziciIp;
    private BigDecimal miktar;
    private String ad;

    public StokYazici(long satirId, long yaziciId, String yaziciIp, BigDecimal miktar, String ad) {
        this.satirId = satirId;
        this.yaziciId = yaziciId;
        this.yaziciIp = yaziciIp;
        this.miktar = miktar;
        this.ad = ad;
    }


    /**
     * The DetayId accessors read and write satirId, since no field of that name exists.
     */
    public long getDetayId() {
        return satirId;
    }

    public void setDetayId(long satirId) {
        this.satirId = satirId;
    }

    public long getYaziciId() {
        return yaziciId;
    }

    public void setYaziciId(long yaziciId) {
        this.yaziciId = yaziciId;
    }

    public String getYaziciIp() {
        return yaziciIp;
    }

    public void setYaziciIp(String yaziciIp) {
        this.yaziciIp = yaziciIp;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
