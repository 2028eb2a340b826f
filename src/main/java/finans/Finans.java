/*
 * Holds one financial movement as a plain mutable record, with no checks in the constructor or
 * setters. It keeps the cari id and name, an islem code with its name, the received and given
 * amounts, a date string and a fis number. FinansAdapter reads these values to draw one list row.
 * FinansEkle loads one record to prefill its edit form.
 */
package finans;

import java.math.BigDecimal;

public class Finans {
    private long id;
    private long cari;
    private String cariAd;
    /**
     * Short code. FinansAdapter maps 2 to 8 to localized payment names and shows islemAdi for any
     * other value.
     */
    private short islem;
    private String islemAdi;
    /**
     * Both amounts are BigDecimal. FinansAdapter and FinansEkle call methods on them directly, so
     * neither should be null.
     */
    private BigDecimal alinan;
    private BigDecimal verilen;
    /**
     * The date is kept as text and shown as-is, with no parsing here.
     */
    private String tarih;
    /**
     * A non-zero fis makes FinansAdapter hide the row's edit button. Zero leaves the row editable.
     */
    private int fis;

    /**
     * Arguments are stored in the order given. Callers must keep alinan and verilen in their own
     * positions, since both are BigDecimal and a swap would still compile.
     */
    public Finans(long id, long cari, String cariAd, short islem, String islemAdi, BigDecimal alinan,
                  BigDecimal verilen, String tarih, int fis){
        this.id = id;
        this.cari = cari;
        this.cariAd = cariAd;
        this.islem = islem;
        this.islemAdi = islemAdi;
        this.alinan = alinan;
        this.verilen = verilen;
        this.tarih = tarih;
        this.fis = fis;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCari() {
        return cari;
    }

    public void setCari(long cari) {
        this.cari = cari;
    }

    public String getCariAd() {
        return cariAd;
    }

    public void setCariAd(String cariAd) {
        this.cariAd = cariAd;
    }

    public short getIslem() {
        return islem;
    }

    public void setIslem(short islem) {
        this.islem = islem;
    }

    public String getIslemAdi() {
        return islemAdi;
    }

    public void setIslemAdi(String islemAdi) {
        this.islemAdi = islemAdi;
    }

    public BigDecimal getAlinan() {
        return alinan;
    }

    public void setAlinan(BigDecimal alinan) {
        this.alinan = alinan;
    }

    public BigDecimal getVerilen() {
        return verilen;
    }

    public void setVerilen(BigDecimal verilen) {
        this.verilen = verilen;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public int getFis() {
        return fis;
    }

    public void setFis(int fis) {
        this.fis = fis;
    }
}
