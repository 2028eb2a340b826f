/*
 * Holds one record as a mutable bean of seventeen private fields, each exposed through a plain
 * getter and setter with no validation or cross-field logic; object fields start null and numeric
 * ones zero.
 */
package data;

import java.math.BigDecimal;

public class StokEntitiy {

    private long id;
    private String ad;
    /**
     * stokGrup is an int while stokGrupAd is a separate String; setting one never updates the
     * other.
     */
    private int stokGrup;

    private long departman;
    private int indirim;
    /**
     * The BigDecimal fields keep whatever scale the setter received, so 1.5 and 1.50 are not equal
     * under equals; compare them with compareTo.
     */
    private BigDecimal kar;
    /**
     * aktif is a boolean here but an int in KategoriEntitiy, so values moved between the two need
     * converting.
     */
    private boolean aktif;
    /**
     * barkodId and barkod are stored independently, and nothing here keeps them in step.
     */
    private long barkodId;
    private long birim;
    private String barkod;
    /**
     * Neither the fiyat nor the fiyat2 setter reads or changes the other field, and both may stay
     * null.
     */
    private BigDecimal fiyat;
    private BigDecimal fiyat2;
    private BigDecimal alisFiyat;
    private String resim;
    private String stokGrupAd;
    private String yazici;
    private int kisayol;

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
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

    public int getStokGrup() {
        return stokGrup;
    }

    public void setStokGrup(int stokGrup) {
        this.stokGrup = stokGrup;
    }

    public long getDepartman() {
        return departman;
    }

    public void setDepartman(long departman) {
        this.departman = departman;
    }

    public int getIndirim() {
        return indirim;
    }

    public void setIndirim(int indirim) {
        this.indirim = indirim;
    }

    public BigDecimal getKar() {
        return kar;
    }

    public void setKar(BigDecimal kar) {
        this.kar = kar;
    }

    public boolean isAktif() {
        return aktif;
    }

    public void setAktif(boolean aktif) {
        this.aktif = aktif;
    }

    public long getBarkodId() {
        return barkodId;
    }

    public void setBarkodId(long barkodId) {
        this.barkodId = barkodId;
    }

    public long getBirim() {
        return birim;
    }

    public void setBirim(long birim) {
        this.birim = birim;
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

    public BigDecimal getFiyat2() {
        return fiyat2;
    }

    public void setFiyat2(BigDecimal fiyat2) {
        this.fiyat2 = fiyat2;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public BigDecimal getAlisFiyat() {
        return alisFiyat;
    }

    public void setAlisFiyat(BigDecimal alisFiyat) {
        this.alisFiyat = alisFiyat;
    }

    public String getStokGrupAd() {
        return stokGrupAd;
    }

    public void setStokGrupAd(String stokGrupAd) {
        this.stokGrupAd = stokGrupAd;
    }

    public String getYazici() {
        return yazici;
    }

    public void setYazici(String yazici) {
        this.yazici = yazici;
    }

    public int getKisayol() {
        return kisayol;
    }

    public void setKisayol(int kisayol) {
        this.kisayol = kisayol;
    }
}
