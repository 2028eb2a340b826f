package selnevik.LorviMex;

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

import data.DbContext;
import standin.OnlineOrderServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LorviMexEslestirmeTest {

    private OnlineOrderServer platform;

    @After
    public void durdur() {
        platform.stop();
    }

    @Test
    public void aMenuItemMatchedToAProductIsShownAndUsedForOrders() throws Exception {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        db.setLorviMexAyarlari("magaza", "s3cret", "", "");
        db.save("INSERT INTO STOK(ID,AD,STOK_GRUP,DEPARTMAN,AKTIF) VALUES(70,'LAHMACUN',1,3,1)");
        db.save("INSERT INTO STOK_BARKOD(STOK,BIRIM,BARKOD,ANABARKOD,MIKTAR,FIYAT1) VALUES(70,1,'70',1,1,40)");
        platform = new OnlineOrderServer().start();
        platform.addMenuItem("P-100", "Lahmacun", "Pideler", "45.00");
        platform.addMenuItem("P-200", "Ayran", "İçecekler", "15.00");
        LorviMexServiceTest.adres(platform.url());

        LorviMexEslestirme ekran = Robolectric.buildActivity(LorviMexEslestirme.class).setup().get();
        ListView menu = ekran.findViewById(R.id.lst);
        // The menu loads in the background, so the test waits until the adapter holds both items
        // before clicking.
        TestSupport.bekle(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        shadowOf(menu).performItemClick(0);
        // The dialog's view is itself the stock list, and clicking its row 0 chooses the stock
        // item for menu item 0.
        ListView stoklar = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        shadowOf(stoklar).performItemClick(0);

        // The match is shown on the list asynchronously, so the test waits for getLocalAd to
        // return "LAHMACUN".
        TestSupport.bekle(() -> "LAHMACUN".equals(((YsUrun) menu.getAdapter().getItem(0)).getLocalAd()));
        assertEquals(null, ((YsUrun) menu.getAdapter().getItem(1)).getLocalAd());
        // getBarkoddanAraUrun("P-100") returning id 70 shows that the match is stored as a lookup
        // from the platform code to the stock item.
        assertEquals(70L, db.getBarkoddanAraUrun("P-100").get(0).getId());
    }
}
