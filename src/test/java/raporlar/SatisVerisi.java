package raporlar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;

import data.DbContext;
import data.Util;
import satis.SatisEkrani;
import standin.PrinterListener;
import support.TestSupport;

/**
 * The sales the report tests read, made today on the sales screen of a market:
 * products Ayran (İÇECEK, 10.00, cost 6.00, VAT 8, 20 in stock), Tost (YİYECEK, 25.00, cost 15.00,
 * VAT 18, 10 in stock) and Su (İÇECEK, 5.00, cost 2.00, 30 in stock, never sold); customer Ahmet.
 * <ol>
 * <li>2 Ayran + 1 Tost = 45.00, paid cash;</li>
 * <li>Tost + Ayran, the Ayran line cancelled, 5.00 discount, 20.00 paid by card on the payment screen;</li>
 * <li>Tost for Ahmet on account, 25.00;</li>
 * </ol>
 * then Ahmet pays 10.00 cash into the till (a free finance entry).
 */
public final class SatisVerisi {

    public static final String AYRAN = "8690000000011", TOST = "8690000000028", SU = "8690000000035";
    public static long ahmet;

    private SatisVerisi() {
    }

    public static DbContext urunler(Context ctx) {
        DbContext db = TestSupport.kurulmusIsletme(ctx, 0);
        db.save("UPDATE SABITLER SET ADISYON_YAZDIR=2");
        db.save("INSERT INTO STOK_GRUP (AD, SIRA, KISAYOL) VALUES ('YİYECEK', 2, 1)");
        urun(db, "Ayran", AYRAN, 1, 3, "10", "6", "20");
        urun(db, "Tost", TOST, 2, 4, "25", "15", "10");
        urun(db, "Su", SU, 1, 3, "5", "2", "30");
        ahmet = db.insert("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Ahmet')");
        return db;
    }

    /** A product as the product form saves it, with its opening stock. */
    static void urun(DbContext db, String ad, String barkod, int grup, int departman, String fiyat, String alis,
                     String acilis) {
        ArrayList<String> sql = new ArrayList<>();
        sql.add("INSERT INTO STOK (AD, STOK_GRUP, DEPARTMAN, KISAYOL) VALUES ('" + ad + "', " + grup + ", " + departman + ", 1)");
        sql.add("INSERT INTO STOK_BARKOD (STOK, BIRIM, BARKOD, ANABARKOD, FIYAT1, ALISFIYATI) VALUES (FOREGEN_KEY, 1, '"
                + barkod + "', 1, " + fiyat + ", " + alis + ")");
        db.saveStock(sql, new BigDecimal(acilis), false, barkod, grup);
    }

    /** The database as the sales below leave it, made once and copied into each later test's new database. */
    private static byte[] kopya;

    /** The products, the three receipts and Ahmet's payment. */
    public static DbContext kur(Context ctx) {
        File dosya = ctx.getDatabasePath("TOYAPOS.db");
        try {
            if (kopya != null) {
                dosya.getParentFile().mkdirs();
                Files.write(dosya.toPath(), kopya);
                return DbContext.GetInstance(ctx);
            }
            DbContext db = satislar(ctx);
            kopya = Files.readAllBytes(db.veritabaniDosyasi().toPath());
            return db;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static DbContext satislar(Context ctx) {
        DbContext db = urunler(ctx);

        SatisEkrani ekran = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        
        okut(ekran, "2*" + AYRAN);
        okut(ekran, TOST);
        ekran.nakitOdeClick(null);

        okut(ekran, TOST);
        okut(ekran, AYRAN);
        satirSec(ekran, 1);
        ekran.satirIptalClick(null);
        long fisId = db.acikFisKontrol();
        db.SetTahsilatIndirimTutar(fisId, new BigDecimal("20"), new BigDecimal("5"));
        ekran.tahsilatClick(null);
        Intent odeme = shadowOf(ekran).getNextStartedActivity();
        TahsilatEkrani tahsilat = Robolectric.buildActivity(TahsilatEkrani.class, odeme).setup().get();
        View kart = new View(tahsilat);
        kart.setTag("3");
        tahsilat.tahsilatOdemelerClick(kart);

        Intent musteri = new Intent(ctx, SatisEkrani.class).putExtra("cariId", ahmet).putExtra("cariAd", "Ahmet");
        SatisEkrani ekran2 = Robolectric.buildActivity(SatisEkrani.class, musteri).setup().get();
        okut(ekran2, TOST);
        ekran2.acikHesapClick(null);

        db.tahsilatOdemeKaydet(0, String.valueOf(ahmet), "2", Util.gununTarihi(), "10", "0", "Ahmet ödedi");
        return db;
    }

    /** A network printer in YAZICI: the stand-in listener on 127.0.0.1. */
    public static PrinterListener yazici(DbContext db) {
        try {
            PrinterListener yazici = new PrinterListener().start();
            db.save("INSERT INTO YAZICI (AD, IP) VALUES ('Kasa', '127.0.0.1:" + yazici.port() + "')");
            return yazici;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a report from the reports menu through its handler, as the button does. */
    public static <T extends Activity> T raporlardan(Class<T> ekran, java.util.function.Consumer<Raporlar> dugme) {
        Raporlar menu = Robolectric.buildActivity(Raporlar.class).setup().get();
        dugme.accept(menu);
        Intent acilan = shadowOf(menu).getNextStartedActivity();
        if (!ekran.getName().equals(acilan.getComponent().getClassName()))
            throw new AssertionError("opened " + acilan.getComponent().getClassName());
        return Robolectric.buildActivity(ekran, acilan).setup().get();
    }

    /** Picks a day in the date dialog that the handler opened and confirms it. */
    public static void tarihSec(Runnable tarihTikla, java.util.Calendar gun) {
        tarihTikla.run();
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateDate(gun.get(java.util.Calendar.YEAR), gun.get(java.util.Calendar.MONTH), gun.get(java.util.Calendar.DAY_OF_MONTH));
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static java.util.Calendar dun() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, -1);
        return c;
    }

    static void okut(SatisEkrani ekran, String barkod) {
        ((TextView) ekran.findViewById(R.id.urunAraTxt)).setText(barkod);
        ekran.barkodAraClick(null);
    }

    /** Taps the name of the receipt line at that position, as the cashier selects it. */
    static void satirSec(SatisEkrani ekran, int sira) {
        ListView liste = ekran.findViewById(R.id.lstSatisListesi);
        View satir = liste.getAdapter().getView(sira, null, liste);
        satir.findViewById(R.id.AD).performClick();
    }

    /** The text of every row that a list shows, one line per row. */
    public static String metin(android.widget.AbsListView liste) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            sb.append(metin(liste.getAdapter().getView(i, null, liste))).append('\n');
        }
        return sb.toString();
    }

    public static String metin(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = metin(g.getChildAt(i));
                if (t.length() > 0)
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
            }
        }
        return sb.toString();
    }
}
