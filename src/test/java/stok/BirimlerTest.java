/*
 * Adds a unit and renames an existing one on the units screen, then saves both. The test counts
 * the units the installed business starts with, appends a row with yeniClick, fills the new row
 * and row 1 through yaz, saves and reads STOK_BIRIM back.
 */
package stok;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.DbContext;
import support.TestSupport;

/** Units stok.Birimler: a unit added, one renamed, both saved. */
@RunWith(RobolectricTestRunner.class)
public class BirimlerTest {

    /**
     * Writes the name and the multiplier into the EditTexts of the row view that the adapter
     * builds for that position.
     */
    private static void yaz(ListView liste, int satir, String ad, String carpan) {
        View gorunum = liste.getAdapter().getView(satir, null, liste);
        ((EditText) gorunum.findViewById(R.id.ad)).setText(ad);
        ((EditText) gorunum.findViewById(R.id.carpan)).setText(carpan);
    }

    @Test
    public void birimEklenirDuzenlenirKaydedilir() {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        Birimler ekran = Robolectric.buildActivity(Birimler.class).setup().get();
        ListView liste = ekran.findViewById(R.id.birimLst);
        // The count is taken first, so the new row's index is birimSayisi however many units the
        // setup created.
        int birimSayisi = liste.getAdapter().getCount();
        ekran.yeniClick(null);
        assertEquals(birimSayisi + 1, liste.getAdapter().getCount());
        yaz(liste, birimSayisi, "Koli", "12");
        // Row 1 is expected to be the unit with ID 2, which the second check reads back.
        yaz(liste, 1, "Kilogram", "1");
        ekran.kaydetClick(null);

        assertEquals("12", db.GetValue("SELECT CARPAN FROM STOK_BIRIM WHERE AD='Koli'"));
        assertEquals("Kilogram", db.GetValue("SELECT AD FROM STOK_BIRIM WHERE ID=2"));
        // The count is unchanged after saving, so the save adds no duplicate rows.
        assertEquals(birimSayisi + 1, liste.getAdapter().getCount());
    }
}
