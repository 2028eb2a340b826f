/*
 * Runs a courier assignment from start to finish against a local OnlineOrderServer that holds one
 * order, 9004. LorviMexWebService's static url is pointed at that server by reflection. The order
 * is fetched and accepted on screen, and then a courier is assigned from the delivery board. The
 * test waits until the server has recorded two state changes for the order, in order. The server
 * is stopped after each test.
 */
package stok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.selnevik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import data.DbContext;
import data.Util;
import selnevik.LorviMex.LorviMexMessage;
import selnevik.LorviMex.LorviMexService;
import selnevik.LorviMexWebService;
import standin.OnlineOrderServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PaketServisLorviMexTest {

    private OnlineOrderServer platform;

    @After
    public void durdur() {
        platform.stop();
    }

    @Test
    public void assigningACourierToAnOnlineOrderSendsItOnTheWay() throws Exception {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        db.setLorviMexAyarlari("magaza", "s3cret", "", "");
        // A CARI row of type 3 is what the delivery board offers as a courier.
        db.save("INSERT INTO CARI(CARI_TUR,AD) VALUES(3,'Kurye Mehmet')");
        platform = new OnlineOrderServer().start();
        platform.addOrder("9004", "M-4", "Can Demir", "05441112233", "Gül Sok. 2", "", "", "Nakit")
                .product("P-400", "Döner", "90.00", "1", "");
        // url is a private static field, so it is made accessible and set with a null instance.
        java.lang.reflect.Field url = LorviMexWebService.class.getDeclaredField("url");
        url.setAccessible(true);
        url.set(null, platform.url());

        PaketServis board = Robolectric.buildActivity(PaketServis.class).setup().get();
        // Set before the order is shown, because EkrandaGoster is given no context.
        Util.activeContext = board;
        LorviMexMessage siparis = LorviMexWebService.GetMessage(board);
        LorviMexService.EkrandaGoster(siparis, false);
        // Pressing btnEvet on the order dialog is what gives the order its first server state,
        // Accepted.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnEvet).performClick();

        // Reloads the board so the accepted order shows as row 0.
        PaketServis.listele(board);
        ListView liste = board.findViewById(R.id.paketServisList);
        liste.getAdapter().getView(0, null, liste).findViewById(R.id.btPaketci).performClick();
        // The courier picker is a dialog whose view is a ListView. Clicking position 0 picks Kurye
        // Mehmet, the only courier row added.
        ListView paketciler = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        shadowOf(paketciler).performItemClick(0);

        // State updates reach the server asynchronously, so bekle polls until both have arrived
        // before their order is checked.
        TestSupport.bekle(() -> platform.states("9004").size() == 2);
        assertEquals(Arrays.asList("Accepted", "OnDelivery"), platform.states("9004"));
        assertEquals("Kurye Mehmet", ((Paket) liste.getAdapter().getItem(0)).getPaketci());
    }
}
