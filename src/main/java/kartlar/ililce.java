package kartlar;

/**
 * A province or district: its id and name, as ililceAdapter shows them in a spinner.
 */
public class ililce {
    private long id;
    private String ad;

    public ililce(long id, String ad) {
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
