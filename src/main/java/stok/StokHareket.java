package stok;

import java.math.BigDecimal;

/**
 * One movement of a product as the stock list's movement pane shows it: date, quantity, price,
 * discount, the running balance after the movement and the receipt type (Util.satisFisi,
 * dorrenixFisi, alisFisi or iadeFisi). indirim is text because the adapter shows it as given.
 */
public class StokHareket {
    private long id;
    private String ad;
    private String tarih;
    private BigDecimal miktar;
    private BigDecimal fiyat;
    private String indirim;
    private BigDecimal bakiye;
    private int fisTuru;

    public StokHareket(long id, String ad, String tarih, BigDecimal miktar, BigDecimal fiyat, String indirim, BigDecimal bakiye, int fisTuru) {
        this.id = id;
        this.ad = ad;
        this.tarih = tarih;
        this.miktar = miktar;
        this.fiyat = fiyat;
        this.indirim = indirim;
        this.bakiye = bakiye;
        this.fisTuru = fisTuru;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

    public BigDecimal getFiyat() {
        return fiyat;
    }

    public void setFiyat(BigDecimal fiyat) {
        this.fiyat = fiyat;
    }

    public String getIndirim() {
        return indirim;
    }

    public void setIndirim(String indirim) {
        this.indirim = indirim;
    }

    public BigDecimal getBakiye() {
        return bakiye;
    }

    public void setBakiye(BigDecimal bakiye) {
        this.bakiye = bakiye;
    }

    public int getFisTuru() {
        return fisTuru;
    }

    public void setFisTuru(int fisTuru) {
        this.fisTuru = fisTuru;
    }
}
