/*
 * Tests the product form: new, edit, delete, a barcode passed in from outside with an online
 * lookup, and the form's rules. Util.stokId decides which product a form opened without extras
 * loads, where 0 means a new one. It is reset around each test. ServiceUrl.stokUrl is read when
 * the test instance is made and written back after each test, because one test points it at a
 * local VendorServer. yaz focuses a field before setting its text, as a user typing would.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import data.DbContext;
import data.ServiceUrl;
import data.Util;
import standin.VendorServer;
import support.TestSupport;

/** The product form stok.Stok: create, edit, delete, a barcode from outside with the online lookup, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class StokTest {

    /**
     * Gives VendorServer a root directory, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();

    private DbContext db;
    /**
     * Runs once per test instance, before any test changes the URL, so birak can restore it.
     */
    private final String stokUrl = ServiceUrl.stokUrl;

    @ClassRule
    public static final TestRule SPINNER = Urunler.spinnerCihazdakiGibi();

    @Before
    public void kur() {
        Util.stokId = 0;
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void birak() {
        ServiceUrl.stokUrl = stokUrl;
        Util.stokId = 0;
    }

    private static void yaz(Stok form, int id, String metin) {
        EditText alan = form.findViewById(id);
        alan.requestFocus();
        alan.setText(metin);
    }

    private static String metin(Stok form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void yeniUrunFormdanKaydedilir() {
        Stok form = Robolectric.buildActivity(Stok.class).setup().get();
        yaz(form, R.id.urunAdText, "Ayran");
        yaz(form, R.id.barkod, "8690000000011");
        yaz(form, R.id.alisFiyat, "5");
        yaz(form, R.id.satisFiyati, "7.5");
        yaz(form, R.id.acilisMiktari, "10");
        // Saved with no group chosen, the product goes into Genel. The margin comes out as (7.5 −
        // 5) / 5 × 100 = 50, and the opening quantity of 10 becomes on-hand. The form is then
        // cleared for the next product.
        form.saveClick(null);

        // Looked up by name with false here. Later lookups pass a barcode with true.
        long id = db.getStokId("Ayran", false);
        assertTrue(id > 0);
        StokEntitiyOku urun = new StokEntitiyOku(db, id);
        assertEquals("8690000000011", urun.barkod);
        assertEquals("Genel", urun.grup);
        assertEquals(0, new BigDecimal("7.5").compareTo(urun.fiyat));
        assertEquals(0, new BigDecimal("50").compareTo(urun.kar));
        assertEquals(0, BigDecimal.TEN.compareTo(db.getEldekiMiktar("8690000000011")));
        assertEquals("", metin(form, R.id.urunAdText));
    }

    @Test
    public void kayitliUrunDuzenlenirVeSilinir() {
        long id = Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "0");
        Util.stokId = id;
        Stok form = Robolectric.buildActivity(Stok.class).setup().get();
        assertEquals("Ayran", metin(form, R.id.urunAdText));
        assertEquals("İÇECEK", metin(form, R.id.grup));
        yaz(form, R.id.satisFiyati, "8");
        form.saveClick(null);
        assertEquals(0, new BigDecimal("8").compareTo(new StokEntitiyOku(db, id).fiyat));
        // Saving an edit updates the existing row, so the product count stays 1.
        assertEquals(1, Long.parseLong(db.GetValue("SELECT COUNT(*) FROM STOK")));

        Util.stokId = id;
        form = Robolectric.buildActivity(Stok.class).setup().get();
        // A product with no movements shows its delete button. After confirming, the name lookup
        // returns 0.
        assertTrue(form.findViewById(R.id.delete).getLayoutParams().width > 0);
        form.deleteClick(null);
        Urunler.tamam(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, db.getStokId("Ayran", false));
    }

    @Test
    public void silDugmesiYalnizHareketsizUrundeGorunur() {
        long ayran = Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "0");
        long kefir = Urunler.ekle(db, "Kefir", "8690000000028", "9", "6", Urunler.grup(db, "İÇECEK"), "0");
        // A temporary receipt line gives Kefir a movement, so its delete button must be hidden.
        db.save("INSERT INTO GECICIFISDETAY (FIS_ID, STOK, MIKTAR) VALUES (1, " + kefir + ", 1)");
        Util.stokId = ayran;
        Stok form = Robolectric.buildActivity(Stok.class).setup().get();
        android.view.View sil = form.findViewById(R.id.delete);
        assertTrue(sil.getLayoutParams().width > 0);
        // A barcode typed into the name field and searched with barkodAraClick loads that product
        // into the same form.
        yaz(form, R.id.urunAdText, "8690000000028");
        form.barkodAraClick(null);
        assertEquals("Kefir", metin(form, R.id.urunAdText));
        assertEquals(0, sil.getLayoutParams().width);

        yaz(form, R.id.urunAdText, "8690000000011");
        form.barkodAraClick(null);
        assertTrue(sil.getLayoutParams().width > 0);
        // yeniClick clears the form for a new product, which has nothing to delete, so the button
        // is hidden again.
        form.yeniClick(null);
        assertEquals(0, sil.getLayoutParams().width);
    }

    @Test
    public void disaridanGelenBarkodunBilgileriSunucudanGelir() throws Exception {
        VendorServer sunucu = new VendorServer(klasor.getRoot()).start();
        try {
            sunucu.addProduct("8690000000028", "Süt 1L", "Adet", 8, "Süt Ürünleri");
            // Points the online lookup at the local server for this test only. birak restores it
            // afterwards.
            ServiceUrl.stokUrl = sunucu.url() + "/api/stokcustom/StokBul";
            db.saveParameter(5, "0");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stok.class).putExtra("barkod", "8690000000028");
            Stok form = Robolectric.buildActivity(Stok.class, intent).setup().get();
            // The lookup is asynchronous, so bekle polls until the name arrives.
            TestSupport.bekle(() -> metin(form, R.id.urunAdText).equals("Süt 1L"));
            assertEquals("Süt Ürünleri", metin(form, R.id.grup));
            yaz(form, R.id.satisFiyati, "30");
            form.saveClick(null);

            // A form opened with a barcode extra closes after saving.
            assertTrue(form.isFinishing());
            long id = db.getStokId("8690000000028", true);
            assertEquals("Süt 1L", db.GetValue("SELECT AD FROM STOK WHERE ID=" + id));
            assertEquals("Süt Ürünleri", new StokEntitiyOku(db, id).grup);
            // The product ends up in the department whose KDV is 8, the value the server gave for
            // it.
            assertEquals("8", db.GetValue("SELECT d.KDV FROM STOK s JOIN DEPARTMAN d ON d.ID=s.DEPARTMAN WHERE s.ID=" + id));
        } finally {
            sunucu.stop();
        }
    }

    // ---- rules of the form

    @Test
    public void zorunluAlanlarBosKalincaKaydedilmez() {
        Stok form = Robolectric.buildActivity(Stok.class).setup().get();
        // With only a price, the name field gets zorunluAlan. With a name but an empty price, the
        // price field gets it. Nothing is written in either case.
        yaz(form, R.id.satisFiyati, "5");
        form.saveClick(null);
        assertEquals(form.getString(R.string.zorunluAlan), String.valueOf(((TextView) form.findViewById(R.id.urunAdText)).getError()));

        yaz(form, R.id.urunAdText, "Ayran");
        yaz(form, R.id.satisFiyati, "");
        form.saveClick(null);
        assertEquals(form.getString(R.string.zorunluAlan), String.valueOf(((TextView) form.findViewById(R.id.satisFiyati)).getError()));
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM STOK"));
    }

    @Test
    public void baskaUrununBarkoduReddedilir() {
        Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "0");
        Stok form = Robolectric.buildActivity(Stok.class).setup().get();
        yaz(form, R.id.urunAdText, "Kefir");
        yaz(form, R.id.barkod, "8690000000011");
        yaz(form, R.id.satisFiyati, "9");
        form.saveClick(null);
        // A barcode already held by Ayran is refused with this message, and no second product is
        // written.
        assertEquals("8690000000011 barkodu zaten var", Urunler.sonMesaj());
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM STOK"));
    }

    @Test
    public void karMarjiVeSatisFiyatiBirbiriniHesaplar() {
        Stok form = Robolectric.buildActivity(Stok.class).setup().get();
        // A 12.5 margin on 80 gives 80 × 1.125 = 90. Changing the cost to 40 keeps the margin and
        // gives 45. Setting the price to 100 on a cost of 40 gives (100 − 40) / 40 = 150.
        yaz(form, R.id.alisFiyat, "80");
        yaz(form, R.id.karmarjiTxt, "12.5");
        assertEquals(0, new BigDecimal("90").compareTo(new BigDecimal(metin(form, R.id.satisFiyati))));
        yaz(form, R.id.alisFiyat, "40");
        assertEquals(0, new BigDecimal("45").compareTo(new BigDecimal(metin(form, R.id.satisFiyati))));
        yaz(form, R.id.satisFiyati, "100");
        assertEquals(0, new BigDecimal("150").compareTo(new BigDecimal(metin(form, R.id.karmarjiTxt))));
    }

    @Test
    public void barkodlaAcilanFormOncekiUrunuAcmaz() {
        long ayran = Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "0");
        Util.stokId = ayran; // left set by an earlier edit or the barcode list of the stock screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stok.class).putExtra("barkod", "8690000000035");
        Stok form = Robolectric.buildActivity(Stok.class, intent).setup().get();
        // The barcode extra wins over the leftover stokId: the form starts empty with the new
        // barcode, not with Ayran.
        assertEquals("", metin(form, R.id.urunAdText));
        assertEquals("8690000000035", metin(form, R.id.barkod));
        yaz(form, R.id.urunAdText, "Kefir");
        yaz(form, R.id.satisFiyati, "9");
        form.saveClick(null);

        // Ayran keeps its barcode, and Kefir is saved as a new product under the barcode from the
        // extra.
        assertEquals("8690000000011", new StokEntitiyOku(db, ayran).barkod);
        assertEquals("Kefir", db.GetValue("SELECT AD FROM STOK WHERE ID=" + db.getStokId("8690000000035", true)));
    }

    /** What the database holds for a product, read as the form reads it. */
    private static final class StokEntitiyOku {
        final String barkod, grup;
        final BigDecimal fiyat, kar;

        /**
         * Reads the product once through db.getStok and keeps the barcode, group name, price and
         * margin for the asserts.
         */
        StokEntitiyOku(DbContext db, long id) {
            data.StokEntitiy e = db.getStok(id);
            barkod = e.getBarkod();
            grup = e.getStokGrupAd();
            fiyat = e.getFiyat();
            kar = e.getKar();
        }
    }
}
