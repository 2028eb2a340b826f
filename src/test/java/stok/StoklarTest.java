/*
 * Robolectric tests of the stock list screen Stoklar, run against a set-up market with two groups
 * and two products: Ayran in İÇECEK with opening stock 10, and Bal in GIDA with none. The helpers
 * read the list's product names, find buttons by text in nested views or the letter grid, and pick
 * entries of a row's edit menu. One test filters by group, letter and search, then shows movements
 * and opens the product form. The other saves a barcode through the row's barcode list dialog.
 * Util.stokId is static, so it is zeroed before and after each test.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.DbContext;
import data.Util;
import support.TestSupport;

/** The stock list stok.Stoklar: group buttons, letters, search, movements, opening a product, and its row menu. */
@RunWith(RobolectricTestRunner.class)
public class StoklarTest {

    private DbContext db;
    /**
     * Id returned by Urunler.ekle, used to query Ayran's barcodes and to check barcode lookup.
     */
    private long ayran;

    /**
     * A class rule, so the real spinner selection property is set before the activities are built
     * and cleared after the whole class.
     */
    @ClassRule
    public static final TestRule SPINNER = Urunler.spinnerCihazdakiGibi();

    @Before
    public void kur() {
        Util.stokId = 0;
        // Type 0 is a market, and this setup creates the İÇECEK group with SIRA 1.
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        db.save("INSERT INTO STOK_GRUP (AD, SIRA, KISAYOL) VALUES ('GIDA', 2, 1)");
        // The opening stock "10" becomes the single movement whose balance the first test checks.
        ayran = Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", Urunler.grup(db, "İÇECEK"), "10");
        Urunler.ekle(db, "Bal", "8690000000028", "120", "90", Urunler.grup(db, "GIDA"), "0");
    }

    @After
    public void birak() {
        Util.stokId = 0;
    }

    /**
     * Names come back in adapter order, and each item is cast to StokTanimlar.
     */
    private static List<String> adlar(ListView liste) {
        List<String> adlar = new ArrayList<>();
        for (int i = 0; i < liste.getAdapter().getCount(); i++)
            adlar.add(((StokTanimlar) liste.getAdapter().getItem(i)).getAd());
        return adlar;
    }

    /**
     * Depth-first search that returns the first Button whose text matches, or null, so a missing
     * group makes the caller's click throw.
     */
    private static Button dugme(ViewGroup kok, String yazi) {
        for (int i = 0; i < kok.getChildCount(); i++) {
            View v = kok.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(yazi))
                return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = dugme((ViewGroup) v, yazi);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    private static Button harf(Stoklar ekran, String harf) {
        GridView izgara = ekran.findViewById(R.id.grdBasHarfler);
        for (int i = 0; i < izgara.getAdapter().getCount(); i++) {
            // Each cell is built with a null convertView, so it carries the click listener the
            // adapter sets.
            View satir = izgara.getAdapter().getView(i, null, izgara);
            Button b = satir.findViewById(R.id.btnAd);
            if (b.getText().toString().equals(harf))
                return b;
        }
        return null;
    }

    /** Picks an entry of the row's edit menu (0 edit, 1 barcode list, 2 stock notes, 3 shelf label). */
    static void satirMenusu(ListView liste, int satir, int secim) {
        // The row view is built fresh and its edit view clicked, which shows an AlertDialog, and
        // clickOnItem then picks entry secim from it.
        liste.getAdapter().getView(satir, null, liste).findViewById(R.id.edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(secim);
    }

    @Test
    public void gruplarHarflerAramaHareketlerVeUrunAcma() {
        Stoklar ekran = Robolectric.buildActivity(Stoklar.class).setup().get();
        ListView liste = ekran.findViewById(R.id.lstStok);
        assertEquals("Stok Sayısı : 2", ((TextView) ekran.findViewById(R.id.stokSayisi)).getText().toString());
        assertEquals(Arrays.asList("Ayran", "Bal"), adlar(liste));

        dugme(ekran.findViewById(R.id.gruplarScroll), "GIDA").performClick();
        assertEquals(Arrays.asList("Bal"), adlar(liste));
        // The letter filter replaces the group filter: "A" yields Ayran even though GIDA was
        // chosen.
        harf(ekran, "A").performClick();
        assertEquals(Arrays.asList("Ayran"), adlar(liste));
        AutoCompleteTextView ara = ekran.findViewById(R.id.urunAdi);
        ara.setText("BAL");
        // The search runs on Enter, and the upper-case "BAL" still matches Bal.
        ara.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("Bal"), adlar(liste));

        // "All" restores both products, so row 0 is Ayran again.
        harf(ekran, ekran.getString(R.string.tumu)).performClick();
        liste.performItemClick(null, 0, 0);
        ListAdapter hareketler = ((ListView) ekran.findViewById(R.id.lstStokHareket)).getAdapter();
        assertEquals(1, hareketler.getCount());
        // compareTo is used because BigDecimal.equals also compares scale, so 10 and 10.00 would
        // differ.
        assertEquals(0, BigDecimal.TEN.compareTo(((StokHareket) hareketler.getItem(0)).getBakiye()));

        satirMenusu(liste, 0, 0);
        // The edit entry starts Stok, and building that activity from the captured intent shows
        // the product the row held.
        Intent acilan = shadowOf(ekran).getNextStartedActivity();
        Stok form = Robolectric.buildActivity(Stok.class, acilan).setup().get();
        assertEquals("Ayran", ((TextView) form.findViewById(R.id.urunAdText)).getText().toString());
    }

    @Test
    public void barkodListesiYalnizGirilenBarkoduKaydeder() {
        Stoklar ekran = Robolectric.buildActivity(Stoklar.class).setup().get();
        ListView liste = ekran.findViewById(R.id.lstStok);
        satirMenusu(liste, 0, 1);
        AlertDialog pencere = ShadowAlertDialog.getLatestAlertDialog();
        View gorunum = shadowOf(pencere).getView();
        ListView barkodlar = gorunum.findViewById(R.id.lstBarkodlar);
        // The dialog opens with one empty barcode row.
        assertEquals(1, barkodlar.getAdapter().getCount());
        ((EditText) barkodlar.getAdapter().getView(0, null, barkodlar).findViewById(R.id.barkod)).setText("111");
        gorunum.findViewById(R.id.kaydetBtn).performClick();
        // Save is pressed twice, and the table must still hold only "111": a duplicate would read
        // "111|111" through group_concat.
        gorunum.findViewById(R.id.kaydetBtn).performClick();

        assertEquals("111", db.GetValue("SELECT group_concat(BARKOD, '|') FROM BARKOD WHERE STOK=" + ayran));
        assertEquals(2, barkodlar.getAdapter().getCount());
        // The saved barcode now resolves to Ayran's id.
        assertEquals(ayran, db.getStokId("111", true));
    }
}
