/*
 * Holds process-wide mutable state that screens share, such as current selections, receipt, table
 * and customer ids, scale views, serial port handles, and payment and receipt type codes. It also
 * provides stateless helpers for dates, number and text formatting, toasts, keyboard and
 * fullscreen handling, and connectivity checks. Every member except the private mesaj is static,
 * so all callers read and write the same fields, and one screen's writes are seen by the next.
 * Date helpers format the current Calendar time on each call with a new SimpleDateFormat in the
 * default locale. The three logo lookups read business info through DbContext and map its stored
 * seller code to a drawable id, or to -1 when no code matches.
 */
package data;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.serialport.SerialPort;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ayarlar.IsletmeBilgileri;
import ayarlar.Yetki;

import com.selnevik.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import satis.MenuUrunleri;

import stok.StokNotu;

import selnevik.LorviMex.LorviMexBekleyenler;

public class Util {

    /**
     * Static Context that any class can set and read; it lives as long as the process, so whatever
     * it points to is kept reachable until it is overwritten.
     */
    public static Context activeContext;

    public static TextView barkodOkuyucuTextView;
    public static LinearLayout genelLayout;
    public static LinearLayout satirLayout;
    public static LorviMexBekleyenler LorviMexBekleyenler;

    /**
     * Names the kind of write a database call performs.
     */
    public enum DatabaseMethod
    {
        INSERT,
        UPDATE,
        DELETE
    }

    /**
     * Tags a value as numeric, text or boolean.
     */
    public enum DataType
    {
        NUMBER,
        TEXT,
        BOOL
    }

    /**
     * Compares the class name of each service the ActivityManager reports as running with the
     * given class, and stops at the first match; Integer.MAX_VALUE asks for the whole list rather
     * than a capped number.
     */
    public static boolean isServiceRunning(Activity activity, Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the same number as pesinSatisCarisi, but as text.
     */
    public static String varsayilanCari = "2";
    public static long aktifPersonel = 1;
    /**
     * Shared BigDecimal constant for 1000, kept with sifir, bir and yuz below so arithmetic can
     * reuse instances instead of parsing new ones.
     */
    public static BigDecimal bin = new BigDecimal("1000");
    public static long stokId = 0;
    public static int timeout = 5;

    public static kartlar.Kartlar secilenKart;

    public static TextView teraziBirimFiyat;
    public static TextView teraziTutar;
    public static TextView terazideger;

    public static boolean teraziyeDaraGonder = false;

    /**
     * Replaces the six Turkish letters Ö, İ/ı, Ğ, Ü, Ş and Ç in both cases with their plain ASCII
     * forms, so "Şişli" becomes "Sisli"; other characters pass through, and a null argument throws
     * on the first replace.
     */
    public static String TurkceKarakterTemizle(String gelenYazi)
    {
        String sonuc = gelenYazi;

        sonuc=sonuc.replace("Ö","O").replace("ö","o");
        sonuc=sonuc.replace("İ","I").replace("ı","i");
        sonuc=sonuc.replace("ğ","g").replace("Ğ","G");
        sonuc=sonuc.replace("ü","u").replace("Ü","U");
        sonuc=sonuc.replace("Ş","S").replace("ş","s");
        sonuc=sonuc.replace("Ç","C").replace("ç","c");

        return sonuc;
    }

    /**
     * Takes epoch milliseconds, divides by 1000 and narrows the result to int, so a value above
     * Integer.MAX_VALUE would wrap to a negative number.
     */
    public static int unixTime()
    {
        Date dt=new Date();
        Long tarihin=dt.getTime() / 1000;
        return tarihin.intValue();
    }

    public static String gununTarihiSaatli()
    {
        Calendar cal = Calendar.getInstance();
        // A count of three y letters is not the two-letter form, so SimpleDateFormat prints the
        // full year, giving a layout like YYYY-MM-DD HH:mm:ss with a 24-hour clock.
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        return Tarih.format(cal.getTime());
    }

    public static String gununSaati()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("HH:mm:ss");
        return Tarih.format(cal.getTime());
    }

