/*
 * Runs the stock list screen: stock items can be narrowed by typing a name and pressing Enter, by
 * tapping a group button or by tapping a first-letter cell, and the chosen item's movements appear
 * in a second list. Every filter asks DbContext for a ready adapter and sets it on lstStok.
 * Selecting an item stores it in secilenStok and then loads movements for its id. Buttons open the
 * stock, group, count, note, receipt and quick price screens for a result, and each return reloads
 * the full list.
 */
package stok;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.LorviMexAyarTanim;

import com.selnevik.R;
import com.selnevik.StokMenuler;

import data.DbContext;
import data.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import satis.CariListesiBasHarf;
import satis.FisListesi;

import stok.Adapter.StokAdapter;
import stok.Adapter.StokGrupSimpleAdapter;

import selnevik.LorviMex.LorviMexEslestirme;

public class Stoklar extends AppCompatActivity {

    /**
     * Set by a tap on lstStok and read by hareketleriGetir; null until the first tap.
     */
    StokTanimlar secilenStok = null;
    DbContext db;
    ListView lstStok;
    /**
     * Public static, so it can be reached through the class without a Stoklar reference; it is
     * reassigned on each onCreate.
     */
    public static ListView lstStokHareket;
    HorizontalScrollView gruplarScroll;
    TextView stokSayisi;
    /**
     * Written by both the Enter key handler and StokAra, so it holds whichever adapter was built
     * last.
     */
    StokAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stoklar);

        db = DbContext.GetInstance(this);
        lstStok = (ListView) findViewById(R.id.lstStok);
        lstStokHareket = (ListView) findViewById(R.id.lstStokHareket);
        lstStok.setOnItemClickListener(stokSecKisa);
        gruplarScroll = (HorizontalScrollView) findViewById(R.id.gruplarScroll);
        stokSayisi = (TextView) findViewById(R.id.stokSayisi);
        urunAdi = (AutoCompleteTextView) findViewById(R.id.urunAdi);
        urunAdi.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is left unhandled so the activity's own back handling runs.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    return false;
                }
                // Only key-down counts, so Enter searches once per press and not again on key-up.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // perform action on key press
                    adapter = db.getStokListBasHarf(Stoklar.this, urunAdi.getText().toString(), true);
                    lstStok.setAdapter(adapter);
                    urunAdi.requestFocus();

                    // Consuming Enter keeps it from reaching the field.
                    return true;
                }
                return false;
            }
        });

        getSupportActionBar().hide();
        Util.displaySettingActive(this);

        ArrayList<CariListesiBasHarf> grupAdListesi = db.getStokGrupListesi(this);

        LorviMexAyarTanim t = db.getLorviMexAyarlari();

        // Yemek Sepeti kullanıcısı tanımlı değilse LorviMex logosunu gizler.
        if (t.getKullanici().length() == 0) {
            ImageView v = (ImageView) findViewById(R.id.lorvimex);
            v.setVisibility(View.INVISIBLE);
        }

        stokSayisi.setText("Stok Sayısı : " + db.getStokSayisi());

        // A HorizontalScrollView takes a single child, so all group buttons go into this one
        // horizontal row.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(param);

        for (CariListesiBasHarf item : grupAdListesi) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.stok_grup_button, null);
            Button button = (Button) promptView.findViewById(R.id.btn);
            button.setText(item.getAd());
            // The group id goes in the tag; grupButtonClick reads it back through toString and
            // Long.parseLong.
            button.setTag(item.getId());
            button.setOnClickListener(grupButtonClick);

            linearLayout.addView(promptView);
        }

        gruplarScroll.addView(linearLayout);

        GridView grdBasHarfler = (GridView) findViewById(R.id.grdBasHarfler);
        // basHarfClick expects a CariListesiBasHarf in the tag of each tapped cell.
        grdBasHarfler.setAdapter(db.getStokListesiBasHarf(this));

        StokListesiGetir();
        Util.hideKeyboard(this);
        Util.displaySetting(this);
    }

    public void hideKeyboardClick(View v) {
        Util.displaySettingActive(this);
        Util.hideKeyboard(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only hardware keyboard changes show a toast; other configuration changes pass through
        // after the super call.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            // visible keyboard
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            // hidden keyboard
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();

        }
    }

    public void onBackPressed() {
        Util.hideKeyboard(this);
        super.onBackPressed();
    }

    View.OnClickListener grupButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parsing the tag's text works for any numeric tag type, e.g. an Integer 7 gives 7L.
            Long grupId = Long.parseLong(v.getTag().toString());
            Util.hideKeyboard(Stoklar.this);
            lstStok.setAdapter(db.getStokList(Stoklar.this, grupId));
        }
    };
    AutoCompleteTextView urunAdi;


    public void hizliFiyatClick(View view) {
        startActivityForResult(new Intent(this, HizliFiyat.class), 0);
    }

    public void lorviMexEslestirmeClick(View view) {
        startActivity(new Intent(this, LorviMexEslestirme.class));
    }

    TextWatcher textWatcherStokArama = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StokAra stokAra = new StokAra(s.toString());
            // From Honeycomb on, execute runs tasks one after another, so the thread pool lets
            // each keystroke's search start at once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                stokAra.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                stokAra.execute();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    AlertDialog alert;

    AdapterView.OnItemClickListener stokSecKisa = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // The list's adapter must return StokTanimlar objects, or this cast fails.
            secilenStok = (StokTanimlar) a.getItemAtPosition(position);
            hareketleriGetir();
        }
    };

    /**
     * Called on create and after every child activity returns.
     */
    private void StokListesiGetir() {
        lstStok.setAdapter(db.getStokList(this));
    }

    private void StokAra(String s) {
    }

    /**
     * Uses the stock last chosen in the list, so secilenStok must already be set, which only
     * stokSecKisa does.
     */
    private void hareketleriGetir() {
        Util.hideKeyboard(this);
        lstStokHareket.setAdapter(db.getStokHareket(secilenStok.getId(), this));
    }

    public void cikisClick(View v) {
        this.finish();
    }

    public void StokGrupIslemleri(View v) {
        startActivityForResult(new Intent(this, Kategoriler.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StokListesiGetir();
    }

    int secilenGrupId = 0;
    String secilenRenk = "#4169e1";

    /**
     * Fills lstGrup with groups from dbl; when stokDan is false a tap writes the group's trimmed
     * name and its id (as tag) into ustGrupTXT of promptView, and when it is true a tap does
     * nothing.
     */
    private void StokGrupListele(final ListView lstGrup, final DbContext dbl, final View promptView, final boolean stokDan) {
        StokGrupSimpleAdapter adap = new StokGrupSimpleAdapter(this, dbl.getStokGrup());
        lstGrup.setAdapter(adap);
        lstGrup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                StokGrup gr = (StokGrup) a.getItemAtPosition(position);
                if (stokDan == false) {
                    ((TextView) promptView.findViewById(R.id.ustGrupTXT)).setText(gr.getAd().trim());
                    ((TextView) promptView.findViewById(R.id.ustGrupTXT)).setTag(gr.getId());
                }
            }
        });
    }

    public void yeniStokClick(View v) {
        // Zeroes the shared static Util.stokId before Stok starts, so an id from an earlier
        // selection is not carried over.
        Util.stokId = 0L;
        startActivityForResult(new Intent(this, Stok.class), 0);
    }

    public void stokDorrenixClick(View v) {
        startActivityForResult(new Intent(this, StokSayimlar.class), 0);
    }

    public void basHarfClick(View v) {
        CariListesiBasHarf item = (CariListesiBasHarf) v.getTag();
        lstStok.setAdapter(null);
        // An id of -1 loads with an empty prefix; any other cell uses its own text as the prefix.
        if (item.getId() == -1) {
            lstStok.setAdapter(db.getStokListBasHarf(this, "", false));
        } else {
            lstStok.setAdapter(db.getStokListBasHarf(this, item.getAd(), false));
        }
    }

    public void tarihGirClick(View v) {

        // The picker opens on today's date.
        Calendar mcurrentDate = Calendar.getInstance();
        int yil = mcurrentDate.get(Calendar.YEAR);
        int ay = mcurrentDate.get(Calendar.MONTH);
        int gun = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(Stoklar.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // The picker's month is zero-based, so one is added and single digits are
                // zero-padded: March 5 arrives as month 2 and day 5 and becomes "03" and "05",
                // matching the yyyy-MM-dd pattern below.
                String ay = String.valueOf(selectedmonth + 1);
                if (ay.length() == 1) {
                    ay = '0' + ay;
                }

                String gun = String.valueOf(selectedday);
                if (gun.length() == 1) {
                    gun = '0' + gun;
                }

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date_bugun = new Date();
                Date date_secilen = new Date();
                try {
                    // Today's date from Util.gununTarihi is parsed with the same pattern, so both
                    // dates fall at the start of their day and can be compared in milliseconds.
                    date_bugun = formatter.parse(Util.gununTarihi());
                    date_secilen = formatter.parse(String.valueOf(selectedyear) + "-" + ay + "-" + gun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Today gives fark 0 and is accepted; tomorrow gives about 86,400,000 ms and is
                // rejected, so only today and past dates are set.
                Long fark = (date_secilen.getTime() - date_bugun.getTime());
                if (fark > 0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                } else {
                    ((TextView) v).setText(Util.tarihDuzelt(date_secilen));
                    ((TextView) v).setTag(Util.tarihFormatla(date_secilen));
                }
            }
        }, yil, ay, gun);
        mDatePicker.show();
    }

    public void notTanimlariClick(View v) {
        startActivityForResult(new Intent(this, StokNotlari.class), 0);
    }

    public void fislerClick(View view) {
        startActivityForResult(new Intent(this, FisListesi.class), 0);
    }

    public void menuClick(View view) {
        startActivity(new Intent(this, StokMenuler.class));
    }

    /**
     * Builds the search adapter off the UI thread and attaches it on the UI thread in
     * onPostExecute; the search text comes from the constructor, not from execute's parameters.
     */
    class StokAra extends AsyncTask<String, String, String> {
        String s = "";

        public StokAra(String s) {
            this.s = s;
        }

        protected String doInBackground(String... params) {
            adapter = db.getStokListBasHarf(Stoklar.this, s, true);
            return null;
        }

        /**
         * Sets whatever the shared adapter field holds when this task finishes, which may come
         * from a later task or from the Enter key.
         */
        protected void onPostExecute(String result) {
            if (adapter != null)
                lstStok.setAdapter(adapter);
            super.onPostExecute(result);
        }
    }
}
