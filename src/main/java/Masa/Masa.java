/*
 * Plain data for one table or one section row of the tables settings. The three constructors each
 * fill a different set of fields, and getters read them all. Only the name and the table count can
 * change after construction; MasaAyarAdapter changes them as the user types.
 */
package Masa;

import java.math.BigDecimal;

/**
 * Each constructor sets only some fields; the rest stay 0 or null.
 */
public class Masa {
    private int id;
    private int ustId;
    private String ad;
    /**
     * Table count of a section row. MasaAyarAdapter shows it as text and writes back 0 when the
     * entry is empty or not a number.
     */
    private int masaSayisi;
    private String sure;
    private String renk;
    private BigDecimal tutar;
    private String bolumAd;

    /**
     * sure must follow "yyyy-MM-dd HH:mm:ss", because MasaAdapter parses it and cuts characters 10
     * to 16.
     */
    public Masa(int id,String ad,String sure,String renk,BigDecimal tutar,String bolumAd)
    {
        this.id = id;
        this.ad = ad;
        this.sure = sure;
        this.renk = renk;
        this.tutar = tutar;
        this.bolumAd = bolumAd;
    }

    /**
     * Leaves sure, renk, tutar and bolumAd null.
     */
    public Masa(int id, int ustId,String ad,int masaSayisi)
    {
        this.id = id;
        this.ustId = ustId;
        this.ad = ad;
        this.masaSayisi = masaSayisi;
    }

    /**
     * Sets only id, so ad stays null and masaSayisi stays 0. MasaAyarAdapter shows these as an
     * empty name and "0".
     */
    public Masa(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }

    public int getUstId()
    {
        return this.ustId;
    }

    public String getAd()
    {
        return this.ad;
    }

    public String getSure()
    {
        return this.sure;
    }

    public String getRenk()
    {
        return this.renk;
    }

    public BigDecimal getTutar()
    {
        return this.tutar;
    }

    public String getBolumAd()
    {
        return this.bolumAd;
    }

    public int getMasaSayisi()
    {
        return this.masaSayisi;
    }

    public void setAd(String ad)
    {
        this.ad = ad;
    }

    public void setMasaSayisi(int masaSayisi)
    {
        this.masaSayisi = masaSayisi;
    }
}
