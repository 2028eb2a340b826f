/*
 * Tests the ERP integration settings screen against servers started inside the test. Saving the
 * settings imports stock and staff from the ERP server and starts TransferService. A sale closed
 * on the sales screen is then sent by that service. The connection check logs in to a SQL server.
 * ayarla fills the same eight fields for every test, and the @After hook stops whichever server
 * was started.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import satis.SatisEkrani;
import standin.ErpServer;
import standin.SqlServerStandin;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class IntegrationSettingTest {

    private ErpServer erp;
    private SqlServerStandin sql;

    @After
    public void durdur() throws Exception {
        // Each test starts only one of the two servers, so both fields are null-checked.
        if (erp != null)
            erp.stop();
        if (sql != null)
            sql.stop();
    }

    private DbContext isletme() {
        return TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
    }

    /** Opens the settings screen and types the eight fields. */
    private IntegrationSetting ayarla(String server, String kullanici, String sifre, String veritabani) {
        IntegrationSetting ekran = Robolectric.buildActivity(IntegrationSetting.class).setup().get();
        yaz(ekran, R.id.serverAdresi, server);
        yaz(ekran, R.id.username, kullanici);
        yaz(ekran, R.id.pass, sifre);
        yaz(ekran, R.id.dbName, veritabani);
        yaz(ekran, R.id.lokasyon, "3");
        yaz(ekran, R.id.fiyat, "1");
        // This value comes back as the sent receipt's cari_kod, and lokasyon 3 comes back as its
        // SatisYeri.
        yaz(ekran, R.id.pesinSatisCarisi, "120.01");
        yaz(ekran, R.id.kasa, "2");
        return ekran;
    }

    private static void yaz(IntegrationSetting ekran, int id, String metin) {
        ((EditText) ekran.findViewById(id)).setText(metin);
    }

    private static String sonMesaj() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString();
    }

    @Test
    public void kaydetPullsStockAndStaffAndStartsTheTransferService() throws Exception {
        DbContext db = isletme();
        erp = new ErpServer().start();
        erp.addStock(501, "K501", "8690001000017", "ELMA SUYU", "ADET", "MEYVE SULARI", "12.50", "8.00", 18, false);
        erp.addUser("P7", "AYSE KASA", "4321");

        IntegrationSetting ekran = ayarla(erp.url(), "sa", "pw", "ERP");
        ekran.kaydetClick(null);
        // The import runs in the background; the test polls until the imported staff PIN passes
        // the login check.
        TestSupport.bekle(() -> db.girisKontrol("4321") > 0);

        assertEquals(erp.url(), db.getEntegrasyonBilgileri().getServer());
        // The ERP price 12.50 is stored as 12.5, and the imported product's department is 4.
        assertEquals("ELMA SUYU|12.5|4", db.GetValue("SELECT s.AD||'|'||b.FIYAT1||'|'||s.DEPARTMAN AS value FROM STOK s "
                + "JOIN STOK_BARKOD b ON b.STOK=s.ID WHERE b.BARKOD='8690001000017'"));
        // Imported staff are stored as CARI_TUR 2 accounts keyed by their ERP code.
        assertEquals("AYSE KASA", db.GetValue("SELECT AD AS value FROM CARI WHERE CARI_TUR=2 AND KOD='P7'"));
        assertTrue(erp.requests().get(0).contains("satisyeri=2"));
        Intent servis = shadowOf(ekran).getNextStartedService();
        assertEquals(TransferService.class.getName(), servis.getComponent().getClassName());
    }

    @Test
    public void aReceiptClosedOnTheSalesScreenIsSentByTheServiceAndMarkedSent() throws Exception {
        DbContext db = isletme();
        erp = new ErpServer().start();
        erp.addStock(501, "K501", "8690001000017", "ELMA SUYU", "ADET", "MEYVE SULARI", "12.50", "8.00", 18, false);
        ayarla(erp.url(), "sa", "pw", "ERP").kaydetClick(null);
        TestSupport.bekle(() -> db.getBarkoddanAraUrun("8690001000017").size() > 0);

        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        ((AutoCompleteTextView) satis.findViewById(R.id.urunAraTxt)).setText("2*8690001000017");
        satis.barkodAraClick(null);
        satis.nakitOdeClick(null);

        // The service is started by hand; it sends the unsent receipt and then sets AKTARILDI=1 on
        // its BASLIK row.
        Robolectric.buildService(TransferService.class).create().startCommand(0, 1);
        TestSupport.bekle(() -> erp.receipts().size() == 1
                && db.GetValue("SELECT COUNT(*) AS value FROM BASLIK WHERE AKTARILDI=1").equals("1"));

        JsonObject fis = erp.receipts().get(0);
        JsonObject belge = fis.getAsJsonObject("Belge");
        assertEquals(25.0, belge.get("toplam_tutar").getAsDouble(), 0.001);
        assertEquals("120.01", belge.get("cari_kod").getAsString());
        assertEquals(3, fis.get("SatisYeri").getAsLong());
        JsonArray satirlar = fis.getAsJsonArray("BelgeDetay");
        assertEquals(1, satirlar.size());
        JsonObject satir = satirlar.get(0).getAsJsonObject();
        assertEquals("8690001000017", satir.get("barkod").getAsString());
        assertEquals(2.0, satir.get("miktar").getAsDouble(), 0.001);
        assertEquals(18, satir.get("kdv_oran").getAsInt());
        // VAT is taken out of the gross amount at 18 percent: 25 - 25 / 1.18 = 25 - 21.186 = 3.81.
        assertEquals(3.81, satir.get("kdv").getAsDouble(), 0.001);
    }

    @Test
    public void connectionTestLogsInToTheServerOrSaysItFailed() throws Exception {
        isletme();
        sql = new SqlServerStandin("sa", "gizli", "ERP").start();
        IntegrationSetting ekran = ayarla("127.0.0.1:" + sql.port(), "sa", "gizli", "ERP");
        ekran.baglanKontrolClick(null);
        assertEquals("Bağlantı başarılı", sonMesaj());
        // The server records each login as user@database.
        assertEquals("[sa@ERP]", sql.logins().toString());

        // Reusing the stopped server's port gives an address where nothing listens, so the second
        // check fails.
        int kapali = sql.port();
        sql.stop();
        sql = null;
        yaz(ekran, R.id.serverAdresi, "127.0.0.1:" + kapali);
        ekran.baglanKontrolClick(null);
        assertEquals("Bağlantı başarısız", sonMesaj());
    }
}
