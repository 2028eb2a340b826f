/*
 * Robolectric tests for the account list screen Kartlar. Setup inserts three accounts and their
 * FINANS movements, then opens the screen with no type filter. The tests drive the type spinner,
 * the search box, row clicks and the long-press menu. Results are read from the adapter's
 * kartlar.Kartlar items, from the totals text views and from the latest toast. The two other names
 * in the full expected list come from the business setup, not from these inserts.
 */
package cari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import data.DbContext;
import data.Util;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class KartlarTest {

    DbContext db;
    Kartlar ekran;
    ListView liste;

    @Before
    public void kur() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        Util.aktifPersonel = 1;
        db.save("INSERT INTO CARI (CARI_TUR, AD, TELEFONCEP) VALUES (1, 'Ali Borçlu', '5301')");
        db.save("INSERT INTO CARI (CARI_TUR, AD, TELEFONCEP) VALUES (1, 'Bora Alacaklı', '5302')");
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (3, 'Kurye Can')");
        // The first customer gets a debit of 150 and then a credit of 40, for a balance of 110.
        // The second customer only gets a credit of 30.
        db.save("INSERT INTO FINANS (FIS, CARI, ISLEM, TARIH, VERILEN, ALINAN, ACIKLAMA) VALUES (0, " + id("Ali Borçlu")
                + ", 2, '2024-03-01 10:00:00', 150, 0, 'avans')");
        db.save("INSERT INTO FINANS (FIS, CARI, ISLEM, TARIH, VERILEN, ALINAN) VALUES (0, " + id("Ali Borçlu")
                + ", 3, '2024-03-02 10:00:00', 0, 40)");
        db.save("INSERT INTO FINANS (FIS, CARI, ISLEM, TARIH, VERILEN, ALINAN) VALUES (0, " + id("Bora Alacaklı")
                + ", 2, '2024-03-01 11:00:00', 0, 30)");
        // A static filter on Kartlar that is carried between instances. It is reset to -1 before
        // building, and with that value the first assert expects all five accounts.
        Kartlar.secilenCariTur = -1;
        ekran = Robolectric.buildActivity(Kartlar.class).setup().get();
        liste = ekran.findViewById(R.id.lstKartlar);
    }

    private long id(String ad) {
        return db.ExecuteScaler("SELECT ID FROM CARI WHERE AD='" + ad + "'");
    }

    /**
     * Item names in adapter order; the expected lists are alphabetical.
     */
    private List<String> adlar() {
        List<String> l = new ArrayList<>();
        ListAdapter a = liste.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            l.add(((kartlar.Kartlar) a.getItem(i)).getAd());
        return l;
    }

    private int sira(String ad) {
        return adlar().indexOf(ad);
    }

    /**
     * Selecting a position only posts the listener; idling runs it so the adapter is refilled
     * before it is read.
     */
    private void tur(int konum) {
        ((Spinner) ekran.findViewById(R.id.cariTur)).setSelection(konum);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String metin(int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    @Test
    public void filtersByTypeAndNameAndShowsAnAccountsMovementsWithTotals() {
        assertEquals(List.of("Ali Borçlu", "Bora Alacaklı", "Kurye Can", "Peşin Satış", "Yönetici"), adlar());
        tur(1);
        assertEquals(List.of("Ali Borçlu", "Bora Alacaklı", "Peşin Satış"), adlar());
        tur(2);
        assertEquals(List.of("Yönetici"), adlar());
        tur(3);
        assertEquals(List.of("Kurye Can"), adlar());
        // Positions 4 and 5 filter by balance, not type. Position 4 keeps only the account owing
        // 150 - 40 = 110, and position 5 only the one holding a 30 credit.
        tur(4);
        assertEquals(List.of("Ali Borçlu"), adlar());
        tur(5);
        assertEquals(List.of("Bora Alacaklı"), adlar());
        tur(0);
        ((EditText) ekran.findViewById(R.id.cariAra)).setText("bor");
        assertEquals(List.of("Ali Borçlu", "Bora Alacaklı"), adlar());
        // Balance is debit minus credit, 150 - 40 = 110. setScale(2) has no rounding mode, so it
        // would throw if the value had more than two decimals.
        assertEquals("110.00", ((kartlar.Kartlar) liste.getAdapter().getItem(0)).getBakiye().setScale(2).toPlainString());

        // Clicking the first row loads that account's two movements and fills the debit, credit
        // and balance totals.
        liste.performItemClick(null, 0, 0);
        ListView hareketler = ekran.findViewById(R.id.lstHareketler);
        assertEquals(2, hareketler.getAdapter().getCount());
        assertEquals("150.00", metin(R.id.toplamBorc));
        assertEquals("40.00", metin(R.id.toplamAlacak));
        assertEquals("110.00", metin(R.id.toplamBakiye));
    }

    @Test
    public void newAndEditOpenTheAccountForm() {
        // The new-card button sets Util.cariId to 0, so the form opens empty.
        ekran.yeniKartClick(null);
        Intent yeni = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Cari.class.getName(), yeni.getComponent().getClassName());
        assertEquals(0, Util.cariId);

        // A long press opens an item dialog. Item 0 edits the account and puts its ID into
        // Util.cariId before starting the form.
        liste.getOnItemLongClickListener().onItemLongClick(liste, null, sira("Kurye Can"), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Cari.class.getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id("Kurye Can"), Util.cariId);
    }

    @Test
    public void deleteFromTheListIsRefusedWhileTheAccountHasMovements() {
        liste.getOnItemLongClickListener().onItemLongClick(liste, null, sira("Ali Borçlu"), 0);
        // Item 1 deletes the account, which is refused with a toast while FINANS rows reference
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(ekran.getString(R.string.bagliKayitlarOlduguIcinKartSilinemedi), sonMesaj());
        assertEquals(1, db.ExecuteScaler("SELECT COUNT(*) FROM CARI WHERE AD='Ali Borçlu'"));

        liste.getOnItemLongClickListener().onItemLongClick(liste, null, sira("Kurye Can"), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(ekran.getString(R.string.islembasariylatamamlandi), sonMesaj());
        // After a successful delete the list is refreshed without the account.
        assertEquals(-1, sira("Kurye Can"));
    }

    private static String sonMesaj() {
        // Toasts use a custom layout, so the message is read from its mesajTXY text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString();
    }
}
