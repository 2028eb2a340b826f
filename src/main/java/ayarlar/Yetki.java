/*
 * Mutable holder of an id, a name and the flags secili and yetkili, all set in the constructor.
 * Yetkiler receives lists of these from db.getYetkiList, shows them through YetkiAdapter and
 * passes them to db.yetkileriKaydet.
 */
package ayarlar;

public class Yetki {
    private int id;
    private String ad;
    private boolean secili;
    private boolean yetkili;

    public Yetki(int id, String ad, boolean secili, boolean yetkili) {
        this.id = id;
        this.ad = ad;
        this.secili = secili;
        this.yetkili = yetkili;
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

    public boolean isSecili() {
        return secili;
    }

    public void setSecili(boolean secili) {
        this.secili = secili;
    }

    public boolean isYetkili() {
        return yetkili;
    }

    public void setYetkili(boolean yetkili) {
        this.yetkili = yetkili;
    }
}
