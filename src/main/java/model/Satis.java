/*
 * Bundles one sale for transfer: terminal code and till number, sale location, one EntBelge
 * header, and lists of its EntBelgeDetay lines and EntCariHareket movements. Fields are public as
 * well as exposed through getters and setters, so either route changes the same state. Lists are
 * kept by reference and stay null until set.
 */
package model;

import java.util.ArrayList;

public class Satis {
    public String PcKod, KasaNo;
    /**
     * Separate from EntBelge's own SatisYeri; nothing keeps the two values the same.
     */
    public long SatisYeri;
    public EntBelge Belge;
    /**
     * Holds the caller's list itself, not a copy, so later edits to that list show up here.
     */
    public ArrayList<EntBelgeDetay> BelgeDetay;
    public ArrayList<EntCariHareket> CariHareket;

    public String getPcKod() {
        return PcKod;
    }

    public void setPcKod(String pcKod) {
        PcKod = pcKod;
    }

    public String getKasaNo() {
        return KasaNo;
    }

    public void setKasaNo(String kasaNo) {
        KasaNo = kasaNo;
    }

    public long getSatisYeri() {
        return SatisYeri;
    }

    public void setSatisYeri(long satisYeri) {
        SatisYeri = satisYeri;
    }

    public EntBelge getBelge() {
        return Belge;
    }

    public void setBelge(EntBelge belge) {
        Belge = belge;
    }

    public ArrayList<EntBelgeDetay> getBelgeDetay() {
        return BelgeDetay;
    }

    public void setBelgeDetay(ArrayList<EntBelgeDetay> belgeDetay) {
        BelgeDetay = belgeDetay;
    }

    public ArrayList<EntCariHareket> getCariHareket() {
        return CariHareket;
    }

    public void setCariHareket(ArrayList<EntCariHareket> cariHareket) {
        CariHareket = cariHareket;
    }
}
