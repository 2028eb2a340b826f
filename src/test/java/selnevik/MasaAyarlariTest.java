/*
 * Adds and renames a section on the table settings screen, opened from the tools screen. The test
 * follows masalarBtn to MasaAyarlari, adds a row, fills in the name and the table count through
 * yaz, saves and reads MASA, where sections have USTID 0 and their tables hold the section's ID. A
 * second save with a new name and a new count must replace the section's name and leave exactly
 * two tables. The row rebuilt from the adapter must then show the saved values.
 */
package selnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ayarlar.Araclar;
import data.DbContext;
import support.TestSupport;

/** Sections and tables settings, opened from the tools. */
@RunWith(RobolectricTestRunner.class)
public class MasaAyarlariTest {

    @Test
    public void bolumEklenirAdlandirilirMasaSayisiKaydedilir() {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        Araclar araclar = Robolectric.buildActivity(Araclar.class).setup().get();
        araclar.findViewById(R.id.masalarBtn).performClick();
        Intent istek = shadowOf(araclar).getNextStartedActivity();
        assertEquals(MasaAyarlari.class.getName(), istek.getComponent().getClassName());
        // The screen is built from the intent that the tools screen started, so any extras it
        // carried reach MasaAyarlari.
        MasaAyarlari ayarlar = Robolectric.buildActivity(MasaAyarlari.class, istek).setup().get();
        ListView liste = ayarlar.findViewById(R.id.bolumlerList);
        // The installed business starts with no sections, so the list is empty.
        assertEquals(0, liste.getAdapter().getCount());

        ayarlar.yeniBolumClick(null);
        assertEquals(1, liste.getAdapter().getCount());
        yaz(liste, 0, "TERAS", "4");
        ayarlar.kaydetClick(null);
        assertEquals("TERAS", db.GetValue("SELECT AD FROM MASA WHERE USTID=0"));
        // Saving a count of 4 creates four MASA rows whose USTID is TERAS's ID.
        assertEquals("4", db.GetValue("SELECT COUNT(*) FROM MASA WHERE USTID=(SELECT ID FROM MASA WHERE AD='TERAS')"));

        yaz(liste, 0, "ÜST KAT", "2");
        ayarlar.kaydetClick(null);
        assertEquals("ÜST KAT", db.GetValue("SELECT AD FROM MASA WHERE USTID=0"));
        // USTID<>0 counts every table, so 2 means the first four were replaced, not added to.
        assertEquals("2", db.GetValue("SELECT COUNT(*) FROM MASA WHERE USTID<>0"));
        View satir = liste.getAdapter().getView(0, null, liste);
        assertEquals("ÜST KAT", ((EditText) satir.findViewById(R.id.ad)).getText().toString());
        assertEquals("2", ((EditText) satir.findViewById(R.id.masaSayisi)).getText().toString());
    }

    /**
     * Writes the name and the table count into the EditTexts of the row view that the adapter
     * builds for position sira.
     */
    private static void yaz(ListView liste, int sira, String ad, String masaSayisi) {
        View satir = liste.getAdapter().getView(sira, null, liste);
        ((EditText) satir.findViewById(R.id.ad)).setText(ad);
        ((EditText) satir.findViewById(R.id.masaSayisi)).setText(masaSayisi);
    }
}
