/*
 * Holds one row of the Z listing: the record id that ZGoreSatislarAdapter hands on to ZRaporu, a
 * date already in display text, and BigDecimal totals for fis, tahsilat, nakit, kart and veresiye.
 * The constructor sets every field, and each field has a plain getter and setter.
 */
package raporlar;

import java.math.BigDecimal;

public class ZGoreSatislar{

    /**
     * Record id. The adapter returns it from getItemId and stores it in Util.aktifZno when the row
     * is opened.
     */
    private int id;
    /**
     * The adapter shows this string exactly as stored, with no formatting.
     */
    private String tarih;
    /**
     * Amounts stay BigDecimal, so nothing is rounded before Util.Formatla renders them.
     */
    private BigDecimal fisTutari;
    private BigDecimal tahsilatTutari;
    private BigDecimal nakit;
    private BigDecimal kart;
    private BigDecimal veresiye;

    public ZGoreSatislar(int id, String tarih, BigDecimal fisTutari, BigDecimal tahsilatTutari,
                         BigDecimal nakit, BigDecimal kart, BigDecimal veresiye) {
        this.id = id;
        this.tarih = tarih;
        this.fisTutari = fisTutari;
        this.tahsilatTutari = tahsilatTutari;
        this.nakit = nakit;
        this.kart = kart;
        this.veresiye = veresiye;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public BigDecimal getFisTutari() {
        return fisTutari;
    }

    public void setFisTutari(BigDecimal fisTutari) {
        this.fisTutari = fisTutari;
    }

    public BigDecimal getTahsilatTutari() {
        return tahsilatTutari;
    }

    public void setTahsilatTutari(BigDecimal tahsilatTutari) {
        this.tahsilatTutari = tahsilatTutari;
    }

    public BigDecimal getNakit() {
        return nakit;
    }

    public void setNakit(BigDecimal nakit) {
        this.nakit = nakit;
    }

    public BigDecimal getKart() {
        return kart;
    }

    public void setKart(BigDecimal kart) {
        this.kart = kart;
    }

    public BigDecimal getVeresiye() {
        return veresiye;
    }

    public void setVeresiye(BigDecimal veresiye) {
        this.veresiye = veresiye;
    }
}
