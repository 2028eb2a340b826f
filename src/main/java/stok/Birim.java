package stok;

/**
 * One unit row of STOK_BIRIM: its id, name and multiplier (carpan). The spinner adapter
 * stok.Adapter.BirimAdapter shows these, and the unit settings screen edits them as StokBirim.
 */
public class Birim {
    private int id;
    private String ad;
    private int carpan;

    public Birim(int id, String ad, int carpan) {
        this.id = id;
        this.ad = ad;
        this.carpan = carpan;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getCarpan() {
        return carpan;
    }

    public void setCarpan(int carpan) {
        this.carpan = carpan;
    }
}
