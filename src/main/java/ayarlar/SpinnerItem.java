package ayarlar;

/**
 * An id and a name shown in a spinner or a pick list (printers, roles, couriers, filters).
 * toString gives the name, so an ArrayAdapter shows it too.
 */
public class SpinnerItem {
    private int id;
    private String ad;

    public SpinnerItem(int id, String ad) {
        this.id = id;
        this.ad = ad;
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

    @Override
    public String toString() {
        return ad;
    }
}
