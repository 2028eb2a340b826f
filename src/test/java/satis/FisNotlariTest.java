/*
 * Seeds two FIS_NOTLARI rows and an open GECICIBASLIK receipt, then opens SatisEkrani with no
 * table. The test picks the second preset note in the note dialog and checks, through getFisNotu,
 * that it is stored on that receipt.
 */
package satis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DbContext;
import support.TestSupport;

/** Preset receipt notes (FIS_NOTLARI rows shown through ayarlar.FisNotlariAdapter) on the sales screen. */
@RunWith(RobolectricTestRunner.class)
public class FisNotlariTest {

    @Test
    public void aPresetReceiptNoteIsPickedIntoTheReceiptsNote() {
        Application app = RuntimeEnvironment.getApplication();
        DbContext db = TestSupport.kurulmusIsletme(app, 0);
        db.save("INSERT INTO FIS_NOTLARI (AD) VALUES ('Poşet istemiyor')");
        db.save("INSERT INTO FIS_NOTLARI (AD) VALUES ('Kapıda ödeme')");
        // an open receipt, which the sales screen resumes
        long fisId = db.insert("INSERT INTO GECICIBASLIK (TARIH) VALUES ('2025-01-01 10:00:00')");
        // A static field, reset here so the screen opens on the open receipt rather than on a
        // table left from another test.
        data.Util.masaId = 0;
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();

        satis.notEkleClick(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        GridView notlar = d.findViewById(R.id.notlarList);
        assertEquals(2, notlar.getAdapter().getCount());
        // Position 1 is the second note inserted, "Kapıda ödeme".
        shadowOf(notlar).performItemClick(1);
        // The field holds the note with a leading space, but the value checked below is stored
        // without it.
        assertEquals(" Kapıda ödeme", ((EditText) d.findViewById(R.id.notAlani)).getText().toString());
        d.findViewById(R.id.btnSec).performClick();

        assertEquals("Kapıda ödeme", db.getFisNotu(fisId));
    }
}
