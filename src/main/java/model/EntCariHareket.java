/*
 * Mutable record of one account movement: account and linked-movement ids, staff, receipt and
 * device ids, transaction type and report number, date, till and note text, and debit, credit and
 * change amounts. Fields are package-private behind getter and setter pairs with no checks. Object
 * fields stay null and numbers 0 until set. Satis holds a list of these beside the document it
 * belongs to.
 */
package model;

import java.math.BigDecimal;

public class EntCariHareket {
    /**
     * fis_id and bagli_hareket are plain longs. Their default of 0 looks the same as a real id of
     * 0.
     */
    long id, cari_id, bagli_hareket, personel_id, fis_id;
    int islem_id, zno, device_id;
    /**
     * The date and the till are strings, with no parsing or format check.
     */
    String tarih, kasa, islem_notu;
    /**
     * Debit and credit are separate fields; nothing enforces that only one of them is set or that
     * either is non-null.
     */
    BigDecimal borc, alacak, para_ustu;
    /**
     * Defaults to false, so a movement counts as not being an expense unless this is set.
     */
    boolean masraf;
    long odemetuslari_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCari_id() {
        return cari_id;
    }

    public void setCari_id(long cari_id) {
        this.cari_id = cari_id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public int getIslem_id() {
        return islem_id;
    }

    public void setIslem_id(int islem_id) {
        this.islem_id = islem_id;
    }

    public BigDecimal getBorc() {
        return borc;
    }

    public void setBorc(BigDecimal borc) {
        this.borc = borc;
    }

    public BigDecimal getAlacak() {
        return alacak;
    }

    public void setAlacak(BigDecimal alacak) {
        this.alacak = alacak;
    }

    public int getZno() {
        return zno;
    }

    public void setZno(int zno) {
        this.zno = zno;
    }

    public String getKasa() {
        return kasa;
    }

    public void setKasa(String kasa) {
        this.kasa = kasa;
    }

    public String getIslem_notu() {
        return islem_notu;
    }

    public void setIslem_notu(String islem_notu) {
        this.islem_notu = islem_notu;
    }

    public long getBagli_hareket() {
        return bagli_hareket;
    }

    public void setBagli_hareket(long bagli_hareket) {
        this.bagli_hareket = bagli_hareket;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public long getFis_id() {
        return fis_id;
    }

    public void setFis_id(long fis_id) {
        this.fis_id = fis_id;
    }

    public boolean isMasraf() {
        return masraf;
    }

    public void setMasraf(boolean masraf) {
        this.masraf = masraf;
    }

    public long getPersonel_id() {
        return personel_id;
    }

    public void setPersonel_id(long personel_id) {
        this.personel_id = personel_id;
    }

    public BigDecimal getPara_ustu() {
        return para_ustu;
    }

    /**
     * Stored as given. It is not computed from borc, alacak or any other amount here.
     */
    public void setPara_ustu(BigDecimal para_ustu) {
        this.para_ustu = para_ustu;
    }

    public long getOdemetuslari_id() {
        return odemetuslari_id;
    }

    public void setOdemetuslari_id(long odemetuslari_id) {
        this.odemetuslari_id = odemetuslari_id;
    }
}
