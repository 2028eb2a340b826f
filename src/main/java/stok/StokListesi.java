/*
 * Holds a stock item's summary values: the constructor takes all eight fields at once, and the
 * accessors read or replace them one by one.
 */
package stok;

import java.math.BigDecimal;

public class StokListesi {
    private int id;
    private String ad;
    private int grup;
    private int departman;
    /**
     * indirim and karMarji are BigDecimal, so decimal amounts keep their exact scale; this class
     * does no rounding.
     */
    private BigDecimal indirim;
    private int kullanimSuresi;
    private BigDecimal karMarji;
    private int aktif;

    /**
     * Stores every argument unchecked, so a null indirim or karMarji stays null until a caller
     * uses it.
     */
    public StokListesi(int id, String ad, int grup, int departman, BigDecimal indirim, int kullanimSuresi, BigDecimal karMarji, int aktif){
        this.id=id;
        this.ad=ad;
        this.grup=grup;
        this.departman=departman;
        this.indirim=indirim;
        this.kullanimSuresi=kullanimSuresi;
        this.karMarji=karMarji;
        this.aktif=aktif;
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

    public int getGrup() {
        return grup;
    }

    public void setGrup(int grup) {
        this.grup = grup;
    }

    public int getDepartman() {
        return departman;
    }

    public void setDepartman(int departman) {
        this.departman = departman;
    }

    public BigDecimal getIndirim() {
        return indirim;
    }

    public void setIndirim(BigDecimal indirim) {
        this.indirim = indirim;
    }

    public int getKullanimSuresi() {
        return kullanimSuresi;
    }

    public void setKullanimSuresi(int kullanimSuresi) {
        this.kullanimSuresi = kullanimSuresi;
    }

    public BigDecimal getKarMarji() {
        return karMarji;
    }

    public void setKarMarji(BigDecimal karMarji) {
        this.karMarji = karMarji;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }
}
