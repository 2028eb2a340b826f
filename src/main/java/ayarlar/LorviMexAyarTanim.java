package ayarlar;

/**
 * The online-order (LorviMex) account settings: user, password, catalogue name and catalogue id.
 * An empty user means no account is set, and the screens then hide the online-order parts.
 */
public class LorviMexAyarTanim {
    private String kullanici;
    private String sifre;
    private String kategoriName;
    private String kategoriId;

    public LorviMexAyarTanim(String kullanici, String sifre, String kategoriName, String kategoriId) {
        this.kullanici = kullanici;
        this.sifre = sifre;
        this.kategoriName = kategoriName;
        this.kategoriId = kategoriId;
    }

    public String getKullanici() {
        return kullanici;
    }

    public void setKullanici(String kullanici) {
        this.kullanici = kullanici;
    }

    public String getSifre() {
        return sifre;
    }

    public void setSifre(String sifre) {
        this.sifre = sifre;
    }

    public String getKategoriName() {
        return kategoriName;
    }

    public void setKategoriName(String kategoriName) {
        this.kategoriName = kategoriName;
    }

    public String getKategoriId() {
        return kategoriId;
    }

    public void setKategoriId(String kategoriId) {
        this.kategoriId = kategoriId;
    }
}
