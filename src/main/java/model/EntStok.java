/*
 * Mutable record of a stock item: id, code, barcode, name, unit and group text, sale price, last
 * purchase price and tax rate as BigDecimal, a scale value, and flags for active, shortcut and
 * group shortcut. Most field names are upper case and map one to one onto getter and setter pairs
 * with no validation. Object fields are null and flags false until set.
 */
package model;

import java.math.BigDecimal;

public class EntStok {
    long ID;
    BigDecimal FIYAT;
    String barkod, AD, KOD, BIRIM, grup;
    /**
     * Terazi is an int rather than a flag, so any value may be stored. Its setter assigns without
     * this because the names differ only in case.
     */
    int Terazi;
    /**
     * Prices stay null until set, so arithmetic on an unset item fails.
     */
    BigDecimal SON_ALIS_FIYAT, KDV_PAREKENDE;
    /**
     * The three flags are independent. Group shortcut is kept apart from the item's own shortcut.
     */
    boolean AKTIF, KISAYOL, grup_kisayol;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getKOD() {
        return KOD;
    }

    public void setKOD(String KOD) {
        this.KOD = KOD;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public String getAD() {
        return AD;
    }

    public void setAD(String AD) {
        this.AD = AD;
    }

    public boolean isAKTIF() {
        return AKTIF;
    }

    public void setAKTIF(boolean AKTIF) {
        this.AKTIF = AKTIF;
    }

    public boolean isKISAYOL() {
        return KISAYOL;
    }

    public void setKISAYOL(boolean KISAYOL) {
        this.KISAYOL = KISAYOL;
    }

    public int getTerazi() {
        return Terazi;
    }

    public void setTerazi(int terazi) {
        Terazi = terazi;
    }

    public BigDecimal getFIYAT() {
        return FIYAT;
    }

    public void setFIYAT(BigDecimal FIYAT) {
        this.FIYAT = FIYAT;
    }

    public BigDecimal getSON_ALIS_FIYAT() {
        return SON_ALIS_FIYAT;
    }

    public void setSON_ALIS_FIYAT(BigDecimal SON_ALIS_FIYAT) {
        this.SON_ALIS_FIYAT = SON_ALIS_FIYAT;
    }

    public BigDecimal getKDV_PAREKENDE() {
        return KDV_PAREKENDE;
    }

    public void setKDV_PAREKENDE(BigDecimal KDV_PAREKENDE) {
        this.KDV_PAREKENDE = KDV_PAREKENDE;
    }

    public String getBIRIM() {
        return BIRIM;
    }

    public void setBIRIM(String BIRIM) {
        this.BIRIM = BIRIM;
    }

    public String getGrup() {
        return grup;
    }

    public void setGrup(String grup) {
        this.grup = grup;
    }

    public boolean isGrup_kisayol() {
        return grup_kisayol;
    }

    public void setGrup_kisayol(boolean grup_kisayol) {
        this.grup_kisayol = grup_kisayol;
    }
}
