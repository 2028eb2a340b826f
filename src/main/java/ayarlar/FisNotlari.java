package ayarlar;

/**
 * One preset note: a receipt note or a stock note offered in the sales screen's note grids. The
 * id -1 marks a row shown for choosing only, which FisNotlariAdapter does not let the user edit.
 */
public class FisNotlari {
    private long id;
    private String ad;

    public FisNotlari(long id, String ad) {
        this.id = id;
        this.ad = ad;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
