/*
 * Licenses the app against a remote service from a screen that shows a request code and has a
 * serial entry field. Two buttons start background tasks: Lisansla posts the code and serial to
 * LisansKontrol, and LisanslaYeni posts only the code to KeysizLisansVer. Each task shows a
 * non-cancellable spinner and writes the trimmed response body into the shared static
 * Util.tempCode. Back on the UI thread, the text "true" counts as success: the code, serial and a
 * lisansli flag go into default shared preferences and the screen closes. Any other reply shows an
 * error and leaves the screen open.
 */
package ayarlar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class LisansEkrani extends AppCompatActivity {
    TextView txtIstekKodu;
    EditText serino;
    boolean baglandi=false;
    /**
     * Shared by both tasks: each onPreExecute replaces it, and onPostExecute dismisses whichever
     * dialog is current.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisans_ekrani);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        txtIstekKodu = (TextView)findViewById(R.id.lisansIstekKodu);
        serino = (EditText)findViewById(R.id.serino);
        // The request code comes from Util.tempCode, which must already hold it when this screen
        // opens; the tasks later overwrite that same field with the server reply. Double quotes
        // are stripped for display.
        txtIstekKodu.setText(Util.tempCode.replace("\"", ""));
    }

    public void saveClick(View view){
        // The request code is read back from the label, so what is sent is the quote-stripped text
        // the user sees.
        Lisansla l = new Lisansla("LisansKontrol",txtIstekKodu.getText().toString(),serino.getText().toString());
        // From Honeycomb on, plain execute() runs AsyncTasks one after another; the thread pool
        // executor lets this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            l.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            l.execute();
        }
    }

    public void cikisClick(View view){
        this.finish();
    }
    public void lisansKontrolEtClick(View view){
        LisanslaYeni l = new LisanslaYeni("KeysizLisansVer",txtIstekKodu.getText().toString(),serino.getText().toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            l.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            l.execute();
        }
    }
    /**
     * Sends the request code and serial in the URL of an empty POST to the endpoint named by url.
     * On completion it replaces any stored licence according to the reply.
     */
    public class Lisansla extends AsyncTask<String, Void, Boolean> {
        String url;
        String istekKodu;
        String serial;
        public Lisansla(String url, String istekKodu, String serial) {
            this.url = url;
            this.istekKodu = istekKodu;
            this.serial = serial;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so the user stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(LisansEkrani.this);
            pDialog.setMessage(getString(R.string.lutfenBekleyiniz));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        protected Boolean doInBackground(String... params) {
            // All data travels in the query string. The first five characters of the request code
            // are dropped, so a code shorter than five throws StringIndexOutOfBoundsException on
            // this background thread. Spaces become %20.
            url = Util.tempUrl+"/"+url+"?lisansIstekKodu="+istekKodu.substring(5)+"&serialNumber="+serial ;
            url = url.replace(" ","%20");

            try {
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                // The form body has no parameters; the POST carries its data only in the URL.
                UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(postParams);
                encodedEntity.setContentEncoding("UTF-8");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(encodedEntity);
                HttpResponse responsePOST = httpClient.execute(httpPost);
                HttpEntity resEntity = responsePOST.getEntity();
                InputStream is = resEntity.getContent();
                // Each line is trimmed and rejoined with newlines, and the whole text is trimmed
                // again, so a reply of "true" surrounded by blank lines or spaces still passes the
                // success check.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"), 8);
                 StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line.trim() + "\n");
                }

                // The reply reaches onPostExecute through the static Util.tempCode, not through
                // the return value. If any exception occurs, this line is skipped and tempCode
                // keeps its earlier content, which is then judged instead.
                Util.tempCode = sb.toString().trim() ;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            baglandi = true;
            // Returns null, so success in onPostExecute is null and is never read; the outcome
            // comes only from Util.tempCode.
            return null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            pDialog.dismiss();
            SharedPreferences sharedPref ;
            SharedPreferences.Editor editor ;

            // the previous licence is cleared before the server answer is applied
            sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = sharedPref.edit();
            editor.remove("lisansIstekKodu");
            editor.remove("serial");
            editor.remove("lisansli");
            editor.commit();
            // The old keys are already removed and committed here, so any reply other than "true"
            // leaves the device unlicensed, even if it was licensed before.
            if(Util.tempCode.trim().equals("true")){
                // The stored code is the displayed one, including the five leading characters that
                // the URL parameter leaves out.
                editor.putString("lisansIstekKodu", istekKodu);
                editor.putString("serial", serial);
                editor.putBoolean("lisansli", true);
                editor.commit();
                Util.printMessage(getString(R.string.lisanslamaTamamlanmistir), LisansEkrani.this);
                // Closes the screen after the success message, so the caller sees the new licence
                // state on return.
                LisansEkrani.this.finish();

            }else{
                Util.printMessage(getString(R.string.hataliKeyGirdiniz), LisansEkrani.this );
            }

        }
    }

    /**
     * Runs the same request flow as Lisansla, but puts only the request code, minus its first five
     * characters, into the URL as kodx. The serial is stored on success but never sent.
     */
    public class LisanslaYeni extends AsyncTask<String, Void, Boolean> {
        String url;
        String istekKodu;
        String serial;
        public LisanslaYeni(String url, String istekKodu, String serial) {
            this.url = url;
            this.istekKodu = istekKodu;
            this.serial = serial;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LisansEkrani.this);
            pDialog.setMessage(getString(R.string.lutfenBekleyiniz));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        protected Boolean doInBackground(String... params) {
            url = Util.tempUrl+"/"+url+"?kodx="+istekKodu.substring(5) ;
            url = url.replace(" ","%20");

            try {
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(postParams);
                encodedEntity.setContentEncoding("UTF-8");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(encodedEntity);
                HttpResponse responsePOST = httpClient.execute(httpPost);
                HttpEntity resEntity = responsePOST.getEntity();
                InputStream is = resEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line.trim() + "\n");
                }

                Util.tempCode = sb.toString().trim() ;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            baglandi = true;
            return null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            pDialog.dismiss();
            SharedPreferences sharedPref;
            SharedPreferences.Editor editor;
            // Unlike Lisansla, no keys are removed first, so a failed reply leaves any existing
            // licence in place.
            if (Util.tempCode.trim().equals("true")) {
                sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = sharedPref.edit();
                editor.putString("lisansIstekKodu", istekKodu);
                editor.putString("serial", serial);
                editor.putBoolean("lisansli", true);
                editor.commit();

                Util.printMessage(getString(R.string.lisanslamaTamamlanmistir), LisansEkrani.this);
                LisansEkrani.this.finish();

            } else {
                Util.printMessage(getString(R.string.hataliKeyGirdiniz), LisansEkrani.this);
            }

        }
    }
}
