/*
 * Tests the quick price screen: products arrive by barcode, typed into the field and submitted
 * with Enter, and a new price or a margin is set through a dialog on the row. Saving writes the
 * sale price to STOK_BARKOD and the margin to STOK, and a follow-up question can print shelf
 * labels to a listening printer. The @Before installs the business and adds Ayran, the one product
 * every test scans, while the class rule from Urunler makes spinners behave as they do on a
 * device. Other tests cover products from a saved purchase receipt, a typed dash and an unknown
 * barcode.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnevik.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DbContext;
import data.Util;
import satis.FisDetay;
import standin.PrinterListener;
import support.TestSupport;

/** Quick price change stok.HizliFiyat: a product found by barcode, its new price saved, shelf labels printed. */
@RunWith(RobolectricTestRunner.class)
public class HizliFiyatTest {

    private DbContext db;

    @ClassRule
    public static final TestRule SPINNER = Urunler.spinnerCihazdakiGibi();

    @Before
    public void kur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // Adds Ayran with barcode 8690000000011 in the İÇECEK group that Urunler.grup provides.
        Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "0");
    }

    private static ListView barkodOkut(HizliFiyat ekran, String barkod) {
        AutoCompleteTextView alan = ekran.findViewById(R.id.barkod);
        alan.setText(barkod);
        // The Enter key-down event is what makes the screen look the barcode up; the list is read
        // afterwards.
        alan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return ekran.findViewById(R.id.lstHizliFiyat);
    }

    /** Taps a cell of the row (yeniFiyat or kar) and types the value into its dialog. */
    private static void satirDegeri(ListView liste, int hucre, String deger) {
        // The row tests always use row 0; the dialog's view is an EditText, and Urunler.tamam
        // confirms it.
        liste.getAdapter().getView(0, null, liste).findViewById(hucre).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(deger);
        Urunler.tamam(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void yeniFiyatKaydedilirVeRafEtiketiBasilir() throws Exception {
        // The listener is started before the printer row is inserted, so its port is known, and
        // finally stops it even when an assertion fails.
        PrinterListener yazici = new PrinterListener().start();
        try {
            db.save("INSERT INTO YAZICI (AD, IP) VALUES ('Etiket', '127.0.0.1:" + yazici.port() + "')");
            HizliFiyat ekran = Robolectric.buildActivity(HizliFiyat.class).setup().get();
            ListView liste = barkodOkut(ekran, "8690000000011");
            assertEquals(1, liste.getAdapter().getCount());
            satirDegeri(liste, R.id.yeniFiyat, "8.25");
            ekran.kaydetClick(null);

            assertEquals("8.25", db.GetValue("SELECT FIYAT1 FROM STOK_BARKOD WHERE BARKOD='8690000000011'"));
            View soru = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            soru.findViewById(R.id.btnEvet).performClick();
            // Printing arrives after the click returns, so the test waits for the new price before
            // checking the name.
            TestSupport.bekle(() -> yazici.text().contains("8.25"));
            assertTrue(yazici.text().contains("Ayran"));
        } finally {
            yazici.stop();
        }
    }

    private BigDecimal satisFiyati() {
        return new BigDecimal(db.GetValue("SELECT FIYAT1 FROM STOK_BARKOD WHERE BARKOD='8690000000011'"));
    }

    @Test
    public void karOraniYeniFiyatiAlisFiyatindanHesaplar() {
        db.save("UPDATE STOK_BARKOD SET ALISFIYATI=8 WHERE BARKOD='8690000000011'");
        HizliFiyat ekran = Robolectric.buildActivity(HizliFiyat.class).setup().get();
        ListView liste = barkodOkut(ekran, "8690000000011");
        satirDegeri(liste, R.id.kar, "25");
        ekran.kaydetClick(null);
        // A margin of 25 on a purchase price of 8 gives 8 × 1.25 = 10; compareTo accepts 10 and
        // 10.00 alike.
        assertEquals(0, new BigDecimal("10").compareTo(satisFiyati()));
        assertEquals("25", db.GetValue("SELECT KAR FROM STOK WHERE AD='Ayran'"));

        // a margin with decimals: the dialog's keypad has the decimal point
        satirDegeri(liste, R.id.kar, "12.5");
        EditText kar = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Checks the decimal flag bit of the input type, so "12.5" can be entered.
        assertTrue((kar.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
        ekran.kaydetClick(null);
        // 8 × 1.125 = 9.
        assertEquals(0, new BigDecimal("9").compareTo(satisFiyati()));
        assertEquals("12.5", db.GetValue("SELECT KAR FROM STOK WHERE AD='Ayran'"));
    }

    @Test
    public void alisFisininUrunleriHizliFiyataGelir() {
        db.save("INSERT INTO CARI (AD, CARI_TUR) VALUES ('Toptanci', 1)");
        // The ID is read back because CARI assigns it on insert.
        long cari = Long.parseLong(db.GetValue("SELECT ID FROM CARI WHERE AD='Toptanci'"));
        long fis = db.alisFisiKaydet(0, cari, Util.gununTarihi(), "A-1");
        // Adds the Ayran line to the purchase receipt and keeps its FISDETAY id, which the next
        // update uses to set its price to 6.
        long satir = db.anaFiseUrunEkle(db.getBarkoddanAraUrun("8690000000011").get(0), fis, fis, "1", cari, true, 0);
        db.save("UPDATE FISDETAY SET FIYAT=6 WHERE ID=" + satir);
        // FisDetay takes the receipt to show from this static field, so it is set before the
        // screen is built.
        Util.alisFisiFisId = fis;
        FisDetay alis = Robolectric.buildActivity(FisDetay.class).setup().get();
        alis.kaydetClick(null);
        // Confirms the save question, which completes saving the purchase receipt.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.btnEvet).performClick();

        HizliFiyat ekran = Robolectric.buildActivity(HizliFiyat.class).setup().get();
        ListView liste = ekran.findViewById(R.id.lstHizliFiyat);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("Ayran", ((HizliFiyatTanimlar) liste.getAdapter().getItem(0)).getAd());
        // The listed purchase price of 6 comes from the receipt line, so the products of the saved
        // purchase receipt arrive on a freshly opened quick price screen.
        assertEquals(0, new BigDecimal("6").compareTo(((HizliFiyatTanimlar) liste.getAdapter().getItem(0)).getAlisFiyati()));
    }

    /** Types the text one character at a time at the cursor, as a keyboard or a scanner does. */
    static void tuslar(EditText alan, String metin) {
        // Each character is inserted at the current cursor, so every keystroke is seen on its own,
        // as it would be from a scanner.
        for (char c : metin.toCharArray())
            alan.getText().insert(alan.getSelectionStart(), String.valueOf(c));
    }

    @Test
    public void tireAtilinceSonrakiRakamlarSonaEklenir() {
        HizliFiyat ekran = Robolectric.buildActivity(HizliFiyat.class).setup().get();
        AutoCompleteTextView alan = ekran.findViewById(R.id.barkod);
        // "869-0000000011" ends as "8690000000011": after the dash, the following digits are added
        // at the end and the dash does not remain.
        tuslar(alan, "869-0000000011");
        assertEquals("8690000000011", alan.getText().toString());
        assertEquals(1, barkodOkut(ekran, alan.getText().toString()).getAdapter().getCount());
    }

    @Test
    public void bilinmeyenBarkodListeyeBirseyEklemez() {
        HizliFiyat ekran = Robolectric.buildActivity(HizliFiyat.class).setup().get();
        // A barcode that matches no product leaves the list empty.
        assertEquals(0, barkodOkut(ekran, "1234567").getAdapter().getCount());
    }
}
