/*
 * Tests for the X and Z report screens and the list of closed Z reports. They check both the
 * figures on screen and the report text that reaches a PrinterListener. Before each test,
 * SatisVerisi.kur builds the same sales data, and each screen is opened through
 * SatisVerisi.raporlardan with a menu click. Printing is asynchronous, so each print test polls
 * with TestSupport.bekle until a known closing line shows up in the printer text.
 */
package raporlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.DbContext;
import data.Util;
import satis.SatisEkrani;
import standin.PrinterListener;
import support.TestSupport;

/** The X/Z report screen and the list of closed Z reports, on the sales of {@link SatisVerisi}. */
@RunWith(RobolectricTestRunner.class)
public class ZRaporuTest {

    /**
     * Rebuilt before every test, so data written by one test, such as a Z closing the period,
     * never reaches the next.
     */
    private DbContext db;
    /**
     * Collects all printed text for the whole test, so a second print is appended after the first
     * rather than replacing it.
     */
    private PrinterListener yazici;

    /**
     * The printer comes from SatisVerisi.yazici for the same db, so reports printed by the screens
     * arrive at this listener.
     */
    @Before
    public void satislar() {
        db = SatisVerisi.kur(RuntimeEnvironment.getApplication());
        yazici = SatisVerisi.yazici(db);
    }

    /**
     * Reads a report figure as the screen shows it, already formatted with two decimals.
     */
    private static String metin(ZRaporu ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    @Test
    public void xReportShowsTheOpenPeriodAndPrintsItsFigures() {
        // The X screen shows the open period. Its 90.00 total is 45.00 cash sales plus 20.00 card
        // plus 25.00 on account.
        ZRaporu ekran = SatisVerisi.raporlardan(ZRaporu.class, m -> m.ZRaporuClick(null));
        assertEquals("90.00", metin(ekran, R.id.fisTutari));
        // Cash is 55.00 rather than 45.00 because the 10.00 collection from Ahmet, in the
        // other-payments row, is counted in the till.
        assertEquals("55.00", metin(ekran, R.id.nakit));
        assertEquals("20.00", metin(ekran, R.id.kart));
        assertEquals("25.00", metin(ekran, R.id.veresiye));
        String satirlar = SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstGunlukSatislar));
        // The Ahmet row has 25.00 in its last column, matching the open-account figure above. This
        // suggests the columns run total, cash, card, open account.
        assertTrue(satirlar, satirlar.contains("Peşin Satış | 45.00 | 45.00 | 0.00 | 0.00"));
        assertTrue(satirlar, satirlar.contains("Ahmet | 25.00 | 0.00 | 0.00 | 25.00"));
        assertTrue(satirlar, satirlar.contains("Diğer tahsilat ve ödemeler | 0.00 | 10.00"));

