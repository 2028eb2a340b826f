/*
 * Lets the user pair each product of the service menu with a local stock item.
 * LorvimexUrunleriGetir fetches the menu off the UI thread. It marks each product with the stock
 * item it is already paired with, and the result fills the list. Tapping a product opens a dialog
 * of stock items; choosing one stores the pairing and reloads the whole menu from the service.
 */
package selnevik.LorviMex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selnevik.R;

import data.DbContext;

import java.util.ArrayList;

import stok.Adapter.StokBaseAdapter;
import stok.StokTanimlar;

import selnevik.LorviMexWebService;

/**
 * Pairs service menu products with local stock items. Each pairing is saved by product id through
 * LorviMexUrunGuncelle.
 */
public class LorviMexEslestirme extends AppCompatActivity {
    ListView lst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yemek_sepeti_eslestirme);
        getSupportActionBar().hide();
        lst = (ListView) findViewById(R.id.lst);

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final YsUrun ysUrun = (YsUrun) parent.getItemAtPosition(position);

                StokBaseAdapter stoklar = DbContext.GetInstance(LorviMexEslestirme.this).getBaseStoklar(LorviMexEslestirme.this);
                ListView lstStoklar = new ListView(LorviMexEslestirme.this);
                lstStoklar.setAdapter(stoklar);

                AlertDialog.Builder alert = new AlertDialog.Builder(LorviMexEslestirme.this);
                alert.setTitle(ysUrun.getAd());
                alert.setView(lstStoklar);
                alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The dialog is created before the stock list's listener is attached because that
                // listener needs the dialog to close it. With setCancelable(false), only the
                // cancel button or a selection closes it.
                final AlertDialog ad = alert.create();
                ad.setCancelable(false);

                lstStoklar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        StokTanimlar st = (StokTanimlar) adapterView.getItemAtPosition(i);
                        // The stock id is passed first and the service product id second. After
                        // saving, Listele fetches the menu again so the tapped row shows its new
                        // pairing.
                        DbContext.GetInstance(LorviMexEslestirme.this).LorviMexUrunGuncelle(st.getId(),ysUrun.getId());
                        ad.dismiss();
                        Listele();
                    }
                });

                ad.show();

            }
        });


        Listele();
    }

    private void Listele() {
        new LorvimexUrunleriGetir().execute();
    }

    public void cikisClick(View view) {
        finish();
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground does
     * the network call and the database lookups. onPostExecute installs the adapter and closes the
     * dialog.
     */
    class LorvimexUrunleriGetir extends AsyncTask<String,Void,Boolean> {

        ArrayList<YsUrun> lorvimexUrunler = new ArrayList<>();
        YsUrunAdapter adap = null;
        private SweetAlertDialog pDialog=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pDialog = new SweetAlertDialog(LorviMexEslestirme.this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText(getString(R.string.lutfenBekleyiniz));
                pDialog.setCancelable(false);
                pDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // GetMenu makes a blocking network request, which is why it runs here and not on the
            // UI thread. If the reply cannot be parsed, it returns an empty list or the products
            // gathered before the failure.
            lorvimexUrunler = LorviMexWebService.GetMenu();

            for (int i=0;i<lorvimexUrunler.size();i++) {
                StokTanimlar st = DbContext.GetInstance(LorviMexEslestirme.this).LorviMexUrunBul(lorvimexUrunler.get(i).getId());
                // Products without a stored pairing keep their local id and name as the service
                // parse left them.
                if (st != null) {
                    lorvimexUrunler.get(i).setLocalId(st.getId());
                    lorvimexUrunler.get(i).setLocalAd(st.getAd());
                }
            }
            // The adapter is built here but only attached in onPostExecute, since views may be
            // changed only on the UI thread.
            adap = new YsUrunAdapter(LorviMexEslestirme.this, lorvimexUrunler);

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            lst.setAdapter(adap);
            pDialog.dismiss();
        }
    }
}
