/*
 * Tests the main menu (Menu) for a prepared business with staff member 1 active and no service
 * login. Each test writes the demo end date with a synchronous commit before building the menu,
 * since the menu reads it on creation. Tests then check the header texts and icons, the activity
 * each button opens, the redirect for staff without main-menu rights, and the redirect to company
 * details when the tax number is empty or the demo period is over.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import data.DbContext;
import data.Util;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DbContext db;

    @Before
    public void isletme() {
        db = TestSupport.kurulmusIsletme(app, 0);
        // Menu reads the active staff member from this static field; id 1 is the prepared manager,
        // shown as Yönetici.
        Util.aktifPersonel = 1;
        Util.servisGirisi = false;
    }

    /**
     * commit writes before returning, so the menu built next already sees the date.
     */
    private static void demoBitis(String tarih) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("demoBitisTarihi", tarih).commit();
    }

    private static String sonAcilan(Menu menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    private static String toastMetni() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString();
    }

    @Test
    public void menuShowsFirmStaffAndMarketLabelAndTheDaysLeft() {
        demoBitis(Util.GununTarihiArtiYedi());
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

        String ustSatir = ((TextView) menu.findViewById(R.id.firmaAdi)).getText().toString();
        // The header joins a version prefix with the firm name, so only its start and end are
        // checked.
        assertTrue(ustSatir, ustSatir.startsWith("Ver : 1.0 ") && ustSatir.endsWith("Test Market"));
        assertEquals("Yönetici", ((TextView) menu.findViewById(R.id.personelAdi)).getText().toString());
        // Business type 0 shows the clerk label and clerk icon; the restaurant test checks the
        // tables pair instead.
        assertEquals(menu.getString(R.string.tezgahtar), ((TextView) menu.findViewById(R.id.masalarTxt)).getText().toString());
        assertEquals(R.drawable.clerk, shadowOf(((android.widget.ImageView) menu.findViewById(R.id.masaLogo)).getDrawable()).getCreatedFromResId());
        AlertDialog uyari = ShadowAlertDialog.getLatestAlertDialog();
        String mesaj = ((TextView) uyari.findViewById(R.id.lisansUyariMessage)).getText().toString();
        // With the demo ending seven days from today, the licence warning ends with 7 followed by
        // the day word.
        assertTrue(mesaj, mesaj.endsWith("7" + menu.getString(R.string.gun)));
    }

    @Test
    public void restaurantShowsTheTablesLabel() {
        db.save("UPDATE SABITLER SET ISLETME_TIPI=1");
        demoBitis(Util.GununTarihiArtiYedi());
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertEquals(menu.getString(R.string.masalar), ((TextView) menu.findViewById(R.id.masalarTxt)).getText().toString());
        assertEquals(R.drawable.masa, shadowOf(((android.widget.ImageView) menu.findViewById(R.id.masaLogo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndLockGoesBackToThePinPad() {
        demoBitis(Util.GununTarihiArtiYedi());
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        Object[][] dugmeler = {
                {(Consumer<Menu>) m -> m.cariClick(null), cari.Kartlar.class},
                {(Consumer<Menu>) m -> m.masalarClick(null), selnevik.Masalar.class},
                {(Consumer<Menu>) m -> m.satisEkraniClick(null), satis.SatisEkrani.class},
                {(Consumer<Menu>) m -> m.kartlarClick(null), stok.Stoklar.class},
                {(Consumer<Menu>) m -> m.raporlarClick(null), raporlar.Raporlar.class},
                {(Consumer<Menu>) m -> m.yazicilarClick(null), Araclar.class},
                {(Consumer<Menu>) m -> m.finansClick(null), finans.FinansListesi.class},
                {(Consumer<Menu>) m -> m.PaketServis(null), stok.PaketServis.class},
                {(Consumer<Menu>) m -> m.kilitleClick(null), selnevik.GirisActivity.class},
        };
        // Every row's click must start its class; the lock button, clicked last, also finishes the
        // menu.
        for (Object[] d : dugmeler) {
            ((Consumer<Menu>) d[0]).accept(menu);
            assertEquals(((Class<?>) d[1]).getName(), sonAcilan(menu));
        }
        assertTrue(menu.isFinishing());
    }

    @Test
    public void staffWithoutMainMenuRightsGoStraightToSales() {
        // insert returns the new row's id, which becomes the active staff member;
        // ANA_MENUYU_GOREBILIR 0 denies the main menu.
        Util.aktifPersonel = db.insert("INSERT INTO CARI (CARI_TUR, AD, SIFRE, ANA_MENUYU_GOREBILIR) VALUES (2, 'Kasiyer', '5555', 0)");
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertEquals(satis.SatisEkrani.class.getName(), sonAcilan(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void demoCheckSendsToCompanyDetailsWhenTaxNumberIsEmptyOrPeriodIsOver() {
        db.save("UPDATE SABITLER SET VERGINO=''");
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertEquals(GenelBilgiler.class.getName(), sonAcilan(menu));
        assertEquals(menu.getString(R.string.firmaBilgileriniDoldurunuz), toastMetni());
        // No demo date was written in this part, and the empty tax number sets the demo end to
        // three days from today.
        assertEquals(Util.GununTarihiArtiUc(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("demoBitisTarihi", ""));

        db.save("UPDATE SABITLER SET VERGINO='1234567890'");
        // Subtracting 86400000 ms, one day, makes the demo end yesterday, so the period counts as
        // over.
        demoBitis(Util.tarihFormatla(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertEquals(GenelBilgiler.class.getName(), sonAcilan(menu));
        assertEquals(menu.getString(R.string.lisansSurenizDolmustur), toastMetni());
    }
}
