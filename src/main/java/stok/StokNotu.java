/*
 * Holds one stock note: an id, its text, an extra price and a selection flag.
 */
package stok;

import java.math.BigDecimal;

public class StokNotu {
    private int id;
    private String ad;
    private BigDecimal ekFiyat;
    private boolean secili;
    /**
     * Leaves secili false, Java's default for a boolean field; use the four-argument form to set
     * it.
     */
    public StokNotu(int id, String ad, BigDecimal ekFiyat){
        this.id=id;
        this.ad=ad;
        this.ekFiyat=ekFiyat;
    }
    public StokNotu(int id, String ad, BigDecimal ekFiyat,boolean secili){
        this.id=id;
        this.ad=ad;
        this.ekFiyat=ekFiyat;
        this.secili=secili;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public BigDecimal getEkFiyat() {
        return ekFiyat;
    }

    public void setEkFiyat(BigDecimal ekFiyat) {
        this.ekFiyat = ekFiyat;
    }

    public boolean isSecili() {
        return secili;
    }

    public void setSecili(boolean secili) {
        this.secili = secili;
    }
}
