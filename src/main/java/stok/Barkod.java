/*
 * Holds one barcode of a stock item, with two constructors for different uses. The short one sets
 * only id, barkod and stok, leaving every price, birimAd and adap null and the int fields zero.
 * The full one sets unit, prices, adapter, type and selected index but leaves stok at zero.
 * Setters change single fields in place with no validation.
 */
package stok;

import java.math.BigDecimal;

public class Barkod {
    private long id;
    private int birim;
    private String birimAd;
    private String barkod;
    private BigDecimal pesinFiyat;
    private BigDecimal fiyat2;
    private BigDecimal fiyat3;
    private BigDecimal fiyat4;
    private BigDecimal fiyat5;
    private BigDecimal alisFiyat;
    /**
     * A reference to a UI adapter, held inside the model object and passed in by the full
     * constructor.
     */
    private stok.Adapter.BirimAdapter adap;
    private int barkodTuru;
    private int secilenSira;
    /**
     * Set only by the short constructor or by setStok; the full constructor leaves it at zero.
     */
    private long stok;

    public long getStok() {
        return stok;
    }

    public void setStok(long stok) {
        this.stok = stok;
    }

    /**
     * Any field not passed here keeps its default: the prices are null, birim, barkodTuru and
     * secilenSira are zero, and birimAd is null.
     */
    public Barkod(long id, String barkod, long stok){
        this.id=id;
        this.barkod=barkod;
        this.stok = stok;
    }

    /**
     * id arrives as an int and widens to the long field, so this path cannot carry ids above the
     * int range.
     */
    public Barkod(int id, int birim, String birimAd, String barkod, BigDecimal pesinFiyat, BigDecimal fiyat2, BigDecimal fiyat3, BigDecimal fiyat4, BigDecimal fiyat5, BigDecimal alisFiyat, stok.Adapter.BirimAdapter adap, int barkodTuru, int secilenSira) {
        this.id = id;
        this.birim = birim;
        this.birimAd=birimAd;
        this.barkod = barkod;
        this.pesinFiyat = pesinFiyat;
        this.fiyat2 = fiyat2;
        this.fiyat3 = fiyat3;
        this.fiyat4 = fiyat4;
        this.fiyat5 = fiyat5;
        this.alisFiyat = alisFiyat;
        this.adap = adap;
        this.barkodTuru=barkodTuru;
        this.secilenSira=secilenSira;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBirim() {
        return birim;
    }

    public void setBirim(int birim) {
        this.birim = birim;
    }

    public String getBirimAd() {
        return birimAd;
    }

    public void setBirimAd(String birimAd) {
        this.birimAd = birimAd;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getPesinFiyat() {
        return pesinFiyat;
    }

    public void setPesinFiyat(BigDecimal pesinFiyat) {
        this.pesinFiyat = pesinFiyat;
    }

    public BigDecimal getFiyat2() {
        return fiyat2;
    }

    public void setFiyat2(BigDecimal fiyat2) {
        this.fiyat2 = fiyat2;
    }

    public BigDecimal getFiyat3() {
        return fiyat3;
    }

    public void setFiyat3(BigDecimal fiyat3) {
        this.fiyat3 = fiyat3;
    }

    public BigDecimal getFiyat4() {
        return fiyat4;
    }

    public void setFiyat4(BigDecimal fiyat4) {
        this.fiyat4 = fiyat4;
    }

    public BigDecimal getFiyat5() {
        return fiyat5;
    }

    public void setFiyat5(BigDecimal fiyat5) {
        this.fiyat5 = fiyat5;
    }

    public BigDecimal getAlisFiyat() {
        return alisFiyat;
    }

    public void setAlisFiyat(BigDecimal alisFiyat) {
        this.alisFiyat = alisFiyat;
    }

    public stok.Adapter.BirimAdapter getAdap() {
        return adap;
    }

    public void setAdap(stok.Adapter.BirimAdapter adap) {
        this.adap = adap;
    }

    public int getBarkodTuru() {
        return barkodTuru;
    }

    public void setBarkodTuru(int barkodTuru) {
        this.barkodTuru = barkodTuru;
    }

    public int getSecilenSira() {
        return secilenSira;
    }

    public void setSecilenSira(int secilenSira) {
        this.secilenSira = secilenSira;
    }
}
