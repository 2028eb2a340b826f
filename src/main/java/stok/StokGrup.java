/*
 * Holds one stock group as plain data: the constructor copies all eleven values as given, and each
 * getter and setter reads or writes a single field, with no checks or derived values.
 */
package stok;

public class StokGrup {
    private int id;
    /**
     * ustid and ustGrupAd are stored separately, so nothing here keeps the name in step with the
     * id when either setter is used.
     */
    private int ustid;
    private String ustGrupAd;
    private String ad;
    private String zeminRengi;
    private int kisayol;
    /**
     * enCokSatilanMi, kisayol and aktif are ints rather than booleans, so callers compare numbers.
     */
    private int enCokSatilanMi;
    /**
     * sira has package access, unlike the private fields, so code in the stok package can read or
     * change it without the accessors.
     */
    int sira;
    private int aktif;
    /**
     * departman is a long here, while StokListesi and StokGuncellemeListesi use int, so passing it
     * to them needs a narrowing cast.
     */
    private long departman;
    private String yazici;
    public StokGrup(int id, int ustid, String ustGrupAd, String ad, String zeminRengi, int kisayol, int enCokSatilanMi,int sira, int aktif, long departman, String yazici) {
        this.id = id;
        this.ustid = ustid;
        this.ustGrupAd = ustGrupAd;
        this.ad = ad;
        this.zeminRengi = zeminRengi;
        this.kisayol = kisayol;
        this.enCokSatilanMi = enCokSatilanMi;
        this.sira=sira;
        this.aktif = aktif;
        this.departman = departman;
        this.yazici = yazici;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUstid() {
        return ustid;
    }

    public void setUstid(int ustid) {
        this.ustid = ustid;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getZeminRengi() {
        return zeminRengi;
    }

    public void setZeminRengi(String zeminRengi) {
        this.zeminRengi = zeminRengi;
    }

    public int getKisayol() {
        return kisayol;
    }

    public void setKisayol(int kisayol) {
        this.kisayol = kisayol;
    }

    public int getEnCokSatilanMi() {
        return enCokSatilanMi;
    }

    public void setEnCokSatilanMi(int enCokSatilanMi) {
        this.enCokSatilanMi = enCokSatilanMi;
    }

    public void setUstGrupAd(String ustGrupAd) {
        this.ustGrupAd = ustGrupAd;
    }

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }

    public String getUstGrupAd(){
        return ustGrupAd;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public long getDepartman() {
        return departman;
    }

    public void setDepartman(long departman) {
        this.departman = departman;
    }

    public String getYazici() {
        return yazici;
    }

    public void setYazici(String yazici) {
        this.yazici = yazici;
    }
}
