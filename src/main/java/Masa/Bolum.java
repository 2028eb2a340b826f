package Masa;

/**
 * One section (salon, garden, ...) of the tables screen. Masalar shows one button per section
 * and keeps the id as the button's tag; the id -2 stands for a button that closes the screen.
 */
public class Bolum {
    private int id;
    private String ad;

    public Bolum(int id, String ad) {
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
}
