/*
 * Mutable record of one document line: links to its document, stock item, staff member and device,
 * quantities and prices with and without tax, discount text and computed discount, cost price, and
 * flags for return, complimentary, cancelled, carcass and menu lines. Fields are package-private
 * behind getter and setter pairs and are never derived from one another. BigDecimal and String
 * fields start null, so any arithmetic on an unset amount fails. Numbers start at 0 and flags at
 * false.
 */
package model;

import java.math.BigDecimal;

public class EntBelgeDetay {
    /**
     * belge_id links this line to an EntBelge id. karkas_stok_id is a second stock reference, kept
     * apart from stok.
     */
    long id, belge_id, stok, personel_id, karkas_stok_id;
    /**
     * device_id is an int here but a String in EntBelge.
     */
    int satir_tipi, yon, device_id;
    /**
     * Date and closing time are kept as plain strings, and the discount as free text. Nothing
     * parses or checks their format.
     */
    String barkod, tarih, iskonto, urun_not, kapanis_zamani;
    /**
     * Net and tax-inclusive values are stored side by side. Setting miktar, fiyat or kdv_oran does
     * not update tutar, kdv or the tax-inclusive fields, so callers must set each one.
     */
    BigDecimal carpan, miktar, fiyat, fiyat_kdv_dahil, kdv, kdv_oran, tutar, tutar_kdv_dahil, iskonto_hesap, alis_fiyati, ikram_oncesi_dahil_tutar;
    /**
     * The flags are independent: nothing stops a line from being both iade and iptal, or ikram and
     * menu.
     */
    boolean iade, ikram, iptal, karkas, menu;
    /**
     * Stays 0 unless set, which is indistinguishable from a real row id of 0.
     */
    long iade_satir_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSatir_tipi() {
        return satir_tipi;
    }

    public void setSatir_tipi(int satir_tipi) {
        this.satir_tipi = satir_tipi;
    }

    public long getBelge_id() {
        return belge_id;
    }

    public void setBelge_id(long belge_id) {
        this.belge_id = belge_id;
    }

    public long getStok() {
        return stok;
    }

    public void setStok(long stok) {
        this.stok = stok;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public BigDecimal getCarpan() {
        return carpan;
    }

    public void setCarpan(BigDecimal carpan) {
        this.carpan = carpan;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public int getYon() {
        return yon;
    }

    public void setYon(int yon) {
        this.yon = yon;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public BigDecimal getFiyat_kdv_dahil() {
        return fiyat_kdv_dahil;
    }

    public void setFiyat_kdv_dahil(BigDecimal fiyat_kdv_dahil) {
        this.fiyat_kdv_dahil = fiyat_kdv_dahil;
    }

    public BigDecimal getKdv() {
        return kdv;
    }

    public void setKdv(BigDecimal kdv) {
        this.kdv = kdv;
    }

    public BigDecimal getKdv_oran() {
        return kdv_oran;
    }

    public void setKdv_oran(BigDecimal kdv_oran) {
        this.kdv_oran = kdv_oran;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }

    public BigDecimal getTutar_kdv_dahil() {
        return tutar_kdv_dahil;
    }

    public void setTutar_kdv_dahil(BigDecimal tutar_kdv_dahil) {
        this.tutar_kdv_dahil = tutar_kdv_dahil;
    }

    public BigDecimal getAlis_fiyati() {
        return alis_fiyati;
    }

    public void setAlis_fiyati(BigDecimal alis_fiyati) {
        this.alis_fiyati = alis_fiyati;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public long getPersonel_id() {
        return personel_id;
    }

    public void setPersonel_id(long personel_id) {
        this.personel_id = personel_id;
    }

    public String getIskonto() {
        return iskonto;
    }

    /**
     * Stores the discount text as given. iskonto_hesap, the numeric result, has to be set on its
     * own.
     */
    public void setIskonto(String iskonto) {
        this.iskonto = iskonto;
    }

    public BigDecimal getIskonto_hesap() {
        return iskonto_hesap;
    }

    public void setIskonto_hesap(BigDecimal iskonto_hesap) {
        this.iskonto_hesap = iskonto_hesap;
    }

    public String getUrun_not() {
        return urun_not;
    }

    public void setUrun_not(String urun_not) {
        this.urun_not = urun_not;
    }

    public boolean isIade() {
        return iade;
    }

    public void setIade(boolean iade) {
        this.iade = iade;
    }

    public boolean isIkram() {
        return ikram;
    }

    public void setIkram(boolean ikram) {
        this.ikram = ikram;
    }

    public boolean isIptal() {
        return iptal;
    }

    public void setIptal(boolean iptal) {
        this.iptal = iptal;
    }

    public BigDecimal getIkram_oncesi_dahil_tutar() {
        return ikram_oncesi_dahil_tutar;
    }

    /**
     * Not filled in when ikram is set to true; the pre-complimentary amount must be stored
     * explicitly.
     */
    public void setIkram_oncesi_dahil_tutar(BigDecimal ikram_oncesi_dahil_tutar) {
        this.ikram_oncesi_dahil_tutar = ikram_oncesi_dahil_tutar;
    }

    public boolean isKarkas() {
        return karkas;
    }

    public void setKarkas(boolean karkas) {
        this.karkas = karkas;
    }

    public long getKarkas_stok_id() {
        return karkas_stok_id;
    }

    /**
     * Kept separately from the karkas flag, so a line can hold a carcass stock id while the flag
     * is false, or the reverse.
     */
    public void setKarkas_stok_id(long karkas_stok_id) {
        this.karkas_stok_id = karkas_stok_id;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getKapanis_zamani() {
        return kapanis_zamani;
    }

    public void setKapanis_zamani(String kapanis_zamani) {
        this.kapanis_zamani = kapanis_zamani;
    }

    public long getIade_satir_id() {
        return iade_satir_id;
    }

    /**
     * Not tied to the iade flag; setting one leaves the other unchanged.
     */
    public void setIade_satir_id(long iade_satir_id) {
        this.iade_satir_id = iade_satir_id;
    }

}
