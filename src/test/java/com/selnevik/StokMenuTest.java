/*
 * Follows a product menu from definition to sale. Stoklar opens StokMenuler, and its new button
 * opens StokMenu, where a main product and two component rows are picked and saved into MENU and
 * MENU_DETAY. StokMenuler is refreshed through an activity result. Then the sales screen, on a tap
 * of the main product, offers the components in a dialog whose confirm button writes the temporary
 * receipt rows. Util.masaId and Util.menuId are static and are reset first, so values from an
 * earlier test do not carry in.
 */
package com.selnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DbContext;
import data.Util;
import satis.MenuUrunleri;
import satis.SatisEkrani;
import stok.Stoklar;
import support.TestSupport;

/** Product menus: a main product with its component rows, offered by the sales screen's menu dialog. */
@RunWith(RobolectricTestRunner.class)
public class StokMenuTest {

    DbContext db;

    @Before
    public void kur() {
        Util.masaId = 0;
        Util.menuId = 0;
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 1);
        // Products get fixed IDs so later queries can name them as STOK=1 and STOK=3; each has one
        // barcode and price.
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (1, 'KÖFTE MENÜ', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (1, '3001', 180)");
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (2, 'AYRAN', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (2, '3002', 15)");
        db.save("INSERT INTO STOK (ID, AD, STOK_GRUP, KISAYOL) VALUES (3, 'KOLA', 1, 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (3, '3003', 25)");
    }

    @Test
    public void menuTanimlanirSatisEkraniSunar() {
        Stoklar stoklar = Robolectric.buildActivity(Stoklar.class).setup().get();
        stoklar.menuClick(null);
        // Robolectric records activity starts without performing them, so each next screen is
        // built by hand from the captured intent.
        Intent menulerIstegi = shadowOf(stoklar).getNextStartedActivity();
        StokMenuler menuler = Robolectric.buildActivity(StokMenuler.class, menulerIstegi).setup().get();
        menuler.yeniClick(null);
        StokMenu menu = Robolectric.buildActivity(StokMenu.class, shadowOf(menuler).getNextStartedActivity()).setup().get();
        AutoCompleteTextView urunAdi = menu.findViewById(R.id.urunAdi);
        // Suggestions load in the background; the test waits until the adapter is set before
        // picking from it.
        TestSupport.bekle(() -> urunAdi.getAdapter() != null);
        sec(urunAdi, "KÖFTE MENÜ");

        menu.yeniClick(null);
        // Row 0 is AYRAN with quantity 1, price 0 and preselected. Row 1 is KOLA with quantity 1,
        // price 5 and not preselected.
        satirDoldur(menu, 0, "AYRAN", "1", "0", true);
        menu.yeniClick(null);
        satirDoldur(menu, 1, "KOLA", "1", "5", false);
        menu.saveClick(null);
        // Both rows sit under the MENU header of stock 1, and KOLA keeps its price of 5.
        assertEquals("2", db.GetValue("SELECT COUNT(*) FROM MENU_DETAY WHERE BASLIK_ID=(SELECT ID FROM MENU WHERE STOK=1)"));
        assertEquals("5", db.GetValue("SELECT FIYAT FROM MENU_DETAY WHERE STOK=3"));

        // Delivers RESULT_OK to StokMenuler as if StokMenu had returned, which reloads its list.
        shadowOf(menuler).receiveResult(new Intent(menuler, StokMenu.class), Activity.RESULT_OK, null);
        ListView liste = menuler.findViewById(R.id.menuList);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("KÖFTE MENÜ", ((StokMenulerItem) liste.getAdapter().getItem(0)).getAd());

        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        GridView urunler = satis.findViewById(R.id.urunlerGrd);
        // Taps the grid cell holding the menu product, passing the adapter's own item ID.
        for (int i = 0; i < urunler.getAdapter().getCount(); i++)
            if (((stok.StokListesiDetayli) urunler.getAdapter().getItem(i)).getAd().equals("KÖFTE MENÜ"))
                urunler.performItemClick(null, i, urunler.getAdapter().getItemId(i));
        AlertDialog menuDialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter secenekler = ((ListView) menuDialog.findViewById(R.id.birlikteSatilanlar)).getAdapter();
        assertEquals(2, secenekler.getCount());
        assertEquals("AYRAN", ((MenuUrunleri) secenekler.getItem(0)).getAd());
        // The preselected flag saved on the AYRAN row carries through to the sales dialog.
        assertTrue(((MenuUrunleri) secenekler.getItem(0)).isSecili());
        menuDialog.findViewById(R.id.onayla).performClick();
        // Confirming writes the chosen component to GECICIFISDETAY_MENU and the main product as
        // the receipt line.
        assertEquals("AYRAN", db.GetValue("SELECT AD FROM GECICIFISDETAY_MENU"));
        assertEquals("1", db.GetValue("SELECT STOK FROM GECICIFISDETAY"));
    }

    /** Picks a product name from an autocomplete field's suggestions, as a tap on the suggestion does. */
    private static void sec(AutoCompleteTextView alan, String ad) {
        // A list holding the same adapter is passed as the parent, as the real dropdown would be,
        // so the listener can read the picked item.
        ListView oneriler = new ListView(alan.getContext());
        oneriler.setAdapter(alan.getAdapter());
        for (int i = 0; i < alan.getAdapter().getCount(); i++)
            if (ad.equals(alan.getAdapter().getItem(i).toString())) {
                alan.getOnItemClickListener().onItemClick(oneriler, null, i, i);
                return;
            }
        // Fails the test if the name is not among the suggestions.
        throw new AssertionError("no suggestion " + ad);
    }

    private static void satirDoldur(StokMenu menu, int sira, String urun, String miktar, String fiyat, boolean secili) {
        ListView liste = menu.findViewById(R.id.urunList);
        // Builds the row's view straight from the adapter and fills it as a user would; the save
        // asserts show these edits reach the menu's data.
        View satir = liste.getAdapter().getView(sira, null, liste);
        sec((AutoCompleteTextView) satir.findViewById(R.id.stok), urun);
        ((EditText) satir.findViewById(R.id.miktar)).setText(miktar);
        ((EditText) satir.findViewById(R.id.fiyat)).setText(fiyat);
        ((CheckBox) satir.findViewById(R.id.secili)).setChecked(secili);
    }
}
