/*
 * Robolectric tests of the finance list screen and its entry form. Each test gets a new database
 * holding one account, Ali Veli, and one earlier entry giving him 200. A test opens the form from
 * the list and fills it as a user would: it types part of the name and picks the suggestion, sets
 * the spinner and types into the amount fields. It then saves and checks the FINANS rows, the
 * account balance and the list totals. The helpers follow the screens' order: ekleAc right after
 * the list starts the form, then kapat once a save has finished the form, so the list receives a
 * result.
 */
package finans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import data.DbContext;
import data.Util;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FinansTest {

    DbContext db;
    long ali;

    @Before
    public void kur() {
        // A new business database for every test, so rows saved by one test never reach the next.
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // These Util fields are static and outlive each test in the same JVM, so they are set to
        // known values before each test.
        Util.aktifPersonel = 1;
        Util.secilenKart = null;
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Ali Veli')");
        // The generated ID is read back because the later SQL and the balance check refer to Ali
        // by ID, not by name.
        ali = db.ExecuteScaler("SELECT ID FROM CARI WHERE AD='Ali Veli'");
        // VERILEN 200 and ALINAN 0 make the form show a 200.00 balance, and 200 − 75 = 125 after
        // the first test's receipt.
        db.save("INSERT INTO FINANS (FIS, CARI, ISLEM, TARIH, VERILEN, ALINAN) VALUES (0, " + ali
                + ", 2, '2024-03-01 10:00:00', 200, 0)");
    }

    /** FinansListesi, its Yeni (or a row's edit) button, and the FinansEkle it opens. */
    private ActivityController<FinansEkle> ekleAc(FinansListesi liste) {
        // The intent the list fired is checked and then reused to build the form, so any extras
        // the list put in it (such as the row being edited) reach FinansEkle.
        Intent acilan = shadowOf(liste).getNextStartedActivity();
        assertEquals(FinansEkle.class.getName(), acilan.getComponent().getClassName());
        return Robolectric.buildActivity(FinansEkle.class, acilan).setup();
    }

    /** Types the start of the name and picks the suggestion, as the user does. */
    private static void hesapSec(FinansEkle ekle, String ad) {
        AutoCompleteTextView kartAdi = ekle.findViewById(R.id.kartAdi);
        // Only the first three letters are typed ("Ali" for "Ali Veli"), so the suggestion has to
        // come from the adapter's filtering.
        kartAdi.setText(ad.substring(0, 3));
        // Filtering finishes later, so the test waits until exactly one suggestion is present
        // before it shows the drop-down.
        TestSupport.bekle(() -> kartAdi.getAdapter().getCount() == 1);
        kartAdi.showDropDown();
        // Idling the main looper runs the UI work posted by showDropDown before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter oneriler = kartAdi.getAdapter();
        // The position is looked up by matching the full name. If no suggestion matches, konum
        // stays -1.
        int konum = -1;
        for (int i = 0; i < oneriler.getCount(); i++)
            if (ad.equals(oneriler.getItem(i)))
                konum = i;
        kartAdi.setListSelection(konum);
        // performCompletion goes through the same item-selection path as a tap on the suggestion.
        // The idle that follows lets the resulting updates, such as the balance field, run.
        kartAdi.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void yaz(Activity a, int id, String metin) {
        ((EditText) a.findViewById(id)).setText(metin);
    }

    private static void kapat(ActivityController<FinansEkle> c, FinansListesi liste) {
        // The form finishing is the sign that the save was accepted. It is checked before the
        // controller takes the form through pause, stop and destroy.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // The list is handed the activity result that a closed form produces. The list assertions
        // that follow read the screen after this result.
        shadowOf(liste).receiveResult(new Intent(liste, FinansEkle.class), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void cardReceiptForAnAccountIsSavedListedAndLowersItsBalance() {
        FinansListesi liste = Robolectric.buildActivity(FinansListesi.class).setup().get();
        liste.yeniClick(null);
        ActivityController<FinansEkle> c = ekleAc(liste);
        FinansEkle ekle = c.get();
        hesapSec(ekle, "Ali Veli");
        assertEquals("200.00", ((TextView) ekle.findViewById(R.id.bakiye)).getText().toString());
        ((Spinner) ekle.findViewById(R.id.islemTuru)).setSelection(1);
        // The spinner's selection listener runs on the main looper, so the looper is idled before
        // the amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        yaz(ekle, R.id.alinan, "75");
        yaz(ekle, R.id.aciklama, "kısmi ödeme");
        ekle.kaydetClick(null);
        kapat(c, liste);

        // The test expects spinner position 1 to be saved as ISLEM 3.
        assertEquals("3", db.GetValue("SELECT ISLEM FROM FINANS WHERE ACIKLAMA='kısmi ödeme' AND CARI=" + ali));
        // compareTo is used because BigDecimal.equals also compares scale, so "125" and a stored
        // "125.00" would not be equal.
        assertEquals(0, db.getCariBakiye(ali).compareTo(new java.math.BigDecimal("125")));
        ListView satirlar = liste.findViewById(R.id.finansList);
        // Two rows: the entry from setup plus the new receipt.
        assertEquals(2, satirlar.getAdapter().getCount());
        assertEquals("75.00", ((TextView) liste.findViewById(R.id.toplamAlinan)).getText().toString());
        assertEquals("200.00", ((TextView) liste.findViewById(R.id.toplamVerilen)).getText().toString());
    }

    @Test
    public void editedEntryKeepsItsTypeAndTheNextNewEntryIsNew() {
        // A second entry with ISLEM 8, so the test can check that editing keeps a type other than
        // the default.
        db.save("INSERT INTO FINANS (FIS, CARI, ISLEM, TARIH, VERILEN, ALINAN, ACIKLAMA) VALUES (0, " + ali
                + ", 8, '2024-03-02 10:00:00', 0, 50, 'veresiye')");
        long kayit = db.ExecuteScaler("SELECT ID FROM FINANS WHERE ACIKLAMA='veresiye'");
        FinansListesi liste = Robolectric.buildActivity(FinansListesi.class).setup().get();
        ListView satirlar = liste.findViewById(R.id.finansList);
        int konum = -1;
        // The row is found by ID because the test does not depend on the order in which the list
        // sorts its entries.
        for (int i = 0; i < satirlar.getAdapter().getCount(); i++)
            if (((Finans) satirlar.getAdapter().getItem(i)).getId() == kayit)
                konum = i;
        // getView builds a new row for that position, and its edit button carries the same
        // listener a visible row would have.
        satirlar.getAdapter().getView(konum, null, satirlar).findViewById(R.id.editBtn).performClick();

        ActivityController<FinansEkle> c = ekleAc(liste);
        FinansEkle ekle = c.get();
        assertEquals("Ali Veli", ((TextView) ekle.findViewById(R.id.kartAdi)).getText().toString());
        // The form opened for the ISLEM 8 entry is expected to show spinner position 2.
        assertEquals(2, ((Spinner) ekle.findViewById(R.id.islemTuru)).getSelectedItemPosition());
        yaz(ekle, R.id.alinan, "60");
        ekle.kaydetClick(null);
        kapat(c, liste);

        // After the save, ISLEM is still 8 and only ALINAN has changed, from 50 to 60.
        assertEquals("8", db.GetValue("SELECT ISLEM FROM FINANS WHERE ID=" + kayit));
        assertEquals(0, new java.math.BigDecimal(db.GetValue("SELECT ALINAN FROM FINANS WHERE ID=" + kayit))
                .compareTo(new java.math.BigDecimal("60")));

        liste.yeniClick(null);
        FinansEkle yeni = ekleAc(liste).get();
        // Both fields are empty, so nothing from the edited entry carries over into the next new
        // form.
        assertEquals("", ((TextView) yeni.findViewById(R.id.kartAdi)).getText().toString());
        assertEquals("", ((TextView) yeni.findViewById(R.id.alinan)).getText().toString());
    }

    @Test
    public void entryWithoutAnAccountIsRefusedEvenAfterAnEarlierSave() {
        FinansListesi liste = Robolectric.buildActivity(FinansListesi.class).setup().get();
        liste.yeniClick(null);
        ActivityController<FinansEkle> c = ekleAc(liste);
        hesapSec(c.get(), "Ali Veli");
        yaz(c.get(), R.id.alinan, "10");
        c.get().kaydetClick(null);
        kapat(c, liste);
        // The row count after one valid save is the baseline for the refused save below.
        long once = db.ExecuteScaler("SELECT COUNT(*) FROM FINANS");

        liste.yeniClick(null);
        FinansEkle ekle = ekleAc(liste).get();
        yaz(ekle, R.id.alinan, "99");
        ekle.kaydetClick(null);

        // The toast uses a custom layout, so its text is read from mesajTXY and not through
        // getTextOfLatestToast.
        assertEquals(ekle.getString(R.string.cariSeciniz),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString());
        assertEquals(ekle.getString(R.string.zorunluAlan), ((TextView) ekle.findViewById(R.id.kartAdi)).getError().toString());
        assertEquals(once, db.ExecuteScaler("SELECT COUNT(*) FROM FINANS"));
        // A refused save leaves the form open, unlike the saves that kapat checks.
        assertTrue(!ekle.isFinishing());
    }
}
