/*
 * Concatenates Util.tempUrlMain with two paths once, when the class initializes.
 */
package data;

public class ServiceUrl {
    public static String stokUrl = Util.tempUrlMain + "/api/stokcustom/StokBul";
    public static String stokUrlListe = Util.tempUrlMain + "/api/stokcustom/StokListesi";

}
