/*
 * Opens the report of products not sold in a date range over the shared sample sales data and
 * compares its list, rendered as text with a header row, to the single unsold product.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raporlar.SatisVerisi;

@RunWith(RobolectricTestRunner.class)
public class GundurSatilmayanlarRaporuTest {

    @Test
    public void listsOnlyTheProductsNotSoldInTheRange() {
        SatisVerisi.kur(RuntimeEnvironment.getApplication());
        GundurSatilmayanlarRaporu ekran = SatisVerisi.raporlardan(GundurSatilmayanlarRaporu.class,
                m -> m.gundurSatilmayanUrunler(null));
        // Prices print with two decimals; Su is the one sample product with no sale in the range.
        assertEquals("Adı | Barkod | Fiyat | Alış Fiyatı\nSu | " + SatisVerisi.SU + " | 5.00 | 2.00\n",
                SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstGundurSatilmayanlar)));
    }
}
