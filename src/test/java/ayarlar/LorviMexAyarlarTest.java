/*
 * Saves order-service account settings through LorviMexAyarlar, reads them back through DbContext,
 * then opens the launcher screen and checks that the saved account makes it start LorviMexService.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import data.DbContext;
import selnevik.GirisActivity;
import selnevik.LorviMex.LorviMexService;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LorviMexAyarlarTest {

    @Test
    public void theSavedAccountStartsTheOrderServiceFromTheLauncher() {
        // The business is prepared with type 1 instead of 0.
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        LorviMexAyarlar ekran = Robolectric.buildActivity(LorviMexAyarlar.class).setup().get();
        ((EditText) ekran.findViewById(R.id.kullaniciadi)).setText("magaza");
        ((EditText) ekran.findViewById(R.id.sifre)).setText("s3cret");
        ((EditText) ekran.findViewById(R.id.katalogadi)).setText("Ana Menü");
        ((EditText) ekran.findViewById(R.id.katalogid)).setText("42");
        ekran.kaydetClick(null);

        assertTrue(ekran.isFinishing());
        LorviMexAyarTanim t = db.getLorviMexAyarlari();
        // All four fields are joined into one string so a single comparison checks each
        // round-trip.
        assertEquals("magaza|s3cret|Ana Menü|42", t.getKullanici() + "|" + t.getSifre() + "|" + t.getKategoriName() + "|" + t.getKategoriId());

        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        List<String> servisler = new ArrayList<>();
        // Drains every service the launcher started, since the order service need not be the
        // first.
        for (Intent i = shadowOf(giris).getNextStartedService(); i != null; i = shadowOf(giris).getNextStartedService())
            servisler.add(i.getComponent().getClassName());
        assertTrue(servisler.toString(), servisler.contains(LorviMexService.class.getName()));
    }
}
