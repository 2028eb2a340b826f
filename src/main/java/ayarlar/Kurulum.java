/*
 * Runs a one-time setup screen that either downloads a prepared database for the chosen business
 * type or writes the entered settings into the local database through SqlGenerator and DbContext.
 * Three spinners feed shared fields: the currency symbol goes into the in-memory paraBirimi box,
 * the business type into isletmeTipi, and the mapped code into saticiFirma. Both click handlers
 * read these fields, so the spinners must have reported a selection first. kaydetClick validates
 * the form, calls db.setup, writes SABITLER, FISBASLIKLARI, STOK_GRUP and MASA rows, then starts a
 * background upload of the business details and closes. The download path replaces the database
 * file and closes only if some bytes arrived.
 */
package ayarlar;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Kurulum extends AppCompatActivity {
    /**
     * Holds the chosen currency symbol so it can go through the same required-field check and text
     * reads as the real form fields.
     */
    EditText paraBirimi;
    LinearLayout masaLyt;
    Spinner spIsletmeTipi;
    DbContext db;
    /**
     * Set to the selected spinner position: 0 gives the first list entry and 1 the second. It
     * stays -1 until the listener reports a selection, and demoDataIndirClick refuses to run at
     * -1.
     */
    int isletmeTipi = -1;
    /**
     * Code stored in SABITLER.SATICI_FIRMA. The listener below overwrites it, so this starting
     * value covers the case where no selection has been reported yet.
     */
    String saticiFirma = "TOYA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kurulum);
        // Built in code rather than taken from the layout. Only the spinner listener writes to it,
        // and kaydetClick reads it.
        paraBirimi = new EditText(this);
        spIsletmeTipi = (Spinner) findViewById(R.id.spIsletmeTipi);
        masaLyt = (LinearLayout) findViewById(R.id.masaLyt);
        getSupportActionBar().hide();
        db = DbContext.GetInstance(this);

        final Spinner spParaBirimi = (Spinner) findViewById(R.id.paraBirimi);
        ArrayList<String> list = new ArrayList<String>();
        list.add("₺");
        list.add("$");
        list.add("€");
        list.add("£");
        list.add("﷼");
        ArrayAdapter<String> paraBirimiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        spParaBirimi.setAdapter(paraBirimiAdapter);
        spParaBirimi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the symbol itself, not its index, so the database stores the displayed
                // character.
                paraBirimi.setText(spParaBirimi.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spParaBirimi.setSelection(0);

        ArrayList<String> saticiFirmalist = new ArrayList<String>();
        saticiFirmalist.add("TOYAPOS");
        saticiFirmalist.add("IVOPOS");
        saticiFirmalist.add("SELES");
        saticiFirmalist.add("ORFOZ");
        saticiFirmalist.add("POSBARKOD");
        saticiFirmalist.add("TRIPOS");
        saticiFirmalist.add("5İR");
        ArrayAdapter<String> saticiFirmaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, saticiFirmalist);
        final Spinner spSaticiFirma = (Spinner) findViewById(R.id.saticiFirma);
        spSaticiFirma.setAdapter(saticiFirmaAdapter);
        spSaticiFirma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the spinner position to the stored code, which is not always the same as
                // the label shown. A position outside 0..6 leaves the previous value in place.
                if (i == 0)
                    saticiFirma = "TOYA";
                else if (i == 1)
                    saticiFirma = "IVO";
                else if (i == 2)
                    saticiFirma = "SELES";
                else if (i == 3)
                    saticiFirma = "ORFOZ";
                else if (i == 4)
                    saticiFirma = "POSBARKOD";
                else if (i == 5)
                    saticiFirma = "TRIPOS";
                else if (i == 6)
                    saticiFirma = "BESIR";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSaticiFirma.setSelection(0);


        ArrayList<String> firmaTipiList = new ArrayList<String>();
        firmaTipiList.add(getString(R.string.market));
        firmaTipiList.add(getString(R.string.restaurant));

        ArrayAdapter<String> firmaTipiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, firmaTipiList);
        spIsletmeTipi.setAdapter(firmaTipiAdapter);
        spIsletmeTipi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Besides recording the type, this decides whether the section and table inputs in
                // masaLyt are visible.
                isletmeTipi = position;

                if (isletmeTipi == 0) {
                    // Zero width and height hide the section block for position 0. Its fields stay
                    // in the view tree, so kaydetClick can still read them.
                    masaLyt.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                } else {
                    // The height is in raw pixels, not dp, so the block looks larger or smaller
                    // depending on screen density.
                    masaLyt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 440));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spIsletmeTipi.setSelection(0);


        // Runs on every creation of the screen, so a denied request is asked again next time.
        checkPersmisson();

    }

    /**
     * Shared with DownloadFileFromURL: it is created in onPreExecute, updated from the progress
     * callback and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;

    /**
     * Stops with a message if no business type has been reported yet or if Util says there is no
     * connection. Otherwise it starts the download without arguments.
     */
    public void demoDataIndirClick(View v) {
        if (isletmeTipi == -1) {
            Util.printMessage(getString(R.string.isletmeTipiSeciniz), this);
            return;
        } else {
            if (Util.internetBaglantisiVarmi(this)) {
                new DownloadFileFromURL().execute();
            } else Util.printMessage(getString(R.string.internetBaglantisiyok), this);
        }
    }

    /**
     * Copies the remote database file over the app's local database and shows the percentage in
     * pDialog. The result string is unused; success is carried by indirmeBasarili.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread and read in onPostExecute. It is true only when at
         * least one byte was copied.
         */
        boolean indirmeBasarili = false;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Kurulum.this);
            pDialog.setMessage(getString(R.string.demoDataIndiriliyor));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Creates the folder on external storage if it is missing. The file written below
                // goes to the app's database path, not into this folder.
                File folder = new File(Environment.getExternalStorageDirectory() + "/TOYAPOS");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                String isletmeTipiFolder;
                // Type 0 reads from the "market" path. Any other value, including 1, reads from
                // the "restaurant" path.
                if (isletmeTipi == 0) {
                    isletmeTipiFolder = "market";
                } else {
                    isletmeTipiFolder = "restaurant";
                }
                URL url = new URL(Util.tempUrlMain + "/yedek/" + isletmeTipiFolder + "/toyapos.db");
                URLConnection conection = url.openConnection();
                conection.connect();
                // Content length reported by the server, used only to scale progress. Size and
                // data come from two separate requests: this connection and url.openStream.
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Overwrites the local database file in place, so the previous setup data is
                // replaced by whatever the download contains.
                String outFileName = getDatabasePath("TOYAPOS.db").getPath();
                OutputStream output = null;
                try {
                    output = new FileOutputStream(outFileName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                byte data[] = new byte[1024];
                long total = 0;
                // Copies in 1 KB chunks. For a 2048000-byte file, after 512000 bytes the
                // percentage is 512000*100/2048000 = 25. The product is computed in long, so
                // multiplying by 100 cannot overflow int.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // An empty response leaves the flag false, so the screen stays open and shows the
                // failure message.
                if (total > 0) indirmeBasarili = true;

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any error while creating the folder, connecting or copying ends up here. The
                // user only learns of it through indirmeBasarili staying false.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // Turns the percentage string sent by publishProgress back into a number for the
            // dialog, whose maximum was set to 100.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the result is checked, so it closes on failure as
            // well.
            pDialog.dismiss();
            if (!indirmeBasarili) {
                Util.printMessage(getString(R.string.demoDataIndirilemedi), Kurulum.this);
                return;
            }
            // Closing the screen only after a successful copy keeps the user on the form when the
            // download failed.
            finish();
        }

    }


    /**
     * Reads every form field by id. If a required field fails, it stops before touching the
     * database. Otherwise it writes all settings, records a date in preferences, starts the upload
     * and closes the screen.
     */
    public void kaydetClick(View view) {

        EditText isletmeAdi = (EditText) findViewById(R.id.isletmeAdi);
        EditText isletmeAdresi = (EditText) findViewById(R.id.isletmeAdresi);
        EditText isletmeTelefon = (EditText) findViewById(R.id.isletmeTelefon);
        EditText isletmeVergiNumarasi = (EditText) findViewById(R.id.isletmeVergiNumarasi);

        Spinner spinner = (Spinner) findViewById(R.id.paraBirimi);
        RadioButton kdvHaric = (RadioButton) findViewById(R.id.kdvHaric);

        RadioButton kdvDahil = (RadioButton) findViewById(R.id.kdvDahil);

        EditText bolumBirAd = (EditText) findViewById(R.id.bolumBirAd);
        EditText bolumBirMasa = (EditText) findViewById(R.id.bolumBirMasa);
        EditText bolumIkiAd = (EditText) findViewById(R.id.bolumIkiAd);
        EditText bolumIkiMasa = (EditText) findViewById(R.id.bolumIkiMasa);
        EditText bolumUcAd = (EditText) findViewById(R.id.bolumUcAd);
        EditText bolumUcMasa = (EditText) findViewById(R.id.bolumUcMasa);
        EditText bolumDortAd = (EditText) findViewById(R.id.bolumDortAd);
        EditText bolumDortMasa = (EditText) findViewById(R.id.bolumDortMasa);
        EditText bolumBesAd = (EditText) findViewById(R.id.bolumBesAd);
        EditText bolumBesMasa = (EditText) findViewById(R.id.bolumBesMasa);
        EditText bolumAltiAd = (EditText) findViewById(R.id.bolumAltiAd);
        EditText bolumAltiMasa = (EditText) findViewById(R.id.bolumAltiMasa);
        EditText bolumYediAd = (EditText) findViewById(R.id.bolumYediAd);
        EditText bolumYediMasa = (EditText) findViewById(R.id.bolumYediMasa);
        EditText bolumSekizAd = (EditText) findViewById(R.id.bolumSekizAd);
        EditText bolumSekizMasa = (EditText) findViewById(R.id.bolumSekizMasa);
        EditText bolumDokuzAd = (EditText) findViewById(R.id.bolumDokuzAd);
        EditText bolumDokuzMasa = (EditText) findViewById(R.id.bolumDokuzMasa);
        EditText bolumOnAd = (EditText) findViewById(R.id.bolumOnAd);
        EditText bolumOnMasa = (EditText) findViewById(R.id.bolumOnMasa);


        EditText grupBir = (EditText) findViewById(R.id.grupBir);
        EditText grupIki = (EditText) findViewById(R.id.grupIki);
        EditText grupUc = (EditText) findViewById(R.id.grupUc);
        EditText grupDort = (EditText) findViewById(R.id.grupDort);
        EditText grupBes = (EditText) findViewById(R.id.grupBes);
        EditText grupAlti = (EditText) findViewById(R.id.grupAlti);
        EditText grupYedi = (EditText) findViewById(R.id.grupYedi);
        EditText grupSekiz = (EditText) findViewById(R.id.grupSekiz);


        EditText baslik1 = (EditText) findViewById(R.id.baslikBir);
        EditText baslik2 = (EditText) findViewById(R.id.baslikIki);
        EditText baslik3 = (EditText) findViewById(R.id.baslikUc);
        EditText baslik4 = (EditText) findViewById(R.id.baslikDort);
        EditText baslik5 = (EditText) findViewById(R.id.baslikBes);
        EditText baslik6 = (EditText) findViewById(R.id.baslikAlti);
        EditText baslik7 = (EditText) findViewById(R.id.baslikYedi);
        EditText baslik8 = (EditText) findViewById(R.id.baslikSekiz);


        // Checks the fields in this order and stops at the first one Util reports as failing:
        // name, currency, the first group (only when isletmeTipi is 1), then the first two receipt
        // headings.
        if (Util.ZorunluAlanKontrolEditText(this, isletmeAdi))
            return;
        else if (Util.ZorunluAlanKontrolEditText(this, paraBirimi))
            return;
        else if (isletmeTipi == 1 && Util.ZorunluAlanKontrolEditText(this, grupBir))
            return;
        else if (Util.ZorunluAlanKontrolEditText(this, baslik1))
            return;
        else if (Util.ZorunluAlanKontrolEditText(this, baslik2))
            return;

        // Starts at 1 and drops to 0 only when kdvHaric is checked. Any other state, including
        // neither button checked, stores 1.
        int kdvDurumu = 1;
        if (kdvHaric.isChecked())
            kdvDurumu = 0;
        // Runs only after every check has passed, so a rejected form never calls setup.
        db.setup();

        // The writes run in a fixed order: constants, receipt headings, clearing and refilling
        // STOK_GRUP, then sections and tables. MASA rows are only added here and never deleted
        // first.
        SabitleriEkle(isletmeAdi, paraBirimi, kdvDurumu, isletmeAdresi, isletmeTelefon, isletmeVergiNumarasi, isletmeTipi, saticiFirma);
        FisBasliklariniEkle(baslik1, baslik2, baslik3, baslik4, baslik5, baslik6, baslik7, baslik8);
        // Clears all stock groups first, so saving twice does not leave the earlier groups
        // alongside the new ones.
        db.save("DELETE FROM STOK_GRUP");
        GruplariEkle(grupBir, grupIki, grupUc, grupDort, grupBes, grupAlti, grupYedi, grupSekiz);
        BolumleriEkle(bolumBirAd, bolumBirMasa, bolumIkiAd, bolumIkiMasa, bolumUcAd, bolumUcMasa, bolumDortAd, bolumDortMasa, bolumBesAd, bolumBesMasa, bolumAltiAd, bolumAltiMasa, bolumYediAd, bolumYediMasa, bolumSekizAd, bolumSekizMasa, bolumDokuzAd, bolumDokuzMasa, bolumOnAd, bolumOnMasa);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", isletmeAdi.getText().toString()));
        params.add(new BasicNameValuePair("vno", isletmeVergiNumarasi.getText().toString()));
        params.add(new BasicNameValuePair("telefon", isletmeTelefon.getText().toString()));
        params.add(new BasicNameValuePair("adres", isletmeAdresi.getText().toString()));
        params.add(new BasicNameValuePair("firma_tipi", "0"));


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // The value comes from Util and is saved with commit, which writes synchronously before
        // the upload starts.
        editor.putString("demoBitisTarihi", Util.GununTarihiArtiYedi());
        editor.commit();

        // The business type is always sent as "0" whatever isletmeTipi holds. The task runs on its
        // own, and finish below does not wait for it.
        new FirmaBilgileriniGonder(Util.tempUrl + "/FirmaEkle", isletmeAdi.getText().toString(), isletmeVergiNumarasi.getText().toString(), isletmeTelefon.getText().toString(), isletmeAdresi.getText().toString(), "0").execute();

        // Closes right after starting the upload. The AsyncTask keeps a reference to this activity
        // until doInBackground returns.
        finish();

    }

    /**
     * Handles the ten name/count pairs in the order they appear on the form. Each pair is
     * independent, so a blank name skips only that section.
     */
    private void BolumleriEkle(EditText bolumBirAd, EditText bolumBirMasa, EditText bolumIkiAd,
                               EditText bolumIkiMasa, EditText bolumUcAd, EditText bolumUcMasa, EditText bolumDortAd, EditText bolumDortMasa, EditText bolumBesAd, EditText bolumBesMasa, EditText bolumAltiAd, EditText bolumAltiMasa, EditText bolumYediAd, EditText bolumYediMasa, EditText bolumSekizAd, EditText bolumSekizMasa, EditText bolumDokuzAd, EditText bolumDokuzMasa, EditText bolumOnAd, EditText bolumOnMasa) {

        BolumEkle(bolumBirAd, bolumBirMasa);
        BolumEkle(bolumIkiAd, bolumIkiMasa);
        BolumEkle(bolumUcAd, bolumUcMasa);
        BolumEkle(bolumDortAd, bolumDortMasa);
        BolumEkle(bolumBesAd, bolumBesMasa);
        BolumEkle(bolumAltiAd, bolumAltiMasa);
        BolumEkle(bolumYediAd, bolumYediMasa);
        BolumEkle(bolumSekizAd, bolumSekizMasa);
        BolumEkle(bolumDokuzAd, bolumDokuzMasa);
        BolumEkle(bolumOnAd, bolumOnMasa);
    }

    /**
     * Writes one parent MASA row for the section, then one child row per table. Example: name
     * "Garden" and count "3" give a parent with USTID 0 and three children with USTID equal to the
     * parent id, named 1, 2 and 3.
     */
    private void BolumEkle(EditText bolumAd, EditText bolumMasaSayisi) {
        // A name made only of spaces counts as blank, so its count is ignored and nothing is
        // written. A non-blank name is stored untrimmed.
        if (bolumAd.getText().toString().trim().length() > 0) {
            ArrayList<SqlGenerator> listBolum = new ArrayList<SqlGenerator>();
            listBolum.add(new SqlGenerator("USTID", "0"));
            listBolum.add(new SqlGenerator("AD", bolumAd.getText().toString()));
            // insert is used here, and save below, because the new row's id becomes USTID for
            // every table in this section.
            long bolumId = db.insert(SqlGenerator.generate(listBolum, Util.DatabaseMethod.INSERT, "MASA"));
            int masaSayisi = 0; // an empty count gives a section without tables, as in MasaAyarlari
            try {
                masaSayisi = Integer.parseInt(bolumMasaSayisi.getText().toString().trim());
            } catch (NumberFormatException e) {
            }
            // A count that does not parse, such as "abc", or a negative count like "-2" makes the
            // loop run zero times.
            for (int i = 0; i < masaSayisi; i++) {
                ArrayList<SqlGenerator> listMasa = new ArrayList<SqlGenerator>();
                listMasa.add(new SqlGenerator("USTID", bolumId));
                listMasa.add(new SqlGenerator("AD", i + 1));
                db.save(SqlGenerator.generate(listMasa, Util.DatabaseMethod.INSERT, "MASA"));
            }
        }
    }

    /**
     * The sort number follows the field position, not the number of filled fields. If only the
     * first and third fields are filled, the groups get SIRA 1 and 3.
     */
    private void GruplariEkle(EditText grupBir, EditText grupIki, EditText grupUc, EditText grupDort, EditText grupBes, EditText grupAlti, EditText grupYedi, EditText grupSekiz) {
        GrupEkle(grupBir, 1);
        GrupEkle(grupIki, 2);
        GrupEkle(grupUc, 3);
        GrupEkle(grupDort, 4);
        GrupEkle(grupBes, 5);
        GrupEkle(grupAlti, 6);
        GrupEkle(grupYedi, 7);
        GrupEkle(grupSekiz, 8);
    }


    /**
     * Collects the business-wide settings into a single column list. It asks SqlGenerator for an
     * UPDATE on SABITLER, so existing rows are changed and no row is added. Text fields are stored
     * as typed, and ADISYON_YAZDIR takes Util.yazdir.
     */
    private void SabitleriEkle(EditText isletmeAdi, EditText paraBirimi, int kdvDurumu, EditText adres, EditText telefon, EditText vergiNo, Integer isletmeTipi, String saticiFirma) {
        ArrayList<SqlGenerator> listSabiler = new ArrayList<SqlGenerator>();
        listSabiler.add(new SqlGenerator("AD", isletmeAdi.getText().toString()));
        listSabiler.add(new SqlGenerator("PARA_BIRIMI", paraBirimi.getText().toString()));
        listSabiler.add(new SqlGenerator("PARA_BIRIMI", paraBirimi.getText().toString()));
        listSabiler.add(new SqlGenerator("ADRES", adres.getText().toString()));
        listSabiler.add(new SqlGenerator("TELEFON", telefon.getText().toString()));
        listSabiler.add(new SqlGenerator("VERGINO", vergiNo.getText().toString()));
        listSabiler.add(new SqlGenerator("KDV_DAHIL", kdvDurumu));
        listSabiler.add(new SqlGenerator("ISLETME_TIPI", isletmeTipi));
        listSabiler.add(new SqlGenerator("ADISYON_YAZDIR", Util.yazdir));
        listSabiler.add(new SqlGenerator("SATICI_FIRMA", saticiFirma));
        db.save(SqlGenerator.generate(listSabiler, Util.DatabaseMethod.UPDATE, "SABITLER"));
    }

    /**
     * Stores all eight headings as the columns of one row. Headings 3 to 8 are optional and are
     * saved as empty strings when left blank.
     */
    private void FisBasliklariniEkle(EditText baslik1, EditText baslik2, EditText baslik3, EditText baslik4, EditText baslik5, EditText baslik6, EditText baslik7, EditText baslik8) {
        ArrayList<SqlGenerator> listBaslik = new ArrayList<SqlGenerator>();
        listBaslik.add(new SqlGenerator("BASLIK1", baslik1.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK2", baslik2.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK3", baslik3.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK4", baslik4.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK5", baslik5.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK6", baslik6.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK7", baslik7.getText().toString()));
        listBaslik.add(new SqlGenerator("BASLIK8", baslik8.getText().toString()));
        // Deletes every existing heading row before the insert, so the table keeps at most the
        // single row written here.
        db.save("DELETE FROM FISBASLIKLARI");
        db.save(SqlGenerator.generate(listBaslik, Util.DatabaseMethod.INSERT, "FISBASLIKLARI"));
    }


    /**
     * Adds a top-level (USTID "0"), active stock group only when the field holds non-space text.
     * sira gives its place in the order.
     */
    private void GrupEkle(EditText grup, int sira) {
        if (grup.getText().toString().trim().length() > 0) {
            ArrayList<SqlGenerator> listStokGrup = new ArrayList<SqlGenerator>();
            listStokGrup.add(new SqlGenerator("USTID", "0"));
            listStokGrup.add(new SqlGenerator("AD", grup.getText().toString()));
            listStokGrup.add(new SqlGenerator("AKTIF", "1"));
            listStokGrup.add(new SqlGenerator("SIRA", sira));


            db.save(SqlGenerator.generate(listStokGrup, Util.DatabaseMethod.INSERT, "STOK_GRUP"));
        }
    }

    /**
     * Runtime permissions apply only above API 22. On older devices the manifest grants them, so
     * nothing is requested.
     */
    private void checkPersmisson() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
        }
    }

    /**
     * Checks only external-storage write permission. When that one is already granted, none of the
     * other permissions are requested.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 101 ties this request to the case handled in onRequestPermissionsResult.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
        }, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Looks only at the first result, which is the write-storage entry because it
                // comes first in the request array. An empty result array, as when the request is
                // interrupted, also shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission denied to read your stroge", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the business details and the device's ANDROID_ID as query parameters in a POST
     * request. The constructor fills the fields, and doInBackground builds the URL and reads the
     * reply.
     */
    public class FirmaBilgileriniGonder extends AsyncTask<String, Void, Boolean> {
        String url;
        String name;
        String vno;
        String telefon;
        String adres;
        String firma_tipi;

        public FirmaBilgileriniGonder(String url, String name, String vno, String telefon, String adres, String firma_tipi) {
            this.url = url;
            this.vno = vno;
            this.name = name;
            this.telefon = telefon;
            this.adres = adres;
            this.firma_tipi = firma_tipi;
        }

        // Encodes a value for use in the query string; null stays "null" as in plain concatenation
        private String kodla(String deger) {
            if (deger == null) {
                return "null";
            }
            try {
                return URLEncoder.encode(deger, HTTP.UTF_8).replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                return deger;
            }
        }

        @Override
        protected Boolean doInBackground(String... args) {
            // ANDROID_ID is read here so it can be sent along as cihaz_serino.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Each value is encoded separately. For example, adres "Main St 5" becomes
            // "Main%20St%205", so a "&" or "=" typed in a field cannot split the query.
            url = url + "?name=" + kodla(name) + "&vno=" + kodla(vno) + "&telefon=" + kodla(telefon) + "&adres=" + kodla(adres) + "&firma_tipi=" + kodla(firma_tipi) + "&cihaz_serino=" + kodla(android_id);
            // Encoded values no longer contain spaces, so this only affects spaces in the base url
            // passed to the constructor.
            url = url.replace(" ", "%20");
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The POST body is an empty form; all the data travels in the query string built
                // above.
                UrlEncodedFormEntity form = new UrlEncodedFormEntity(params);
                form.setContentEncoding(HTTP.UTF_8);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(form);
                // Sends the request on the background thread. A network or protocol error is
                // caught below and only printed.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, HTTP.UTF_8), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Reads the reply line by line, trimming each line. The collected text is not used
                // afterwards.
                while ((line = reader.readLine()) != null) {
                    sb.append(line.trim() + "\n");
                }
                sb.toString().trim();


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Every path returns null. The caller in kaydetClick does not look at any result.
            return null;
        }
    }

}
