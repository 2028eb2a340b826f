package dorrenix;

import java.math.BigDecimal;

/**
 * One product line of a stock count: the product's id, name and barcode, the counted quantity
 * (miktar), and the quantity on hand (eldekiMiktar) read when the line was first added.
 */
public class Dorrenix {
    private long id;
    private String ad;
    private String barkod;
    private BigDecimal miktar;
    private BigDecimal eldekiMiktar;

    public Dorrenix(long id, String ad, String barkod, BigDecimal miktar, BigDecimal eldekiMiktar) {
        this.id = id;
        this.ad = ad;
        this.barkod = barkod;
        this.miktar = miktar;
        this.eldekiMiktar = eldekiMiktar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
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

    public BigDecimal getEldekiMiktar() {
        return eldekiMiktar;
    }

    public void setEldekiMiktar(BigDecimal eldekiMiktar) {
        this.eldekiMiktar = eldekiMiktar;
    }
}
