/*
 * Drives the market sales screen through Robolectric against a freshly set-up business of type 0
 * with two products. It checks the outcome in the temporary receipt tables (GECICIBASLIK,
 * GECICIFISDETAY), in the closed ones (BASLIK, FISDETAY, FINANS) and in the widgets. Each test
 * resets the static screen state in Util and opens the screen with ac(). It then feeds input
 * through the search box (ara), through scanner keys (okut) or through list taps, and reads the
 * lines back with satirlar(). A PrinterListener on a local port is registered as the printer in
 * YAZICI, so the printed text can be inspected, and it is stopped after each test.
 */
package satis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static satis.SatisAdim.satirSec;
import static satis.SatisAdim.sec;
import static satis.SatisAdim.tikla;
import static satis.SatisAdim.urun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.selnevik.R;

import cari.Cari;
import data.DbContext;
import standin.PrinterListener;
import stok.Stok;
import support.TestSupport;

/** The sales screen of a market (type 0): adding products, line operations, pickers, hold, cancel, closing, printing. */
@RunWith(RobolectricTestRunner.class)
public class SatisEkraniTest {
    DbContext db;
    PrinterListener yazici;

    @Before
    public void kur() throws Exception {
        // Util holds screen state in statics, so without this reset a previous test's table,
        // selections or scale flags would carry into this one.
        SatisAdim.utilSifirla();
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // Both products go into the first group's grid with unit 1; AYRAN, inserted first, is grid
        // item 0, which sec(urunler, 0) in the first test relies on.
        urun(db, "AYRAN", "8690000000011", "5.00", 1);
        urun(db, "KOLA", "8690000000028", "12.50", 1);
        yazici = new PrinterListener().start();
        // The printer row's IP carries the listener's port after a colon, so receipts printed to
        // this printer reach the listener.
        db.save("INSERT INTO YAZICI (AD, IP) VALUES ('Kasa', '127.0.0.1:" + yazici.port() + "')");
    }

    @After
    public void kapat() throws Exception {
        // Stopping the listener releases its port before the next test starts its own.
        yazici.stop();
    }

    SatisEkrani ac() {
        // setup() takes the activity through create, start and resume, so the screen has loaded
        // its products before the test touches it.
        return Robolectric.buildActivity(SatisEkrani.class).setup().get();
    }

    void ara(SatisEkrani s, String metin) {
        ((AutoCompleteTextView) s.findViewById(R.id.urunAraTxt)).setText(metin);
        // The box is only read when the Ara button is clicked; a leading multiplier such as 3*
        // sets the quantity, as 3*8690000000028 gives 3 KOLA.
        tikla(s, "Ara");
    }

