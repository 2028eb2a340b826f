/*
 * Carries one row of stock fields for an update. With no constructor declared, a new object starts
 * with zero numbers and null strings and is filled through its setters.
 */
package stok;

public class StokGuncellemeListesi {
    private long id;
    private int departman;
    /**
     * kdv, indirim, puan, kullanimSuresi and kar are held as text, while StokListesi keeps
     * discount and margin as BigDecimal, so the code that reads them must do any parsing.
     */
    private String kdv;
    private int stokGrup;
    private String stokGrupAd;
    private String indirim;
    private String puan;
    private String kullanimSuresi;
    private String kar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDepartman() {
        return departman;
    }

    public void setDepartman(int departman) {
        this.departman = departman;
    }

    public String getKdv() {
        return kdv;
    }

    public void setKdv(String kdv) {
        this.kdv = kdv;
    }

    public int getStokGrup() {
        return stokGrup;
    }

    public void setStokGrup(int stokGrup) {
        this.stokGrup = stokGrup;
    }

    public String getStokGrupAd() {
        return stokGrupAd;
    }

    public void setStokGrupAd(String stokGrupAd) {
        this.stokGrupAd = stokGrupAd;
    }





    public String getIndirim() {
        return indirim;
    }

    public void setIndirim(String indirim) {
        this.indirim = indirim;
    }

    public String getPuan() {
        return puan;
    }

    public void setPuan(String puan) {
        this.puan = puan;
    }

    public String getKullanimSuresi() {
        return kullanimSuresi;
    }

    public void setKullanimSuresi(String kullanimSuresi) {
        this.kullanimSuresi = kullanimSuresi;
    }

    public String getKar() {
        return kar;
    }

    public void setKar(String kar) {
        this.kar = kar;
    }

    /**
     * Declared after the methods but still an ordinary field; it stays 0 until setAktif is called.
     */
    private int aktif;

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }
}
