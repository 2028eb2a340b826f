/*
 * Drives the tools screen (Araclar) under Robolectric against a local VendorServer whose base URL
 * replaces Util.tempUrlMain, so download buttons fetch files the tests write into the temporary
 * folder. Each test builds the screen itself, triggers a button through its click method or a
 * dialog's positive button, and checks the activity it starts, the file it leaves on external
 * storage, or both. Downloads finish off the main thread, so those tests wait for the started
 * activity rather than checking it at once. The final test walks the whole view tree to show
 * service settings stay unreachable until Util.servisGirisi is set.
 */
package ayarlar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import com.selnevik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import data.Util;
import standin.VendorServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AraclarTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before and stopped after every test, so each test gets its own server over its own
     * temporary folder.
     */
    private VendorServer sunucu;

    @Before
    public void hazirla() throws Exception {
        TestSupport.kurulmusIsletme(app, 0);
        // Static flag shared with the screen; it is set explicitly here because the last test
        // turns it on and the screen reads it when it is built.
        Util.servisGirisi = false;
        sunucu = new VendorServer(klasor.getRoot()).start();
        Util.tempUrlMain = sunucu.url();
    }

    @After
    public void durdur() {
        sunucu.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start or
     * null once none are left.
     */
    private static Intent sonAcilan(Araclar a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void backupCopiesTheDatabaseIntoTheBackupFolder() {
        Araclar a = Robolectric.buildActivity(Araclar.class).setup().get();
        a.yedekAlClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The backup runs from work posted by the dialog click; idling the main looper lets it
        // finish before the folder is listed.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        File[] yedekler = new File(Environment.getExternalStorageDirectory(), "TOYAPOS")
                .listFiles((d, ad) -> ad.startsWith("TOYAPOS") && ad.endsWith(".db"));
        assertEquals(1, yedekler.length);
        SQLiteDatabase yedek = SQLiteDatabase.openDatabase(yedekler[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            android.database.Cursor c = yedek.rawQuery("SELECT AD FROM SABITLER", null);
            c.moveToFirst();
            assertEquals("Test Market", c.getString(0));
            c.close();
        } finally {
            yedek.close();
        }
        // After writing the backup the screen offers it through a chooser rather than opening a
        // specific app.
        assertEquals(Intent.ACTION_CHOOSER, sonAcilan(a).getAction());
    }

    /**
     * Returns the first activity started after the click; it polls because the download answers on
     * another thread.
     */
    private Intent indirVeBekle(Araclar a, Runnable tiklama) {
        tiklama.run();
        Intent[] acilan = new Intent[1];
        // The assignment inside the condition keeps the intent, since sonAcilan consumes it and a
        // second call would return null.
        TestSupport.bekle(() -> (acilan[0] = sonAcilan(a)) != null);
        return acilan[0];
    }

    @Test
    public void updateButtonDownloadsTheUpdateAndHandsItToTheInstaller() throws Exception {
        Files.write(klasor.newFile("install.apk").toPath(), "guncelleme".getBytes(StandardCharsets.UTF_8));
        Files.write(klasor.newFile("tv.apk").toPath(), "uzak destek".getBytes(StandardCharsets.UTF_8));
        // The update is expected at this fixed path on external storage; the intent and the byte
        // check below both rely on it.
        File apk = new File(Environment.getExternalStorageDirectory(), "TOYAPOS/install.apk");
        // the package manager reads the downloaded archive as this app, signed with the installed key
        Signature imza = new Signature(new byte[]{1, 2, 3});
        PackageInfo arsiv = new PackageInfo();
        arsiv.packageName = app.getPackageName();
        arsiv.signatures = new Signature[]{imza};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), arsiv);
        // Giving the installed package the same signature as the archive is what lets the screen
        // pass the file to the installer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{imza};

        Araclar a = Robolectric.buildActivity(Araclar.class).setup().get();
        Intent kur = indirVeBekle(a, () -> {
            a.guncelVersiyonIndirClick(null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });

        assertEquals(Intent.ACTION_VIEW, kur.getAction());
        assertEquals("application/vnd.android.package-archive", kur.getType());
        assertEquals(apk.getPath(), kur.getData().getPath());
        // The file on disk must hold exactly the bytes served from install.apk, proving the
        // download wrote the served content.
        assertArrayEquals("guncelleme".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void remoteSupportButtonDownloadsTheRemoteSupportApp() throws Exception {
        Files.write(klasor.newFile("tv.apk").toPath(), "uzak destek".getBytes(StandardCharsets.UTF_8));
        Araclar a = Robolectric.buildActivity(Araclar.class).setup().get();
        Intent kur = indirVeBekle(a, () -> a.uzaktanDestekApkIndir(null));

        assertEquals(Intent.ACTION_VIEW, kur.getAction());
        assertArrayEquals("uzak destek".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(kur.getData().getPath()).toPath()));
    }

    @Test
    public void toolButtonsOpenTheirScreensAndServiceSettingsOnlyAfterServiceLogin() {
        Araclar a = Robolectric.buildActivity(Araclar.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.servisAyarlari).getVisibility());
        // Each row pairs a button's click method with the activity class it must start; the loop
        // consumes one started activity per row.
        Object[][] dugmeler = {
                {(Consumer<Araclar>) x -> x.yazicilarClick(null), Yazicilar.class},
                {(Consumer<Araclar>) x -> x.yetkilerClick(null), Yetkiler.class},
                {(Consumer<Araclar>) x -> x.fisBasliklariClick(null), FisBasliklari.class},
                {(Consumer<Araclar>) x -> x.genelBilgilerClick(null), GenelBilgiler.class},
                {(Consumer<Araclar>) x -> x.lorviMexClick(null), LorviMexAyarlar.class},
        };
        for (Object[] d : dugmeler) {
            ((Consumer<Araclar>) d[0]).accept(a);
            assertEquals(((Class<?>) d[1]).getName(), sonAcilan(a).getComponent().getClassName());
        }
        // a staff login: no button it can press leads to the service settings
        java.util.ArrayDeque<View> gorunumler = new java.util.ArrayDeque<>();
        gorunumler.add(a.findViewById(R.id.mainLyt));
        while (!gorunumler.isEmpty()) {
            View d = gorunumler.pop();
            if (d instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) d).getChildCount(); i++) gorunumler.add(((android.view.ViewGroup) d).getChildAt(i));
            if (!(d instanceof android.widget.Button) || !d.isShown() || !d.isEnabled()) continue;
            d.performClick();
            // Drains every activity the click started; a null component allows implicit intents,
            // and no explicit one may name ServisAyarlari.
            for (Intent i; (i = sonAcilan(a)) != null; )
                assertTrue(d.toString(), i.getComponent() == null || !i.getComponent().getClassName().equals(ServisAyarlari.class.getName()));
        }

        Util.servisGirisi = true;
        // A fresh screen is built after the flag changes because the first one was set up with the
        // flag off.
        a = Robolectric.buildActivity(Araclar.class).setup().get();
        // checkedPerformClick fails unless the view is shown and enabled, so this also proves the
        // button is now usable.
        assertTrue(shadowOf((View) a.findViewById(R.id.servisAyarlari)).checkedPerformClick());
        assertEquals(ServisAyarlari.class.getName(), sonAcilan(a).getComponent().getClassName());
    }
}
