/*
 * Robolectric tests for the account form (Cari). Each test starts from a set-up business database
 * and drives the form through its widgets and its save and delete handlers. It then checks the
 * CARI rows and which activity was started next. Static Util fields for the edited account and the
 * logged-in staff member are reset before each test, because the form reads Util.cariId to decide
 * whether it opens empty or loads an existing row. Staff rows saved by the form are then checked
 * end to end by logging in with their PIN through GirisActivity.
 */
package cari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ayarlar.Menu;
import data.DbContext;
import data.Util;
import satis.SatisEkrani;
import selnevik.GirisActivity;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CariTest {

    /**
     * Database of the set-up business; the asserts read back from it what the form saved.
     */
    DbContext db;

    @Before
    public void kur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // Zero makes the form open empty for a new account; the edit and delete tests set an
        // existing ID here before building the form.
        Util.cariId = 0;
        // The login tests assert that a successful PIN entry overwrites this with the new staff
        // row's ID.
        Util.aktifPersonel = 1;
    }

    /**
     * setup() runs create, start and resume, so views and listeners exist before a test touches
     * them. A null intent gives the plain new or edit flow, while the caller-ID test passes the
     * intent its popup started.
     */
    private Cari form(Intent intent) {
        return Robolectric.buildActivity(Cari.class, intent).setup().get();
    }

    private static void yaz(Cari c, int id, String metin) {
        ((EditText) c.findViewById(id)).setText(metin);
    }

    private long id(String ad) {
        return db.ExecuteScaler("SELECT ID FROM CARI WHERE AD='" + ad + "'");
    }

    @Test
    public void staffMemberSavedWithPinAndMenuRightLogsIntoTheMainMenu() {
        Cari c = form(null);
        ((Spinner) c.findViewById(R.id.spTuru)).setSelection(1);
        // The selection listener is posted, not run at once; idling the main looper runs it before
        // the PIN and the menu-right box are filled.
        shadowOf(Looper.getMainLooper()).idle();
        yaz(c, R.id.adiTxt, "Ayşe Kasa");
        yaz(c, R.id.sifre, "4321");
        ((CheckBox) c.findViewById(R.id.anaMenugorebilir)).setChecked(true);
        c.saveClick(c.findViewById(R.id.kaydetBtn));

        assertEquals("2", db.GetValue("SELECT CARI_TUR FROM CARI WHERE AD='Ayşe Kasa'"));
        assertEquals("1", db.GetValue("SELECT ANA_MENUYU_GOREBILIR FROM CARI WHERE AD='Ayşe Kasa'"));
        // Logging in with the saved PIN starts Menu, and Util.aktifPersonel becomes the new row's
        // ID.
        assertEquals(Menu.class.getName(), girisYap("4321").getComponent().getClassName());
        assertEquals(id("Ayşe Kasa"), Util.aktifPersonel);
        // A fresh Menu shows the name of the staff account that just logged in.
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertNotNull(menu.findViewById(R.id.personelAdi));
        assertEquals("Ayşe Kasa", ((TextView) menu.findViewById(R.id.personelAdi)).getText().toString());
    }

    @Test
    public void staffWithoutTheMenuRightGoesStraightToTheSalesScreen() {
        Cari c = form(null);
        ((Spinner) c.findViewById(R.id.spTuru)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        yaz(c, R.id.adiTxt, "Garson Ali");
        yaz(c, R.id.sifre, "5555");
        // saveClick is called with null here, so the save path does not depend on its view
        // argument.
        c.saveClick(null);

        assertEquals(Menu.class.getName(), girisYap("5555").getComponent().getClassName());
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        // Without the menu right, Menu still starts but finishes at once and forwards to
        // SatisEkrani.
        assertTrue(menu.isFinishing());
        assertEquals(SatisEkrani.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent girisYap(String pin) {
        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        // Drains any activity the login screen started during its own setup, so the intent
        // returned below is the one girisClick started.
        shadowOf(giris).getNextStartedActivity();
        ((TextView) giris.findViewById(R.id.sifreGirisi)).setText(pin);
        giris.girisClick(null);
        return shadowOf(giris).getNextStartedActivity();
    }

    @Test
    public void editingLoadsTheAccountLocksItsTypeAndSavesTheChanges() {
        // Stored type 3 should show at spinner position 2, one less than the stored value,
        // matching position 1 saving type 2 above.
        db.save("INSERT INTO CARI (CARI_TUR, AD, TELEFONCEP, CARI_LIMIT, INDIRIM) VALUES (3, 'Kurye Veli', '5321112233', 0, '0')");
        Util.cariId = id("Kurye Veli");
        Cari c = form(null);
        Spinner tur = c.findViewById(R.id.spTuru);
        assertEquals(2, tur.getSelectedItemPosition());
        // The type spinner is disabled when an existing account is edited, so its type cannot
        // change.
        assertFalse(tur.isEnabled());
        assertEquals("5321112233", ((EditText) c.findViewById(R.id.tel1)).getText().toString());
        yaz(c, R.id.adiTxt, "Kurye Veli Can");
        c.saveClick(null);

        assertEquals("3", db.GetValue("SELECT CARI_TUR FROM CARI WHERE AD='Kurye Veli Can'"));
        // A count of one shows the save updated the loaded row instead of inserting a second one.
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM CARI WHERE AD LIKE 'Kurye Veli%'"));
    }

    @Test
    public void deleteRemovesAnAccountWithoutMovementsAndIsHiddenForOneWithMovements() {
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Boş Müşteri')");
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Borçlu Müşteri')");
        long borclu = id("Borçlu Müşteri");
        // A FINANS movement referencing the second account is what keeps it from being deleted.
        db.save("INSERT INTO FINANS (FIS, CARI, ISLEM, TARIH, VERILEN, ALINAN) VALUES (0, " + borclu
                + ", 2, '2024-01-01 10:00:00', 50, 0)");

        Util.cariId = id("Boş Müşteri");
        Cari c = form(null);
        c.deleteClick(c.findViewById(R.id.delete));
        // The delete happens only on the dialog's positive button; idling lets any posted work
        // finish before the row count is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM CARI WHERE AD='Boş Müşteri'"));
        assertTrue(c.isFinishing());

        Util.cariId = borclu;
        c = form(null);
        // For an account with movements, the delete button is hidden by a zero layout width, not
        // through its visibility.
        assertEquals(0, c.findViewById(R.id.delete).getLayoutParams().width);
    }

    @Test
    public void callerIdPopupOpensTheFormWithThePhoneAndThenTheSalesScreen() {
        db.updateParametre(3, "0");
        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        // A raw caller-ID line is fed in; the popup's yes button opens the account form with the
        // number that follows the prefix.
        GirisActivity.NumarayiEkranaAl("NMBR: 5559876543", giris);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.findViewById(R.id.btnEvet).performClick();
        Intent acilan = shadowOf(giris).getNextStartedActivity();
        assertEquals(Cari.class.getName(), acilan.getComponent().getClassName());

        Cari c = form(acilan);
        assertEquals("5559876543", ((EditText) c.findViewById(R.id.tel1)).getText().toString());
        yaz(c, R.id.adiTxt, "Yeni Arayan");
        c.saveClick(null);

        long yeni = id("Yeni Arayan");
        // With no type picked, a new account saves as type 1.
        assertEquals("1", db.GetValue("SELECT CARI_TUR FROM CARI WHERE ID=" + yeni));
        assertEquals("5559876543", db.GetValue("SELECT TELEFONCEP FROM CARI WHERE ID=" + yeni));
        // Because the form came from the caller-ID flow, saving goes on to the sales screen with
        // the new account's ID and name as extras.
        Intent satis = shadowOf(c).getNextStartedActivity();
        assertEquals(SatisEkrani.class.getName(), satis.getComponent().getClassName());
        assertEquals(yeni, satis.getLongExtra("cariId", 0));
        assertEquals("Yeni Arayan", satis.getStringExtra("cariAd"));
    }
}