    /** Types the code as a keyboard-wedge scanner does, key by key, then Enter. */
    void okut(SatisEkrani s, String kod) {
        // Only digits map correctly: each char becomes KEYCODE_0 plus its digit value, so '8'
        // gives KEYCODE_8, and the Enter key afterwards ends the code.
        for (char c : kod.toCharArray())
            s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    String yazi(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lists the lines not cancelled (IPTAL=0) as name, quantity and amount, ordered by SIRA then
     * ID and joined with '; '. A cancelled line therefore drops out of the string instead of
     * showing a zero.
     */
    String satirlar() {
        return db.GetValue("SELECT GROUP_CONCAT(x, '; ') FROM (SELECT s.AD || ' ' || d.MIKTAR || ' ' || d.TUTAR AS x "
                + "FROM GECICIFISDETAY d JOIN STOK s ON s.ID=d.STOK WHERE d.IPTAL=0 ORDER BY d.SIRA, d.ID)");
    }

    @Test
    public void urunlerIzgaradanVeBarkodlaEklenir() {
        SatisEkrani s = ac();
        GridView urunler = s.findViewById(R.id.urunlerGrd);
        sec(urunler, 0);                      // AYRAN from the first group's grid
        ara(s, "3*8690000000028");            // typed with a multiplier, search button
        okut(s, "8690000000011");             // scanned, Enter
        // There are three lines, because the second AYRAN becomes a separate line rather than
        // raising the first: 5 + 3 × 12.50 + 5 = 47.50.
        assertEquals("AYRAN 1 5; KOLA 3 37.5; AYRAN 1 5", satirlar());
        assertTrue(yazi(s, R.id.genelToplam).startsWith("47.50"));
        assertEquals(3, ((ListView) s.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
    }

    @Test
    public void bilinmeyenBarkodYeniUrunAcarVeFiseEkler() {
        SatisEkrani s = ac();
        okut(s, "8690000000099");
        // An unknown barcode adds no line; it starts the stock form with the code passed as the
        // barkod extra.
        Intent stok = shadowOf(s).getNextStartedActivity();
        assertEquals(Stok.class.getName(), stok.getComponent().getClassName());
        assertEquals("8690000000099", stok.getStringExtra("barkod"));
        urun(db, "YENİ ÜRÜN", "8690000000099", "7.25", 1);   // what stok.Stok saves
        // Delivering RESULT_OK makes the screen look the code up again and add the product that
        // now exists, at its price of 7.25.
        shadowOf(s).receiveResult(stok, Activity.RESULT_OK, null);
        assertEquals("YENİ ÜRÜN 1 7.25", satirlar());
    }

    @Test
    public void teraziBayragiylaBaslayanKisaBarkodSatilir() {
        urun(db, "SİMİT", "27000015", "2.50", 1);   // an EAN-8 that starts like a scale label
        SatisEkrani s = ac();
        // The code has eight digits and the 27 prefix that weight labels use, yet it is sold as an
        // ordinary product with quantity 1, so the prefix alone does not make a code a scale
        // label.
        okut(s, "27000015");
        assertEquals("SİMİT 1 2.5", satirlar());
    }

    @Test
    public void satirIslemleri() {
        SatisEkrani s = ac();
        ara(s, "3*8690000000028");
        ara(s, "8690000000011");
        ListView liste = s.findViewById(R.id.lstSatisListesi);
        // satirSec taps the name in a freshly built row view, which selects that line for the line
        // buttons; every line operation below is preceded by such a selection.
        satirSec(liste, 0);
        tikla(s, "Arttır");
        // Arttır adds one to the selected line, so KOLA 3 becomes 4 at 4 × 12.50 = 50.
        assertEquals("KOLA 4 50; AYRAN 1 5", satirlar());
        satirSec(liste, 0);
        tikla(s, "Azalt");
        satirSec(liste, 0);
        tikla(s, "Parçala");
        // Azalt first takes KOLA back to 3, then Parçala splits it into three lines of quantity 1
        // at 12.50 each.
        assertEquals("KOLA 1 12.5; KOLA 1 12.5; KOLA 1 12.5; AYRAN 1 5", satirlar());
        satirSec(liste, 3);
        tikla(s, "İade");
        satirSec(liste, 2);
        tikla(s, "İkram");
        satirSec(liste, 1);
        tikla(s, "Satır İptal");
        // İade turns AYRAN into -1 and -5, İkram keeps the third KOLA at quantity 1 with amount 0,
        // and Satır İptal cancels the second KOLA, so satirlar() leaves it out. The indices always
        // count from the top of the list.
        assertEquals("KOLA 1 12.5; KOLA 1 0; AYRAN -1 -5", satirlar());
        // price change typed on the pad
        satirSec(liste, 0);
        tikla(s, "Fiyat Değiş");
        AlertDialog fiyat = ShadowAlertDialog.getLatestAlertDialog();
        // btnSil clears the pad's value first, then 9, the point and 5 build 9.5 as the new unit
        // price.
        fiyat.findViewById(R.id.btnSil).performClick();
        fiyat.findViewById(R.id.btnDokuz).performClick();
        fiyat.findViewById(R.id.btnNokta).performClick();
        fiyat.findViewById(R.id.btnBes).performClick();
        fiyat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();     // the dialog's button runs through the looper
        assertEquals("KOLA 1 9.5; KOLA 1 0; AYRAN -1 -5", satirlar());
        // line note with its extra price, and the receipt note
        db.save("INSERT INTO STOK_NOTLARI (STOK_NOTU, FIYAT) VALUES ('Limonlu', 1.50)");
        satirSec(liste, 0);
        tikla(s, "Ürün Notu");
        AlertDialog not = ShadowAlertDialog.getLatestAlertDialog();
        sec((GridView) not.findViewById(R.id.notlarList), 0);
        not.findViewById(R.id.btnSec).performClick();
        // The note's price of 1.50 is added to the line, 9.50 + 1.50 = 11, and its text is stored
        // in GECICIFISDETAY_NOT.
        assertEquals("KOLA 1 11; KOLA 1 0; AYRAN -1 -5", satirlar());
        assertEquals("Limonlu", db.GetValue("SELECT ACIKLAMA FROM GECICIFISDETAY_NOT"));
        tikla(s, "Fiş Notu");
        AlertDialog fisNotu = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) fisNotu.findViewById(R.id.notAlani)).setText("Kapıya bırakın");
        fisNotu.findViewById(R.id.btnSec).performClick();
        assertEquals("Kapıya bırakın", db.GetValue("SELECT NOTU FROM GECICIBASLIK"));
        // Only the live lines count toward the grand total: 11 + 0 - 5 = 6.00.
        assertTrue(yazi(s, R.id.genelToplam).startsWith("6.00"));
        // a line note given up closes the line buttons with the selection
        satirSec(liste, 0);
        tikla(s, "Ürün Notu");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnVazgec).performClick();
        assertEquals(0f, ((LinearLayout.LayoutParams) s.findViewById(R.id.urunlerLyt).getLayoutParams()).weight, 0f);
    }

    @Test
    public void cariVePersonelSecilir() {
        // Two rows of CARI_TUR 1 are added for the customer picker, and one of type 2 with a
        // password that the staff picker lists.
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Ahmet Yılmaz')");
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Zeynep Kaya')");
        db.save("INSERT INTO CARI (CARI_TUR, AD, SIFRE) VALUES (2, 'Mehmet Kasiyer', '5555')");
        SatisEkrani s = ac();
        ara(s, "8690000000011");
        tikla(s, "Cari");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView cariler = d.findViewById(R.id.lstCariList);
        GridView harfler = d.findViewById(R.id.grdBasHarfler);
        // The letter grid's cells are built fresh and the one labelled Z is clicked, which filters
        // the customer list down to the single name starting with Z.
        for (int i = 0; i < harfler.getAdapter().getCount(); i++) {
            android.view.View harf = harfler.getAdapter().getView(i, null, harfler);
            if (((TextView) harf.findViewById(R.id.btnAd)).getText().toString().equals("Z"))
                harf.findViewById(R.id.btnAd).performClick();
        }
        assertEquals(1, cariler.getAdapter().getCount());
        sec(cariler, 0);
        assertEquals("Zeynep Kaya", yazi(s, R.id.cariTXt));
        // Choosing a customer also writes that customer's ID into the open receipt header, not
        // only into the label.
        assertEquals(db.GetValue("SELECT ID FROM CARI WHERE AD='Zeynep Kaya'"), db.GetValue("SELECT CARI FROM GECICIBASLIK"));

        tikla(s, "Personel");
        ListView personel = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lstCariList);
        // Staff are found by name because this test does not fix their position in the list.
        for (int i = 0; i < personel.getAdapter().getCount(); i++)
            if (((CariListesi) personel.getAdapter().getItem(i)).getAd().equals("Mehmet Kasiyer"))
                sec(personel, i);
        assertEquals("Mehmet Kasiyer", yazi(s, R.id.personelAdi));
        assertEquals(db.GetValue("SELECT ID FROM CARI WHERE AD='Mehmet Kasiyer'"), db.GetValue("SELECT PERSONEL FROM GECICIBASLIK"));

        // a new customer from the picker: the account form, then the picker again with the new one
        tikla(s, "Cari");
        // btnEkle leaves the picker for the account form rather than adding a row itself.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnEkle).performClick();
        Intent cari = shadowOf(s).getNextStartedActivity();
        assertEquals(Cari.class.getName(), cari.getComponent().getClassName());
        db.save("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Yeni Müşteri')");   // what cari.Cari saves
        // After RESULT_OK the screen opens the picker again, so the latest dialog is a new one
        // whose reloaded list contains the inserted customer.
        shadowOf(s).receiveResult(cari, Activity.RESULT_OK, null);
        ListView yeni = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lstCariList);
        boolean var = false;
        for (int i = 0; i < yeni.getAdapter().getCount(); i++)
            var |= ((CariListesi) yeni.getAdapter().getItem(i)).getAd().equals("Yeni Müşteri");
        assertTrue(var);
    }

    @Test
    public void fisBekletilirAcilirVeIptalEdilir() {
        SatisEkrani s = ac();
        ara(s, "8690000000011");
        tikla(s, "Beklet");
        // Beklet keeps the receipt in GECICIBASLIK flagged BEKLEMEDE=1, empties the list and
        // counts the receipt on the held-receipts button.
        assertEquals("1", db.GetValue("SELECT BEKLEMEDE FROM GECICIBASLIK"));
        assertEquals(0, ((ListView) s.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
        assertTrue(yazi(s, R.id.bekleyenBtn).endsWith("(1)"));
        ara(s, "8690000000028");               // a new receipt meanwhile
        // The second receipt is closed with cash, so only the held one is left open.
        tikla(s, "Nakit");
        s.findViewById(R.id.bekleyenBtn).performClick();
        // Picking the first held receipt brings its AYRAN line back and clears the flag.
        sec((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bekleyenLst), 0);
        assertEquals("AYRAN 1 5", satirlar());
        assertEquals("0", db.GetValue("SELECT BEKLEMEDE FROM GECICIBASLIK"));

        tikla(s, "Fiş İptal");
        // Cancelling needs the yes button of the confirmation. Afterwards no temporary header is
        // left, and the lowest BASLIK row carries DURUM 2, unlike the DURUM 1 that a cash close
        // writes.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnEvet).performClick();
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK"));
        assertEquals("2", db.GetValue("SELECT DURUM FROM BASLIK WHERE ID=(SELECT MIN(ID) FROM BASLIK)"));
        assertEquals(0, ((ListView) s.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
    }

    @Test
    public void nakitKapanirVeFisYaziciyaGider() {
        SatisEkrani s = ac();
        ara(s, "2*8690000000028");
        tikla(s, "Nakit");
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK"));
        // The 2 × 12.50 = 25 sale is recorded in BASLIK with DURUM 1 and account 2, the account a
        // receipt keeps when no customer is picked, and in FINANS with ISLEM 2 and 25 taken.
        assertEquals("1|25|2", db.GetValue("SELECT DURUM || '|' || TUTAR || '|' || CARI FROM BASLIK"));
        assertEquals("2|25", db.GetValue("SELECT ISLEM || '|' || ALINAN FROM FINANS"));
        assertEquals("KOLA|2|25", db.GetValue("SELECT s.AD || '|' || d.MIKTAR || '|' || d.TUTAR FROM FISDETAY d JOIN STOK s ON s.ID=d.STOK"));
        // The print reaches the listener only after the sale closes, so the test waits for the
        // total line before reading the text.
        TestSupport.bekle(() -> yazici.text().contains("Genel Toplam"));
        String fis = yazici.text();
        assertTrue(fis, fis.contains("TEST MARKET"));
        assertTrue(fis, fis.contains("KOLA"));
        assertTrue(fis, fis.contains("25.00"));
        assertEquals(0, ((ListView) s.findViewById(R.id.lstSatisListesi)).getAdapter().getCount());
    }

    @Test
    public void acikHesapPesinCariyeVerilmezMusteriyeBorcYazar() {
        long ahmet = db.insert("INSERT INTO CARI (CARI_TUR, AD) VALUES (1, 'Ahmet Yılmaz')");
        SatisEkrani s = ac();
        ara(s, "8690000000028");
        tikla(s, "Açık Hesap");
        TextView mesaj = ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY);
        assertEquals("Peşin satış carisine veresiye satış yapılamaz.", mesaj.getText().toString());
        // With no customer picked the receipt is on the cash-sale account, so Açık Hesap only
        // shows a toast and the receipt stays open.
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK"));

        tikla(s, "Cari");
        ListView cariler = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lstCariList);
        // The customer is matched by the ID returned from the insert, not by its position in the
        // list.
        for (int i = 0; i < cariler.getAdapter().getCount(); i++)
            if (((CariListesi) cariler.getAdapter().getItem(i)).getId() == ahmet)
                sec(cariler, i);
        tikla(s, "Açık Hesap");
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM GECICIBASLIK"));
        assertEquals("1|12.5|" + ahmet, db.GetValue("SELECT DURUM || '|' || TUTAR || '|' || CARI FROM BASLIK"));
        // The whole 12.50 becomes the customer's balance; compareTo is used so that the
        // BigDecimal's scale does not matter.
        assertEquals(0, new java.math.BigDecimal("12.50").compareTo(db.getCariBakiye(ahmet)));
    }
}
