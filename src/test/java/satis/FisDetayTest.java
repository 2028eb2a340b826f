/*
 * Tests for the FisDetay slip editor, started from FisListesi. Each test seeds one supplier
 * account and one product, Kola with barcode 869001 and a purchase price of 5. A slip is opened
 * through yeniFis, or through duzenle plus ac, then gets an account from tedarikciSec and lines
 * from satirEkle, and is saved by kaydet. Results are read back from BASLIK, FISDETAY, STOK_BARKOD
 * and STOK_HAREKETLERI. Stock on hand is the sum of the product's STOK_HAREKETLERI quantities.
 */
package satis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import data.DbContext;
import data.Util;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FisDetayTest {

    DbContext db;
    /**
     * ID of the seeded Kola product, used in every stock and purchase price query.
     */
    long stok;
    /**
     * A new list activity for each test. New slips and edits are both started from it.
     */
    FisListesi liste;

    @Before
    public void kur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // A static field, so it is set again for every test instead of relying on an earlier
        // value.
        Util.aktifPersonel = 1;
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Toptancı Ahmet')");
        db.save("INSERT INTO STOK (AD, STOK_GRUP, DEPARTMAN, AKTIF, KISAYOL) VALUES ('Kola', 1, 4, 1, 1)");
        stok = db.ExecuteScaler("SELECT ID FROM STOK WHERE AD='Kola'");
        // ALISFIYATI 5 is the purchase price. A saved purchase slip overwrites it, and a return
        // leaves it unchanged.
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, ANABARKOD, BIRIM, MIKTAR, FIYAT1, ALISFIYATI) VALUES (" + stok
                + ", '869001', 1, 1, 1, 10, 5)");
        liste = Robolectric.buildActivity(FisListesi.class).setup().get();
    }

    /**
     * Checks that the Intent targets FisDetay before building it. It then waits until the static
     * stokAdapter has been set, since scanning depends on that product list.
     */
    private FisDetay ac(Intent acilan) {
        assertEquals(FisDetay.class.getName(), acilan.getComponent().getClassName());
        FisDetay f = Robolectric.buildActivity(FisDetay.class, acilan).setup().get();
        TestSupport.bekle(() -> FisDetay.stokAdapter != null);
        return f;
    }

    private FisDetay yeniFis() {
        liste.yeniFisClick(null);
        return ac(shadowOf(liste).getNextStartedActivity());
    }

    private static void tedarikciSec(FisDetay f, String ad) {
        AutoCompleteTextView cari = f.findViewById(R.id.cari);
        // Types the first three letters, "Top". This matches only the seeded account, so the
        // filter should settle at one entry.
        cari.setText(ad.substring(0, 3));
        TestSupport.bekle(() -> cari.getAdapter().getCount() == 1);
        cari.showDropDown();
        // Lets the drop-down fill before row 0 is selected and completed, as when a user taps the
        // suggestion.
        shadowOf(Looper.getMainLooper()).idle();
        cari.setListSelection(0);
        cari.performCompletion();
    }

    /** Scans "quantity*barcode" into the product box and fills the line dialog that opens. */
    private static void satirEkle(FisDetay f, String okunan, String miktar, String fiyat) {
        AutoCompleteTextView kutu = f.findViewById(R.id.autoStoklar);
        kutu.setText(okunan);
        kutu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The line dialog is read from a static field, so it must be read right after the Enter
        // key opens it.
        AlertDialog d = FisDetay.alertMiktar;
        ((EditText) d.findViewById(R.id.miktar)).setText(miktar);
        ((EditText) d.findViewById(R.id.birimFiyat)).setText(fiyat);
        d.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void kaydet(FisDetay f) {
        f.kaydetClick(null);
        // Answers No on the dialog that follows saving. The save must still finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnHayir).performClick();
        assertTrue(f.isFinishing());
    }

    private Intent duzenle(int konum) {
        // Sends FisListesi a cancelled result from FisDetay so its result handling runs before row
        // konum is read for editing.
        shadowOf(liste).receiveResult(new Intent(liste, FisDetay.class), Activity.RESULT_CANCELED, null);
        ListView fisler = liste.findViewById(R.id.fisListesi);
        fisler.getAdapter().getView(konum, null, fisler).findViewById(R.id.editBtn).performClick();
        return shadowOf(liste).getNextStartedActivity();
    }

    private BigDecimal deger(String sql) {
        // GetValue returns text, and BigDecimal keeps the decimal amounts exact.
        return new BigDecimal(db.GetValue(sql));
    }

    private BigDecimal eldeki() {
        // IFNULL makes a product with no movements count as 0 instead of null.
        return deger("SELECT IFNULL(SUM(MIKTAR),0) FROM STOK_HAREKETLERI WHERE STOK=" + stok);
    }

    private static void esit(String beklenen, BigDecimal gelen) {
        // Uses compareTo, so scale is ignored and "4" equals 4.00.
        assertEquals(0, new BigDecimal(beklenen).compareTo(gelen));
    }

    @Test
    public void purchaseSlipWithAnEditedLineRaisesStockAndPurchasePrice() {
        FisDetay f = yeniFis();
        tedarikciSec(f, "Toptancı Ahmet");
        ((EditText) f.findViewById(R.id.belgeNo)).setText("A-1");
        satirEkle(f, "869001", "3", "6");
        ListView satirlar = f.findViewById(R.id.lstFisSatir);
        // One scanned line gives two adapter rows.
        assertEquals(2, satirlar.getAdapter().getCount());
        ((EditText) satirlar.getAdapter().getView(0, null, satirlar).findViewById(R.id.miktar)).setText("4");
        // Quantity was changed from 3 to 4 in the row's field. Worked example: 4 × 6 = 24.00, 18%
        // KDV on that is 4.32, and the total is 28.32.
        assertEquals("24.00", ((TextView) f.findViewById(R.id.araToplam)).getText().toString());
        assertEquals("4.32", ((TextView) f.findViewById(R.id.kdvToplam)).getText().toString());
        assertEquals("28.32", ((TextView) f.findViewById(R.id.genelToplam)).getText().toString());
        kaydet(f);

        long fis = db.ExecuteScaler("SELECT ID FROM BASLIK WHERE BELGE_NO='A-1'");
        assertEquals("10", db.GetValue("SELECT FIS_TURU FROM BASLIK WHERE ID=" + fis));
        assertEquals(db.ExecuteScaler("SELECT ID FROM CARI WHERE AD='Toptancı Ahmet'"),
                db.ExecuteScaler("SELECT CARI FROM BASLIK WHERE ID=" + fis));
        esit("28.32", deger("SELECT TUTAR FROM BASLIK WHERE ID=" + fis));
        // Stock follows the edited quantity of 4, not the scanned 3.
        esit("4", eldeki());
        // The purchase price moves from 5 to the 6 entered on the slip.
        esit("6", deger("SELECT ALISFIYATI FROM STOK_BARKOD WHERE STOK=" + stok));
    }

    @Test
    public void returnSlipLowersStockKeepsThePurchasePriceAndStaysAReturnWhenEdited() {
        FisDetay f = yeniFis();
        ((Spinner) f.findViewById(R.id.spFisTuru)).setSelection(1);
        // Spinner position 1 is the return type. Idling lets the spinner's listener run before the
        // account is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        tedarikciSec(f, "Toptancı Ahmet");
        // The quantity typed into the dialog, 2, is what the stock check below relies on.
        satirEkle(f, "2*869001", "2", "7");
        kaydet(f);
        // A return lowers stock, so two units give −2.
        esit("-2", eldeki());

        FisDetay d = ac(duzenle(0));
        assertEquals(1, ((Spinner) d.findViewById(R.id.spFisTuru)).getSelectedItemPosition());
        kaydet(d);
        // Editing and saving again keeps the slip a return, type 13, and does not add a second
        // movement.
        assertEquals("13", db.GetValue("SELECT FIS_TURU FROM BASLIK WHERE FIS_TURU IN (10,13)"));
        esit("-2", eldeki());
        // The return's price of 7 does not replace the purchase price of 5.
        esit("5", deger("SELECT ALISFIYATI FROM STOK_BARKOD WHERE STOK=" + stok));
    }

    @Test
    public void deletingASlipRemovesItsLinesAndItsStock() {
        FisDetay f = yeniFis();
        tedarikciSec(f, "Toptancı Ahmet");
        satirEkle(f, "869001", "5", "6");
        kaydet(f);
        esit("5", eldeki());

        FisDetay d = ac(duzenle(0));
        d.deleteClick(null);
        // Confirms deletion with Yes. The header, its FISDETAY lines and the stock movement must
        // all be removed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnEvet).performClick();
        assertTrue(d.isFinishing());
        assertEquals(0, db.ExecuteScaler("SELECT COUNT(*) FROM BASLIK WHERE FIS_TURU IN (10,13)"));
        assertEquals(0, db.ExecuteScaler("SELECT COUNT(*) FROM FISDETAY"));
        esit("0", eldeki());
    }

    @Test
    public void quantityWithoutABarcodeOrANumberAddsNothing() {
        FisDetay f = yeniFis();
        tedarikciSec(f, "Toptancı Ahmet");
        AutoCompleteTextView kutu = f.findViewById(R.id.autoStoklar);
        // One input has no barcode after the star, and the other has a non-numeric quantity. Both
        // must show the stock-not-found message in the toast's custom view.
        for (String okunan : new String[]{"2*", "x*869001"}) {
            kutu.setText(okunan);
            kutu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(f.getString(R.string.stokbulunamadi),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString());
        }
        // Neither input created a slip header.
        assertEquals(0, db.ExecuteScaler("SELECT COUNT(*) FROM BASLIK WHERE FIS_TURU IN (10,13)"));
        satirEkle(f, "2*869001", "2", "6");
        // Stock already shows 2 without kaydet, so adding a line records its movement at once.
        esit("2", eldeki());
    }

    @Test
    public void newSlipDoesNotTakeTheAccountOfThePreviousOne() {
        FisDetay f = yeniFis();
        tedarikciSec(f, "Toptancı Ahmet");
        // Leaves without saving after an account has been picked on this slip.
        f.cikisClick(null);

        FisDetay yeni = yeniFis();
        AutoCompleteTextView kutu = yeni.findViewById(R.id.autoStoklar);
        kutu.setText("869001");
        kutu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The new slip asks for an account, which shows the earlier choice did not carry over.
        assertEquals(yeni.getString(R.string.cariSeciniz),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString());
        assertEquals(0, db.ExecuteScaler("SELECT COUNT(*) FROM BASLIK WHERE FIS_TURU IN (10,13)"));
    }
}
