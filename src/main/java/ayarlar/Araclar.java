/*
 * Serves as the tools menu: most buttons open a settings screen, one copies the app's database
 * file to external storage, and two download an APK and hand it to the package installer. The
 * database copy goes into a TOYAPOS folder on external storage and can then be sent through a
 * share chooser. Downloads run in the inner DownloadFileFromURL task, which reads the pDialog
 * field owned by the activity. Its dosya field must be set before the task starts, because
 * onPreExecute and doInBackground both read it.
 */
package ayarlar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;
import com.selnevik.USBHIDTerminal;

import data.DbContext;
import data.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import stok.Birimler;

import selnevik.MasaAyarlari;

public class Araclar extends AppCompatActivity {

    /**
     * Created in onPreExecute and then updated and dismissed by the same task's progress and
     * completion callbacks, which all run on the UI thread.
     */
    private ProgressDialog pDialog; //İndirme sırasında gösterilen ilerleme penceresi
    /**
     * Singleton database access, fetched in onCreate and read here only for the business type.
     */
    DbContext db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_araclar);

        Util.displaySettingActive(this);

        //Bu ekranda action bar'ı gizliyor
        getSupportActionBar().hide();

        //veritabanı bağlantımızı aldık
        db = DbContext.GetInstance(this);

        //işletme tipine göre masalar ekranındaki masalar ibaresine butonda masalar veya tezgahtar yazıyor
        if(db.getIsletmeTipi() == 0)
            ((TextView)findViewById(R.id.masalarBtn)).setText(getString(R.string.tezgahtar));
        else
            ((TextView)findViewById(R.id.masalarBtn)).setText(getString(R.string.masalar));

        //Servis girişi yapılmadıysa servis ayarları butonu gizleniyor
        if(!Util.servisGirisi){
            Button servisAyarlari;
            servisAyarlari = findViewById(R.id.servisAyarlari);
            servisAyarlari.setVisibility(View.INVISIBLE);
            servisAyarlari.setEnabled(false);
            // INVISIBLE alone would still reserve the button's space in the layout, so zero width
            // and height collapse it, and setEnabled(false) keeps it from taking clicks.
            servisAyarlari.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }
    public void yazicilarClick(View view) {
        Intent intent = new Intent(this, Yazicilar.class);
        startActivityForResult(intent, 0);
    }

    public void cikisClick(View view) {
        finish();
    }

    public void masalarClick(View view) {

        Intent intent = new Intent(this, MasaAyarlari.class);
        startActivityForResult(intent, 0);
    }

    public void genelBilgilerClick(View view) {
        Intent intent = new Intent(this, GenelBilgiler.class);
        startActivityForResult(intent, 0);
    }

    public void birimlerClick(View view) {
        Intent intent = new Intent(this, Birimler.class);
        startActivityForResult(intent, 0);
    }

    public void yetkilerClick(View view) {
        Intent intent = new Intent(this, Yetkiler.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Both answers take a local backup: "no" stops there, while "yes" also offers the file through
     * the share chooser.
     */
    public void yedekAlClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(Araclar.this);
        alert.setTitle(getString(R.string.yedekle));
        alert.setMessage(getString(R.string.yedekBulutaAlinsinmi));
        alert.setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YedekAl(false);
            }
        });
        alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YedekAl(true);

            }
        });
        alert.create().show();
    }
    /**
     * Copies the database file as raw bytes to TOYAPOS/TOYAPOS<timestamp>.db, with spaces and
     * colons removed from the timestamp so the name has no separators. Any exception, such as
     * unreadable storage, is only printed. In that case the success message is skipped, and for an
     * uploaded copy the share step is skipped too.
     */
    public void YedekAl(boolean bulut){
        try {
            //TOYAPOS isminde bir klasör var mı ona bakıyoruz yoksa oluşturuyoruz
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + "TOYAPOS");
            if (!folder.exists()) {
                //eğer yoksa oluştur
                folder.mkdir();
            }

            File f = getDatabasePath("TOYAPOS.db");
            FileInputStream in = new FileInputStream(f);
            String yolyedek = Environment.getExternalStorageDirectory() + "/TOYAPOS/TOYAPOS" + Util.gununTarihiDuzSaatli().replace(" ","").replace(":","") + ".db";

            OutputStream out = new FileOutputStream(yolyedek);
            byte[] bfr = new byte[1024];
            int length;
            // read returns -1 at end of file, so the loop stops there after writing only the bytes
            // filled in each pass.
            while ((length = in.read(bfr)) > 0) {
                out.write(bfr, 0, length);
            }
            out.flush();
            out.close();
            in.close();
            Util.printMessage(getString(R.string.yedekAlindi),this);
            // With bulut false the method ends after the local copy, and no share intent is built.
            if(!bulut)
                return;

            File file = new File(yolyedek);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "yedek@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for confirmation before downloading. On yes, dosya becomes install.apk, which selects
     * the update dialog text, the remote file name and the signature check in onPostExecute.
     */
    public void guncelVersiyonIndirClick(View v){

        AlertDialog.Builder alert = new AlertDialog.Builder(Araclar.this);
        alert.setMessage("Güncel versiyonu indirmek istediginize emin misiniz?");
        alert.setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadFileFromURL down = new DownloadFileFromURL();
                down.dosya = "install.apk";
                // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is
                // chosen to let this download run alongside other AsyncTasks.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    down.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    down.execute();
                dialog.dismiss();
            }
        });
        alert.create().show();

    }
    /**
     * Starts the remote-support app if its package has a launch intent; otherwise downloads it
     * with the task's default dosya.
     */
    public void uzaktanDestekApkIndir(View view) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.teamviewer.quicksupport.market");
        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        }
        else{
            DownloadFileFromURL down = new DownloadFileFromURL();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                down.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                down.execute();
        }
    }

    /**
     * Downloads Util.tempUrlMain/yedek/<dosya> into TOYAPOS/install.apk. Both file names end up at
     * that same local path. The varargs URL parameter is not read; the URL comes from the dosya
     * field.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Set only after the read loop ends normally with at least one byte; an exception before
         * that leaves it false.
         */
        boolean indirmeBasarili = false;
        String dosya = "tv.apk"; // the remote-support app; the update button fetches install.apk
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {

            // Without a connection the task cancels itself before creating the dialog, so no
            // progress dialog appears for it.
            if(!Util.internetBaglantisiVarmi(Araclar.this)){
                Util.printMessage(getString(R.string.internetBaglantisiyok),Araclar.this);
                //İnternet yoksa indirme başlatılmıyor
                cancel(true);
                return;
            }
            super.onPreExecute();
            pDialog = new ProgressDialog(Araclar.this);
            pDialog.setMessage(getString(dosya.equals("tv.apk") ? R.string.UzaktanDestekUygulamasiIndiriliyor : R.string.guncelVersiyonIndiriliyor));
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
                //TOYAPOS isminde bir klasör var mı ona bakıyoruz yoksa oluşturuyoruz
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + "TOYAPOS");
                if (!folder.exists()) {
                    //eğer yoksa oluştur
                    folder.mkdir();
                }
                URL url = new URL( Util.tempUrlMain + "/yedek/" + dosya);
                URLConnection conection = url.openConnection();
                conection.connect();
                // Total length reported by the server, used as the divisor for percent progress.
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + "TOYAPOS/install.apk");
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total*100 cannot overflow int for large files. For
                    // example, 500,000 of 2,000,000 bytes gives 25. The value goes through as a
                    // string and is parsed back in onProgressUpdate.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                if(total > 0){
                    indirmeBasarili = true;
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Failures are only logged; onPostExecute still runs and then skips the install
                // because indirmeBasarili is false.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String fileUrl) {
            // Dismissed first so the dialog closes whether or not the install step runs.
            pDialog.dismiss();

            try{
                String apkYolu = Environment.getExternalStorageDirectory() + "/" + "TOYAPOS" + "/install.apk";
                // The remote-support APK goes to the installer after any successful download. The
                // update APK also needs ServisAyarlari.guncellemeImzasiUyumlu to return true for
                // the saved file.
                if(indirmeBasarili && (dosya.equals("tv.apk") || ServisAyarlari.guncellemeImzasiUyumlu(Araclar.this, apkYolu))){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkYolu)), "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK starts the installer as its own task, separate from
                    // this activity's.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }catch(Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    public void lorviMexClick(View view){

        Intent lorvimex = new Intent(this, LorviMexAyarlar.class);

        startActivity(lorvimex);

    }

    public void fisBasliklariClick(View view){
        Intent intent = new Intent(this, FisBasliklari.class);
        startActivity(intent);
    }

    /**
     * The backup-list button opens the ServisAyarlari screen.
     */
    public void yedekleriListele(View v){
        Intent yedekle = new Intent(this, ServisAyarlari.class);
        startActivity(yedekle);
    }

    public void CallerIdTestEkrani(View view) {
        startActivity(new Intent(this, USBHIDTerminal.class));
    }
}
