package ayarlar;

/**
 * Business settings read by the logo and printing code: the vendor code (saticiFirma, e.g.
 * "TOYA"), which picks the logos, and whether receipts go to a Bluetooth printer (1) rather than
 * a USB one.
 */
public class IsletmeBilgileri {
    private String saticiFirma;
    private int bluetoohYaziciKullan;

    public IsletmeBilgileri(String saticiFirma, int bluetoohYaziciKullan) {
        this.saticiFirma = saticiFirma;
        this.bluetoohYaziciKullan = bluetoohYaziciKullan;
    }

    public String getSaticiFirma() {
        return saticiFirma;
    }

    public void setSaticiFirma(String saticiFirma) {
        this.saticiFirma = saticiFirma;
    }

    public int getBluetoohYaziciKullan() {
        return bluetoohYaziciKullan;
    }

    public void setBluetoohYaziciKullan(int bluetoohYaziciKullan) {
        this.bluetoohYaziciKullan = bluetoohYaziciKullan;
    }
}
