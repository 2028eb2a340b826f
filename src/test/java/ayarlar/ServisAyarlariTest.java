/*
 * Exercises the service settings screen (ServisAyarlari) built over a prepared business before
 * each test. Helpers click an item or a button on the latest dialog and then idle the main looper,
 * so work posted by the click has run before the checks. Tests cover restoring a backup, saving
 * choice-list parameters, clearing movements, resetting all data, running typed SQL, downloading
 * an update, and opening integration settings.
 */
package ayarlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import data.DbContext;
import data.Util;
import standin.VendorServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ServisAyarlariTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private DbContext db;
    private ServisAyarlari s;

    @Before
    public void hazirla() {
        db = TestSupport.kurulmusIsletme(app, 0);
        s = Robolectric.buildActivity(ServisAyarlari.class).setup().get();
    }

    /**
     * Picks the item at the given position in the latest list dialog and lets posted work run.
     */
    private static void sec(int sira) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sira);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes an AlertDialog button constant, such as BUTTON_POSITIVE, not a position.
     */
    private static void dugme(int hangi) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(hangi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastMetni() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mesajTXY)).getText().toString();
    }

    @Test
    public void aChosenBackupIsRestoredAndTheAppWorksOnIt() throws Exception {
        File yedekKlasoru = new File(Environment.getExternalStorageDirectory(), "TOYAPOS");
        yedekKlasoru.mkdirs();
        // Closing first makes the copied file a complete snapshot of the prepared business.
        db.close();
        Files.copy(app.getDatabasePath("TOYAPOS.db").toPath(), new File(yedekKlasoru, "TOYAPOS01012025.db").toPath());
        db.save("UPDATE SABITLER SET AD='Sonradan'");
        // Changes made after the snapshot are what the restore must undo.
        db.save("INSERT INTO YAZICI (AD, IP) VALUES ('Mutfak', '127.0.0.1:9100')");

        s.yedekleriListele(null);
        // The folder holds a single backup, so position 0 picks it.
        sec(0);

        assertTrue(s.isFinishing());
        assertEquals("Test Market", DbContext.GetInstance(app).getFirmaAdi());
        // The restored data is read through DbContext.GetInstance, and it shows the snapshot's
        // name and no printers.
        assertEquals("0", DbContext.GetInstance(app).GetValue("SELECT COUNT(*) FROM YAZICI"));
    }

    @Test
    public void serviceParametersPrintAfterSaleAndScaleModelAreSaved() {
        s.cekmeceAcClick(null);
        sec(0); // Evet
        s.callerIdKKullanClick(null);
        sec(1); // Hayır
        s.comportuBarkoOkuyucuKullanir(null);
        sec(0);
        s.internettenUrunAramaClick(null);
        sec(0);
        s.fisSonrasiYazdirClick(null);
        sec(2); // yazdırma
        s.teraziClick(null);
        sec(1); // TEM EGE

        // Each stored parameter equals the chosen list position: Evet at position 0 stores 0,
        // Hayır at position 1 stores 1, for parameters 2, 3, 4 and 5 in the click order above.
        assertEquals("0", db.getParametre(2));
        assertEquals("1", db.getParametre(3));
        assertEquals("0", db.getParametre(4));
        assertEquals("0", db.getParametre(5));
        // Print-after-sale position 2 and scale position 1 land in SABITLER as ADISYON_YAZDIR 2
        // and TERAZI_TIPI 1.
        assertEquals("2|1", db.GetValue("SELECT ADISYON_YAZDIR||'|'||TERAZI_TIPI FROM SABITLER"));
    }

    @Test
    public void clearingMovementsAsksFirstAndKeepsTheCards() {
        db.save("INSERT INTO STOK (AD) VALUES ('Çay')");
        db.save("INSERT INTO BASLIK (FIS_TURU, DURUM, TUTAR) VALUES (1, 1, 10)");

        s.demoDataSilClick(null);
        // Answering no leaves the movement row in place.
        dugme(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", db.GetValue("SELECT COUNT(*) FROM BASLIK"));

        s.demoDataSilClick(null);
        dugme(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM BASLIK"));
        // Movements go, while the stock card stays.
        assertEquals("Çay", db.GetValue("SELECT AD FROM STOK"));
        assertEquals(s.getString(R.string.hareketlerBasariylaSilindi), toastMetni());
    }

    @Test
    public void resettingAllDataAfterConfirmationBringsBackTheSetupWizard() {
        s.datayiSifirlaClick(null);
        dugme(AlertDialog.BUTTON_POSITIVE);
        // After a full reset the app needs setup again.
        assertTrue(db.isSetup());
        assertEquals(s.getString(R.string.dataSifirlandi), toastMetni());
    }

    @Test
    public void sqlRunnerRunsTheTypedStatement() {
        s.sorgucalistirClick(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("UPDATE SABITLER SET TELEFON='5551234'");
        dugme(AlertDialog.BUTTON_POSITIVE);
        assertEquals("5551234", db.GetValue("SELECT TELEFON FROM SABITLER"));
        assertTrue(toastMetni(), toastMetni().contains("1"));
    }

    @Test
    public void updateIsHandedToTheInstallerOnlyWhenPackageAndSignatureMatch() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running.
        VendorServer sunucu = new VendorServer(klasor.getRoot()).start();
        try {
            Util.tempUrlMain = sunucu.url();
            Files.write(klasor.newFile("install.apk").toPath(), "guncelleme".getBytes(StandardCharsets.UTF_8));
            String apk = new File(Environment.getExternalStorageDirectory(), "TOYAPOS/install.apk").getPath();
            Signature bizim = new Signature(new byte[]{1, 2, 3});
            // The installed package and the registered archive share a package name; only the
            // archive's signature changes between the two downloads.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{bizim};
            PackageInfo arsiv = new PackageInfo();
            arsiv.packageName = app.getPackageName();
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, arsiv);

            // signed with another key: downloaded, not installed
            arsiv.signatures = new Signature[]{new Signature(new byte[]{9, 9, 9})};
            s.guncelVersiyonClick(null);
            // The progress dialog closes when the download is over, which is the only signal for
            // the first case.
            TestSupport.bekle(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download is over
            // The ten bytes of the served text reach the disk even though the signature mismatch
            // stops the installer.
            assertEquals(10, new File(apk).length());
            assertNull(shadowOf(s).getNextStartedActivity());

            // same package, same key: the installer gets it
            arsiv.signatures = new Signature[]{bizim};
            // Same package and key now, so this time the installer must be started.
            s.guncelVersiyonClick(null);
            Intent[] kur = new Intent[1];
            TestSupport.bekle(() -> (kur[0] = shadowOf(s).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, kur[0].getAction());
            assertEquals(apk, kur[0].getData().getPath());
        } finally {
            sunucu.stop();
        }
    }

    @Test
    public void integrationSettingsOpenFromHere() {
        s.entegrasyonClick(null);
        assertEquals(data.IntegrationSetting.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
