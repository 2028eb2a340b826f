/*
 * Tests restaurant work on SatisEkrani against three local PrinterListeners, set up as the KASA,
 * MUTFAK and BAR rows in YAZICI. Before each test, kur resets the static Util flags and seeds
 * products, a table and a customer account; each test then scans barcodes, presses buttons and
 * checks printed text along with GECICIBASLIK and BASLIK rows. Kitchen slips go to each product's
 * printer; the bill prints at the till; a customer receipt with no table is saved to delivery; and
 * one on a table stays on it. The listeners are stopped after each test.
 */
package satis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;

import data.DbContext;
import data.Util;
import standin.PrinterListener;
import support.TestSupport;

/** The restaurant's jobs on the sales screen: kitchen slips, the bill, saving to delivery, closing a table. */
@RunWith(RobolectricTestRunner.class)
public class RestoranSatisTest {

    DbContext db;
    PrinterListener kasa, mutfak, bar;

    @Before
    public void kur() throws IOException {
        // These Util fields are static and outlive a test, so each is reset before the screen is
        // built.
        Util.masaId = 0;
        Util.SatisEkranindan = false;
        Util.masadanUrunTasi = false;
        Util.secilenler.clear();
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        // start returns the listener itself, so its port can be written into the YAZICI address
        // below.
        kasa = new PrinterListener().start();
        mutfak = new PrinterListener().start();
        bar = new PrinterListener().start();
        db.save("INSERT INTO YAZICI (ID, AD, IP) VALUES (1, 'KASA', '127.0.0.1:" + kasa.port() + "')");
        db.save("INSERT INTO YAZICI (ID, AD, IP) VALUES (2, 'MUTFAK', '127.0.0.1:" + mutfak.port() + "')");
        db.save("INSERT INTO YAZICI (ID, AD, IP) VALUES (3, 'BAR', '127.0.0.1:" + bar.port() + "')");
        // Group 1 prints to BAR (3). Group YEMEK, added next, prints to MUTFAK (2).
        db.save("UPDATE STOK_GRUP SET YAZICI=3 WHERE ID=1");
        db.save("INSERT INTO STOK_GRUP (ID, AD, SIRA, KISAYOL, YAZICI) VALUES (2, 'YEMEK', 2, 1, 2)");
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (1, 'AYRAN', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (1, '1001', 15)");
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (2, 'KÖFTE', 2, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (2, '1002', 120)");
        // TATLI is in group 1 but has its own printer, 2. The kitchen test expects it at MUTFAK,
        // so the product's printer wins over the group's.
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL, YAZICI) VALUES (3, 'TATLI', 1, 1, 2)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (3, '1003', 40)");
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (10, 0, 'SALON')");
        db.save("INSERT INTO MASA (ID, USTID, AD) VALUES (11, 10, '1')");
        // The address has Turkish letters. The printed slip shows it as "Cicek Sok. 3", just as
        // KÖFTE prints as KOFTE.
        db.save("INSERT INTO CARI (ID, CARI_TUR, AD, ADRES) VALUES (5, 1, 'AHMET', 'Çiçek Sok. 3')");
    }

    @After
    public void kapat() throws IOException {
        // Stops each listener after the test.
        kasa.stop();
        mutfak.stop();
        bar.stop();
    }

    @Test
    public void mutfakFisleriUrununYazicisinaGider() {
        SatisEkrani satis = masaAc(11);
        barkodla(satis, "1001");
        barkodla(satis, "1002");
        barkodla(satis, "1003");
        satis.mutfakClick(null);
        // Waits for both kitchen printers, since each gets its own slip.
        TestSupport.bekle(() -> mutfak.text().contains("TATLI") && bar.text().contains("AYRAN"));
        assertTrue(mutfak.text().contains("MUTFAK FISI"));
        // Table names print as parent/child, here SALON/1.
        assertTrue(mutfak.text().contains("Masa : SALON/1"));
        assertTrue(mutfak.text().contains("KOFTE"));
        assertFalse(mutfak.text().contains("AYRAN"));
        assertFalse(bar.text().contains("KOFTE") || bar.text().contains("TATLI"));
        // A kitchen slip must not reach the till printer.
        assertEquals("", kasa.text());
    }

    @Test
    public void adisyonKasaYazicisinaBasilir() {
        SatisEkrani satis = masaAc(11);
        barkodla(satis, "1001");
        barkodla(satis, "1002");
        satis.adisyonYazdirClick(null);
        // Worked example: AYRAN at 15 plus KÖFTE at 120 is 135. It is formatted with Util.Formatla
        // so the expected text matches the app's number format.
        String toplam = Util.Formatla(new BigDecimal("135"));
        TestSupport.bekle(() -> kasa.text().matches("(?s).*Genel Toplam *: *" + toplam + ".*"));
        String adisyon = kasa.text();
        assertTrue(adisyon.contains("ADISYON"));
        assertTrue(adisyon.contains("Masa : SALON/1"));
        assertTrue(adisyon.contains("AYRAN") && adisyon.contains("KOFTE"));
        // The bill goes only to the till printer.
        assertEquals("", mutfak.text() + bar.text());
    }

    @Test
    public void musteriliFisPaketServiseKaydedilir() {
        // No table, because kur set masaId to 0.
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        barkodla(satis, "1002");
        satis.cariSecClick(null);
        ListView cariler = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lstCariList);
        // Finds AHMET by name rather than by position and clicks that row to set the receipt's
        // account.
        for (int i = 0; i < cariler.getAdapter().getCount(); i++)
            if (((CariListesi) cariler.getAdapter().getItem(i)).getAd().equals("AHMET"))
                cariler.performItemClick(null, i, cariler.getAdapter().getItemId(i));
        long fisId = Long.parseLong(db.GetValue("SELECT ID FROM GECICIBASLIK"));

        // With an account and no table, cash payment saves the receipt to delivery: PAKET 1 and
        // CARI 5. It clears the screen and prints a delivery slip with the address at the till.
        satis.nakitOdeClick(null);

        assertEquals(satis.getString(R.string.siparisinizPaketServiseAktarilmistir), sonMesaj());
        assertEquals("1", db.GetValue("SELECT PAKET FROM GECICIBASLIK WHERE ID=" + fisId));
        assertEquals("5", db.GetValue("SELECT CARI FROM GECICIBASLIK WHERE ID=" + fisId));
        assertEquals(0, ((ListView) satis.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
        TestSupport.bekle(() -> kasa.text().contains("Cicek Sok. 3"));
        assertTrue(kasa.text().contains("PAKET FISI"));
        assertTrue(kasa.text().contains("KOFTE"));
    }

    @Test
    public void musterisizFisPaketServiseKaydedilmez() {
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        barkodla(satis, "1002");
        // Without an account, delivery is refused: PAKET stays 0 and the line stays on screen.
        satis.nakitOdeClick(null);
        assertEquals(satis.getString(R.string.carisecilmedigiIcinDevamEdilemiyor), sonMesaj());
        assertEquals("0", db.GetValue("SELECT PAKET FROM GECICIBASLIK"));
        assertEquals(1, ((ListView) satis.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
    }

    @Test
    public void masaFisiKaydedilinceMasadaKalirEkranBosalir() {
        SatisEkrani satis = masaAc(11);
        barkodla(satis, "1001");
        // On a table, the receipt is kept on table 11 and the screen is cleared.
        satis.nakitOdeClick(null);
        assertEquals(satis.getString(R.string.siparisinizMasayaAktarilmistir), sonMesaj());
        assertEquals("11", db.GetValue("SELECT MASA FROM GECICIBASLIK"));
        assertEquals(0, ((ListView) satis.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
    }

    @Test
    public void acikHesabaSatilanMasaFisiMasayiBirakir() {
        // Sets ADISYON_YAZDIR to the Util.yazdirma constant before the table is opened.
        db.save("UPDATE SABITLER SET ADISYON_YAZDIR=" + Util.yazdirma);
        // Starts an open receipt on table 11 directly in the database, before the screen opens on
        // that table.
        db.yeniFisBaslat(db.getBarkoddanAraUrun("1001").get(0), "1", 5, 11);
        SatisEkrani satis = masaAc(11);
        // Selling on account writes a BASLIK row for table 11, with DURUM 1 expected.
        satis.acikHesapClick(null);
        assertEquals("1", db.GetValue("SELECT DURUM FROM BASLIK WHERE MASA=11"));
        // The next scan starts a receipt on table 0, and masaFisId(11) returns 0, so table 11 has
        // been released.
        barkodla(satis, "1002");
        assertEquals("0", db.GetValue("SELECT MASA FROM GECICIBASLIK"));
        assertEquals("0", String.valueOf(db.masaFisId(11)));
    }

    private SatisEkrani masaAc(int masaId) {
        // Set before the activity is built, so the screen opens on that table.
        Util.masaId = masaId;
        return Robolectric.buildActivity(SatisEkrani.class).setup().get();
    }

    private static void barkodla(SatisEkrani satis, String barkod) {
        ((TextView) satis.findViewById(R.id.urunAraTxt)).setText(barkod);
        // The search button is clicked after the text is set, so each call adds the product for
        // that barcode.
        satis.barkodAraClick(null);
    }

    private static String sonMesaj() {
        // Toasts use a custom view, so the text is read from its mesajTXY field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString();
    }
}
