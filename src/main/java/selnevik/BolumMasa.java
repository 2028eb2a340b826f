/*
 * A plain mutable record of an int id, a name and an int ustId. Having no constructor, its fields
 * start as 0, null and 0 until set.
 */
package selnevik;

public class BolumMasa {

    private int id;
    private String ad;
    private int ustId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUstId() {return ustId;}

    public void setUstId(int ustId) {this.ustId = ustId;}

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
