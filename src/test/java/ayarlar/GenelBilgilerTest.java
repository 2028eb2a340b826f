/*
 * Covers the company details screen and the licence screen reached from it. The first two tests
 * edit fields of a prepared business and check what the database keeps; the licence tests point
 * Util.tempUrl at a local VendorServer and, since the answer arrives asynchronously, wait for a
 * toast before checking that the screen stays open and the licensed preference stays false.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.DbContext;
import data.Util;
import standin.VendorServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GenelBilgilerTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer sunucu;

    /**
     * Only the licence tests start a server, so the field can still be null here.
     */
    @After
    public void durdur() {
        if (sunucu != null)
            sunucu.stop();
    }

    /**
     * The app's toasts use a custom layout; the message is read from its mesajTXY text view rather
     * than from a plain toast.
     */
    private static String toastMetni() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString();
    }

    @Test
    public void companyDetailsAreEditedAndSaved() {
        DbContext db = TestSupport.kurulmusIsletme(app, 0);
        GenelBilgiler g = Robolectric.buildActivity(GenelBilgiler.class).setup().get();
        EditText vergiNo = g.findViewById(R.id.isletmeVergiNumarasi);
        assertEquals("1234567890", vergiNo.getText().toString());

        ((EditText) g.findViewById(R.id.isletmeAdresi)).setText("Kordon 5");
        vergiNo.setText("5556667778");
        g.kaydetClick(null);

        assertTrue(g.isFinishing());
        // The name is untouched and kept; address and tax number come from the edited fields.
        assertEquals("Test Market|Kordon 5|5556667778", db.GetValue("SELECT AD||'|'||ADRES||'|'||VERGINO FROM SABITLER"));
    }

    @Test
    public void anEmptyTaxNumberIsRefused() {
        DbContext db = TestSupport.kurulmusIsletme(app, 0);
        GenelBilgiler g = Robolectric.buildActivity(GenelBilgiler.class).setup().get();
        ((EditText) g.findViewById(R.id.isletmeVergiNumarasi)).setText(" ");
        g.kaydetClick(null);
        assertEquals(g.getString(R.string.zorunluAlan), ((EditText) g.findViewById(R.id.isletmeVergiNumarasi)).getError().toString());
        assertFalse(g.isFinishing());
        // The refused save leaves the stored tax number as prepared.
        assertEquals("1234567890", db.getVergiNo());
    }

    @Test
    public void licenceKeyRefusedByTheVendorLeavesTheAppUnlicensed() throws Exception {
        sunucu = new VendorServer(klasor.getRoot()).start();
        Util.tempUrl = sunucu.url() + "/api/web";
        TestSupport.kurulmusIsletme(app, 0);
        GenelBilgiler g = Robolectric.buildActivity(GenelBilgiler.class).setup().get();
        String istekKodu = ((TextView) g.findViewById(R.id.lisansIstekKodu)).getText().toString();
        g.lisansClick(null);
        assertEquals(LisansEkrani.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

        LisansEkrani l = Robolectric.buildActivity(LisansEkrani.class).setup().get();
        // The request code the licence screen shows must match the one on the company details
        // screen.
        assertEquals(istekKodu, ((TextView) l.findViewById(R.id.lisansIstekKodu)).getText().toString());
        ((EditText) l.findViewById(R.id.serino)).setText("ABCD-1234");
        l.saveClick(null);
        // The key check answers on another thread; the toast is the signal that it has finished.
        TestSupport.bekle(() -> ShadowToast.getLatestToast() != null);

        assertEquals(l.getString(R.string.hataliKeyGirdiniz), toastMetni());
        assertFalse(l.isFinishing());
        // The default false is what an unlicensed app reads when the key has never been stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lisansli", false));
    }

    @Test
    public void keylessGrantRefusedByTheVendorLeavesTheAppUnlicensed() throws Exception {
        sunucu = new VendorServer(klasor.getRoot()).start();
        Util.tempUrl = sunucu.url() + "/api/web";
        // A request code is supplied through Util.tempCode; this test prepares no business before
        // opening the licence screen.
        Util.tempCode = "TOYA-9774D56D682E549C";
        LisansEkrani l = Robolectric.buildActivity(LisansEkrani.class).setup().get();
        l.lisansKontrolEtClick(null);
        TestSupport.bekle(() -> ShadowToast.getLatestToast() != null);

        assertEquals(l.getString(R.string.hataliKeyGirdiniz), toastMetni());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lisansli", false));
    }
}
