/*
 * Builds a quick-price list by scanning or choosing products, stores each choice through
 * DbContext, and prints labels. A barcode entered with Enter goes through BarkodKontrol and then a
 * lookup. A name picked from the suggestions is looked up by name instead. Either result is saved,
 * and Listele rebuilds the list from the database and puts focus back on the barcode field.
 * kaydetClick saves, then EtiketBas asks whether to print; the alert field is shared between
 * EtiketBas and the listeners of its two buttons.
 */
package stok;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.BarkodKontrol;
import data.DbContext;
import data.Satir;
import data.Util;
import data.YazdirEtiket;

import java.math.BigDecimal;
import java.util.ArrayList;

import stok.Adapter.HizliFiyatAdapter;

public class HizliFiyat extends AppCompatActivity {
    DbContext dbl;
    AutoCompleteTextView eBarkod;
    ListView lstHizliFiyat;
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hizli_fiyat);
        dbl=DbContext.GetInstance(this);
        lstHizliFiyat=(ListView)findViewById(R.id.lstHizliFiyat);
        getSupportActionBar().hide();
        Util.displaySettingActive(this);
        eBarkod=(AutoCompleteTextView)findViewById(R.id.barkod);
        eBarkod.setFocusable(true);

        eBarkod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // setText fires this listener again, but the new text has no dash, so the
                // replacement stops after one extra call.
                if (charSequence.toString().contains("-"))
                {
                    eBarkod.setText(charSequence.toString().replace("-",""));
                    if (eBarkod.getText().toString().length()>0)
                    {
                        // Puts the cursor after the last character, so the next one is added
                        // at the end.
                        eBarkod.setSelection(eBarkod.getText().toString().length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        eBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false for Back lets the activity handle it as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only the down event of Enter starts a search, so one key press runs BarkoddanAra
                // once, not twice.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    BarkoddanAra();
                    return  true;
                }
                return false;
            }
        });

        eBarkod.setAdapter(dbl.getStokAdList(this));

        eBarkod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HizliFiyatTanimlar stoklar = dbl.HizliFiyatUrunAdindanAra(adapterView.getItemAtPosition(i).toString());
                SatirEkle(stoklar);
                eBarkod.setText("");
                eBarkod.requestFocus(View.FOCUS_BACKWARD);
                eBarkod.setFocusable(true);
                Listele();
            }
        });
        Listele();
    }

    /**
     * Starts one print task per product, each holding just name and price. An exception for one
     * item is swallowed, so the rest still print.
     */
    public void  yazdirClick(View view)
    {
        ArrayList<HizliFiyatTanimlar> urunler = dbl.getHizliFiyatList();
        for (HizliFiyatTanimlar item:urunler)
        {
            try
            {
                ArrayList<Satir> list=new ArrayList<Satir>();
                list.add(new Satir(item.getAd(),2,false));
                list.add(new Satir(Util.Formatla(item.getFiyat())+" " + Util.getParaBirimiSimge(),2,true));
                YazdirEtiket etiket = new YazdirEtiket(list,HizliFiyat.this);
                // From API 11 the tasks go to the thread pool and may run in parallel; on older
                // versions execute is used.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    etiket.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    etiket.execute(new String[0]);
                }
            }
            catch (Exception ex)
            {

            }
        }
    }

    private void BarkoddanAra() {
        eBarkod.getText().toString().split("\\*");
        String tempBarkod = eBarkod.getText().toString();

        BarkodKontrol barkodKontrol = new BarkodKontrol();
        // The lookup uses the barkod field read from BarkodKontrol after barkoddanAra runs, not
        // the raw text typed in the field.
        barkodKontrol.barkoddanAra(tempBarkod);

        HizliFiyatTanimlar stoklar = dbl.HizliFiyatBarkoddanAra(barkodKontrol.barkod);
        // If no product is found, nothing is saved, but the field is still cleared and the list
        // reloaded.
        if (stoklar!=null)
        {
            SatirEkle(stoklar);
        }
        eBarkod.setText("");
        eBarkod.requestFocus(View.FOCUS_BACKWARD);
        eBarkod.setFocusable(true);
        Listele();
    }

    private void SatirEkle(HizliFiyatTanimlar stoklar) {
        dbl.HizliFiyatUrunKaydet(stoklar);
    }

    /**
     * Builds a new adapter from the database on every call. Making the list non-focusable and
     * cycling the barcode field's focus keeps scanner input landing in that field.
     */
    private void Listele() {
        HizliFiyatAdapter adap=dbl.getHizliFiyat(this);
        lstHizliFiyat.setAdapter(adap);
        lstHizliFiyat.setFocusable(false);
        eBarkod.clearFocus();
        eBarkod.requestFocus();
        eBarkod.setFocusableInTouchMode(true);
        eBarkod.setFocusable(true);
    }

    /**
     * Saves, then shows the stored state, then asks about labels, in that order.
     */
    public void kaydetClick(View view) {
        dbl.SaveHizliFiyat();
        Listele();
        EtiketBas();
    }

    private void EtiketBas() {
        Util.hideKeyboard(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // The dialog gets half the screen width and a third of the height; for example, 1080x1920
        // gives 540x640.
        int width = size.x;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_mesaj_soru, null);
        Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
        Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);
        TextView mesajTXY = (TextView) promptView.findViewById(R.id.mesajTXY);
        mesajTXY.setText(getString(R.string.etiketYazdirilsinmi));
        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alert is assigned before show, so it is set by the time either button can be
                // clicked.
                alert.dismiss();
                ArrayList<Satir> list = new ArrayList<Satir>();
                // Reads the list from the database again when the button is clicked, so it prints
                // what was just saved.
                ArrayList<HizliFiyatTanimlar> urunler = DbContext.GetInstance(HizliFiyat.this).getHizliFiyatList();
                for (HizliFiyatTanimlar item : urunler) {
                    list.add(new Satir(item.getAd(), 2, false));
                    list.add(new Satir(Util.Formatla(new BigDecimal(item.getFiyat().toString())) + " " + Util.getParaBirimiSimge(), 2, true));
                    // An empty line after each product's name and price separates it from the next
                    // one inside the single print job.
                    list.add(new Satir("", 2, true));

                }

                try {
                    YazdirEtiket etiket = new YazdirEtiket(list,HizliFiyat.this);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        etiket.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    } else {
                        etiket.execute(new String[0]);
                    }

                } catch (Exception ex) {
                    // The dialog is already closed at this point, so a print failure is only
                    // logged.
                    ex.printStackTrace();
                }

            }
        });

        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Answering no closes both the dialog and the activity.
                finish();
            }
        });
        LinearLayout ln = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        ln.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height / 3));
        dialog.setView(promptView);
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();
    }

    public void cikisClick(View view) {
        finish();
    }

    public void temizleClick(View view) {
        // Clears the stored list, then reloads it to show the now-empty state.
        dbl.ClearHizliFiyat();
        Listele();
    }
}
