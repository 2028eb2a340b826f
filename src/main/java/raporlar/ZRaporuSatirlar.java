/*
 * Holds one line of the Z report list: a long record id, the cari name, a note, and BigDecimal
 * amounts for fis, nakit, kart and veresiye. Fields are set through the constructor or plain
 * setters, and ZRaporuSatirlarAdapter reads them to draw each row.
 */
package raporlar;

import java.math.BigDecimal;

public class ZRaporuSatirlar {

    /**
     * Passed to FisiEkranaAl and YazdirFis. The value -1 makes the adapter highlight the row.
     */
    private long id;
    private String cariAdi;
    /**
     * ZRaporuSatirlarAdapter never displays this field.
     */
    private String notu;
    private BigDecimal fisTutari;
    private BigDecimal nakit;
    private BigDecimal kart;
    private BigDecimal veresiye;

    public ZRaporuSatirlar(long id, String cariAdi, String notu, BigDecimal fisTutari, BigDecimal nakit, BigDecimal kart, BigDecimal veresiye) {
        this.id = id;
        this.cariAdi = cariAdi;
        this.notu = notu;
        this.fisTutari = fisTutari;
        this.nakit = nakit;
        this.kart = kart;
        this.veresiye = veresiye;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCariAdi() {
        return cariAdi;
    }

    public void setCariAdi(String cariAdi) {
        this.cariAdi = cariAdi;
    }

    public String getNotu() {
        return notu;
    }

    public void setNotu(String notu) {
        this.notu = notu;
    }

    public BigDecimal getFisTutari() {
        return fisTutari;
    }

    public void setFisTutari(BigDecimal fisTutari) {
        this.fisTutari = fisTutari;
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
