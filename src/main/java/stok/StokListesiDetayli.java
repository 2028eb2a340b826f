/*
 * Holds one stock item as plain data: its unit, barcode, five sale prices, purchase price, and the
 * price and quantity chosen for it. The constructor fills every field except not, and each getter
 * and setter touches a single field. Amounts are BigDecimal, so callers do any arithmetic, with
 * exact decimal scale.
 */
package stok;

import java.math.BigDecimal;

public class StokListesiDetayli {
    private long id;
    private String ad;
    private long stokGrup;
    private int departman;
    /**
     * indirim is text here, while puan, kdv and carpan are ints; code that moves data to
     * StokListesi must turn indirim into BigDecimal itself.
     */
    private String indirim;
    private int puan;
    private int aktif;
    private int kdv;
    /**
     * birim and birimAd are stored side by side and never checked against each other.
     */
    private long birim;
    private String birimAd;
    private int carpan;
    private String barkod;
    /**
     * fiyat1 to fiyat5 are separate fields rather than an array, so picking a price level means
     * calling a specific getter.
     */
    private BigDecimal fiyat1;
    private BigDecimal fiyat2;
    private BigDecimal fiyat3;
    private BigDecimal fiyat4;
    private BigDecimal fiyat5;
    private BigDecimal alisFiyati;
    private int sira;
    /**
     * secilenFiyat is a value of its own, not a link to one of fiyat1 to fiyat5, so changing a
     * price later leaves it unchanged.
     */
    private BigDecimal secilenFiyat;
    private BigDecimal miktar;
    /**
     * menuKontrol and notKontrol are ints set by the constructor; nothing in this class interprets
     * them.
     */
    private int menuKontrol;
    private int notKontrol;
    /**
     * not is the only field the constructor leaves out, so it is null until setNot is called.
     */
    private String not;
    private String resim;

    /**
     * Takes 24 arguments in field order, without not. Many BigDecimal and int parameters sit next
     * to each other, so swapping two of them still compiles. Keep call sites in this order: fiyat1
     * to fiyat5, alisFiyati, sira, secilenFiyat, miktar, then menuKontrol, notKontrol, resim.
     */
    public StokListesiDetayli(long id, String ad, long stokGrup, int departman, String indirim, int puan, int aktif, int kdv, long birim, String birimAd, int carpan, String barkod, BigDecimal fiyat1, BigDecimal fiyat2, BigDecimal fiyat3, BigDecimal fiyat4, BigDecimal fiyat5, BigDecimal alisFiyati, int sira, BigDecimal secilenFiyat, BigDecimal miktar,int menuKontrol,int notKontrol,String resim) {
        this.id = id;
        this.ad = ad;
        this.stokGrup = stokGrup;
        this.departman = departman;
        this.indirim = indirim;
        this.puan = puan;
        this.aktif = aktif;
        this.kdv = kdv;
        this.birim = birim;
        this.birimAd = birimAd;
        this.carpan = carpan;
        this.barkod = barkod;
        this.fiyat1 = fiyat1;
        this.fiyat2 = fiyat2;
        this.fiyat3 = fiyat3;
        this.fiyat4 = fiyat4;
        this.fiyat5 = fiyat5;
        this.alisFiyati = alisFiyati;
        this.sira = sira;
        this.secilenFiyat = secilenFiyat;
        this.miktar = miktar;
        this.menuKontrol=menuKontrol;
        this.notKontrol=notKontrol;
        this.resim=resim;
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

    public long getStokGrup() {
        return stokGrup;
    }

    public void setStokGrup(long stokGrup) {
        this.stokGrup = stokGrup;
    }

    public int getDepartman() {
        return departman;
    }

    public void setDepartman(int departman) {
        this.departman = departman;
    }

    public String getIndirim() {
        return indirim;
    }

    public void setIndirim(String indirim) {
        this.indirim = indirim;
    }

    public int getPuan() {
        return puan;
    }

    public void setPuan(int puan) {
        this.puan = puan;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public int getKdv() {
        return kdv;
    }

    public void setKdv(int kdv) {
        this.kdv = kdv;
    }

    public long getBirim() {
        return birim;
    }

    public void setBirim(long birim) {
        this.birim = birim;
    }

    public String getBirimAd() {
        return birimAd;
    }

    public void setBirimAd(String birimAd) {
        this.birimAd = birimAd;
    }

    public int getCarpan() {
        return carpan;
    }

    public void setCarpan(int carpan) {
        this.carpan = carpan;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getFiyat1() {
        return fiyat1;
    }

    public void setFiyat1(BigDecimal fiyat1) {
        this.fiyat1 = fiyat1;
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

    public BigDecimal getAlisFiyati() {
        return alisFiyati;
    }

    public void setAlisFiyati(BigDecimal alisFiyati) {
        this.alisFiyati = alisFiyati;
    }

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public BigDecimal getSecilenFiyat() {
        return secilenFiyat;
    }

    public void setSecilenFiyat(BigDecimal secilenFiyat) {
        this.secilenFiyat = secilenFiyat;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }
    public int getMenuKontrol() {
        return menuKontrol;
    }
    public void setMenuKontrol(int menuKontrol) {
        this.menuKontrol = menuKontrol;
    }
    public int getNotKontrol() {
        return notKontrol;
    }
    public void setNotKontrol(int notKontrol) {
        this.notKontrol = notKontrol;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    /**
     * Returns null unless setNot has been called, since the constructor never sets it.
     */
    public String getNot() {
        return not;
    }

    public void setNot(String not) {
        this.not = not;
    }
}
