/*
 * Holds a String yazi, an int tur and a bold flag, all mutable after construction.
 */
package data;

public class Satir {

    private String yazi;
    private int tur;
    private boolean bold;

    /**
     * This constructor leaves bold at its default of false; the three-argument one sets it.
     */
    public Satir(String yazi, int tur) {
        this.yazi = yazi;
        this.tur = tur;
    }
    public Satir(String yazi, int tur,boolean bold) {
        this.yazi = yazi;
        this.tur = tur;
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getYazi() {
        return yazi;
    }

    public void setYazi(String yazi) {
        this.yazi = yazi;
    }

    public int getTur() {
        return tur;
    }

    public void setTur(int tur) {
        this.tur = tur;
    }
}
