package data;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stok.StokTanimlar;

/**
 * Prints shelf labels (product name and price lines) in the background. The printer is chosen as
 * in Yazdir: the ip given, when not empty; otherwise the USB/Bluetooth printer with device type 2,
 * else the first printer of YAZICI, else the built-in serial printer (ToyaPosIposMini.printEtiket).
 * On a network printer the label is centred, bold lines (the price) are printed large, and when a
 * product is given its barcode is printed under the text (EAN-13 or EAN-8 when the code is one,
 * otherwise Code 128); then the paper is fed and cut.
 */
public class YazdirEtiket extends Yazdir {

    private final StokTanimlar stok;

    public YazdirEtiket(ArrayList<Satir> liste, Activity activity) {
        this(liste, activity, null, null);
    }

    public YazdirEtiket(ArrayList<Satir> liste, Activity activity, String ip, StokTanimlar stok) {
        super(liste, activity, ip);
        this.stok = stok;
    }

    @Override
    protected void seriYaziciyaGonder() {
        new ToyaPosIposMini(liste).printEtiket(activity);
    }

    @Override
    protected ArrayList<Satir> usbListesi() {
        ArrayList<Satir> usbListe = new ArrayList<>(liste);
        if (barkod().length() > 0)
            usbListe.add(new Satir(barkod(), 0));
        return usbListe;
    }

    private String barkod() {
        if (stok == null || stok.getBarkod() == null)
            return "";
        return stok.getBarkod().trim();
    }

    @Override
    protected byte[] baytlar() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[]{0x1B, 0x40});
        b.write(new byte[]{0x1B, 0x61, 0x01});
        for (Satir satir : liste) {
            // ESC ! 0x38: bold, double height and width; 0x00: normal
            b.write(new byte[]{0x1B, 0x21, (byte) (satir.isBold() ? 0x38 : 0x00)});
            b.write(Yazdir.yaziBaytlari(satir.getYazi()));
            b.write(0x0A);
        }
        b.write(new byte[]{0x1B, 0x21, 0x00});
        String kod = barkod();
        if (kod.length() > 0) {
            byte[] veri = kod.getBytes(StandardCharsets.US_ASCII);
            b.write(new byte[]{0x1D, 0x68, 0x50});       // height 80 dots
            b.write(new byte[]{0x1D, 0x77, 0x02});       // module width 2
            b.write(new byte[]{0x1D, 0x48, 0x02});       // digits under the bars
            boolean rakam = kod.matches("[0-9]+");
            if (rakam && (kod.length() == 12 || kod.length() == 13)) {
                b.write(new byte[]{0x1D, 0x6B, 67, (byte) veri.length});
                b.write(veri);
            } else if (rakam && (kod.length() == 7 || kod.length() == 8)) {
                b.write(new byte[]{0x1D, 0x6B, 68, (byte) veri.length});
                b.write(veri);
            } else {
                b.write(new byte[]{0x1D, 0x6B, 73, (byte) (veri.length + 2), '{', 'B'});
                b.write(veri);
            }
            b.write(0x0A);
        }
        b.write(new byte[]{0x1B, 0x61, 0x00});
        b.write(new byte[]{0x0A, 0x0A, 0x0A});
        b.write(new byte[]{0x1D, 0x56, 0x01});
        return b.toByteArray();
    }
}