        // beside Ahmet's 10.00 collection, 4.00 paid from the till to a supplier: net 6.00 into the till
        long toptanci = db.insert("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Toptancı')");
        // This runs before the print, so only the printed report sees the 4.00 payment, not the
        // figures asserted above.
        db.tahsilatOdemeKaydet(0, String.valueOf(toptanci), "2", Util.gununTarihi(), "0", "4", "Toptancıya ödendi");
        ekran.xYazdirUrunluClick(null);
        // Waits for the till cash line, which comes last of the lines checked here, so the earlier
        // lines are already in the text.
        TestSupport.bekle(() -> yazici.text().contains("Kasa Nakit Toplam"));
        String rapor = yazici.text();
        assertTrue(rapor, rapor.contains("X RAPORU (URUNLU)"));
        assertTrue(rapor, rapor.contains("Fis Sayisi              : 3"));
        assertTrue(rapor, rapor.contains("2.00   Ayran"));
        assertTrue(rapor, rapor.contains("3.00   Tost"));
        assertTrue(rapor, rapor.matches("(?s).*Iptaller Toplam\\w*\\s*:\\s*10\\.00.*"));
        assertTrue(rapor, rapor.matches("(?s).*KDV %8\\s+20\\.00.*KDV %18\\s+70\\.00.*"));
        // Worked example: receipts total 95.00, less a 5.00 collection discount, gives the 90.00
        // net amount.
        assertTrue(rapor, rapor.matches("(?s).*Fis\\s+95\\.00.*Tahsilat Indirimi\\s+5\\.00.*Tutar\\s+90\\.00.*"));
        // Till section: 45.00 cash plus 20.00 card plus 10.00 from Ahmet, minus the 4.00 paid to
        // the supplier, gives 71.00.
        assertTrue(rapor, rapor.matches("(?s).*Nakit\\s+45\\.00.*Karti\\s+20\\.00.*Toptanci\\s+4\\.00.*Ahmet\\s+10\\.00.*Toplam:\\s+71\\.00.*"));
        // Till cash is 71.00 minus the 20.00 card, giving 51.00. The 25.00 on account is listed
        // apart and is not in the till.
        assertTrue(rapor, rapor.matches("(?s).*  Toplam\\s+71\\.00.*Acik Hesap Toplami\\s+25\\.00.*Kasa Nakit Toplam\\s+51\\.00.*"));
    }

    @Test
    public void zClosesThePeriodAndIsShownAndReprintedFromTheZList() {
        // Printing a Z both prints and closes the period, so afterwards the screen total falls to
        // 0.00.
        ZRaporu ekran = SatisVerisi.raporlardan(ZRaporu.class, m -> m.ZRaporuClick(null));
        ekran.zYazdirClick(null);
        TestSupport.bekle(() -> yazici.text().contains("Kasa Nakit Toplam"));
        assertTrue(yazici.text(), yazici.text().contains("Z RAPORU (KASA)"));
        assertEquals("0.00", metin(ekran, R.id.fisTutari));
        // Once the period is closed, the test expects islemSayisiKontrol to return false.
        assertFalse(db.islemSayisiKontrol());

        // The method name zGoreSarisRaporuClick is used exactly as it is spelled in the app.
        ZGoreSatisRaporlari liste = SatisVerisi.raporlardan(ZGoreSatisRaporlari.class, m -> m.zGoreSarisRaporuClick(null));
        ListView zler = liste.findViewById(R.id.lstZRaporlari);
        assertEquals(1, zler.getAdapter().getCount());
        View z = zler.getAdapter().getView(0, null, zler);
        // Row for the single Z. Its second figure, 75.00, is the 55.00 cash plus the 20.00 card.
        assertTrue(SatisVerisi.metin(z), SatisVerisi.metin(z).matches("Z 1 .* \\| 90\\.00 \\| 75\\.00 \\| 55\\.00 \\| 20\\.00 \\| 25\\.00"));
        z.findViewById(R.id.goster).performClick();
        Intent acilan = shadowOf(liste).getNextStartedActivity();
        // The Intent started by the goster button is replayed to build the ZRaporu screen for that
        // stored Z.
        ZRaporu eskiZ = Robolectric.buildActivity(ZRaporu.class, acilan).setup().get();
        assertEquals("90.00", metin(eskiZ, R.id.fisTutari));
        // For an old Z, the X report button is kept at zero width, so no X can be printed from it.
        assertEquals(0, eskiZ.findViewById(R.id.xRaporu).getLayoutParams().width);

        // Marks where the earlier output ends, so the checks below look only at the reprint's
        // text.
        int once = yazici.text().length();
        eskiZ.zYazdirUrunluClick(null);
        TestSupport.bekle(() -> yazici.text().substring(once).contains("Kasa Nakit Toplam"));
        assertTrue(yazici.text().substring(once).contains("Z RAPORU (URUNLU)"));
        // Reprinting a stored Z must not create a second ZRAPORU row.
        assertEquals(1, db.ExecuteScaler("SELECT COUNT(*) FROM ZRAPORU"));
    }

    /**
     * Bringing back the first row's receipt opens SatisEkrani. That receipt's two lines are copied
     * into GECICIFISDETAY, and the closed receipt count drops from the three in the X report to 2.
     */
    @Test
    public void aReceiptOfTheOpenPeriodIsBroughtBackToTheSalesScreen() {
        ZRaporu ekran = SatisVerisi.raporlardan(ZRaporu.class, m -> m.ZRaporuClick(null));
        ListView liste = ekran.findViewById(R.id.lstGunlukSatislar);
        liste.getAdapter().getView(0, null, liste).findViewById(R.id.ekranaAl).performClick();
        Intent acilan = shadowOf(ekran).getNextStartedActivity();
        assertEquals(SatisEkrani.class.getName(), acilan.getComponent().getClassName());
        assertEquals(2, db.ExecuteScaler("SELECT COUNT(*) FROM GECICIFISDETAY"));
        assertEquals(2, db.getFisSayisi(0));
    }

    @Test
    public void theFiftyEightMillimetreXReportCountsFreeCashInTheTill() {
        // Switches CIHAZ_TIPI, the device type that selects the other report layout. In that
        // layout the till cash heading ends in "Toplami".
        db.save("UPDATE SABITLER SET CIHAZ_TIPI=1");
        ZRaporu ekran = SatisVerisi.raporlardan(ZRaporu.class, m -> m.ZRaporuClick(null));
        ekran.xYazdirUrunluClick(null);
        TestSupport.bekle(() -> yazici.text().contains("Kasa Nakit Toplami"));
        String rapor = yazici.text();
        assertTrue(rapor, rapor.contains("1Urun 1.00 Adet Toplam 10.00"));
        // No supplier payment is made here, so till cash is 45.00 plus the 10.00 collection,
        // giving 55.00.
        assertTrue(rapor, rapor.matches("(?s).*Kasa Nakit Toplami\\s+55\\.00.*"));
    }

    @Test
    public void anEmptyPeriodMakesNoZAndPrintsNothing() {
        // Closes the seeded period first. This makes one Z, and the screen then opens on a period
        // with no sales.
        db.zOlustur();
        ZRaporu ekran = SatisVerisi.raporlardan(ZRaporu.class, m -> m.ZRaporuClick(null));
        ekran.zYazdirClick(null);
        ekran.xYazdirClick(null);
        // Runs any posted work on the main thread, so a print or Z that had been queued would show
        // up before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The count stays at the one Z from zOlustur, and the printer receives nothing.
        assertEquals(1, db.ExecuteScaler("SELECT COUNT(*) FROM ZRAPORU"));
        assertEquals("", yazici.text());
    }
}
