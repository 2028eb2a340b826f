/*
 * Runs the first-setup wizard (Kurulum) against a local VendorServer that stands in for both the
 * main and the web API URLs. Tests fill the form by id and press save, then check the tables and
 * preferences written, the registration the server received, or the error marking a missing
 * required field. The last test builds a template database, serves it from the temporary folder
 * and checks that the demo-data download replaces the local data with it.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import data.DbContext;
import data.Util;
import standin.VendorServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class KurulumTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();
    private VendorServer sunucu;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sunucuyuBaslat() throws Exception {
        sunucu = new VendorServer(klasor.getRoot()).start();
        Util.tempUrlMain = sunucu.url();
        Util.tempUrl = sunucu.url() + "/api/web";
    }

    @After
    public void sunucuyuDurdur() {
        sunucu.stop();
    }

    private static void yaz(Kurulum k, int id, String metin) {
        ((EditText) k.findViewById(id)).setText(metin);
    }

    @Test
    public void savingTheWizardStoresTheRestaurantAndRegistersIt() {
        DbContext db = DbContext.GetInstance(app);
        Kurulum k = Robolectric.buildActivity(Kurulum.class).setup().get();
        ((Spinner) k.findViewById(R.id.spIsletmeTipi)).setSelection(1);
        // The business type follows the spinner through a posted callback, so the test waits until
        // the field reflects the choice before filling the type-specific fields.
        TestSupport.bekle(() -> k.isletmeTipi == 1);
        yaz(k, R.id.isletmeAdi, "Deniz Lokantası");
        yaz(k, R.id.isletmeVergiNumarasi, "9876543210");
        yaz(k, R.id.grupBir, "Çorbalar");
        yaz(k, R.id.grupIki, "İçecekler");
        yaz(k, R.id.baslikBir, "DENİZ LOKANTASI");
        yaz(k, R.id.baslikIki, "KORDON");
        yaz(k, R.id.bolumBirAd, "Salon");
        yaz(k, R.id.bolumBirMasa, "3");
        // An empty table count creates the section with no tables.
        yaz(k, R.id.bolumIkiAd, "Bahçe"); // its table count left empty
        k.kaydetClick(null);

        assertTrue(k.isFinishing());
        // isSetup turns false once the wizard has saved, meaning setup is no longer pending.
        assertFalse(db.isSetup());
        assertEquals("Deniz Lokantası|₺|1|9876543210",
                db.GetValue("SELECT AD||'|'||PARA_BIRIMI||'|'||ISLETME_TIPI||'|'||VERGINO FROM SABITLER"));
        assertEquals("DENİZ LOKANTASI|KORDON", db.GetValue("SELECT BASLIK1||'|'||BASLIK2 FROM FISBASLIKLARI"));
        assertEquals("Çorbalar,İçecekler", db.GetValue("SELECT GROUP_CONCAT(AD) FROM (SELECT AD FROM STOK_GRUP ORDER BY SIRA)"));
        // The self-join counts tables under each top-level section; Salon has three child rows and
        // Bahçe none, so the join holds only Salon's three and gives Salon:3.
        assertEquals("Salon:3", db.GetValue("SELECT b.AD||':'||COUNT(m.ID) FROM MASA b JOIN MASA m ON m.USTID=b.ID WHERE b.USTID=0"));
        assertEquals("Salon,Bahçe", db.GetValue("SELECT GROUP_CONCAT(AD) FROM (SELECT AD FROM MASA WHERE USTID=0 ORDER BY ID)"));
        // A finished wizard starts a demo period ending seven days from today.
        assertEquals(Util.GununTarihiArtiYedi(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("demoBitisTarihi", ""));
        // Registration is sent in the background, so the test waits for the server to record
        // exactly one.
        TestSupport.bekle(() -> sunucu.registrations().size() == 1);
        Map<String, String> kayit = sunucu.registrations().get(0);
        assertEquals("Deniz Lokantası", kayit.get("name"));
        assertEquals("9876543210", kayit.get("vno"));
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedAndNothingIsSaved() {
        DbContext db = DbContext.GetInstance(app);
        Kurulum k = Robolectric.buildActivity(Kurulum.class).setup().get();
        yaz(k, R.id.baslikBir, "A");
        yaz(k, R.id.baslikIki, "B");
        k.kaydetClick(null);
        // With the name empty the save stops on the name field first.
        assertEquals(k.getString(R.string.zorunluAlan), ((EditText) k.findViewById(R.id.isletmeAdi)).getError().toString());

        // a restaurant also needs its first product group
        ((Spinner) k.findViewById(R.id.spIsletmeTipi)).setSelection(1);
        TestSupport.bekle(() -> k.isletmeTipi == 1);
        yaz(k, R.id.isletmeAdi, "Deniz");
        k.kaydetClick(null);
        // With the name filled, the restaurant's first product group becomes the next required
        // field.
        assertEquals(k.getString(R.string.zorunluAlan), ((EditText) k.findViewById(R.id.grupBir)).getError().toString());

        assertFalse(k.isFinishing());
        assertTrue(db.isSetup());
    }

    @Test
    public void demoDataDownloadPutsTheTemplateDatabaseInPlace() throws Exception {
        // the template: a market database made with the app's own schema, holding one product
        DbContext db = TestSupport.kurulmusIsletme(app, 0);
        db.save("INSERT INTO STOK (AD, STOK_GRUP) VALUES ('Demo Çay', 1)");
        // The database is closed before copying so the file on disk holds every write.
        db.close();
        File sablon = new File(klasor.newFolder("market"), "toyapos.db");
        Files.copy(app.getDatabasePath("TOYAPOS.db").toPath(), sablon.toPath());
        // Emptying all data puts the app back into the needs-setup state the wizard starts from.
        db.tumDatayiBosalt();
        assertTrue(db.isSetup());

        Kurulum k = Robolectric.buildActivity(Kurulum.class).setup().get();
        // Waiting for type 0 makes sure the spinner callback has run before the download reads the
        // type.
        TestSupport.bekle(() -> k.isletmeTipi == 0);
        k.demoDataIndirClick(null);
        TestSupport.bekle(k::isFinishing);

        assertFalse(db.isSetup());
        assertEquals("Test Market", db.getFirmaAdi());
        // The downloaded file replaces the emptied local database, bringing back the template's
        // name and its one product.
        assertEquals("Demo Çay", db.GetValue("SELECT AD FROM STOK"));
    }
}
