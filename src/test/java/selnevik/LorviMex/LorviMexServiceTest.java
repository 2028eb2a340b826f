/*
 * Follows one online order from polling to the printer. The test installs the business, stores the
 * platform settings, links stock 70 to code P-100, serves an order with two products and registers
 * a printer that listens on 127.0.0.1. Creating LorviMexService starts polling. Accepting the
 * popup must mark the order accepted and acknowledged on the platform, set STATUS to 1 locally,
 * open a sales screen with the receipt's lines, list the receipt on the delivery board and send it
 * to the printer. adres and sonBaslatilan are also used by the other LorviMex tests.
 */
package selnevik.LorviMex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import data.DbContext;
import satis.SatisEkrani;
import selnevik.LorviMexWebService;
import standin.OnlineOrderServer;
import standin.PrinterListener;
import stok.Paket;
import stok.PaketServis;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LorviMexServiceTest {

    private OnlineOrderServer platform;
    /**
     * servis and yazici stay null if the test fails before creating them, which is why durdur
     * checks them.
     */
    private ServiceController<LorviMexService> servis;
    private PrinterListener yazici;

    @After
    public void durdur() throws Exception {
        if (servis != null)
            servis.destroy();
        platform.stop();
        if (yazici != null)
            yazici.stop();
    }

    /** Points the app's online-order URL (selnevik.LorviMexWebService.url) at the stand-in. */
    static void adres(String url) throws Exception {
        // url is a private static field, so it is set by reflection with a null target, and the
        // new value holds until it is set again.
        java.lang.reflect.Field f = LorviMexWebService.class.getDeclaredField("url");
        f.setAccessible(true);
        f.set(null, url);
    }

    /**
     * Drains the activity's queue of started intents and returns the last one, or null if nothing
     * was started.
     */
    static Intent sonBaslatilan(android.app.Activity activity) {
        Intent son = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity())
            son = i;
        return son;
    }

    @Test
    public void aPolledOrderIsAcceptedIntoAReceiptOnTheDeliveryBoard() throws Exception {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        db.setLorviMexAyarlari("magaza", "s3cret", "Menü", "42");
        db.save("INSERT INTO STOK(ID,AD,STOK_GRUP,DEPARTMAN,AKTIF) VALUES(70,'LAHMACUN',1,3,1)");
        db.save("INSERT INTO STOK_BARKOD(STOK,BIRIM,BARKOD,ANABARKOD,MIKTAR,FIYAT1) VALUES(70,1,'70',1,1,40)");
        // Links stock 70 to P-100, so the order's Lahmacun line maps to LAHMACUN; P-200 gets no
        // link.
        db.LorviMexUrunGuncelle(70L, "P-100");
        platform = new OnlineOrderServer().start();
        platform.account("magaza", "s3cret");
        platform.addOrder("9001", "M-1", "Ali Veli", "05321112233", "Atatürk Cad. 5", "Kapı 3", "Acı olsun", "Kapıda nakit")
                .product("P-100", "Lahmacun", "45.00", "2", "Limonlu")
                .product("P-200", "Ayran", "15.00", "1", "");
        adres(platform.url());
        yazici = new PrinterListener().start();
        // The printer row points at the listener on localhost, using the port it opened.
        db.save("INSERT INTO YAZICI(AD,IP) VALUES('Kasa','127.0.0.1:" + yazici.port() + "')");

        SatisEkrani ekran = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        servis = Robolectric.buildService(LorviMexService.class).create();
        // The popup appears only after the service's poll returns, so the test waits for it.
        TestSupport.bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog siparis = ShadowAlertDialog.getLatestAlertDialog();
        siparis.findViewById(R.id.btnEvet).performClick();

        assertEquals(Arrays.asList("Accepted"), platform.states("9001"));
        assertEquals(Arrays.asList("M-1"), platform.acknowledged());
        assertEquals("1", db.GetValue("SELECT STATUS AS value FROM LORVIMEX WHERE ID='9001'"));
        Intent satis = sonBaslatilan(ekran);
        assertEquals(SatisEkrani.class.getName(), satis.getComponent().getClassName());
        long fisId = satis.getLongExtra("gelenFisId", 0);
        // Expected "LAHMACUN 2 45|Ayran 1 15": the linked line takes the stock name but the
        // platform price of 45, not the stock price of 40, while the unlinked P-200 keeps the
        // platform name "Ayran". The lines are joined in ID order.
        assertEquals("LAHMACUN 2 45|Ayran 1 15", db.GetValue("SELECT group_concat(s.AD||' '||d.MIKTAR||' '||d.FIYAT,'|') AS value "
                + "FROM GECICIFISDETAY d JOIN STOK s ON s.ID=d.STOK WHERE d.FIS_ID=" + fisId + " ORDER BY d.ID"));

        PaketServis board = Robolectric.buildActivity(PaketServis.class).setup().get();
        ListView liste = board.findViewById(R.id.paketServisList);
        // The board's first row must be the receipt whose id came in the gelenFisId extra.
        Paket paket = (Paket) liste.getAdapter().getItem(0);
        assertEquals(fisId, paket.getId());
        assertEquals("Ali Veli", paket.getCari());
        // Printing finishes after the screen work, so the test waits until the listener has
        // received LAHMACUN.
        TestSupport.bekle(() -> yazici.text().contains("LAHMACUN"));
    }
}