    public static String gununTarihi()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-dd");
        return Tarih.format(cal.getTime());
    }

    public static String ayBasi()
    {
        Calendar cal = Calendar.getInstance();
        // The day and month are literal digits in the pattern, so only the current year and month
        // come from the clock; a result looks like YYYY-MM-01.
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-01");
        return Tarih.format(cal.getTime());
    }

    public static String yilBasi()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-01-01");
        return Tarih.format(cal.getTime());
    }

    /**
     * Shifts today by fark days, where a negative value goes back; for example, fark = -1 gives
     * yesterday. Calendar carries over into the next or previous month and year.
     */
    public static String gununTarihiFarkBul(int fark)
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-dd");
        cal.add(cal.DATE , fark);
        return Tarih.format(cal.getTime());
    }

    /**
     * Returns the date seven days before today as YYYY-MM-DD; GununTarihiArtiUc and
     * GununTarihiArtiYedi do the same three and seven days ahead.
     */
    public static String birHafta()
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR , -7);
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-dd");
        return Tarih.format(cal.getTime());
    }

    public static String GununTarihiArtiUc()
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR , +3);
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-dd");
        return Tarih.format(cal.getTime());
    }

    public static String GununTarihiArtiYedi()
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR , +7);
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy-MM-dd");
        return Tarih.format(cal.getTime());
    }

    public static String gununTarihiYil()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("yyy");
        return Tarih.format(cal.getTime());
    }

    public static String gununTarihiDuz()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("dd-MM-yyy");
        return Tarih.format(cal.getTime());
    }

    /**
     * The single H prints hours 0 to 23 without a leading zero, unlike the HH used in
     * gununTarihiSaatli.
     */
    public static String gununTarihiDuzSaatli()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("dd-MM-yyy H:mm:ss");
        return Tarih.format(cal.getTime());
    }
    public static String tarihDuzelt(Date gelenTarih)
    {
        SimpleDateFormat Tarih = new SimpleDateFormat("dd-MM-yyyy");
        return Tarih.format(gelenTarih);
    }
    public static String tarihFormatla(Date gelenTarih) {
        SimpleDateFormat Tarih = new SimpleDateFormat("yyyy-MM-dd");
        return Tarih.format(gelenTarih);
    }

    /**
     * Adds gun days to the given date and formats the result as yyyy-MM-dd.
     */
    public static String gunEkle(Date gelenTarih, int gun)
    {
        Calendar c = Calendar.getInstance();

        // If setTime throws, for example on a null date, the stack trace is printed and the
        // calendar keeps the current time, so the result then counts gun days from today.
        try {
            c.setTime(gelenTarih);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        c.add(Calendar.DATE, gun);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        return sdf1.format(c.getTime());
    }

    public static String SaatiVer()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat Tarih = new SimpleDateFormat("H:mm:ss");
        return Tarih.format(cal.getTime());
    }

    /**
     * Uses English symbols, with a comma for grouping and a dot for decimals, and always shows
     * exactly two decimals rounded half-up; for example, 1234.565 gives "1,234.57" and 5 gives
     * "5.00".
     */
    public static String Formatla(BigDecimal gelen)
    {
        NumberFormat format = DecimalFormat.getInstance(Locale.ENGLISH);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);

        return format.format(gelen);
    }

    /**
     * Works the same way as Formatla, but with four fixed decimals; for example, 3.14159 gives
     * "3.1416".
     */
    public static String FormatlaDoviz(BigDecimal gelen)
    {
        NumberFormat format = DecimalFormat.getInstance(Locale.ENGLISH);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(4);
        format.setMaximumFractionDigits(4);

        return format.format(gelen);
    }

    /**
     * Expects the text to start with YYYY-MM-DD and reorders it to DD.MM.YYYY. A null argument is
     * replaced by today's date, and a string shorter than ten characters makes substring throw.
     */
    public static String tarihDuzelt(String gelen)
    {
        if (gelen==null)
            gelen=gununTarihi();

        String gun=gelen.substring(8,10);
        String ay=gelen.substring(5,7);
        String yil=gelen.substring(0,4);
        return gun+"."+ay+"."+yil;
    }

    /**
     * Reorders the first ten characters like tarihDuzelt and appends the rest unchanged, so
     * "YYYY-MM-DD HH:mm:ss" becomes "DD.MM.YYYY HH:mm:ss".
     */
    public static String tarihDuzeltSaatli(String gelen)
    {
        if (gelen==null)
            gelen=gununTarihiSaatli();

        String gun=gelen.substring(8,10);
        String ay=gelen.substring(5,7);
        String yil=gelen.substring(0,4);
        return gun+"."+ay+"."+yil+gelen.substring(10);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the soft keyboard first so it does not cover the message, then shows the same centered
     * custom toast as printMessage.
     */
    private void mesaj(Activity activity, String mesaj)
    {
        hideKeyboard(activity);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View promptView = layoutInflater.inflate(R.layout.activity_toast_mesaj, null);
        final TextView mesajTXY = promptView.findViewById(R.id.mesajTXY);
        mesajTXY.setText(mesaj);
        toast.setView(promptView);
        toast.show();
    }

    /**
     * Inflates the custom toast layout and puts the text into its mesajTXY view. The -150 y offset
     * from center moves the toast upward, and the toast is shown for the short duration.
     */
    public static void printMessage(String message, Context context)
    {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.activity_toast_mesaj, null);
        final TextView mesajTXY = promptView.findViewById(R.id.mesajTXY);
        mesajTXY.setText(message);
        toast.setView(promptView);
        toast.show();
    }

    /**
     * Returns true when the field is empty or only whitespace, which means the check failed; in
     * that case it also puts the required-field error on the EditText. A false return means the
     * field has content.
     */
    public static boolean ZorunluAlanKontrolEditText(Context context,EditText editText)
    {
        if (editText.getText().toString().trim().length()==0)
        {
            editText.setError(context.getString(R.string.zorunluAlan));
            return true;
        }
        else
            return false;
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on the view with id mainLyt,
     * keeps the screen on, and sets the window fullscreen flag. The activity's layout must contain
     * mainLyt, or findViewById returns null.
     */
    public static void displaySetting(Activity activity)
    {
        activity.findViewById(R.id.mainLyt).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE           |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         |
                View.SYSTEM_UI_FLAG_FULLSCREEN              |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Applies exactly the same flags as displaySetting.
     */
    public static void displaySettingActive(Activity activity)
    {
        activity.findViewById(R.id.mainLyt).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE           |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         |
                View.SYSTEM_UI_FLAG_FULLSCREEN              |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean seriPortBarkodOkuyucuAktif = false;
    public static String paraUstu="0";
    public static String cariAd="";
    /**
     * Shared list of Satir entries collected for USB printing; callers add to it and clear it.
     */
    public static ArrayList<Satir> usbYazdirilacakList = new ArrayList<>();

    public static BigDecimal sifir = new BigDecimal("0");
    public static BigDecimal bir = new BigDecimal("1");
    public static BigDecimal sekiz = new BigDecimal("8");
    public static BigDecimal onsekiz = new BigDecimal("18");
    public static BigDecimal yuz = new BigDecimal("100");

    /**
     * Shared selection list; secilenlerTemp is a second list of the same type that callers can
     * fill separately.
     */
    public static  ArrayList<Secilenler> secilenler = new ArrayList<>();
    public static  ArrayList<Secilenler> secilenlerTemp = new ArrayList<>();


    public static String TERAZITARTIMBAYRAGI1 = "27";
    public static String TERAZITARTIMBAYRAGI2 = "28";
    public static String TERAZITARTIMBAYRAGI3 = "29";

    public static String TERAZIADETBAYRAGI = "24";
    public static String TERAZITUTARBAYRAGI = "25";

    /**
     * Shared int settings with default values 1 and 2.
     */
    public static int numaratorBarkod = 1;
    public static int numaratorCarpan = 2;


    /**
     * Three distinct codes, 0, 1 and 2, that a stored print setting is compared against.
     */
    public static int yazdir = 0;
    public static int sor = 1;
    public static int yazdirma = 2;
    public static boolean SatisEkranindan = false;

    public static int masaId = 0;
    /**
     * Defaults to two spaces until a currency is set.
     */
    public static String paraBirimi = "  ";

    public static boolean fisKapatildi = false;

    public static boolean tahsilatEkraniAktif = false;

    /**
     * Ids of rows already paid, shared across screens and kept until a caller clears the list.
     */
    public static ArrayList<Long> odemesiYapilmisSatirlar = new ArrayList<>();
    public static boolean masadanUrunTasi = false;
    public static long eksiFisId = 0;
    public static long alisFisiFisId = 0;
    public static String alisFisiCariAd = "";

    public static String alisFisiFisTuru = "";

    public static long pesinSatisCarisi = 2;

    public static long kategoriId = 0;
    public static long cariId = 0;

    public static long tahsilatId = 0;

    /**
     * Receipt type codes; the values are not consecutive, so compare them by constant rather than
     * by range.
     */
    public static int satisFisi = 1;
    public static int dorrenixFisi = 2;
    public static int alisFisi = 10;
    public static int iadeFisi = 13;

    public static ArrayList<Long> secilenPaketler = new ArrayList<>();
    public static ArrayList<Yetki> personelYetki = new ArrayList<>();
    public static ArrayList<StokNotu> secilenStokNotu = new ArrayList<>();

    public static boolean paketciyeSatisdan = false;

    public static String tempCode = "";
    // the vendor server; the system property toyapos.vendorUrl points the app at another host
    public static String tempUrlMain = System.getProperty("toyapos.vendorUrl", "http://www.pos-vendor.example");
    /**
     * Computed once when the class loads, from the host tempUrlMain held at that moment; assigning
     * tempUrlMain later does not update this value.
     */
    public static String tempUrl = tempUrlMain + "/api/web";

    public static boolean servisGirisi = false;

    public static int aktifZno=0;
    public static InputStream is;

    public static Ringtone bildirimSesi;
    public static boolean teraziyiDurdur=false;

    /**
     * Serial port handle and its line reader, both null until assigned.
     */
    public static SerialPort serialPort=null;
    public static BufferedReader bu=null;

    /**
     * Starts at BigDecimal.ZERO rather than null, so arithmetic on it does not throw before a
     * price is set.
     */
    public static BigDecimal teraziUrunFiyat = BigDecimal.ZERO;

    public static long menuId = 0;
    public static String menuStokAdi = "";

    public static boolean teraziAcik=false;
    public static boolean teraziEkraniAcik=false;

    public static ArrayList<MenuUrunleri> menuUrunleriList = new ArrayList<>();


    /**
     * Payment type codes 2 to 8, one per payment kind.
     */
    public static int type_nakit=2;
    public static int type_kart=3;
    public static int type_sodexo=4;
    public static int type_multinet=5;
    public static int type_setcart=6;
    public static int type_ticket=7;
    public static int type_veresiye=8;

    public static ArrayList<String> arayanNumaralar=new ArrayList<>();

    /**
     * Codes 1 and 2 that tell the two firm types apart.
     */
    public static int FirmaTipiToya=1;
    public static int FirmaTipiIvo=2;

    /**
     * Fixed transfer address that does not depend on tempUrlMain.
     */
    public static String aktarimUrl="https://transfer.pos-vendor.example/Transfer/";


    public static String SaticiFirmaNumarasi(final TextView firma)
    {
        return "0000 000 0 000";
    }


    /**
     * Prepends a space so the currency reads apart from the amount; with the default paraBirimi
     * this gives three spaces.
     */
    public static String getParaBirimiSimge()
    {
        return " "+paraBirimi;
    }


    /**
     * Fits text to exactly uzunuk characters. Longer text is cut to its first uzunuk characters.
     * Shorter text is padded as set by nereden: -1 centers it, 0 pads on the right, and any other
     * value pads on the left.
     */
    public static String satirDuzenle(String yazi,int uzunuk,int nereden)
    {
        if (yazi.length()==uzunuk) {
        }
        else if (yazi.length()>uzunuk)
        {
            yazi=yazi.substring(0,uzunuk);
        }
        else
        {
            int fark=uzunuk-yazi.length();
            if (nereden==-1) //ortala
            {
                // Each pass adds one space on both sides. For "ab" with uzunuk = 7, fark is 5, two
                // passes give "  ab  " (six characters), and the odd remainder adds the seventh
                // space at the end.
                for (int i=0;i<(fark/2);i++)
                    yazi=" "+yazi+" ";
                // tek sayıda fark kalırsa eksik boşluğu sona ekle
                if (fark % 2 == 1)
                    yazi = yazi + " ";
            }
            else { //sağa sola ekle
                for (int i = 0; i < fark; i++) {
                    if (nereden == 0) //sağa boşluk ekle
                        yazi = yazi + " ";
                    else
                        yazi = " " + yazi;
                }
            }
        }
        return yazi;
    }

    /**
     * Groups only 7- and 11-character strings. For example, "5551234" gives "555 12 34", and
     * "05321234567" gives "0532 123 45 67" (groups of 4-3-2-2). Lengths below 7, above 11, and
     * from 8 to 10 are returned unchanged, and a null argument throws.
     */
    public static String FormatPhoneNumber(String telefon)
    {
        String formatli=telefon;

        if (telefon.length()<7 || telefon.length()>11)
            return telefon;
        else
        {
            if (telefon.length()==7)
                formatli=telefon.substring(0,3)+" "+telefon.substring(3,5)+" "+telefon.substring(5,7);

            if (telefon.length()==11)
                formatli=telefon.substring(0,4)+" "+telefon.substring(4,7)+" "+telefon.substring(7,9)+" "+telefon.substring(9,11);

            return  formatli;
        }
    }

    public static boolean internetBaglantisiVarmi(Context context)
    {
        boolean bagli=false;
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netwokInfo = conMgr.getActiveNetworkInfo();

        // No active network at all gives a null NetworkInfo, which counts as not connected, just
        // like a network that exists but is not connected.
        if( netwokInfo == null || !netwokInfo.isConnected() )
            bagli = false;
        else
            bagli = true;

        return bagli;
    }


    public static void BarkodHataSesiCal(Context context)
    {
        try {
            // The application context is used instead of the caller's context, so the player does
            // not hold on to an activity. The player frees itself in the completion listener, and
            // any exception during creation or start is only printed.
            MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), R.raw.barkoderror);
            mp.setVolume(1.0f,1.0f);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads business info through DbContext and compares its seller code with seven fixed codes in
     * turn. The first match picks the drawable for the password screen, and an unknown code leaves
     * the result at -1, so callers must check for that before using it as a resource id. A null
     * seller code makes equals throw.
     */
    public static int SifreEkraniLogoGetir(Activity activeContext) {
        int image = -1;
        IsletmeBilgileri isletmeBilgileri;

        DbContext dbContext = DbContext.GetInstance(activeContext);
        isletmeBilgileri = dbContext.getIsletmeBilgileri();

        if (isletmeBilgileri.getSaticiFirma().equals("TOYA"))
            image = R.drawable.toyalogo_giris_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("IVO"))
            image = R.drawable.ivopos_giris_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("SELES"))
            image = R.drawable.seleslogo;
        else if (isletmeBilgileri.getSaticiFirma().equals("ORFOZ"))
            image = R.drawable.orfozlogo;
        else if (isletmeBilgileri.getSaticiFirma().equals("POSBARKOD"))
            image = R.drawable.posbarkod_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("TRIPOS"))
            image = R.drawable.tripos_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("BESIR"))
            image = R.drawable.besirlogo;

        return image;
    }

    /**
     * Applies the same seven-code lookup for the menu screen; some codes map to different
     * drawables than on the password screen, and an unmatched code returns -1.
     */
    public static int MenuEkraniLogoGetir(Activity activeContext) {
        int image = -1;
        IsletmeBilgileri isletmeBilgileri;

        DbContext dbContext = DbContext.GetInstance(activeContext);
        isletmeBilgileri = dbContext.getIsletmeBilgileri();

        if (isletmeBilgileri.getSaticiFirma().equals("TOYA"))
            image = R.drawable.toyalogo;
        else if (isletmeBilgileri.getSaticiFirma().equals("IVO"))
            image = R.drawable.ivopos_giris_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("SELES"))
            image = R.drawable.seleslogo;
        else if (isletmeBilgileri.getSaticiFirma().equals("ORFOZ"))
            image = R.drawable.orfozlogosade;
        else if (isletmeBilgileri.getSaticiFirma().equals("POSBARKOD"))
            image = R.drawable.posbarkod_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("TRIPOS"))
            image = R.drawable.tripos_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("BESIR"))
            image = R.drawable.besirlogo;

        return image;
    }

    /**
     * Applies the same lookup for the sales screen, with its own drawables for some codes; an
     * unmatched code again returns -1.
     */
    public static int SatisEkraniLogoGetir(Activity activeContext) {
        int image = -1;
        IsletmeBilgileri isletmeBilgileri;

        DbContext dbContext = DbContext.GetInstance(activeContext);
        isletmeBilgileri = dbContext.getIsletmeBilgileri();

        if (isletmeBilgileri.getSaticiFirma().equals("TOYA"))
            image = R.drawable.toyapos_satisekrani_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("IVO"))
            image = R.drawable.ivopos_giris_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("SELES"))
            image = R.drawable.seleslogo;
        else if (isletmeBilgileri.getSaticiFirma().equals("ORFOZ"))
            image = R.drawable.orfozlogosade;
        else if (isletmeBilgileri.getSaticiFirma().equals("POSBARKOD"))
            image = R.drawable.posbarkod_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("TRIPOS"))
            image = R.drawable.tripos_logo;
        else if (isletmeBilgileri.getSaticiFirma().equals("BESIR"))
            image = R.drawable.besirlogo_satis;

        return image;
    }
}
