/*
 * Service and maintenance screen whose buttons call handlers on the shared DbContext held in db.
 * These cover restoring a .db backup from the TOYAPOS folder, clearing movements or all data,
 * running a typed SQL statement, and storing choices for receipt printing, scale type and numbered
 * parameters. It also dumps logcat into the TOYAPOS folder and opens the integration and USB HID
 * screens. The update path starts DownloadFileFromURL, which saves install.apk to external
 * storage. The installer is opened only when guncellemeImzasiUyumlu finds the archive's package
 * name and signature set match the installed app.
 */
package ayarlar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;
import com.selnevik.USBHIDTerminal;

import data.DbContext;
import data.IntegrationSetting;
import data.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import selnevik.Confirmation;
import selnevik.ICallback;

public class ServisAyarlari extends AppCompatActivity {

    /**
     * Set in onCreate and used by every handler that reads or writes settings, so the handlers
     * need onCreate to have run first.
     */
    DbContext db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servis_ayarlari);
        db = DbContext.GetInstance(this);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        Util.hideKeyboard(this);
    }

    public void cikisClick(View view) {
        finish();
    }


    /**
     * Lists the .db files in TOYAPOS and copies the chosen one over the app's TOYAPOS.db. Any
     * exception while building the list is only printed, and in that case no dialog is shown.
     */
    public void yedekleriListele(View v) {
        try {
            ArrayList<String> liste = new ArrayList<>();
            ArrayList<String> listeYol = new ArrayList<>();
            File folder = new File(Environment.getExternalStorageDirectory() + "/TOYAPOS");
            // listFiles returns null when the folder is missing or unreadable, so the loop then
            // throws and the outer catch ends the method silently.
            File[] listOfFiles = folder.listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                // contains matches anywhere in the name, so "kasa.db.bak" is listed as well as
                // "kasa.db".
                if (listOfFiles[i].getName().contains(".db")) {
                    liste.add(listOfFiles[i].getName());
                    listeYol.add(listOfFiles[i].getPath());
                }
            }
            AlertDialog.Builder dataSec = new AlertDialog.Builder(this);
            dataSec.setTitle(getString(R.string.yedekSeciniz));
            // items and listeYol are filled in the same loop, so the index a user taps (which) is
            // also the index of that file's path.
            CharSequence items[] = liste.toArray(new CharSequence[liste.size()]);
            dataSec.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File dbFile = new File(listeYol.get(which));
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(dbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Util.printMessage(getString(R.string.yedekYuklenemedi), ServisAyarlari.this);
                        return;
                    }
                    // copied beside the database and put in its place only when complete
                    String outFileName = getDatabasePath("TOYAPOS.db").getPath();
                    File yeni = new File(outFileName + ".yeni");
                    OutputStream output = null;
                    try {
                        output = new FileOutputStream(yeni);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    byte[] buffer = new byte[1024];
                    int length;
                    try {
                        while ((length = fis.read(buffer)) > 0) {
                            output.write(buffer, 0, length);
                        }
                        output.flush();
                        output.close();
                        fis.close();
                        // The live database file is touched only by this rename, after the whole
                        // copy is flushed and closed. A failed rename throws, so the catch deletes
                        // the partial .yeni file.
                        if (!yeni.renameTo(new File(outFileName)))
                            throw new IOException("renameTo " + outFileName);
                    } catch (Exception e) { // also a target that could not be opened (output null)
                        e.printStackTrace();
                        try {
                            fis.close();
                            if (output != null)
                                output.close();
                        } catch (IOException e2) {
                        }
                        yeni.delete();
                        Util.printMessage(getString(R.string.yedekYuklenemedi), ServisAyarlari.this);
                        return;
                    }
                    dialog.dismiss();
                    // DbContext.isSetup runs against the restored file before the screen closes.
                    DbContext.GetInstance(ServisAyarlari.this).isSetup();
                    finish();
                }
            });
            dataSec.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The movements are deleted only after the confirmation's onSuccess runs, and a message is
     * shown afterwards.
     */
    public void demoDataSilClick(View view) {
        new Confirmation(this, getString(R.string.onay), getString(R.string.hareketleriTemizle), new ICallback() {
            @Override
            public void onSuccess() {
                db.hareketleriSil();
                Util.printMessage(getString(R.string.hareketlerBasariylaSilindi), ServisAyarlari.this);
            }
        });
    }

    /**
     * Same confirm-then-act pattern as above, calling tumDatayiBosalt on the shared DbContext.
     */
    public void datayiSifirlaClick(View view) {
        new Confirmation(this, getString(R.string.onay), getString(R.string.dataSifirlansinMi), new ICallback() {
            @Override
            public void onSuccess() {
                db.tumDatayiBosalt();
                Util.printMessage(getString(R.string.dataSifirlandi), ServisAyarlari.this);
            }
        });
    }

    public void fisSonrasiYazdirClick(View view) {
        CharSequence[] items = {getString(R.string.yazdir), getString(R.string.sor), getString(R.string.yazdirma)};
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores the list index, so the order of items fixes the meaning: 0 is the yazdir
                // entry, 1 sor, 2 yazdirma.
                db.savePrintReceipt(i);
                dialogInterface.dismiss();
            }
        });
        // With cancel disabled, back or an outside tap cannot close the list, so it stays open
        // until an item is picked.
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * Dumps the current log buffer to logcat.txt in the external storage root, then copies it into
     * TOYAPOS/logcat.txt.
     */
    public void SendLoagcatMail(View view) {
        File file = new File(Environment.getExternalStorageDirectory(), "logcat.txt");
        try {
            // waitFor makes the dump finish before the copy below reads the file. If it fails, the
            // failure is only printed and the copy is still attempted.
            Runtime.getRuntime().exec("logcat -d -f " + file.getAbsolutePath()).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            String outFileName = Environment.getExternalStorageDirectory() + "/TOYAPOS/logcat.txt";
            OutputStream output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void guncelVersiyonClick(View view) {
        DownloadFileFromURL down = new DownloadFileFromURL();
        // From HONEYCOMB on, the task runs on the thread pool instead of the default serial
        // executor, so other queued AsyncTasks do not delay it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            down.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            down.execute();
        }
    }

    public void entegrasyonClick(View view) {
        startActivity(new Intent(this, IntegrationSetting.class));
    }

    public void teraziClick(View view) {
        // The chosen index (0, 1 or 2) is saved by saveTerazi, following this item order.
        CharSequence[] items = {getString(R.string.teraziCasErJr), getString(R.string.teraziTemEgeLedTel03d1), getString(R.string.selesWtp15r)};
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                db.saveTerazi(i);
                dialogInterface.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.create().show();
    }

    public void CallerIdTestEkrani(View view) {
        startActivity(new Intent(this, USBHIDTerminal.class));
    }

    public void cekmeceAcClick(View view) {
        ParametreDeger(2);
    }

    /**
     * Asks a two-choice question and saves the tapped index as text under parameter id. The first
     * item is stored as "0" and the second as "1". The callers use ids 2, 3, 4 and 5.
     */
    public void ParametreDeger(final int id) {
        CharSequence[] items = {getString(R.string.evet), getString(R.string.hayir)};
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                db.saveParameter(id, String.valueOf(i));
                dialogInterface.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.create().show();
    }

    public void callerIdKKullanClick(View view) {
        ParametreDeger(3);
    }

    public void comportuBarkoOkuyucuKullanir(View view) {
        ParametreDeger(4);
    }

    public void internettenUrunAramaClick(View view) {
        ParametreDeger(5);
    }

    /**
     * Runs whatever statement is typed through db.Execute and shows the returned string as a
     * message. The negative button only closes the dialog.
     */
    public void sorgucalistirClick(View view) {
        final EditText edt = new EditText(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.sorgucalistir));
        alert.setView(edt);
        alert.setNegativeButton(getString(R.string.kapat), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.setPositiveButton(getText(R.string.calistir), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String result = db.Execute(edt.getText().toString());
                Util.printMessage(result, ServisAyarlari.this);
            }
        });
        alert.create().show();
    }

    /**
     * Returns true only when the downloaded archive can be parsed, carries at least one signature,
     * has this app's package name, and has the same signature set as the installed package. Any
     * exception yields false.
     */
    static boolean guncellemeImzasiUyumlu(android.content.Context c, String apkYolu) {
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo arsiv = pm.getPackageArchiveInfo(apkYolu, PackageManager.GET_SIGNATURES);
            if (arsiv == null || arsiv.signatures == null || arsiv.signatures.length == 0
                    || !c.getPackageName().equals(arsiv.packageName)) {
                return false;
            }
            PackageInfo kurulu = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            // Comparing as sets ignores signature order, so [A,B] matches [B,A], while [A] does
            // not match [A,B].
            return new HashSet<>(Arrays.asList(arsiv.signatures))
                    .equals(new HashSet<>(Arrays.asList(kurulu.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shared with the download task: it is created in onPreExecute, advanced in onProgressUpdate
     * and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;

    /**
     * Downloads install.apk into TOYAPOS on a background thread and hands it to the package
     * installer if the signature check passes.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step finishes.
         */
        boolean indirmeBasarili = false;

        @Override
        protected void onPreExecute() {
            // When there is no connection, only a message is shown and no dialog is created. The
            // existing null checks on pDialog cover that case.
            if (!Util.internetBaglantisiVarmi(ServisAyarlari.this)) {
                Util.printMessage(getString(R.string.internetBaglantisiyok), ServisAyarlari.this);
                return;
            }
            super.onPreExecute();
            pDialog = new ProgressDialog(ServisAyarlari.this);
            pDialog.setMessage(getString(R.string.guncelVersiyonIndiriliyor));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                File folder = new File(Environment.getExternalStorageDirectory() + "/TOYAPOS");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // The address is Util.tempUrlMain with "/yedek/install.apk" appended. The folder
                // created above must exist before the FileOutputStream opens.
                URL url = new URL(Util.tempUrlMain + "/yedek/install.apk");
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                OutputStream output = new FileOutputStream(Environment
                        .getExternalStorageDirectory()
                        + "/TOYAPOS/install.apk");
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent is the running byte total over the reported length. For example, 512
                    // of 2048 bytes gives 512*100/2048 = 25. The value is sent as a String and
                    // parsed back in onProgressUpdate.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // Marked as successful when at least one byte was read. Any exception in the loop
                // skips this line, so the flag stays false.
                if (total > 0)
                    indirmeBasarili = true;
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            if (pDialog != null) {
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // no dialog exists when onPreExecute stopped for a missing connection
            if (pDialog != null) {
                pDialog.dismiss();
            }
            try {
                if (indirmeBasarili) {
                    String apkYolu = Environment.getExternalStorageDirectory() + "/TOYAPOS/install.apk";
                    // The installer intent is started only when the signature check passes.
                    // Otherwise the file stays on disk and nothing is shown.
                    if (guncellemeImzasiUyumlu(ServisAyarlari.this, apkYolu)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(apkYolu)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
