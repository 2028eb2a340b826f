/*
 * Tests of the payment screen, opened from a sales screen that holds TELEVİZYON 1,250.00 and AYRAN
 * 5.00. ac() presses Tahsilat on the sales screen and builds TahsilatEkrani from the intent it
 * fires. The buttons are pressed by label through SatisAdim.tikla. While the receipt stays open,
 * the tests read the GECICI tables. Once it is closed, they read BASLIK, FINANS and the text the
 * printer listener received. A listener is started before each test and stopped after it.
 */
package raporlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static satis.SatisAdim.satirSec;
import static satis.SatisAdim.tikla;
import static satis.SatisAdim.urun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.selnevik.R;

import data.DbContext;
import satis.SatisAdim;
import satis.SatisEkrani;
import standin.PrinterListener;
import support.TestSupport;

/** The payment screen, opened from the sales screen on a receipt of 1,255.00 (1,250.00 + 5.00). */
@RunWith(RobolectricTestRunner.class)
public class TahsilatEkraniTest {
    DbContext db;
    PrinterListener yazici;
    SatisEkrani satis;

    @Before
    public void kur() throws Exception {
        // Resets the static Util state the sales screen reads, so an earlier test cannot leave a
        // customer or selection behind.
        SatisAdim.utilSifirla();
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        urun(db, "TELEVİZYON", "8690000000066", "1250.00", 1);
        urun(db, "AYRAN", "8690000000011", "5.00", 1);
        yazici = new PrinterListener().start();
        // The listener's port is registered as the network printer, so the receipt that closing
        // the sale prints arrives in yazici.text().
        db.save("INSERT INTO YAZICI (AD, IP) VALUES ('Kasa', '127.0.0.1:" + yazici.port() + "')");
        satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        // TELEVİZYON is scanned first, which makes AYRAN row 1 in both the sales list and the
        // payment list.
        for (String barkod : new String[]{"8690000000066", "8690000000011"}) {
            ((AutoCompleteTextView) satis.findViewById(R.id.urunAraTxt)).setText(barkod);
            tikla(satis, "Ara");
        }
    }

    @After
    public void kapat() throws Exception {
        // Stopping the listener closes its port before the next test starts a new one.
        yazici.stop();
    }

    /**
     * Kept so that a test can answer this exact request with a result, as one test does after
     * closing the sale.
     */
    Intent tahsilatIstegi;

    TahsilatEkrani ac() {
        tikla(satis, "Tahsilat");
        tahsilatIstegi = shadowOf(satis).getNextStartedActivity();
        return Robolectric.buildActivity(TahsilatEkrani.class, tahsilatIstegi).setup().get();
    }

