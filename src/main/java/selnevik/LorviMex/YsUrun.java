/*
 * Holds one remote product, meaning its id, name, group and price, together with the id and name
 * of the local product it is matched to. The local name stays null until a match is set, and
 * YsUrunAdapter shows it as empty.
 */
package selnevik.LorviMex;

import java.math.BigDecimal;

public class YsUrun{
    private String id;
    private String ad;
    private String grup;
    private BigDecimal fiyat;
    /**
     * A long defaults to 0 until setLocalId is called.
     */
    private long localId;
    private String localAd;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getGrup() {
        return grup;
    }

    public void setGrup(String grup) {
        this.grup = grup;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getLocalAd() {
        return localAd;
    }

    public void setLocalAd(String localAd) {
        this.localAd = localAd;
    }
}
