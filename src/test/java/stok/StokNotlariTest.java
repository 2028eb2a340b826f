/*
 * Tests product notes. A note with an extra price is typed into the note list and saved. Then, on
 * the stock list, a product's row menu opens a dialog of notes. Ticking the note there and saving
 * links it to the product, which db.getStokNotlari reads back. A second test checks that an empty
 * note is refused and writes nothing.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DbContext;
import support.TestSupport;

/** Product notes stok.StokNotlari, and a note offered for a product once it is ticked on the stock list. */
@RunWith(RobolectricTestRunner.class)
public class StokNotlariTest {

    private DbContext db;

    @ClassRule
    public static final TestRule SPINNER = Urunler.spinnerCihazdakiGibi();

    @Before
    public void kur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
    }

    @Test
    public void notEklenirKaydedilirVeUruneSunulur() {
        long ayran = Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "0");
        StokNotlari ekran = Robolectric.buildActivity(StokNotlari.class).setup().get();
        ListView liste = ekran.findViewById(R.id.notList);
        // The note list starts with an editable row 0, and the note is typed straight into it.
        View satir = liste.getAdapter().getView(0, null, liste);
        ((EditText) satir.findViewById(R.id.ad)).setText("Buzlu");
        ((EditText) satir.findViewById(R.id.ekFiyat)).setText("2.5");
        ekran.kaydetClick(null);
        assertEquals(ekran.getString(R.string.islembasariylatamamlandi), Urunler.sonMesaj());
        // Exactly one row is read, as name|price, so the save wrote one note at 2.5.
        assertEquals("Buzlu|2.5", db.GetValue("SELECT STOK_NOTU || '|' || FIYAT FROM STOK_NOTLARI"));

        Stoklar stoklar = Robolectric.buildActivity(Stoklar.class).setup().get();
        // Opens the menu of stock row 0 and picks entry 2, which brings up the notes dialog used
        // below.
        StoklarTest.satirMenusu(stoklar.findViewById(R.id.lstStok), 0, 2);
        View pencere = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ListView notlar = pencere.findViewById(R.id.lstNotlar);
        ((CheckBox) notlar.getAdapter().getView(0, null, notlar).findViewById(R.id.ad)).setChecked(true);
        pencere.findViewById(R.id.kaydetBtn).performClick();
        // The product's note list now holds Buzlu as its first entry.
        assertEquals("Buzlu", ((StokNotu) db.getStokNotlari(stoklar, ayran).getItem(0)).getAd());
    }

    @Test
    public void bosNotKaydedilmez() {
        StokNotlari ekran = Robolectric.buildActivity(StokNotlari.class).setup().get();
        // With nothing typed, yeniNotClick shows notAlaniBosOlamaz and adds no row.
        ekran.yeniNotClick(null);
        assertEquals(ekran.getString(R.string.notAlaniBosOlamaz), Urunler.sonMesaj());
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM STOK_NOTLARI"));
    }
}