    String yazi(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    String odemeler() {
        // The ISLEM and ALINAN of each FINANS row in ID order, joined by "; ". Amounts appear as
        // stored, for example "2 627.5; 3 627.5".
        return db.GetValue("SELECT GROUP_CONCAT(x, '; ') FROM (SELECT ISLEM || ' ' || ALINAN AS x FROM FINANS ORDER BY ID)");
    }

    @Test
    public void nakitVeKartBolunerekKapanir() {
        TahsilatEkrani t = ac();
        assertEquals("1,255.00", yazi(t, R.id.toplam));
        tikla(t, "1/2");
        // 1/2 fills the payment field with half the total: 1255 / 2 = 627.50.
        assertEquals("627.50", yazi(t, R.id.tahsilatToplam));
        tikla(t, "Nakit");
        assertEquals("627.50", yazi(t, R.id.kalan));
        // The card pays the remaining 627.50, which closes the receipt. The expected FINANS rows
        // are ISLEM 2 for the cash part and 3 for the card part.
        tikla(t, "Kart");
        assertEquals("2 627.5; 3 627.5", odemeler());
        assertEquals("1|1255", db.GetValue("SELECT DURUM || '|' || TUTAR FROM BASLIK"));
        // Once the receipt is closed, its temporary header is gone and the final BASLIK row holds
        // DURUM 1 and the full 1255.
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK"));
        assertTrue(t.isFinishing());
        TestSupport.bekle(() -> yazici.text().contains("Genel Toplam"));
        assertTrue(yazici.text().contains("1,255.00"));
        // Sending RESULT_OK for the same request the payment screen answered leaves the sales list
        // empty.
        shadowOf(satis).receiveResult(tahsilatIstegi, Activity.RESULT_OK, null);
        assertEquals(0, ((ListView) satis.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
    }

    @Test
    public void indirimOranlaVeTutarla() {
        TahsilatEkrani t = ac();
        tikla(t, "İndirim");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.orantxt).performClick();
        d.findViewById(R.id._1).performClick();
        d.findViewById(R.id._0).performClick();
        // A 10 percent rate: 1255 × 0.10 = 125.50, so the amount field shows 1255 − 125.50 =
        // 1,129.50, and 125.5 is the discount stored.
        assertEquals("1,129.50", ((TextView) d.findViewById(R.id.tutartxt)).getText().toString());
        d.findViewById(R.id.onay).performClick();
        assertEquals("125.5", db.GetValue("SELECT INDIRIM FROM GECICIBASLIK"));
        assertEquals("1,129.50", yazi(t, R.id.toplam));

        tikla(t, "İndirim");
        d = ShadowAlertDialog.getLatestAlertDialog();
        // After clearing, the typed 1000 is the amount to pay, not the discount. The stored
        // discount is 1255 − 1000 = 255.
        d.findViewById(R.id._c).performClick();
        for (int id : new int[]{R.id._1, R.id._0, R.id._0, R.id._0})
            d.findViewById(id).performClick();
        d.findViewById(R.id.onay).performClick();
        assertEquals("255", db.GetValue("SELECT INDIRIM FROM GECICIBASLIK"));
        tikla(t, "Nakit");
        // Cash then closes the receipt for the discounted 1000 and keeps the 255 discount in
        // BASLIK.
        assertEquals("1|1000|255", db.GetValue("SELECT DURUM || '|' || TUTAR || '|' || INDIRIM FROM BASLIK"));
        assertEquals("2 1000", odemeler());
    }

    @Test
    public void indirimTusTakimiSinirlari() {
        TahsilatEkrani t = ac();
        tikla(t, "İndirim");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TextView oran = d.findViewById(R.id.orantxt), tutar = d.findViewById(R.id.tutartxt);
        // a digit after the formatted 1,255.00, then a typed 2000: the amount stays the total
        d.findViewById(R.id._5).performClick();
        // A digit typed onto the formatted total leaves the field at 1,255.00.
        assertEquals("1,255.00", tutar.getText().toString());
        d.findViewById(R.id._c).performClick();
        d.findViewById(R.id.onay).performClick();     // an emptied amount stores nothing
        for (int id : new int[]{R.id._2, R.id._0, R.id._0, R.id._0})
            d.findViewById(id).performClick();
        // 2000 is more than the total, so the amount stays 1,255.00, the rate stays 0.00 and a
        // toast is shown.
        assertEquals("1,255.00|0.00", tutar.getText() + "|" + oran.getText());
        assertEquals(t.getString(R.string.tutardanbuyukolamaz), ShadowToast.getTextOfLatestToast());
        // rate 150 is refused: the rate stays at 99 and the amount follows it
        oran.performClick();
        d.findViewById(R.id._c).performClick();
        for (int id : new int[]{R.id._1, R.id._5, R.id._0})
            d.findViewById(id).performClick();
        // A rate of 150 is held at 99, which leaves 1255 × 0.01 = 12.55 to pay.
        assertEquals("99.00|12.55", oran.getText() + "|" + tutar.getText());
        assertEquals(t.getString(R.string.iskontobuyukolamaz), ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.onay).performClick();
        // The stored discount is 1255 − 12.55 = 1242.45.
        assertEquals("1242.45", db.GetValue("SELECT INDIRIM FROM GECICIBASLIK"));
    }

    @Test
    public void notEkFiyatliSatirSecilipOdenir() {
        // The note costs 1.50, which is added to the line it is attached to.
        db.save("INSERT INTO STOK_NOTLARI (STOK_NOTU, FIYAT) VALUES ('Buzlu', 1.50)");
        satirSec((ListView) satis.findViewById(R.id.lstSatisListesi), 1);     // AYRAN
        tikla(satis, "Ürün Notu");
        AlertDialog not = ShadowAlertDialog.getLatestAlertDialog();
        // The first note in the grid, Buzlu, is picked for the selected AYRAN line.
        SatisAdim.sec((android.widget.GridView) not.findViewById(R.id.notlarList), 0);
        not.findViewById(R.id.btnSec).performClick();
        TahsilatEkrani t = ac();
        satirSec((ListView) t.findViewById(R.id.lstSatisListesi), 1);
        // Selecting the AYRAN line sets the amount to pay to its price plus the note: 5.00 + 1.50
        // = 6.50.
        assertEquals("6.50", yazi(t, R.id.tahsilatToplam));
        tikla(t, "Nakit");
        tikla(t, "Kapat");
        // Kapat leaves the receipt open, so the partial cash payment is found in GECICIODEME.
        assertEquals("2 6.5", db.GetValue("SELECT FINANS_TURU || ' ' || TUTAR FROM GECICIODEME"));
    }

    @Test
    public void kismiOdemeSaklanirVeIptalEdilir() {
        TahsilatEkrani t = ac();
        satirSec((ListView) t.findViewById(R.id.lstSatisListesi), 1);     // AYRAN
        assertEquals("5.00", yazi(t, R.id.tahsilatToplam));
        tikla(t, "Nakit");
        tikla(t, "Kapat");
        assertTrue(t.isFinishing());
        assertEquals("2 5", db.GetValue("SELECT FINANS_TURU || ' ' || TUTAR FROM GECICIODEME"));
        // The paid line is marked ODENDI 1, while the header stays open.
        assertEquals("1", db.GetValue("SELECT ODENDI FROM GECICIFISDETAY WHERE BARKOD='8690000000011'"));
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK"));

        TahsilatEkrani ikinci = ac();
        assertEquals("5.00", yazi(ikinci, R.id.odenen));
        // Reopening shows the earlier 5.00 as paid and 1255 − 5 = 1,250.00 as remaining.
        assertEquals("1,250.00", yazi(ikinci, R.id.kalan));
        satirSec((ListView) ikinci.findViewById(R.id.lstSatisListesi), 1);     // AYRAN, paid earlier
        // An already paid line adds nothing, so the amount to pay stays at the remaining 1,250.00.
        assertEquals("1,250.00", yazi(ikinci, R.id.tahsilatToplam));
        tikla(ikinci, "Tahsilatları İptal Et");
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM GECICIODEME"));
        // Cancelling the payments removes them and marks the line unpaid again.
        assertEquals("0", db.GetValue("SELECT ODENDI FROM GECICIFISDETAY WHERE BARKOD='8690000000011'"));
    }

    @Test
    public void bosVeSifirAlanlaOdemeVeBolme() {
        TahsilatEkrani t = ac();
        tikla(t, "1/n");                          // the prefilled 1,255.00 read as the count
        // The prefilled 1,255.00 read as the count gives 1255 / 1255 = 1.00.
        assertEquals("1.00", yazi(t, R.id.tahsilatToplam));
        tikla(t, "Temizle");
        tikla(t, "Nakit");                        // an empty field pays nothing
        tikla(t, "1/n");
        tikla(t, "0");
        tikla(t, "1/n");                          // a count of 0 splits nothing
        // The field keeps the typed, unformatted "0".
        assertEquals("0", yazi(t, R.id.tahsilatToplam));
        tikla(t, "3");
        tikla(t, "1/n");
        tikla(t, "Nakit");
        // A count of 3 gives 1255 / 3 = 418.33 (rounded to two places) paid in cash and 1255 −
        // 418.33 = 836.67 left.
        assertEquals("418.33|836.67", yazi(t, R.id.odenen) + "|" + yazi(t, R.id.kalan));
    }

    @Test
    public void veresiyePesinCariyeVerilmezMusteriyeBorcYazar() {
        TahsilatEkrani t = ac();
        tikla(t, "Veresiye");
        TextView mesaj = ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY);
        // With the sale still on the default cash-sale account, Veresiye is refused with a toast
        // and no receipt is closed.
        assertEquals(t.getString(R.string.pesinSatisCarisineVeresiyeVerilemez), mesaj.getText().toString());
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM BASLIK WHERE DURUM=1"));

        long ahmet = db.insert("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Ahmet Yılmaz')");
        // The account is changed directly in the temporary header, and the next ac() builds a new
        // payment screen over it.
        db.save("UPDATE GECICIBASLIK SET CARI=" + ahmet);
        tikla(ac(), "Veresiye");
        // Veresiye closes the receipt as a single ISLEM 8 entry for 1255, and that amount becomes
        // Ahmet's balance.
        assertEquals("8 1255", odemeler());
        assertEquals(0, new java.math.BigDecimal("1255").compareTo(db.getCariBakiye(ahmet)));
    }

    @Test
    public void banknotlarlaParaUstu() {
        TahsilatEkrani t = ac();
        for (int i = 0; i < 7; i++)
            tikla(t, "200 TL");
        assertEquals("1,255.00", yazi(t, R.id.tahsilatToplam));
        // The amount to pay stays capped at the total of 1,255.00, and the change shows 1400 −
        // 1255 = 145.00 with the tendered sum in brackets.
        assertTrue(yazi(t, R.id.paraUstu), yazi(t, R.id.paraUstu).startsWith("(1400) 145.00"));
        tikla(t, "Nakit");
        // Only the 1255 that was owed is recorded, not the 1400 that was tendered.
        assertEquals("2 1255", odemeler());
    }
}
