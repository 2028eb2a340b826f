package data;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a scanned barcode into code, quantity and price, and flags scale-label barcodes in
 * terazimi.
 */
public class BarkodKontrol {
    public BigDecimal fiyat;
    public BigDecimal miktar;

    public boolean terazimi=false;
    public String barkod;
    public void barkoddanAra(String barkodx){
        Map<String,String> teraziTartimBayraklari = new HashMap<String,String>();
        teraziTartimBayraklari.put("TERAZITARTIMBAYRAGI1",Util.TERAZITARTIMBAYRAGI1);
        teraziTartimBayraklari.put("TERAZITARTIMBAYRAGI2",Util.TERAZITARTIMBAYRAGI2);
        teraziTartimBayraklari.put("TERAZITARTIMBAYRAGI3",Util.TERAZITARTIMBAYRAGI3);
        // Barcodes of 11 characters or fewer keep an empty prefix and are not sliced, since a
        // scale label needs 12 characters for its code and weight.
        String ilkIki="";
        if (barkodx.length()>11){
            ilkIki=barkodx.substring(0,2);
        }
        if (teraziTartimBayraklari.containsValue(ilkIki) && barkodx.length()>7) {
            // Cleared first, so the object is not left marked as a scale barcode if BigDecimal
            // below throws.
            terazimi = false;
            barkod = barkodx.substring(0,7);
            // Characters 7–11 hold the weight. For example, "01250" becomes 1250 divided by
            // Util.bin.
            miktar = new BigDecimal(barkodx.substring(7, 12)).divide(Util.bin);
            fiyat= Util.sifir;
            terazimi = true;
        }
        else
        if (ilkIki.equals(Util.TERAZITUTARBAYRAGI) && barkodx.length()>7 ) {
            terazimi = false;
            barkod = barkodx.substring(0,7);
            miktar =Util.bir;
            // For price labels, characters 7–11 are the price in kuruş ("01250" is 12.50) and
            // quantity is fixed at one.
            fiyat =new BigDecimal(barkodx.substring(7, 12)).divide(Util.yuz);
            terazimi=true;
        }
        else
        if (ilkIki.equals(Util.TERAZIADETBAYRAGI) && barkodx.length()>7){
            terazimi=false;
            barkod = barkodx.substring(0,7);
            miktar =new BigDecimal(barkodx.substring(7, 12));
            fiyat =Util.bir;
            terazimi=true;
        }
        else
        if (teraziTartimBayraklari.containsValue(ilkIki)){
            terazimi=true;
        }
        else{
            // An ordinary barcode is used whole, with quantity and price of one.
            barkod = barkodx;
            miktar =Util.bir;
            fiyat =Util.bir;
            terazimi=false;
            }
    }

    /**
     * Accepts 8 or 13 characters, or 12 or 14 when the barcode starts with 0. For example,
     * "012345678905" passes and "12345678905" fails.
     */
    public boolean BarkodDogrula(String barkod) {

        if (barkod.startsWith("0") && (barkod.length() == 12 || barkod.length() == 14))
        {
            return true;
        }

        if (barkod.length() == 8 || barkod.length() == 13)
        {
            return true;
        }

        return false;
    }
}
