/*
 * Plain holder for one record: its id, the cari id and name, an address, the paketci name and id,
 * and a BigDecimal amount. The constructor sets every field, and the setters store values without
 * any checks.
 */
package stok;

import java.math.BigDecimal;

public class Paket {
    private long id;
    private long cariId;
    private String cari;
    private String adres;
    private String paketci;
    private long paketciId;
    /**
     * BigDecimal keeps the amount's decimal digits exact, unlike a double.
     */
    private BigDecimal tutar;

    /**
     * The argument order differs from the field order only for cariId, which comes before cari;
     * callers must follow this order.
     */
    public Paket(long id, long cariId,String cari, String adres, String paketci, long paketciId, BigDecimal tutar) {
        this.id = id;
        this.cariId = cariId;
        this.cari = cari;
        this.adres = adres;
        this.paketci = paketci;
        this.paketciId = paketciId;
        this.tutar = tutar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCariId() {
        return cariId;
    }

    public void setCariId(long cariId) {
        this.cariId = cariId;
    }

    public String getCari() {
        return cari;
    }

    public void setCari(String cari) {
        this.cari = cari;
    }

    public String getAdres() {
        return adres;
    }

    public void setAdres(String adres) {
        this.adres = adres;
    }

    public String getPaketci() {
        return paketci;
    }

    public void setPaketci(String paketci) {
        this.paketci = paketci;
    }

    public long getPaketciId() {
        return paketciId;
    }

    public void setPaketciId(long paketciId) {
        this.paketciId = paketciId;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }
}
