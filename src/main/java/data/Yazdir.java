package data;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selnevik.R;

import galdalin.YazdirUsb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sends a print job (receipt, kitchen slip, report) to a receipt printer, in the background.
 * Where it goes:
 * - the ip given to the 3-argument constructor (a kitchen printer), when not empty;
 * - otherwise the device the settings choose: with device type 2 (getCihazTipi) the USB or
 *   Bluetooth ESC/POS printer through galdalin.YazdirUsb; else the first printer of table YAZICI
 *   (lowest ID); and when YAZICI is empty, the built-in 58 mm serial printer (ToyaPosIposMini).
 * A network printer gets the job as raw ESC/POS bytes on TCP port 9100 (an IP written as
 * "host:port" names another port). Line type (Satir.tur): 0 centred title, 1 emphasised (totals),
 * anything else plain; Satir.isBold also prints in bold. Turkish letters are sent as their plain
 * Latin forms, as the printers have no code page set. After the last line the paper is fed and cut.
 * When the printer cannot be reached the user is told so.
 */
public class Yazdir extends AsyncTask<String, Void, Boolean> {

    static final int PORT = 9100;
    private static final int BAGLANTI_ZAMAN_ASIMI = 5000;
    static final int SATIR_58MM = 32;

    protected final ArrayList<Satir> liste;
    protected final Activity activity;
    private final String ip;
    private boolean usbYazdir = false;

    public Yazdir(ArrayList<Satir> liste, Activity activity) {
        this(liste, activity, null);
    }

    public Yazdir(ArrayList<Satir> liste, Activity activity, String ip) {
        this.liste = liste;
        this.activity = activity;
        this.ip = ip;
    }

    /**
     * Prints a report of the reports menu: its title, the date range (yyyy-MM-dd strings), a blank
     * line, then the report's own lines, on the thread pool.
     */
    public static void rapor(Activity activity, String baslik, String bastar, String bittar, ArrayList<Satir> satirlar) {
        ArrayList<Satir> liste = new ArrayList<>();
        liste.add(new Satir(baslik, 1));
        liste.add(new Satir(activity.getString(R.string.baslamaTarihi) + " " + Util.tarihDuzelt(bastar), 2));
        liste.add(new Satir(activity.getString(R.string.bitisTarihi) + " " + Util.tarihDuzelt(bittar), 2));
        liste.add(new Satir("", 2));
        liste.addAll(satirlar);
        new Yazdir(liste, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String hedef = ip;
            if (hedef == null || hedef.trim().length() == 0) {
                DbContext db = DbContext.GetInstance(activity);
                if (db.getCihazTipi() == 2) {
                    // the USB / Bluetooth printer is driven from the main thread
                    usbYazdir = true;
                    return true;
                }
                hedef = varsayilanYaziciIp(activity);
            }
            if (hedef == null || hedef.trim().length() == 0) {
                seriYaziciyaGonder();
                return true;
            }
            agaGonder(hedef, baytlar());
            return true;
        } catch (Exception e) {
            Log.e("Yazdir", "yazdirilamadi: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sonuc) {
        if (usbYazdir) {
            Util.usbYazdirilacakList = usbListesi();
            new YazdirUsb(activity).printUsb();
            return;
        }
        if (sonuc == null || !sonuc) {
            try {
                Util.printMessage(activity.getString(R.string.yaziciBulunamadiKontrolediniz), activity);
            } catch (Exception e) {
                Log.e("Yazdir", "mesaj: " + e);
            }
        }
    }

    /** The job as ESC/POS bytes for a network printer. */
    protected byte[] baytlar() throws IOException {
        return escPos(liste);
    }

    /** The job on the built-in serial printer. */
    protected void seriYaziciyaGonder() {
        new ToyaPosIposMini(liste).print(activity);
    }

    /** The lines that the USB / Bluetooth printer gets. */
    protected ArrayList<Satir> usbListesi() {
        return liste;
    }

    /**
     * IP of the first printer in YAZICI, or "" when none is defined.
     */
    static String varsayilanYaziciIp(Context context) {
        String deger = DbContext.GetInstance(context).GetValue("SELECT IP FROM YAZICI WHERE IP IS NOT NULL AND TRIM(IP)<>'' ORDER BY ID LIMIT 1");
        return deger == null ? "" : deger.trim();
    }

    /**
     * Writes the bytes to the printer at "ip" or "ip:port" (default port 9100).
     */
    static void agaGonder(String adres, byte[] veri) throws IOException {
        String host = adres.trim();
        int port = PORT;
        int ikiNokta = host.lastIndexOf(':');
        if (ikiNokta > 0 && host.indexOf(':') == ikiNokta) {
            port = Integer.parseInt(host.substring(ikiNokta + 1).trim());
            host = host.substring(0, ikiNokta).trim();
        }
        Socket soket = new Socket();
        try {
            soket.connect(new InetSocketAddress(host, port), BAGLANTI_ZAMAN_ASIMI);
            OutputStream os = soket.getOutputStream();
            os.write(veri);
            os.flush();
        } finally {
            soket.close();
        }
    }

    /**
     * Text with the Turkish letters and the lira sign the printers cannot show replaced, as bytes.
     */
    static byte[] yaziBaytlari(String yazi) {
        if (yazi == null)
            return new byte[0];
        String temiz = Util.TurkceKarakterTemizle(yazi).replace("₺", "TL");
        return temiz.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] escPos(ArrayList<Satir> liste) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[]{0x1B, 0x40});
        for (Satir satir : liste) {
            boolean kalin = satir.getTur() == 1 || satir.isBold();
            b.write(new byte[]{0x1B, 0x61, (byte) (satir.getTur() == 0 ? 1 : 0)});
            b.write(new byte[]{0x1B, 0x45, (byte) (kalin ? 1 : 0)});
            b.write(yaziBaytlari(satir.getYazi()));
            b.write(0x0A);
        }
        b.write(new byte[]{0x1B, 0x45, 0x00, 0x1B, 0x61, 0x00});
        b.write(new byte[]{0x0A, 0x0A, 0x0A, 0x0A});
        b.write(new byte[]{0x1D, 0x56, 0x01});
        return b.toByteArray();
    }

    /**
     * One line laid out for the 32-column 58 mm printer: type 0 centred, type 1 to the right,
     * others as they are; a longer text is broken into 32-column lines. Turkish letters become
     * their plain Latin forms.
     */
    public static String yaziDuzelt58mm(String yazi, int tur) {
        if (yazi == null)
            return "";
        String metin = Util.TurkceKarakterTemizle(yazi).replace("₺", "TL");
        if (metin.length() <= SATIR_58MM) {
            if (tur == 0)
                return Util.satirDuzenle(metin.trim(), SATIR_58MM, -1);
            if (tur == 1)
                return Util.satirDuzenle(metin.trim(), SATIR_58MM, 1);
            return metin;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < metin.length(); i += SATIR_58MM) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(metin, i, Math.min(metin.length(), i + SATIR_58MM));
        }
        return sb.toString();
    }
}
