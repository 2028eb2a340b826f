/*
 * Checks the rules the sales screen applies when a product is added or a receipt is closed. Each
 * test creates only the products it needs in a type-0 business and reads a single line back by
 * barcode with satir(). Scale-label barcodes are split into a product code and a quantity or a
 * price, unit-3 products ask for a price, and menu products wait for the menu dialog. The
 * ADISYON_YAZDIR setting decides whether a cash sale asks before printing to the local
 * PrinterListener.
 */
package satis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static satis.SatisAdim.sec;
import static satis.SatisAdim.tikla;
import static satis.SatisAdim.urun;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selnevik.R;

import data.DbContext;
import standin.PrinterListener;
import support.TestSupport;

/** The rules that adding products and closing rest on: scale-label barcodes, unit "P", menus, print-after-sale. */
@RunWith(RobolectricTestRunner.class)
public class SatisKurallariTest {
    DbContext db;
    PrinterListener yazici;

    @Before
    public void kur() throws Exception {
        SatisAdim.utilSifirla();
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        yazici = new PrinterListener().start();
        db.save("INSERT INTO YAZICI (AD, IP) VALUES ('Kasa', '127.0.0.1:" + yazici.port() + "')");
    }

    @After
    public void kapat() throws Exception {
        yazici.stop();
    }

    SatisEkrani ac() {
        return Robolectric.buildActivity(SatisEkrani.class).setup().get();
    }

    void ara(SatisEkrani s, String metin) {
        ((AutoCompleteTextView) s.findViewById(R.id.urunAraTxt)).setText(metin);
        tikla(s, "Ara");
    }

    String satir(String barkod) {
        // Returns quantity x price = amount for the line with that barcode, or an empty string
        // when no such line exists, which the menu test uses to show that nothing was added yet.
        return db.GetValue("SELECT MIKTAR || ' x ' || FIYAT || ' = ' || TUTAR FROM GECICIFISDETAY WHERE BARKOD='" + barkod + "'");
    }

    @Test
    public void teraziEtiketleriAgirlikAdetVeFiyatOkunur() {
        urun(db, "PEYNİR", "2712345", "40.00", 2);
        urun(db, "YUMURTA", "2412346", "2.00", 1);
        urun(db, "ZEYTİN", "2512347", "99.00", 1);
        SatisEkrani s = ac();
        ara(s, "2712345012507");     // weight label: 1.250 kg
        ara(s, "2412346000034");     // count label: 3 pieces
        ara(s, "2512347012504");     // price label: 12.50
        // In each label the first seven digits are the stored barcode and the next five the value.
        // So 01250 read as 1.250 kg gives 1.25 × 40 = 50, and 00003 gives 3 × 2 = 6. On a price
        // label, 01250 replaces the price with 12.50 at quantity 1.
        assertEquals("1.25 x 40 = 50", satir("2712345"));
        assertEquals("3 x 2 = 6", satir("2412346"));
        assertEquals("1 x 12.5 = 12.5", satir("2512347"));
    }

    @Test
    public void pBirimliUrunFiyatSorar() {
        urun(db, "EKMEK", "8690000000035", "3.00", 3);
        SatisEkrani s = ac();
        ara(s, "8690000000035");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The pad's keys are found by their tags; 7, the point and 5 make a price of 7.5 that
        // replaces the stored 3.00.
        d.getWindow().getDecorView().findViewWithTag("7").performClick();
        d.getWindow().getDecorView().findViewWithTag(".").performClick();
        d.getWindow().getDecorView().findViewWithTag("5").performClick();
        d.findViewById(R.id.btOnay).performClick();
        assertEquals("1 x 7.5 = 7.5", satir("8690000000035"));
    }

    @Test
    public void menuUrunuMenuPenceresiniAcar() {
        long menu = urun(db, "MENÜ 1", "8690000000042", "100.00", 1);
        long patates = urun(db, "PATATES", "8690000000059", "20.00", 1);
        long baslik = db.insert("INSERT INTO MENU (STOK) VALUES (" + menu + ")");
        db.save("INSERT INTO MENU_DETAY (BASLIK_ID, STOK, MIKTAR, BARKOD, FIYAT) VALUES (" + baslik + "," + patates
                + ", 1, '8690000000059', 0)");
        SatisEkrani s = ac();
        ara(s, "8690000000042");
        // The search alone does not add the menu product; only confirming the menu dialog adds it.
        assertEquals("", satir("8690000000042"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView secenekler = d.findViewById(R.id.birlikteSatilanlar);
        assertEquals(1, secenekler.getAdapter().getCount());
        View secenek = secenekler.getAdapter().getView(0, null, secenekler);
        ((CheckBox) secenek.findViewById(R.id.secili)).setChecked(true);
        // The checkbox is ticked on a freshly built row view before confirming, and confirming
        // adds the menu at its own price of 100 with PATATES stored in GECICIFISDETAY_MENU.
        d.findViewById(R.id.onayla).performClick();
        assertEquals("1 x 100 = 100", satir("8690000000042"));
        assertEquals("PATATES", db.GetValue("SELECT AD FROM GECICIFISDETAY_MENU"));
    }

    @Test
    public void satisSonrasiYazdirmaAyari() {
        urun(db, "AYRAN", "8690000000011", "5.00", 1);
        SatisEkrani s = ac();
        // "ask": the question, then yes prints
        db.save("UPDATE SABITLER SET ADISYON_YAZDIR=1");
        ara(s, "8690000000011");
        tikla(s, "Nakit");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnEvet).performClick();
        TestSupport.bekle(() -> yazici.text().contains("Genel Toplam"));
        assertTrue(yazici.text().contains("AYRAN"));
        // "don't print": closed, nothing more sent
        int once = yazici.text().length();
        db.save("UPDATE SABITLER SET ADISYON_YAZDIR=2");
        AlertDialog soru = ShadowAlertDialog.getLatestAlertDialog();
        ara(s, "8690000000011");
        tikla(s, "Nakit");
        // No new dialog appeared: the latest one is still the question from the first sale, and
        // both sales are closed with DURUM 1.
        assertEquals(soru, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("2", db.GetValue("SELECT COUNT(*) FROM BASLIK WHERE DURUM=1"));
        TestSupport.bekle(() -> true);
        assertEquals(once, yazici.text().length());
    }
}
