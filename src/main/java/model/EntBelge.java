/*
 * Mutable record of one document header: ids, date and number as strings, BigDecimal totals and
 * discounts, customer code, device, day number, note, a cancellation flag and a type code. Every
 * field is package-private behind a getter and setter pair with no validation. Until set, object
 * fields stay null, numeric fields 0 and the flag false. Satis carries one of these as the header
 * for its detail lines and account movements.
 */
package model;

import java.math.BigDecimal;

public class EntBelge {
    /**
     * SatisYeri is capitalised, which is why its setter assigns it without this. The parameter
     * name differs only in case.
     */
    long id, personel_id, SatisYeri;
    String tarih;
    String belge_no;
    /**
     * Amounts are kept as BigDecimal so that decimal values stay exact. Nothing here keeps
     * toplam_tutar, toplam_kdv and toplam_fiyat consistent with each other or with the detail
     * lines.
     */
    BigDecimal toplam_tutar;
    BigDecimal toplam_kdv;
    BigDecimal toplam_fiyat;
    /**
     * The document discount amount and the discount rate below are stored separately; setting one
     * does not recompute the other.
     */
    BigDecimal belge_indirim;
    BigDecimal belge_iskonto_oran;
    String cari_kod;
    BigDecimal satir_indirim;
    /**
     * The device id is a String here, while EntBelgeDetay and EntCariHareket hold it as an int, so
     * moving it between them needs a conversion.
     */
    String device_id;
    int gunno;
    String fis_notu;
    /**
     * A plain flag: the getters still return the totals of a document marked as cancelled, so
     * readers must check it themselves.
     */
    boolean iptal;
    int tip;

    public long getSatisYeri() {
        return SatisYeri;
    }

    public void setSatisYeri(long satisYeri) {
        SatisYeri = satisYeri;
    }

    public BigDecimal getBelge_indirim() {
        return belge_indirim;
    }

    public void setBelge_indirim(BigDecimal belge_indirim) {
        this.belge_indirim = belge_indirim;
    }

    public BigDecimal getBelge_iskonto_oran() {
        return belge_iskonto_oran;
    }

    public void setBelge_iskonto_oran(BigDecimal belge_iskonto_oran) {
        this.belge_iskonto_oran = belge_iskonto_oran;
    }

    public String getBelge_no() {
        return belge_no;
    }

    public void setBelge_no(String belge_no) {
        this.belge_no = belge_no;
    }

    public String getCari_kod() {
        return cari_kod;
    }

    public void setCari_kod(String cari_kod) {
        this.cari_kod = cari_kod;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getFis_notu() {
        return fis_notu;
    }

    public void setFis_notu(String fis_notu) {
        this.fis_notu = fis_notu;
    }

    public int getGunno() {
        return gunno;
    }

    public void setGunno(int gunno) {
        this.gunno = gunno;
    }

    public boolean isIptal() {
        return iptal;
    }

    public void setIptal(boolean iptal) {
        this.iptal = iptal;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPersonel_id() {
        return personel_id;
    }

    public void setPersonel_id(long personel_id) {
        this.personel_id = personel_id;
    }

    public BigDecimal getSatir_indirim() {
        return satir_indirim;
    }

    public void setSatir_indirim(BigDecimal satir_indirim) {
        this.satir_indirim = satir_indirim;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public BigDecimal getToplam_fiyat() {
        return toplam_fiyat;
    }

    public void setToplam_fiyat(BigDecimal toplam_fiyat) {
        this.toplam_fiyat = toplam_fiyat;
    }

    public BigDecimal getToplam_kdv() {
        return toplam_kdv;
    }

    public void setToplam_kdv(BigDecimal toplam_kdv) {
        this.toplam_kdv = toplam_kdv;
    }

    public BigDecimal getToplam_tutar() {
        return toplam_tutar;
    }

    public void setToplam_tutar(BigDecimal toplam_tutar) {
        this.toplam_tutar = toplam_tutar;
    }
}
