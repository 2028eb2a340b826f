/*
 * Holds one menu detail row as edited on screen: its database id, stock id, display name, quantity
 * and price as text, the selected flag and the barcode. StokMenuAdapter calls the setters as the
 * user edits, and StokMenu.kaydet reads the getters to build the MENU_DETAY statement.
 */
package com.selnevik;

public class StokMenuItem {

    public StokMenuItem (long id,long stok,String ad,String miktar, boolean secili, String barkod,String fiyat)
    {
        this.id = id;
        this.stok = stok;
        this.ad = ad;
        this.miktar = miktar;
        this.secili = secili;
        this.barkod = barkod;
        this.fiyat=fiyat;
    }

    /**
     * -1 marks a row not yet stored, which kaydet inserts instead of updating.
     */
    private long id;
    private String barkod;
    /**
     * -1 marks a row with no product picked, and kaydet skips such rows.
     */
    private long stok;
    private String ad;
    private String miktar;
    private String fiyat;
    private boolean secili;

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

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getMiktar() {
        return miktar;
    }

    public void setMiktar(String miktar) {
        this.miktar = miktar;
    }

    public boolean isSecili() {
        return secili;
    }

    public void setSecili(boolean secili) {
        this.secili = secili;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public String getFiyat() {
        return fiyat;
    }

    public void setFiyat(String fiyat) {
        this.fiyat = fiyat;
    }
}
