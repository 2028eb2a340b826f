package satis;

/**
 * One button of an initial-letter or group strip: the letter (or group name) and its id. The id
 * -1 marks the "all" button, which lists everything.
 */
public class CariListesiBasHarf {
    private long id;
    private String ad;

    public CariListesiBasHarf(long id, String ad) {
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
