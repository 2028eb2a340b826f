/*
 * SatisVerisi.kur fills in sales data before each test. Each test opens a report screen through
 * SatisVerisi.raporlardan, which calls the given menu handler. SatisVerisi.metin turns the
 * report's list into text, with fields joined by " | " and one line per row, and the test compares
 * that text.
 */
package stok;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Util;
import raporlar.SatisVerisi;

/** The cancelled-items report and the stock inventory list, opened from the reports menu. */
@RunWith(RobolectricTestRunner.class)
public class StokRaporlariTest {

    @Before
    public void satislar() {
        SatisVerisi.kur(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cancelledItemsOfToday() {
        Iptaller ekran = SatisVerisi.raporlardan(Iptaller.class, m -> m.iptallerClick(null));
        String metin = SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstIptaller));
        // Only one cancelled line is expected: today's date in the form tarihDuzelt gives, the
        // user, the product, a quantity of 1.00 and 10.00.
        assertTrue(metin, metin.equals(Util.tarihDuzelt(Util.gununTarihi()) + " | Yönetici | Ayran | 1.00 | 10.00\n"));
    }

    @Test
    public void stockInventoryList() {
        StokEnvanteri ekran = SatisVerisi.raporlardan(StokEnvanteri.class, m -> m.stokEntanterClick(null));
        String metin = SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstEnvanter));
        assertTrue(metin, metin.startsWith("Barkod | Adı | Miktar | Peşin Satış | Peşin Satıştan | Alış Fiyat | Alış Fiyatından\n"));
        // Ayran's 18.00 units at 10.00 give 180.00 at the cash sale price, and at 6.00 give 108.00
        // at the purchase price.
        assertTrue(metin, metin.contains(SatisVerisi.AYRAN + " | Ayran | 18.00 | 10.00 | 180.00 | 6.00 | 108.00"));
        // The last row totals the quantity, sale-value and purchase-value columns.
        assertTrue(metin, metin.endsWith("Toplam | 55.00 | 505.00 | 273.00\n"));
    }
}
