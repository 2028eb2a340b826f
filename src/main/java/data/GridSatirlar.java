package data;

/**
 * One cell of a report grid. The id is the cell's style code, not a row id: -1 and -2 are the
 * header cells (first and other columns), -3 and -4 the highlighted second row, 0 and 1 the rest.
 */
public class GridSatirlar {
    private long id;
    private String ad;

    public GridSatirlar(long id, String ad) {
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
