/*
 * Holds one record as a mutable bean of nine private fields, each read and written only through
 * its own getter and setter, with no validation, no logic between fields and no defaults beyond
 * Java's zero and null.
 */
package data;

public class KategoriEntitiy {
    private long id;
    private long ustId;
    private String ad;
    private int kisayol;
    /**
     * aktif is an int, not a boolean, so callers decide which numbers count as on; StokEntitiy
     * keeps its own aktif as a boolean.
     */
    private int aktif;
    private int sira;
    /**
     * yazici and yaziciIp stay null until set, and nothing here keeps the two consistent.
     */
    private String yazici;
    private String yaziciIp;
    private long departman;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUstId() {
        return ustId;
    }

    public void setUstId(long ustId) {
        this.ustId = ustId;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getKisayol() {
        return kisayol;
    }

    public void setKisayol(int kisayol) {
        this.kisayol = kisayol;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public String getYazici() {
        return yazici;
    }

    public void setYazici(String yazici) {
        this.yazici = yazici;
    }

    public String getYaziciIp() {
        return yaziciIp;
    }

    public void setYaziciIp(String yaziciIp) {
        this.yaziciIp = yaziciIp;
    }

    public long getDepartman() {
        return departman;
    }

    public void setDepartman(long departman) {
        this.departman = departman;
    }
}
