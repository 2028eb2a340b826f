package satis;

/**
 * One product group as the sales screen's group grid and the category form's parent picker show
 * it: the group id and name.
 */
public class Grup {
    private long id;
    private String ad;

    public Grup(long id, String ad) {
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
