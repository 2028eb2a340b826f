/*
 * Exercises the login screen's PIN pad. Without an installed business the screen opens the Kurulum
 * wizard on its own. With one installed, the staff PIN opens Menu as that staff member, a wrong
 * PIN clears the field and shows a toast, the service PIN opens Menu in service mode, and the
 * close key finishes the screen. pinGir builds the screen, taps the given keys in order and
 * presses login. Static Util fields are reset before the tests that check them, because they
 * outlive any single activity.
 */
package selnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ayarlar.Kurulum;
import ayarlar.Menu;
import data.Util;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GirisActivityTest {

    @Test
    public void firstRunOpensTheSetupWizard() {
        // No kurulmusIsletme call is made here, so the screen starts against a database with no
        // setup.
        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        Intent next = shadowOf(giris).getNextStartedActivity();
        assertEquals(Kurulum.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Taps the keys in the order given, then girisClick submits whatever the field holds at that
     * point.
     */
    private static GirisActivity pinGir(int... tuslar) {
        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        for (int tus : tuslar)
            giris.findViewById(tus).performClick();
        giris.girisClick(null);
        return giris;
    }

    @Test
    public void staffPinTypedOnThePadOpensTheMainMenuAsThatStaffMember() {
        TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // aktifPersonel is static, so it is set to 0 first; the later check for 1 then proves that
        // this login set it.
        Util.aktifPersonel = 0;
        // a slip corrected with C, then the default staff member's PIN 1234
        GirisActivity giris = pinGir(R.id.btnDokuz, R.id.btnC, R.id.btnBir, R.id.btnIki, R.id.btnUc, R.id.btnDort);

        assertEquals(Menu.class.getName(), shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
        // 1 is the staff member that PIN 1234 belongs to in the installed business.
        assertEquals(1, Util.aktifPersonel);
        // isFinishing shows the login screen closed itself after starting the menu.
        assertTrue(giris.isFinishing());
    }

    @Test
    public void wrongPinClearsTheFieldAndSaysSo() {
        TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        GirisActivity giris = pinGir(R.id.btnDokuz, R.id.btnDokuz, R.id.btnDokuz);

        // After 999 the field is empty again, the toast shows the hataliSifre string and no
        // activity was started.
        assertEquals("", ((TextView) giris.findViewById(R.id.sifreGirisi)).getText().toString());
        assertEquals(giris.getString(R.string.hataliSifre), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(giris).getNextStartedActivity());
    }

    @Test
    public void servicePinOpensTheMenuInServiceMode() {
        TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // Reset first, so a true value below can only come from this login.
        Util.servisGirisi = false;
        // The keys 8, 6, 9, 2 form the service PIN, which differs from the staff PIN used above.
        GirisActivity giris = pinGir(R.id.btnSekiz, R.id.btnAlti, R.id.btnDokuz, R.id.btnIki);

        assertEquals(Menu.class.getName(), shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Util.servisGirisi);
    }

    @Test
    public void closeKeyOnThePadClosesTheLoginScreen() {
        TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        giris.findViewById(R.id.btnKapat).performClick();
        assertTrue(giris.isFinishing());
    }
}
