/*
 * A plain holder for a party or user record: name, address, mobile phone, limit and discount, plus
 * password, level and a main-menu flag. It offers only getters and setters with no checks. Numeric
 * fields stay 0 and strings null until they are set.
 */
package data;

public class CariEntity {
    private long id;
    private int cariTur;
    private String ad;
    private String adres;
    private String telefoncep;
    private int cariLimit;
    /**
     * The discount is kept as text, not a number, so callers parse it themselves.
     */
    private String indirim;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCariTur() {
        return cariTur;
    }

    public void setCariTur(int cariTur) {
        this.cariTur = cariTur;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAdres() {
        return adres;
    }

    public void setAdres(String adres) {
        this.adres = adres;
    }

    public String getTelefoncep() {
        return telefoncep;
    }

    public void setTelefoncep(String telefoncep) {
        this.telefoncep = telefoncep;
    }

    public int getCariLimit() {
        return cariLimit;
    }

    public void setCariLimit(int cariLimit) {
        this.cariLimit = cariLimit;
    }

    public String getIndirim() {
        return indirim;
    }

    public void setIndirim(String indirim) {
        this.indirim = indirim;
    }

    /**
     * Login-related fields used when the record stands for a user. anaMenuyuGorebilir is an int
     * flag, not a boolean.
     */
    private String sifre;
    private int yetkinlik;
    private int anaMenuyuGorebilir;

    public String getSifre() {
        return sifre;
    }

    public void setSifre(String sifre) {
        this.sifre = sifre;
    }

    public int getYetkinlik() {
        return yetkinlik;
    }

    public void setYetkinlik(int yetkinlik) {
        this.yetkinlik = yetkinlik;
    }

    public int getAnaMenuyuGorebilir() {
        return anaMenuyuGorebilir;
    }

    public void setAnaMenuyuGorebilir(int anaMenuyuGorebilir) {
        this.anaMenuyuGorebilir = anaMenuyuGorebilir;
    }
}
