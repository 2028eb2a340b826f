/*
 * Report screen tests over the shared sales database: stock status, inventory value, purchase
 * movements, the account statement and the cash book. Most screens are opened through their
 * reports-menu handler. The purchase-movements screen is built directly after Util.stokId is set.
 * Each test flattens the rows with SatisVerisi.metin into " | "-joined lines and checks
 * substrings. Where a printer listener is registered, the test waits for it to receive the printed
 * text and matches that text with a regex, whose wording has no Turkish letters.
 */
package raporlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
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

import data.DbContext;
import data.Util;
import raporlar.StokEnvanterRaporu.StokEnvanterRaporu;
import standin.PrinterListener;
import support.TestSupport;

/** Stock status, inventory value, purchase movements, the account statement and the cash book. */
@RunWith(RobolectricTestRunner.class)
public class StokVeKasaRaporlariTest {

    private DbContext db;

    @Before
    public void satislar() {
        // SatisVerisi.kur builds the sales once and writes a copy of that database file for every
        // later test.
        db = SatisVerisi.kur(RuntimeEnvironment.getApplication());
    }

    private static void icerir(String metin, String... parcalar) {
        // The whole rendered text is the assertion message, so a failed check shows what the
        // screen held.
        for (String p : parcalar)
            assertTrue(metin, metin.contains(p));
    }

