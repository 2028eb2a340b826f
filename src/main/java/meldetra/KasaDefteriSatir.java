package meldetra;

import java.math.BigDecimal;

/**
 * One row of the cash book: a description, its order number (sira, 0 shows blank) and the amount.
 * The id -1 marks the header row, and the id 3 marks a row the adapter shows in red.
 */
public class KasaDefteriSatir {
    private long id;
    private String aciklama;
    private int sira;
    private BigDecimal tutar;

    public KasaDefteriSatir(long id, String aciklama, int sira, BigDecimal tutar) {
        this.id = id;
        this.aciklama = aciklama;
        this.sira = sira;
        this.tutar = tutar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public BigDecimal getTutar() {
        return tutar;
    }

    public void setTutar(BigDecimal tutar) {
        this.tutar = tutar;
    }
}
