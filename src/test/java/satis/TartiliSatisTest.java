/*
 * Checks sales of products sold by weight (unit 2), with each scale reading written straight into
 * Util.terazideger. In a type-2 business, picking a product fills a scale panel on the screen and
 * a click on the reading adds a line. In a type-0 business, picking it opens a scale dialog whose
 * tare button makes each later reading count net of the previous one, or whose keyboard lets the
 * weight be typed. Lines are read back as quantity = amount in insert order.
 */
package satis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static satis.SatisAdim.sec;
import static satis.SatisAdim.tikla;
import static satis.SatisAdim.urun;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selnevik.R;

import data.DbContext;
import data.Util;
import support.TestSupport;

/**
 * Weighed products: the weighing shop's (type 2) scale display, and the scale dialog with its tare readings
 * (stok.Dara). The scale reader (com.selnevik.UsbReader) writes each reading into Util.terazideger; the tests
 * put the readings there as it does.
 */
@RunWith(RobolectricTestRunner.class)
public class TartiliSatisTest {
    DbContext db;

    @Before
    public void kur() {
        // Util's statics are reset here, but each test sets up its own database because the
        // business type differs.
        SatisAdim.utilSifirla();
    }

    String satirlar() {
        return db.GetValue("SELECT GROUP_CONCAT(x, '; ') FROM (SELECT MIKTAR || ' = ' || TUTAR AS x FROM GECICIFISDETAY ORDER BY ID)");
    }

    @Test
    public void teraziEkranindanTartilanlarSatirOlur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 2);
        urun(db, "DOMATES", "2700001", "20.00", 2);
        SatisEkrani s = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        GridView urunler = s.findViewById(R.id.urunlerGrd);
        sec(urunler, 0);
        assertEquals("DOMATES", ((TextView) s.findViewById(R.id.teraziUrunAdi)).getText().toString());
        assertEquals("20.00", Util.teraziBirimFiyat.getText().toString());
        Util.terazideger.setText("0.250");
        // A click on the reading adds 0.250 kg at 20.00, which is 5, and sets the flag asking for
        // the scale to be tared next.
        Util.terazideger.performClick();
        assertTrue(Util.teraziyeDaraGonder);
        sec(urunler, 0);
        Util.terazideger.setText("0.400");
        Util.terazideger.performClick();
        assertEquals("0.25 = 5; 0.4 = 8", satirlar());
        // The panel sums the weighed lines, 0.25 + 0.4 = 0.65 kg over 2 lines; after the cash
        // close at 5 + 8 = 13 it is emptied.
        assertEquals("0.65 Kg (2)", ((TextView) s.findViewById(R.id.daraTxt)).getText().toString());
        tikla(s, "Nakit");
        assertEquals("1|13", db.GetValue("SELECT DURUM || '|' || TUTAR FROM BASLIK"));
        assertEquals("", ((TextView) s.findViewById(R.id.daraTxt)).getText().toString());
    }

    @Test
    public void daraliTartimdaNetAgirliklar() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        urun(db, "ELMA", "2700002", "10.00", 2);
        SatisEkrani s = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        GridView urunler = s.findViewById(R.id.urunlerGrd);
        String[] okunan = {"0.300", "0.750", "1.000"};
        for (int i = 0; i < okunan.length; i++) {
            sec(urunler, 0);
            AlertDialog terazi = ShadowAlertDialog.getLatestAlertDialog();
            Util.terazideger.setText(okunan[i]);
            // Two tare presses and then yes: readings of 0.300, 0.750 and 1.000 give net weights
            // of 0.3, 0.75 - 0.3 = 0.45 and 1.0 - 0.75 = 0.25, each at 10.00.
            terazi.findViewById(i < 2 ? R.id.btnDara : R.id.btnEvet).performClick();
        }
        assertEquals("0.3 = 3; 0.45 = 4.5; 0.25 = 2.5", satirlar());
    }

    @Test
    public void elleAgirlikBinlikFiyatla() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        urun(db, "SAFRAN", "2700003", "1250.00", 2);
        SatisEkrani s = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        sec((GridView) s.findViewById(R.id.urunlerGrd), 0);
        AlertDialog terazi = ShadowAlertDialog.getLatestAlertDialog();
        // The keyboard button switches to a typed weight; 0.5 kg at 1250 shows 625.00 before it is
        // confirmed.
        terazi.findViewById(R.id.keyboard).performClick();
        terazi.getWindow().getDecorView().findViewWithTag("0").performClick();
        terazi.getWindow().getDecorView().findViewWithTag(".").performClick();
        terazi.getWindow().getDecorView().findViewWithTag("5").performClick();
        assertEquals("625.00", ((TextView) terazi.findViewById(R.id.tutar)).getText().toString());
        terazi.findViewById(R.id.btnEvet).performClick();
        assertEquals("0.5 = 625", satirlar());
    }
}
