/*
 * Holds one department's id, name, integer kdv and department number, with plain getters and
 * setters and no range checks.
 */
package stok;

public class Departman {
    private int id;
    private String ad;
    private int kdv;
    private int departmanNo;

    public Departman(int id, String ad, int kdv, int departmanNo) {
        this.id = id;
        this.ad = ad;
        this.kdv = kdv;
        this.departmanNo = departmanNo;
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

    public int getKdv() {
        return kdv;
    }

    public void setKdv(int kdv) {
        this.kdv = kdv;
    }

    public int getDepartmanNo() {
        return departmanNo;
    }

    public void setDepartmanNo(int departmanNo) {
        this.departmanNo = departmanNo;
    }
}
