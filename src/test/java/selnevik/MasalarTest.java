/*
 * Tests the tables screen of a restaurant business. It covers switching sections, opening a
 * table's sales screen, giving an open receipt a table from the sales screen, moving selected
 * lines to another table, and the close button. kur resets the static Util state that these
 * screens share, then seeds two sections, SALON with tables 1 and 2 and BAHÇE with table 1, and
 * two products. masaAc clicks a table and builds the sales screen it starts, urunTikla taps a
 * product by name, and satirlar reads the names of the receipt's lines. Results between activities
 * are delivered by hand with receiveResult.
 */
package selnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

import ayarlar.Menu;
import data.DbContext;
import data.Util;
import satis.SatisEkrani;
import satis.SatisListesi;
import support.TestSupport;

/** The tables screen of a restaurant: sections, tables and their receipts, and moving lines between tables. */
@RunWith(RobolectricTestRunner.class)
public class MasalarTest {

    /**
     * Set fresh in kur before each test.
     */
    DbContext db;

    @Before
    public void kur() {
        // These statics carry the current table, the two flags and the selections across screens
        // and tests; without the reset, state left from an earlier test would change which receipt
        // opens or what gets moved.
        Util.masaId = 0;
        Util.SatisEkranindan = false;
        Util.masadanUrunTasi = false;
        Util.secilenler.clear();
        Util.secilenlerTemp.clear();
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        // MASA holds sections and tables together: USTID 0 marks a section, and a table's USTID is
        // its section's ID, so 11 and 12 belong to SALON and 21 to BAHÇE.
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (10, 0, 'SALON')");
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (11, 10, '1')");
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (12, 10, '2')");
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (20, 0, 'BAHÇE')");
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (21, 20, '1')");
        // Two products, AYRAN at 15 and KÖFTE at 120, each with its own barcode.
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (1, 'AYRAN', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (1, '1001', 15)");
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (2, 'KÖFTE', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (2, '1002', 120)");
    }

    @Test
    public void birMasaninUrunleriKendiFisindeKalir() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.masalarTxt).performClick();
        // Masalar is built from the intent that Menu started when its tables text was clicked.
        Masalar masalar = Robolectric.buildActivity(Masalar.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        LinearLayout bolumler = masalar.findViewById(R.id.bolumler);
        GridView grid = masalar.findViewById(R.id.masalar);
        // The section buttons come first, SALON then BAHÇE, and the grid shows the tables of the
        // chosen section: two in SALON, one in BAHÇE.
        assertEquals("SALON", ((Button) bolumler.getChildAt(0)).getText().toString());
        assertEquals("BAHÇE", ((Button) bolumler.getChildAt(1)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        bolumler.getChildAt(1).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // Switches back to SALON, so position 1 below is its table 2.
        bolumler.getChildAt(0).performClick();

        SatisEkrani satis = masaAc(masalar, grid, 1);
        // The heading shows the section and the table name on two lines.
        assertEquals("SALON\n2", ((TextView) satis.findViewById(R.id.masaAdi)).getText().toString());
        urunTikla(satis, "AYRAN");
        satis.cikisClick(null);
        assertTrue(satis.isFinishing());
        // Robolectric does not pass results between separately built activities, so RESULT_OK is
        // delivered to Masalar by hand.
        shadowOf(masalar).receiveResult(new Intent(masalar, SatisEkrani.class), Activity.RESULT_OK, null);

        // Table 2, at position 1, now shows a total that starts with the formatted 15, while table
        // 1's view has no tutar view at all.
        View dolu = grid.getAdapter().getView(1, null, grid);
        assertTrue(((TextView) dolu.findViewById(R.id.tutar)).getText().toString()
                .startsWith(Util.Formatla(new BigDecimal("15"))));
        assertNull(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tutar));

        // Reopening table 2 must show only AYRAN, which proves the line stayed on that table's
        // receipt.
        SatisEkrani tekrar = masaAc(masalar, grid, 1);
        assertEquals(Arrays.asList("AYRAN"), satirlar(tekrar));
    }

    @Test
    public void satisEkranindaSecilenMasayaAcikFisGecer() {
        // The sales screen opens with no table, so the product starts a receipt before any table
        // is chosen.
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        urunTikla(satis, "KÖFTE");
        satis.findViewById(R.id.masaAdi).performClick();
        Intent istek = shadowOf(satis).getNextStartedActivity();
        Masalar masalar = Robolectric.buildActivity(Masalar.class, istek).setup().get();
        GridView grid = masalar.findViewById(R.id.masalar);
        // Position 1 is SALON table 2 (ID 12); Masalar finishes instead of opening a sales screen,
        // and the result is then handed back to the sales screen by hand.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        assertTrue(masalar.isFinishing());
        shadowOf(satis).receiveResult(istek, Activity.RESULT_OK, null);

        assertEquals("SALON\n2", ((TextView) satis.findViewById(R.id.masaAdi)).getText().toString());
        // MASA 12 in GECICIBASLIK shows that the open receipt now belongs to table ID 12.
        assertEquals("12", db.GetValue("SELECT MASA FROM GECICIBASLIK"));
        assertEquals(Arrays.asList("KÖFTE"), satirlar(satis));
    }

    @Test
    public void seciliSatirlarBaskaMasayaTasinir() {
        db.save("INSERT INTO CARI (ID, CARI_TUR, AD) VALUES (5, 1, 'AHMET')");
        // Seeds an open receipt holding AYRAN, with 5 and 21 as its other arguments; the checks
        // below find it on BAHÇE table 1 (ID 21) with customer AHMET.
        db.yeniFisBaslat(db.getBarkoddanAraUrun("1001").get(0), "1", 5, 21);
        Masalar masalar = Robolectric.buildActivity(Masalar.class).setup().get();
        GridView grid = masalar.findViewById(R.id.masalar);
        // Position 0 of the default section is SALON table 1.
        SatisEkrani satis = masaAc(masalar, grid, 0);
        urunTikla(satis, "AYRAN");
        urunTikla(satis, "KÖFTE");
        ListView lst = satis.findViewById(R.id.lstSatisListesi);
        // Tapping the name of row 1, KÖFTE, selects only that line; AYRAN stays unselected.
        lst.getAdapter().getView(1, null, lst).findViewById(R.id.AD).performClick();

        // Moving finishes the sales screen and starts Masalar, where the target table is chosen.
        satis.masayaTasiClick(null);
        assertTrue(satis.isFinishing());
        Intent hedefMasalar = shadowOf(satis).getNextStartedActivity();
        assertEquals(Masalar.class.getName(), hedefMasalar.getComponent().getClassName());
        Masalar ikinci = Robolectric.buildActivity(Masalar.class, hedefMasalar).setup().get();
        ((LinearLayout) ikinci.findViewById(R.id.bolumler)).getChildAt(1).performClick();
        // Opening BAHÇE table 1 in the second Masalar completes the move.
        SatisEkrani bahce = masaAc(ikinci, (GridView) ikinci.findViewById(R.id.masalar), 0);

        assertEquals("BAHÇE\n1", ((TextView) bahce.findViewById(R.id.masaAdi)).getText().toString());
        // The target keeps its seeded AYRAN and its customer and gains the moved KÖFTE, while
        // SALON table 1 keeps only the unselected AYRAN.
        assertEquals(Arrays.asList("AYRAN", "KÖFTE"), satirlar(bahce));
        assertEquals("AHMET", ((TextView) bahce.findViewById(R.id.cariTXt)).getText().toString());
        assertEquals(Arrays.asList("AYRAN"), satirlar(masaAc(masalar, grid, 0)));
    }

    @Test
    public void kapatDugmesiEkraniKapatir() {
        Masalar masalar = Robolectric.buildActivity(Masalar.class).setup().get();
        LinearLayout bolumler = masalar.findViewById(R.id.bolumler);
        // The close button is the last child of the section bar, after every section button.
        Button kapat = (Button) bolumler.getChildAt(bolumler.getChildCount() - 1);
        assertEquals(masalar.getString(R.string.kapat), kapat.getText().toString());
        kapat.performClick();
        assertTrue(masalar.isFinishing());
    }

    /** Clicks a table of the grid and opens the sales screen that the click starts. */
    static SatisEkrani masaAc(Masalar masalar, GridView grid, int sira) {
        // Passes the adapter's item id along with the position, as a real tap on the grid would.
        grid.performItemClick(null, sira, grid.getAdapter().getItemId(sira));
        Intent satisIstegi = shadowOf(masalar).getNextStartedActivity();
        // Checks which activity was started before building it, so a wrong target fails here with
        // a clear message.
        assertEquals(SatisEkrani.class.getName(), satisIstegi.getComponent().getClassName());
        return Robolectric.buildActivity(SatisEkrani.class, satisIstegi).setup().get();
    }

    static void urunTikla(SatisEkrani satis, String ad) {
        GridView urunler = satis.findViewById(R.id.urunlerGrd);
        for (int i = 0; i < urunler.getAdapter().getCount(); i++)
            if (((stok.StokListesiDetayli) urunler.getAdapter().getItem(i)).getAd().equals(ad)) {
                urunler.performItemClick(null, i, urunler.getAdapter().getItemId(i));
                return;
            }
        // Fails the test when no product in the grid has that name.
        throw new AssertionError("no product " + ad);
    }

    static java.util.List<String> satirlar(SatisEkrani satis) {
        ListView lst = satis.findViewById(R.id.lstSatisListesi);
        java.util.List<String> adlar = new java.util.ArrayList<>();
        for (int i = 0; i < lst.getAdapter().getCount(); i++)
            adlar.add(((SatisListesi) lst.getAdapter().getItem(i)).getAd());
        return adlar;
    }
}
