/*
 * Exercises the printer, permission and receipt-header screens through their save, select and
 * delete actions, reading results straight from the database that TestSupport prepares before each
 * test. Assertions concatenate columns in SQL so one string comparison checks several rows or
 * fields.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DbContext;
import support.TestSupport;

/** Printers, permissions and receipt headers, from the tools screen. */
@RunWith(RobolectricTestRunner.class)
public class AyarEkranlariTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DbContext db;

    @Before
    public void isletme() {
        db = TestSupport.kurulmusIsletme(app, 0);
    }

    /**
     * Fills a text field by id, the way the user would before pressing save.
     */
    private static void yaz(android.app.Activity a, int id, String metin) {
        ((EditText) a.findViewById(id)).setText(metin);
    }

    @Test
    public void printersAreAddedEditedAndDeleted() {
        Yazicilar y = Robolectric.buildActivity(Yazicilar.class).setup().get();
        yaz(y, R.id.yaziciAdi, "Kasa");
        yaz(y, R.id.yaziciIp, "127.0.0.1:9100");
        y.kaydetClick(null);
        yaz(y, R.id.yaziciAdi, "Mutfak");
        yaz(y, R.id.yaziciIp, "127.0.0.1:9101");
        y.kaydetClick(null);
        // The inner query orders by ID so GROUP_CONCAT lists printers in insertion order and the
        // expected string is stable.
        assertEquals("Kasa=127.0.0.1:9100,Mutfak=127.0.0.1:9101", db.GetValue("SELECT GROUP_CONCAT(AD||'='||IP) FROM (SELECT * FROM YAZICI ORDER BY ID)"));

        ListView liste = y.findViewById(R.id.yaziciList);
        // Selecting a row loads that printer into the form; the following save then updates it
        // instead of inserting, so the count stays at two while Mutfak's port changes from 9101 to
        // 9200.
        shadowOf(liste).performItemClick(1);
        assertEquals("Mutfak", ((EditText) y.findViewById(R.id.yaziciAdi)).getText().toString());
        yaz(y, R.id.yaziciIp, "127.0.0.1:9200");
        y.kaydetClick(null);
        assertEquals("Kasa=127.0.0.1:9100,Mutfak=127.0.0.1:9200", db.GetValue("SELECT GROUP_CONCAT(AD||'='||IP) FROM (SELECT * FROM YAZICI ORDER BY ID)"));

        shadowOf(liste).performItemClick(0);
        y.silClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion happens after the dialog's positive button; idling the main looper lets it run
        // and the list refresh before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mutfak", db.GetValue("SELECT GROUP_CONCAT(AD) FROM YAZICI"));
        assertEquals(1, liste.getAdapter().getCount());
    }

    @Test
    public void aPrinterWithoutIpIsRefused() {
        Yazicilar y = Robolectric.buildActivity(Yazicilar.class).setup().get();
        yaz(y, R.id.yaziciAdi, "Kasa");
        y.kaydetClick(null);
        // A missing IP marks the IP field with the required-field message and inserts no row.
        assertEquals(y.getString(R.string.zorunluAlan), ((EditText) y.findViewById(R.id.yaziciIp)).getError().toString());
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM YAZICI"));
    }

    /**
     * Builds a fresh row view from the adapter with no view to reuse, so the checkbox state shown
     * must come from the adapter's data, not from an earlier view.
     */
    private static CheckBox hak(ListView liste, int sira) {
        return (CheckBox) liste.getAdapter().getView(sira, null, liste).findViewById(R.id.ad);
    }

    @Test
    public void aRolesRightsAreSavedAndShownAgain() {
        Yetkiler y = Robolectric.buildActivity(Yetkiler.class).setup().get();
        ((Spinner) y.findViewById(R.id.spYetkinlikler)).setSelection(1); // Kasiyer
        // The spinner's selection callback is posted, so the looper must run before the permission
        // list for that role exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView liste = y.findViewById(R.id.yetkiList);
        hak(liste, 1).performClick(); // Satış
        y.kaydetClick(null);
        // Spinner position 1 and list row 1 are stored as YETKINLIK=2 and YETKI=2; a save writes
        // YETKILI=1 for that pair.
        assertEquals("1", db.GetValue("SELECT YETKILI FROM YETKINLIK_YETKI WHERE YETKINLIK=2 AND YETKI=2"));

        // A new screen reloads rights from the database, so the checked row proves the save
        // persisted; row 0 was never touched and stays clear.
        y = Robolectric.buildActivity(Yetkiler.class).setup().get();
        ((Spinner) y.findViewById(R.id.spYetkinlikler)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        liste = y.findViewById(R.id.yetkiList);
        assertTrue(hak(liste, 1).isChecked());
        assertEquals(false, hak(liste, 0).isChecked());
    }

    @Test
    public void receiptHeadersAreLoadedEditedAndSaved() {
        FisBasliklari f = Robolectric.buildActivity(FisBasliklari.class).setup().get();
        // The first header comes from the prepared business, before any edit.
        assertEquals("TEST MARKET", ((EditText) f.findViewById(R.id.baslik1)).getText().toString());
        yaz(f, R.id.baslik3, "  Tel 0232 000 00 00 ");
        f.kaydetClick(null);
        assertTrue(f.isFinishing());
        // The leading and trailing spaces typed into the third header are gone in the saved value,
        // and the untouched headers keep their loaded values.
        assertEquals("TEST MARKET|MERKEZ|Tel 0232 000 00 00", db.GetValue("SELECT BASLIK1||'|'||BASLIK2||'|'||BASLIK3 FROM FISBASLIKLARI"));
    }
}
