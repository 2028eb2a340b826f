/*
 * Drives caller ID from a USB HID report to the caller's popup and the screen that the popup
 * opens. The @Before runs in a fixed order: database, parameter and one customer, then the device,
 * then the login screen, then the service that the login screen queued, then the PIN, then the
 * sales screen. Each test sends one number through arar and acts on the returned popup. @After
 * destroys the service and removes the login screen from the default EventBus, so nothing carries
 * into the next test.
 */
package selnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cari.Cari;
import data.DbContext;
import data.USBHIDService;
import de.greenrobot.event.EventBus;
import satis.SatisEkrani;
import support.TestSupport;
import support.UsbCihaz;

/** Caller ID (parameter 3): the USB HID box's reports through data.USBHIDService to the caller's popup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbCihaz.KayitliUsbManager.class, UsbCihaz.KayitliBaglanti.class})
public class CallerIdTest {

    // The same size is given to tak and to gonder, so every report is sent with the packet size
    // the device was registered with.
    private static final int PAKET = 32;

    private final Application app = RuntimeEnvironment.getApplication();
    private DbContext db;
    private GirisActivity giris;
    private ServiceController<USBHIDService> servis;

    @Before
    public void callerIdAcikKullaniciSatista() {
        db = TestSupport.kurulmusIsletme(app, 0);
        // Parameter 3 is written before the login screen is built, so the screen reads this value
        // when it starts.
        db.updateParametre(3, "0");
        // The mobile number is stored with spaces, while the calls arrive as "05321112233", so the
        // known-caller test only passes if the lookup matches across that spacing.
        db.save("INSERT INTO CARI (CARI_TUR, AD, ADRES, TELEFONCEP) VALUES (1, 'Ayşe Yılmaz', 'Çiçek Sk. 5', '0532 111 22 33')");
        UsbCihaz.tak("CIDSOW Caller ID", UsbCihaz.HID, PAKET);
        giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        // the system starts the service that the login screen asked for
        servis = Robolectric.buildService(USBHIDService.class, shadowOf(app).getNextStartedService()).create();
        // These keys spell 1234, the default staff PIN, and girisClick then submits it.
        for (int tus : new int[]{R.id.btnBir, R.id.btnIki, R.id.btnUc, R.id.btnDort})
            giris.findViewById(tus).performClick();
        giris.girisClick(null);
        Robolectric.buildActivity(SatisEkrani.class).setup();
    }

    @After
    public void kapat() {
        servis.destroy();
        // The default EventBus is a process-wide singleton, so a login screen left registered
        // would keep receiving events in later tests.
        EventBus.getDefault().unregister(giris);
    }

    // Sends "L1:" plus the number as a single report, then waits until a dialog exists that holds
    // R.id.adsoyad, because the popup appears only after the service has handled the report.
    private AlertDialog arar(String numara) {
        UsbCihaz.gonder("L1:" + numara, PAKET);
        TestSupport.bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.adsoyad) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Returns the text of the popup's TextView with that id as a String.
    private static String yazi(AlertDialog popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void knownCallerOpensTheSalesScreenWithTheCustomer() {
        AlertDialog popup = arar("05321112233");
        assertEquals("Ayşe Yılmaz", yazi(popup, R.id.adsoyad));
        assertEquals("Çiçek Sk. 5", yazi(popup, R.id.adres));

        // For a known caller, the yes button starts SatisEkrani with the customer's name in the
        // "cariAd" extra.
        popup.findViewById(R.id.btnEvet).performClick();
        Intent acilan = shadowOf(app).getNextStartedActivity();
        assertEquals(SatisEkrani.class.getName(), acilan.getComponent().getClassName());
        assertEquals("Ayşe Yılmaz", acilan.getStringExtra("cariAd"));
    }

    @Test
    public void unknownCallerOpensANewCustomerCardWithTheNumber() {
        AlertDialog popup = arar("05559998877");
        // A number that no CARI row matches shows the placeholder "Bilinmeyen Arama" instead of a
        // name.
        assertEquals("Bilinmeyen Arama", yazi(popup, R.id.adsoyad));

        popup.findViewById(R.id.btnEvet).performClick();
        Intent acilan = shadowOf(app).getNextStartedActivity();
        assertEquals(Cari.class.getName(), acilan.getComponent().getClassName());
        // The new customer card receives the incoming number unchanged in the "telefon" extra.
        assertEquals("05559998877", acilan.getStringExtra("telefon"));
    }

    @Test
    public void heldCallIsKeptInTheWaitingList() {
        // The hold button stores the number in ARAYAN_NUMARALAR, and GetValue reads it back from
        // there.
        arar("05551230000").findViewById(R.id.btnBeklet).performClick();
        assertEquals("05551230000", db.GetValue("SELECT TELEFON FROM ARAYAN_NUMARALAR"));
    }
}