    @Test
    public void stockStatusIsShownAndPrinted() {
        PrinterListener yazici = SatisVerisi.yazici(db);
        StokDurumRaporu ekran = SatisVerisi.raporlardan(StokDurumRaporu.class, m -> m.stokDurumRaporuClick(null));
        // Ayran: 20 opening stock minus 2 sold in the first receipt (its line in the second
        // receipt was cancelled), leaving 18. Tost: 10 minus one per receipt, leaving 7.
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstEnCokSatilanlar)),
                "Ayran  (" + SatisVerisi.AYRAN + ") | Devir: 0.00   Giriş: 20.00   Çıkış: 2.00   Kalan: 18.00",
                "Tost  (" + SatisVerisi.TOST + ") | Devir: 0.00   Giriş: 10.00   Çıkış: 3.00   Kalan: 7.00");
        ekran.yazClick(null);
        // The test waits for "Kalan: 7.00" because the Tost row comes after Ayran in the expected
        // printout.
        TestSupport.bekle(() -> yazici.text().contains("Kalan: 7.00"));
        String rapor = yazici.text();
        assertTrue(rapor, rapor.matches("(?s).*STOK DURUM RAPORU.*Ayran  \\(" + SatisVerisi.AYRAN
                + "\\).*Devir: 0.00\\s+Giris: 20.00.*Cikis: 2.00\\s+Kalan: 18.00.*Tost.*Kalan: 7.00.*"));
    }

    @Test
    public void inventoryValueIsShownAndPrinted() {
        PrinterListener yazici = SatisVerisi.yazici(db);
        StokEnvanterRaporu ekran = SatisVerisi.raporlardan(StokEnvanterRaporu.class, m -> m.stokEnvanterRaporu(null));
        // Per row, stock × cost and stock × price give the last three values. For Ayran, 18 × 6 =
        // 108 and 18 × 10 = 180, a difference of 72. Totals: 108 + 60 + 105 = 273, 180 + 150 + 175
        // = 505, and 505 − 273 = 232.
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstEnCokSatilanlar)),
                "Ayran | 18.00 | 6.00 | 10.00 | 108.00 | 180.00 | 72.00",
                "Su | 30.00 | 2.00 | 5.00 | 60.00 | 150.00 | 90.00",
                "Tost | 7.00 | 15.00 | 25.00 | 105.00 | 175.00 | 70.00",
                "Toplam | 273.00 | 505.00 | 232.00");
        ekran.printClick(null);
        TestSupport.bekle(() -> yazici.text().contains("Toplam"));
        String rapor = yazici.text();
        // \s* allows 505.00 and 232.00 to be printed with no space between them.
        assertTrue(rapor, rapor.matches("(?s).*ENVANTER RAPORU.*Kar.*Ayran\\s+108\\.00 180\\.00 72\\.00.*Toplam\\s+273\\.00 505\\.00\\s*232\\.00.*"));
    }

    @Test
    public void purchaseMovementsOfAProduct() {
        long tedarikci = db.insert("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Toptancı')");
        // A purchase header with FIS_TURU 10 for a new supplier, dated today so it falls in the
        // report's range.
        long fis = db.insert("INSERT INTO BASLIK (FIS_TURU, TARIH, CARI, DURUM, TUTAR) VALUES (10, '" + Util.gununTarihi()
                + "', " + tedarikci + ", 1, 30)");
        // 5 units of stock 1 at 6 each, 30 in total. The expected row names it Ayran.
        db.save("INSERT INTO FISDETAY (FIS_ID, STOK, MIKTAR, FIYAT, TUTAR) VALUES (" + fis + ", 1, 5, 6, 30)");
        // The product is chosen through a static field before the screen is built without an
        // intent.
        Util.stokId = 1;
        StokAlisHareketleri ekran = Robolectric.buildActivity(StokAlisHareketleri.class).setup().get();
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstEnCokSatilanlar)),
                Util.tarihDuzelt(Util.gununTarihi()) + " Ayran | Toptancı | 5.00 | 6.00 | 30.00");
    }

    @Test
    public void accountStatementOfThePickedCustomer() {
        CariExtreRaporu ekran = SatisVerisi.raporlardan(CariExtreRaporu.class, m -> m.cariExtreClick(null));
        AutoCompleteTextView cari = ekran.findViewById(R.id.cari);
        ListAdapter adlar = cari.getAdapter();
        ListView oneriler = new ListView(ekran);
        // A ListView over the same adapter is the parent passed to the listener, so the listener
        // can resolve position i just as it would after a real tap.
        oneriler.setAdapter(adlar);
        for (int i = 0; i < adlar.getCount(); i++)
            if (adlar.getItem(i).toString().equals("Ahmet"))
                cari.getOnItemClickListener().onItemClick(oneriler, null, i, i);
        ekran.listeleClick(null);
        // Debit 25.00 from the on-account Tost receipt, credit 10.00 from Ahmet's cash payment,
        // and a balance of 25 − 10 = 15. These two movements are the two rows.
        assertEquals("25.00", ((TextView) ekran.findViewById(R.id.toplamBorc)).getText().toString());
        assertEquals("10.00", ((TextView) ekran.findViewById(R.id.toplamAlacak)).getText().toString());
        assertEquals("15.00", ((TextView) ekran.findViewById(R.id.toplamBakiye)).getText().toString());
        assertEquals(2, ((ListView) ekran.findViewById(R.id.lstHareketler)).getAdapter().getCount());
        // The printer is registered only after the list is checked, just before printing.
        PrinterListener yazici = SatisVerisi.yazici(db);
        ekran.yazClick(null);
        TestSupport.bekle(() -> yazici.text().contains("Bakiye:"));
        String rapor = yazici.text();
        assertTrue(rapor, rapor.matches("(?s).*CARI EKSTRE.*Ahmet.*Satis Fisi.*25\\.00\\s+0\\.00\\s+25\\.00.*"
                + "0\\.00\\s+10\\.00\\s+15\\.00.*Borc:\\s+25\\.00.*Alacak:\\s+10\\.00.*Bakiye:\\s+15\\.00.*"));
    }

    @Test
    public void cashBookOfTheDayPerPaymentType() {
        MeldeTra ekran = SatisVerisi.raporlardan(MeldeTra.class, m -> m.kasaDefteriClick(null));
        ListView giren = ekran.findViewById(R.id.tahsilatlarLst), cikan = ekran.findViewById(R.id.odemelerLst);
        // Only the first receipt was paid in cash (45.00), so cash income is 45 + Ahmet's 10 = 55.
        // The card receipt and the on-account receipt are left out.
        icerir(SatisVerisi.metin(giren), "1 | Satışlar (1 fiş) | 45.00", "2 | Ahmet - Ahmet ödedi | 10.00", "Toplam | 55.00");
        icerir(SatisVerisi.metin(cikan), "Kasada kalan (Nakit) | 55.00");

        ((Spinner) ekran.findViewById(R.id.spIslemTuru)).setSelection(1);
        // Idling lets the payment-type spinner's listener run before raporla reads the selection.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ekran.raporlaClick(null);
        // With spinner position 1, only the second receipt's 20.00 card payment is listed.
        icerir(SatisVerisi.metin(giren), "1 | Satışlar (1 fiş) | 20.00", "Toplam | 20.00");
        icerir(SatisVerisi.metin(cikan), "Kasada kalan (Kredi Kartı) | 20.00");
    }
}
