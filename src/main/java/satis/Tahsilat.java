/*
 * Public-field record of fisId, zNo and four BigDecimal amounts, with no behavior.
 */
package satis;

import java.math.BigDecimal;

public class Tahsilat {

    public long             fisId;
    public int              zNo;
    public BigDecimal       tutar;
    public BigDecimal       indirimsizTutar;
    public BigDecimal       indirimTutari;
    public BigDecimal       odenenTutar;

}
