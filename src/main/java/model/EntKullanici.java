package model;

/**
 * One staff member as the integration server's "kullanicilar" call returns it. Gson fills the
 * fields by name, so the JSON keys are "Kod", "Ad" and "Sifre". As in EntStok, the getter names
 * follow the field spelling.
 */
public class EntKullanici {
    String Kod;
    String Ad;
    String Sifre;

    public String getKod() {
        return Kod;
    }

    public void setKod(String kod) {
        Kod = kod;
    }

    public String getAd() {
        return Ad;
    }

    public void setAd(String ad) {
        Ad = ad;
    }

    public String getSifre() {
        return Sifre;
    }

    public void setSifre(String sifre) {
        Sifre = sifre;
    }
}
