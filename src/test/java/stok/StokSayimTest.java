/*
 * Tests stock counts. Before each test, Ayran is added with barcode 8690000000011 and an opening
 * quantity of 10. Counts are entered by typing into the barcode field and pressing Enter. Saving
 * the count makes it the product's on-hand quantity, and the count's document number appears on
 * the list of counts. A barcode that is not known opens the product form instead.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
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

import java.math.BigDecimal;

import data.DbContext;
import dorrenix.Dorrenix;
import dorrenix.DorrenixListesi;
import support.TestSupport;

/** Stock counts: the list stok.StokSayimlar and a count entered on stok.StokDorrenix. */
@RunWith(RobolectricTestRunner.class)
public class StokSayimTest {

    private DbContext db;

    @ClassRule
    public static final TestRule SPINNER = Urunler.spinnerCihazdakiGibi();

    @Before
    public void kur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "10");
    }

    /**
     * Types the input and sends an Enter key-down, which the screen handles as a scan.
     */
    private static void okut(StokDorrenix ekran, String girdi) {
        AutoCompleteTextView alan = ekran.findViewById(R.id.barkod);
        alan.setText(girdi);
        alan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void sayimGirilirKaydedilirListelenirVeEldekiMiktarOlur() {
        StokSayimlar sayimlar = Robolectric.buildActivity(StokSayimlar.class).setup().get();
        sayimlar.yeniClick(null);
        Intent istek = shadowOf(sayimlar).getNextStartedActivity();
        StokDorrenix sayim = Robolectric.buildActivity(StokDorrenix.class, istek).setup().get();
        // "3*barcode" adds 3 and the plain barcode adds 1. Both merge into one row of 4, shown
        // next to the on-hand quantity of 10.
        okut(sayim, "3*8690000000011");
        okut(sayim, "8690000000011");
        ListView satirlar = sayim.findViewById(R.id.lstDorrenix);
        assertEquals(1, satirlar.getAdapter().getCount());
        Dorrenix satir = (Dorrenix) satirlar.getAdapter().getItem(0);
        assertEquals(0, new BigDecimal("4").compareTo(satir.getMiktar()));
        assertEquals(0, BigDecimal.TEN.compareTo(satir.getEldekiMiktar()));
        // Read before saving so the list entry can be matched to this count.
        String belgeNo = ((android.widget.TextView) sayim.findViewById(R.id.belgeNo)).getText().toString();
        sayim.kaydetClick(null);
        assertTrue(sayim.isFinishing());

        // On-hand becomes 4. The count replaces the earlier 10 and is not added to it, which would
        // give 14.
        assertEquals(0, new BigDecimal("4").compareTo(db.getEldekiMiktar("8690000000011")));
        // Delivering a result to the list with the original intent makes it reload.
        shadowOf(sayimlar).receiveResult(istek, 0, null);
        ListView liste = sayimlar.findViewById(R.id.dorrenixListesi);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals(belgeNo, ((DorrenixListesi) liste.getAdapter().getItem(0)).getBelgeNo());
    }

    @Test
    public void tireAtilinceSonrakiRakamlarSonaEklenir() {
        StokDorrenix sayim = Robolectric.buildActivity(StokDorrenix.class).setup().get();
        AutoCompleteTextView alan = sayim.findViewById(R.id.barkod);
        // Types key by key. The dash is dropped and the digits after it are still appended, giving
        // the 13-digit barcode.
        HizliFiyatTest.tuslar(alan, "869-0000000011");
        assertEquals("8690000000011", alan.getText().toString());
        alan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, ((ListView) sayim.findViewById(R.id.lstDorrenix)).getAdapter().getCount());
    }

    @Test
    public void bilinmeyenBarkodYeniUrunFormunuAcar() {
        StokDorrenix sayim = Robolectric.buildActivity(StokDorrenix.class).setup().get();
        // An unknown barcode opens the Stok form with the barcode in the "barkod" extra, and no
        // count row is added.
        okut(sayim, "8690000000035");
        Intent acilan = shadowOf(sayim).getNextStartedActivity();
        assertEquals(Stok.class.getName(), acilan.getComponent().getClassName());
        assertEquals("8690000000035", acilan.getStringExtra("barkod"));
        assertEquals(0, ((ListView) sayim.findViewById(R.id.lstDorrenix)).getAdapter().getCount());
    }
}
