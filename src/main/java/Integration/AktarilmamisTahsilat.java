/*
 * Mutable data holder for one row that an AktarilmamisFis keeps in its tahsilat list, with an id,
 * cariKod, an int odemeTipi, a long bagliBelge and a BigDecimal tutar. It has accessors only and
 * does no checking.
 */
package Integration;

import java.math.BigDecimal;

public class AktarilmamisTahsilat {
    private long id;
    private String cariKod;
    private int odemeTipi;
    /**
     * bagliBelge is a plain long with default 0; nothing in this class links it to another object.
     */
    private long bagliBelge;
    private BigDecimal tutar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCariKod() {
        return cariKod;
    }

    public void setCariKod(String cariKod) {
        this.cariKod = cariKod;
    }

    public int getOdemeTipi() {
        return odemeTipi;
    }

    public void setOdemeTipi(int odemeTipi) {
        this.odemeTipi = odemeTipi;
    }

    public long getBagliBelge() {
        return bagliBelge;
    }

    public void setBagliBelge(long bagliBelge) {
        this.bagliBelge = bagliBelge;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }
}
