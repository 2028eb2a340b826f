/*
 * Robolectric tests of the product-group list and the group form, run against a database that
 * TestSupport sets up before each test. Each test starts with one group, İÇECEK, holding one
 * product, Ayran. The tests open the list, capture the intent it starts, build the form from that
 * intent, and then check the result with SQL against STOK_GRUP, STOK and DEPARTMAN.
 * Util.kategoriId is a static that decides which group a form opened without extras loads. It is
 * reset before and after every test, so a value set by one test cannot reach the next.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import data.DbContext;
import data.Util;
import support.TestSupport;

/** Product groups: the list stok.Kategoriler and the form stok.Kategori. */
@RunWith(RobolectricTestRunner.class)
public class KategoriTest {

    private DbContext db;
    /**
     * Ids of the group and the product created in kur, used to build the SQL checks.
     */
    private long icecek, ayran;

    /**
     * Wraps every test in the class in the rule returned by Urunler.spinnerCihazdakiGibi.
     */
    @ClassRule
    public static final TestRule SPINNER = Urunler.spinnerCihazdakiGibi();

    @Before
    public void kur() {
        Util.kategoriId = 0;
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        icecek = Urunler.grup(db, "İÇECEK");
        ayran = Urunler.ekle(db, "Ayran", "8690000000011", "7.5", "5", icecek, "0");
    }

    @After
    public void birak() {
        Util.kategoriId = 0;
    }

    /**
     * Builds the form from an intent captured from the list, so any extras the list put on it
     * reach the form.
     */
    private static Kategori kategoriAc(Intent istek) {
        return Robolectric.buildActivity(Kategori.class, istek).setup().get();
    }

    @Test
    public void kategoriEklenirDuzenlenirVeDegisiklikUrunlereUygulanir() {
        Kategoriler ekran = Robolectric.buildActivity(Kategoriler.class).setup().get();
        ListView liste = ekran.findViewById(R.id.kategoriList);
        // newClick starts the form, and getNextStartedActivity on the next line returns the intent
        // it used.
        ekran.newClick(null);
        Kategori form = kategoriAc(shadowOf(ekran).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.kategoriAdi)).setText("SICAK");
        form.saveClick(null);
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM STOK_GRUP WHERE AD='SICAK'"));
        // Delivers a result to the list as if the form had closed, so the list reloads. It then
        // holds two rows, İÇECEK and the new SICAK.
        shadowOf(ekran).receiveResult(new Intent(ekran, Kategori.class), 0, null);
        assertEquals(2, liste.getAdapter().getCount());

        // The test does not fix row order, so it picks whichever of the two rows holds İÇECEK.
        int satir = ((StokGrup) liste.getAdapter().getItem(0)).getAd().equals("İÇECEK") ? 0 : 1;
        liste.getAdapter().getView(satir, null, liste).findViewById(R.id.edit).performClick();
        form = kategoriAc(shadowOf(ekran).getNextStartedActivity());
        assertEquals("İÇECEK", ((EditText) form.findViewById(R.id.kategoriAdi)).getText().toString());
        ((Spinner) form.findViewById(R.id.departman)).setSelection(2); // KDV 8
        // Runs work queued on the main looper, so the spinner's selection reaches the form before
        // it saves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Switch) form.findViewById(R.id.kisayol)).setChecked(false);
        form.saveClick(null);
        // Saving an edited group raises a dialog that is confirmed here. The asserts below show
        // that the group's new department (KDV 8) and shortcut flag were then copied onto its
        // product, Ayran.
        Urunler.tamam(ShadowAlertDialog.getLatestAlertDialog());

        assertEquals("8", db.GetValue("SELECT d.KDV FROM STOK s JOIN DEPARTMAN d ON d.ID=s.DEPARTMAN WHERE s.ID=" + ayran));
        assertEquals("0", db.GetValue("SELECT KISAYOL FROM STOK WHERE ID=" + ayran));
    }

    @Test
    public void kaydedildiktenSonraYeniKategoriOncekininSecimleriniAlmaz() {
        // Opened without an intent while kategoriId is 0, so the form starts a new group and stays
        // open across both saves.
        Kategori form = Robolectric.buildActivity(Kategori.class).setup().get();
        Spinner ust = form.findViewById(R.id.bagliKategori);
        // Finds the parent-spinner position whose item id is İÇECEK's, because positions depend on
        // list order and not on ids.
        for (int i = 0; i < ust.getAdapter().getCount(); i++)
            if (ust.getAdapter().getItemId(i) == icecek)
                ust.setSelection(i);
        ((Spinner) form.findViewById(R.id.departman)).setSelection(2); // KDV 8
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) form.findViewById(R.id.kategoriAdi)).setText("SOĞUK");
        form.saveClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) form.findViewById(R.id.kategoriAdi)).setText("TATLI");
        form.saveClick(null);

        String sorgu = "SELECT g.USTID || '/' || d.KDV FROM STOK_GRUP g JOIN DEPARTMAN d ON d.ID=g.DEPARTMAN WHERE g.AD=";
        assertEquals(icecek + "/8", db.GetValue(sorgu + "'SOĞUK'"));
        // TATLI must come out with parent 0 and a department of KDV 0, which proves the first save
        // reset the spinners. If it kept them, it would read the same as SOĞUK.
        assertEquals("0/0", db.GetValue(sorgu + "'TATLI'"));
    }

    @Test
    public void kisayolAnahtariSatirYenidenCizilinceYeniDurumunuGosterir() {
        // Checks two things: clicking a row's shortcut switch writes KISAYOL at once, and a row
        // view built again from the adapter shows the new state and not a stale one.
        ListView liste = Robolectric.buildActivity(Kategoriler.class).setup().get().findViewById(R.id.kategoriList);
        Switch anahtar = liste.getAdapter().getView(0, null, liste).findViewById(R.id.aktifPasif);
        assertTrue(anahtar.isChecked());
        anahtar.performClick();
        assertEquals("0", db.GetValue("SELECT KISAYOL FROM STOK_GRUP WHERE ID=" + liste.getAdapter().getItemId(0)));
        // Passing a null convertView makes the adapter build a new row, so the switch state comes
        // from the adapter's data.
        assertEquals(false, ((Switch) liste.getAdapter().getView(0, null, liste).findViewById(R.id.aktifPasif)).isChecked());
    }

    @Test
    public void urunuOlanKategoriSilinemezBosOlanSilinir() {
        // A second group, BOS, with no products, so that it is the one that can be deleted.
        db.save("INSERT INTO STOK_GRUP (AD, SIRA, KISAYOL) VALUES ('BOS', 2, 1)");
        Util.kategoriId = icecek;
        Kategori form = Robolectric.buildActivity(Kategori.class).setup().get();
        // A width of 0 is how the form hides its delete button. İÇECEK still holds Ayran, so the
        // button is hidden.
        assertEquals(0, form.findViewById(R.id.delete).getLayoutParams().width);
        // silClick is called directly even though the button is hidden. After confirming, the
        // group must still exist.
        form.silClick(null);
        Urunler.tamam(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM STOK_GRUP WHERE ID=" + icecek));

        Util.kategoriId = Urunler.grup(db, "BOS");
        form = Robolectric.buildActivity(Kategori.class).setup().get();
        // BOS has no products, so the delete button is shown, and confirming removes the row.
        assertTrue(form.findViewById(R.id.delete).getLayoutParams().width > 0);
        form.silClick(null);
        Urunler.tamam(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM STOK_GRUP WHERE AD='BOS'"));
    }
}
