/*
 * Tests the delivery board: listing orders, assigning couriers one at a time and in bulk, bulk
 * cash payment, and sending an order back to the sales screen. Before each test the database holds
 * one product, PİDE, with barcode 2001 at 90; two customers; one courier of CARI_TUR 3; and two
 * delivery orders. AHMET's order is 1 × 90 = 90 and MEHMET's is 2 × 90 = 180, for 270 in all.
 * Static state in Util and PaketServis (table id, selected orders, courier filter) outlives each
 * activity, so kur clears it first.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.math.BigDecimal;

import data.DbContext;
import data.Util;
import raporlar.TahsilatEkrani;
import satis.SatisEkrani;
import support.TestSupport;

/** The delivery board: orders listed, couriers assigned, payments taken, an order brought back to the sales screen. */
@RunWith(RobolectricTestRunner.class)
public class PaketServisTest {

    DbContext db;
    /**
     * GECICIBASLIK header ids of the two orders, as returned by paketSiparisi.
     */
    long ahmet, mehmet;

    @Before
    public void kur() {
        Util.masaId = 0;
        Util.paketciyeSatisdan = false;
        Util.secilenPaketler.clear();
        PaketServis.paketciFiltreTip = 0;
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        db.save("UPDATE SABITLER SET ADISYON_YAZDIR=" + Util.yazdirma);
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (1, 'PİDE', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (1, '2001', 90)");
        db.save("INSERT INTO CARI (ID, CARI_TUR, AD, ADRES) VALUES (5, 1, 'AHMET', 'Gül Sok. 1')");
        db.save("INSERT INTO CARI (ID, CARI_TUR, AD, ADRES) VALUES (6, 1, 'MEHMET', 'Lale Sok. 2')");
        db.save("INSERT INTO CARI (ID, CARI_TUR, AD) VALUES (7, 3, 'KURYE ALİ')");
        ahmet = paketSiparisi(5, "1");
        mehmet = paketSiparisi(6, "2");
    }

    @Test
    public void siparislerListelenirBirineKuryeAtanir() {
        PaketServis pano = Robolectric.buildActivity(PaketServis.class).setup().get();
        ListView liste = pano.findViewById(R.id.paketServisList);
        assertEquals(2, liste.getAdapter().getCount());
        // The board's total is 90 + 180 = 270, formatted with the same Util.Formatla the screen
        // uses.
        assertEquals(Util.Formatla(new BigDecimal("270")), ((TextView) pano.findViewById(R.id.toplam)).getText().toString());
        View satir = liste.getAdapter().getView(0, null, liste);
        // Row 0 is AHMET's order. The row shows the name and the address on two lines.
        assertEquals("AHMET\nGül Sok. 1", ((TextView) satir.findViewById(R.id.ad)).getText().toString());

        satir.findViewById(R.id.btPaketci).performClick();
        kuryeSec("KURYE ALİ");
        // Only the clicked row's header gets courier 7. MEHMET's stays at 0.
        assertEquals("7", db.GetValue("SELECT PAKETCI FROM GECICIBASLIK WHERE ID=" + ahmet));
        assertEquals("0", db.GetValue("SELECT PAKETCI FROM GECICIBASLIK WHERE ID=" + mehmet));
        assertEquals("KURYE ALİ", ((Button) liste.getAdapter().getView(0, null, liste).findViewById(R.id.btPaketci)).getText().toString());
        ((Spinner) pano.findViewById(R.id.spPaketci)).setSelection(1);
        // Runs the queued selection callback so the filter takes effect before the count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, liste.getAdapter().getCount());

        liste.getAdapter().getView(0, null, liste).findViewById(R.id.btOde).performClick();
        Intent odeme = shadowOf(pano).getNextStartedActivity();
        assertEquals(TahsilatEkrani.class.getName(), odeme.getComponent().getClassName());
        // The payment screen receives the order's header id in the fisId extra.
        assertEquals(ahmet, odeme.getLongExtra("fisId", 0));
    }

    @Test
    public void secilenSiparislereToptanKuryeAtanirNakitTahsilEdilir() {
        PaketServis pano = Robolectric.buildActivity(PaketServis.class).setup().get();
        ListView liste = pano.findViewById(R.id.paketServisList);
        isaretle(liste, 0);
        isaretle(liste, 1);
        // Bulk assignment works on the ticked rows, so both headers get courier 7.
        pano.topluPaketciAtamaClick(null);
        kuryeSec("KURYE ALİ");
        assertEquals("2", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK WHERE PAKETCI=7"));

        // Bulk cash payment closes both orders. The list empties, two BASLIK rows get DURUM 1, and
        // the FINANS rows with ISLEM 2 sum to 90 + 180 = 270.
        pano.topluTahsilatClick(null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nakit).performClick();
        assertEquals(0, liste.getAdapter().getCount());
        assertEquals("2", db.GetValue("SELECT COUNT(*) FROM BASLIK WHERE DURUM=1"));
        assertEquals("270", db.GetValue("SELECT SUM(ALINAN) FROM FINANS WHERE ISLEM=2"));

        // the paid orders are no longer selected: a new order, not ticked, takes no bulk action
        paketSiparisi(6, "1");
        // Reloads the board to show the new, unticked order. A bulk action must then report
        // paketsecilmedi rather than act on it.
        PaketServis.listele(pano);
        pano.topluPaketciAtamaClick(null);
        assertEquals(pano.getString(R.string.paketsecilmedi), Urunler.sonMesaj());
    }

    @Test
    public void siparisSatisEkraninaGeriAlinir() {
        PaketServis pano = Robolectric.buildActivity(PaketServis.class).setup().get();
        ListView liste = pano.findViewById(R.id.paketServisList);
        // Row 1 is MEHMET's order. Its button opens a dialog showing the customer, and the
        // dialog's own button sends the order to the sales screen.
        liste.getAdapter().getView(1, null, liste).findViewById(R.id.btEkranaAl).performClick();
        AlertDialog goster = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("MEHMET", ((TextView) goster.findViewById(R.id.musteri)).getText().toString());
        goster.findViewById(R.id.btEkranaAl).performClick();

        assertTrue(pano.isFinishing());
        // The board closes and the order's PAKET flag is cleared, so it is no longer a delivery
        // order.
        assertEquals("0", db.GetValue("SELECT PAKET FROM GECICIBASLIK WHERE ID=" + mehmet));
        Intent satisIstegi = shadowOf(pano).getNextStartedActivity();
        assertEquals(SatisEkrani.class.getName(), satisIstegi.getComponent().getClassName());
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class, satisIstegi).setup().get();
        assertEquals("MEHMET", ((TextView) satis.findViewById(R.id.cariTXt)).getText().toString());
        // One line with quantity 2, so the total starts with 2 × 90 = 180.
        assertEquals(1, ((ListView) satis.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
        assertTrue(((TextView) satis.findViewById(R.id.genelToplam)).getText().toString()
                .startsWith(Util.Formatla(new BigDecimal("180"))));
    }

    @Test
    public void tumunuSecOncedenIsaretliSiparisiIkiKezEklemez() {
        PaketServis pano = Robolectric.buildActivity(PaketServis.class).setup().get();
        ListView liste = pano.findViewById(R.id.paketServisList);
        // Row 0 is ticked, then select-all ticks every row, then row 0 is unticked. If select-all
        // had added AHMET a second time, one untick would leave him selected and bulk payment
        // would close his order too.
        isaretle(liste, 0);
        ((CheckBox) pano.findViewById(R.id.chkTumunuSec)).setChecked(true);
        ((CheckBox) liste.getAdapter().getView(0, null, liste).findViewById(R.id.chkPaket)).setChecked(false);

        pano.topluTahsilatClick(null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nakit).performClick();
        // AHMET's header must survive and MEHMET's must be gone, so only MEHMET was paid.
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=" + ahmet));
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=" + mehmet));
    }

    @Test
    public void secimsizToptanIslemReddedilir() {
        PaketServis pano = Robolectric.buildActivity(PaketServis.class).setup().get();
        // With nothing ticked, a toast shows paketsecilmedi and both orders keep PAKET=1.
        pano.topluTahsilatClick(null);
        assertEquals(pano.getString(R.string.paketsecilmedi), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.mesajTXY)).getText().toString());
        assertEquals("2", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK WHERE PAKET=1"));
    }

    /**
     * Starts a receipt for the product with barcode 2001, at quantity adet, for customer cari, and
     * sends it to delivery. Returns the receipt's header id.
     */
    private long paketSiparisi(long cari, String adet) {
        long fis = db.yeniFisBaslat(db.getBarkoddanAraUrun("2001").get(0), adet, cari, 0);
        db.fisiPaketeGonder(fis);
        return fis;
    }

    private static void isaretle(ListView liste, int sira) {
        ((CheckBox) liste.getAdapter().getView(sira, null, liste).findViewById(R.id.chkPaket)).setChecked(true);
    }

    /**
     * Finds the courier named ad in the latest dialog's list and clicks it. If no row has that
     * name, the test fails.
     */
    private static void kuryeSec(String ad) {
        ListView kuryeler = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int i = 0; i < kuryeler.getAdapter().getCount(); i++)
            if (ad.equals(((ayarlar.SpinnerItem) kuryeler.getAdapter().getItem(i)).getAd())) {
                // Passes both the position and the item id, so the dialog's listener gets both.
                kuryeler.performItemClick(null, i, kuryeler.getAdapter().getItemId(i));
                return;
            }
        throw new AssertionError("no courier " + ad);
    }
}
