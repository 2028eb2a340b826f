package selnevik.LorviMex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import data.DbContext;
import selnevik.LorviMexWebService;
import standin.OnlineOrderServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LorviMexBekleyenlerTest {

    private OnlineOrderServer platform;
    private DbContext db;

    /** An order that the service fetched and the user put on hold ("Beklet"). */
    @Before
    public void bekleyenSiparis() throws Exception {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        db.setLorviMexAyarlari("magaza", "s3cret", "", "");
        platform = new OnlineOrderServer().start();
        // Order 9002 has a single product, P-300, at 60.00 with quantity 1.
        platform.addOrder("9002", "M-2", "Ayşe Kaya", "05331234567", "Cumhuriyet Mah. 8", "Daire 4", "", "Kartla")
                .product("P-300", "Kıymalı Pide", "60.00", "1", "");
        // adres rewrites the app's static URL by reflection, so it has to run before GetMessage
        // fetches.
        LorviMexServiceTest.adres(platform.url());
        LorviMexWebService.GetMessage(RuntimeEnvironment.getApplication());
    }

    @After
    public void durdur() {
        if (platform != null)
            platform.stop();
    }

    /**
     * Builds row 0 fresh from the adapter on every call, so the status text reflects the adapter's
     * current data and not a stale view.
     */
    private static String durum(ListView liste) {
        View satir = liste.getAdapter().getView(0, null, liste);
        return ((TextView) satir.findViewById(R.id.durum)).getText().toString();
    }

    /** Opens the waiting list, opens the first order and accepts it. */
    private ListView kabulEt() {
        LorviMexBekleyenler ekran = Robolectric.buildActivity(LorviMexBekleyenler.class).setup().get();
        ListView liste = ekran.findViewById(R.id.bekleyenlerList);
        assertEquals("Yeni Sipariş", durum(liste));
        // Taps the action of row 0 and then the yes button of the dialog that the tap opens.
        liste.getAdapter().getView(0, null, liste).findViewById(R.id.islem).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnEvet).performClick();
        return liste;
    }

    @Test
    public void aWaitingOrderIsAcceptedFromTheList() {
        ListView liste = kabulEt();

        // The platform saw exactly one state change for 9002, "Accepted".
        assertEquals(Arrays.asList("Accepted"), platform.states("9002"));
        assertEquals("Hazırlanıyor", durum(liste));
        // One joined value checks two things at once: "Ayşe Kaya|60" means the order became a
        // temporary receipt with PAKET=1 for that customer, with a line total of 60.
        assertEquals("Ayşe Kaya|60", db.GetValue("SELECT c.AD||'|'||d.TUTAR AS value FROM GECICIBASLIK g JOIN CARI c ON c.ID=g.CARI "
                + "JOIN GECICIFISDETAY d ON d.FIS_ID=g.ID WHERE g.LORVIMEX_SIPARIS_NO='9002' AND g.PAKET=1"));
    }

    @Test
    public void acceptingWhileThePlatformIsUnreachableStillTakesTheOrderOnce() {
        // The server is stopped and the field is set to null, so durdur does not stop it a second
        // time.
        platform.stop();
        platform = null;

        ListView liste = kabulEt();

        assertEquals("Hazırlanıyor", durum(liste));
        // Even with the platform unreachable, the order is stored locally, and exactly once: the
        // COUNT(*) must be 1.
        assertEquals("1", db.GetValue("SELECT COUNT(*) AS value FROM GECICIBASLIK WHERE LORVIMEX_SIPARIS_NO='9002'"));
    }
}
