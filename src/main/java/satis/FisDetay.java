/*
 * Edits a purchase or return slip: a header (customer, document number, date, type) and lines that
 * are added by barcode or by picking a stock name. A scanned or chosen product goes through
 * barkodAra. It creates the header on first use or updates it, then fiseUrunEkle opens a dialog
 * that writes the line through DbContext, and listele redraws the lines and totals. Most state is
 * in static fields, so the static helpers can be called with any Activity, and onCreate resets
 * them for each new screen. A customer must be chosen first: while cariId is 0, adding lines and
 * saving are refused.
 */
package satis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.CariEntity;
import data.DbContext;
import data.Util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import stok.Stok;
import stok.StokListesiDetayli;

public class FisDetay extends AppCompatActivity {

    DbContext db;
    static EditText belgeNo;
    static Spinner spFisTuru;
    AutoCompleteTextView cari;
    AutoCompleteTextView autoStoklar;
    LinearLayout baslikLyt;
    static TextView baslik, tutar, indirim, tarih;
    static int fisTipi = 0;
    /**
     * A value of 0 means the slip has no header row yet. It is set by edit mode or by barkodAra
     * when the first product is added.
     */
    static long fisId = 0;
    /**
     * A value of 0 means no customer is chosen. It is set only by picking from the customer list,
     * by edit mode, or by the Util.cariId preset, not by typing a name.
     */
    static long cariId;
    String cariAdi, fisTipStr;
    /**
     * The slip date in the stored form produced by Util.tarihFormatla. The screen shows
     * Util.tarihDuzelt of the same date.
     */
    static String fisTarihi;
    AlertDialog alert;
    static AlertDialog alertMiktar;
    static TextView genelToplam;
    static TextView kdvToplam;
    static TextView araToplam;
    static ListView lstFisSatir;
    /**
     * Filled by the background task and passed to getFisSatirlar each time the lines are listed.
     */
    static ArrayAdapter<String> stokAdapter = null;
    String barkod = "";
    Date gununTarihi, secilenTarih;
    AlertDialog dialogNumarator = null;

    // FİŞ TÜRLERİ
    // 0:Alış
    // 1:İade

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_detay);

        getSupportActionBar().hide();
        db = DbContext.GetInstance(this);

        // These static fields outlive the previous screen instance, so they are cleared here so
        // that an old slip's id or customer does not carry over.
        stokAdapter = null;
        lstFisSatir = null;

        fisId = 0;
        cariId = 0;

        // init must run before Cariler and FisTurleri, because both attach adapters to views that
        // init looks up.
        init();

        Cariler();
        FisTurleri();

        // Stock names load off the main thread. The task's onPostExecute attaches them and lists
        // the slip lines again.
        autoComplateDoldur b = new autoComplateDoldur();
        b.execute();

        // Fişi düzenleme durumu
        if (Util.alisFisiFisId != 0) {

            // Edit mode: the slip id is handed over through Util.alisFisiFisId; the type is the
            // stored one.
            fisId = Util.alisFisiFisId;

            Fisler fis = db.getFis(fisId);

            try {
                cari.setText(fis.getCari());
                fisTarihi = fis.getTarih();
                tarih.setText(Util.tarihDuzelt(fis.getTarih()));
                belgeNo.setText(fis.getBelgeNo());
                cariId = fis.getCariId();
                // Any stored type other than Util.iadeFisi is treated as a purchase slip (0),
                // which matches the spinner order.
                fisTipi = fis.getFisTuru() == Util.iadeFisi ? 1 : 0;
                spFisTuru.setSelection(fisTipi);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The handoff id is cleared so that the next screen opened without it starts a new
            // slip.
            Util.alisFisiFisId = 0;

            // This first listing can run before the background task has filled stokAdapter, so
            // null is passed here.
            listele(FisDetay.this);

        } else {

            final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            gununTarihi = new Date();
            secilenTarih = new Date();
            try {
                // Today's date comes from Util.gununTarihi in yyyy-MM-dd form. If parsing fails,
                // both dates keep the device's current Date.
                gununTarihi = formatter.parse(Util.gununTarihi());
                secilenTarih = gununTarihi;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            tarih.setText(Util.tarihDuzelt(secilenTarih));
            fisTarihi = Util.tarihFormatla(secilenTarih);

            // A customer preset in Util is used as the default for a new slip.
            if (Util.cariId != 0) {
                cari.setText(Util.cariAd);
                cariId = Util.cariId;
            }

        }

    }

    private void init() {

        belgeNo = (EditText) findViewById(R.id.belgeNo);
        spFisTuru = (Spinner) findViewById(R.id.spFisTuru);
        cari = (AutoCompleteTextView) findViewById(R.id.cari);
        baslikLyt = (LinearLayout) findViewById(R.id.baslikLyt);
        baslik = (TextView) findViewById(R.id.baslik);
        lstFisSatir = (ListView) findViewById(R.id.lstFisSatir);
        tarih = (TextView) findViewById(R.id.tarih);
        genelToplam = (TextView) findViewById(R.id.genelToplam);
        kdvToplam = (TextView) findViewById(R.id.kdvToplam);
        araToplam = (TextView) findViewById(R.id.araToplam);
        tutar = (TextView) findViewById(R.id.tutar);
        indirim = (TextView) findViewById(R.id.indirim);

        autoStoklar = (AutoCompleteTextView) findViewById(R.id.autoStoklar);

        // Lets a hardware scanner or keyboard submit the typed text as a barcode with Enter.
        autoStoklar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only key-down is handled, so one Enter press does not search twice.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    barkodAra(autoStoklar.getText().toString(), FisDetay.this);
                    autoStoklar.setText("");
                    return true;
                }

                return false;
            }
        });

        autoStoklar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = parent.getItemAtPosition(position).toString();

                // The picked entry is a stock name, so its barcode is looked up first. The search
                // then follows the same path as a scanned code.
                String barkad = DbContext.GetInstance(FisDetay.this).getStokBarkodu(str);
                autoStoklar.setText("");
                barkodAra(barkad, FisDetay.this);

            }
        });
    }

    /**
     * Rebuilds the line list from the database for the current fisId. The total text views are
     * handed to getFisSatirlar along with the adapter.
     */
    public static void listele(Activity activity) {
        lstFisSatir.setAdapter(DbContext.GetInstance(activity).getFisSatirlar(activity, fisId, stokAdapter, genelToplam, kdvToplam, araToplam, tutar, indirim));
    }

    /**
     * Makes the same getFisSatirlar call as listele but throws away the returned adapter, so the
     * list view keeps its current adapter.
     */
    public static void altToplamlariGuncelle(Activity activity) {
        DbContext.GetInstance(activity).getFisSatirlar(activity, fisId, stokAdapter, genelToplam, kdvToplam, araToplam, tutar, indirim);
    }

    public void deleteClick(View view) {

        // An unsaved slip (fisId 0) has nothing to delete, so no dialog is shown.
        if (fisId == 0) return;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        final View promptView = LayoutInflater.from(this).inflate(R.layout.activity_mesaj_soru, null);

        final Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
        final Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);
        final TextView mesajTXY = (TextView) promptView.findViewById(R.id.mesajTXY);
        mesajTXY.setText(getString(R.string.belgesilinsinmi));

        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, the slip is deleted and the screen closes.
                DbContext.GetInstance(FisDetay.this).FisSil(fisId);
                Util.printMessage(getString(R.string.belgesilindi), FisDetay.this);
                finish();
                alert.dismiss();
            }
        });

        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        LinearLayout ln = promptView.findViewById(R.id.anaLyt);
        // The dialog body is sized to half the screen width and a third of its height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width / 2), (height / 3));
        ln.setLayoutParams(lp);

        dialog.setView(promptView);
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();

    }

    private void Cariler() {

        ArrayAdapter<String> adap = db.getCariAdListesi(this);
        cari.setAdapter(adap);

        cari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The customer id is resolved from the chosen name with db.getCari. This is the
                // usual way cariId becomes non-zero.
                cariAdi = adapterView.getItemAtPosition(i).toString();
                CariEntity cari = db.getCari(cariAdi);
                cariId = cari.getId();
            }
        });

    }

    private void FisTurleri() {

        ArrayList<String> fisTuruList = new ArrayList<String>();

        fisTuruList.add(getString(R.string.alisFisi));
        fisTuruList.add(getString(R.string.iadeFisi));

        ArrayAdapter adapter = new ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                fisTuruList
        );
        spFisTuru.setAdapter(adapter);

        spFisTuru.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner position is the slip type: position 0 gives type 0 and position 1
                // gives type 1, matching the list order built above.
                fisTipi = i;

                if (fisTipi == 0)
                    fisTipStr = getString(R.string.alisFisi);
                else if (fisTipi == 1)
                    fisTipStr = getString(R.string.iadeFisi);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The selection listener runs after layout, so in edit mode the later
        // setSelection(fisTipi) in onCreate is the one that takes effect.
        spFisTuru.setSelection(0);

    }

    public void kaydetClick(View view) {

        // Saving needs a customer. The header fields are then written for the current fisId.
        if (cariId == 0) {
            Util.printMessage(getString(R.string.cariSeciniz), this);
            return;
        }

        DbContext.GetInstance(this).alisFisiDuzelt(fisId, fisTipi, cariId, fisTarihi, belgeNo.getText().toString());

        //ALIŞ FİYATLARI STOK BARKOD TABLOSUNA YENİLER
        if (fisTipi ==0) {

            // For purchase slips only, one UPDATE per line copies the line's unit price into
            // STOK_BARKOD.ALISFIYATI for that stock. The growing list is passed to
            // AlisFiyatiGuncelle after each line is added.
            ArrayList<String> sqlList = new ArrayList<>();

            ArrayList<AlisFisi> list = DbContext.GetInstance(this).getFisSatirlarList(fisId);
            Iterator iterator = list.iterator();
            for (; iterator.hasNext(); ) {
                AlisFisi f = (AlisFisi) iterator.next();

                String sql = "UPDATE STOK_BARKOD SET ALISFIYATI=" + f.getFiyat() + " where STOK=" + f.getStok();

                sqlList.add(sql);
                DbContext.GetInstance(this).AlisFiyatiGuncelle(sqlList);
            }
        }

        // Saving always ends by asking about the quick-price transfer. That dialog is what closes
        // the screen.
        FiyatDegisiklkErani();

    }

    private void FiyatDegisiklkErani() {
        Util.hideKeyboard(this);

        // With no slip id, the method returns here, so no dialog appears and the screen stays
        // open.
        if (fisId == 0) return;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        final View promptView = LayoutInflater.from(this).inflate(R.layout.activity_mesaj_soru, null);

        final Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
        final Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);
        final TextView mesajTXY = (TextView) promptView.findViewById(R.id.mesajTXY);
        mesajTXY.setText(getString(R.string.hizlifiyataEklensinmi));

        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, the slip's lines go to the quick-price data for this slip type
                // before the screen closes. Choosing no also closes the screen, but without the
                // transfer.
                db.SatislariHizliFiyataAktar(fisId, fisTipi);
                Util.printMessage(getString(R.string.hizlifiyataAktarildi), FisDetay.this);
                finish();
                alert.dismiss();
            }
        });

        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                finish();
            }
        });

        LinearLayout ln = promptView.findViewById(R.id.anaLyt);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width / 2), (height / 3));
        ln.setLayoutParams(lp);

        dialog.setView(promptView);
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();
    }

    public void cikisClick(View view) {
        finish();
    }

    public static void fiseUrunEkle(StokListesiDetayli item, String sayi, Activity activity, int fisTipi, long... satirId) {

        // Opens the line-entry dialog for one product. Nothing is written until the save icon is
        // pressed, so callers that list right after this still show the old lines.
        if (cariId == 0) {
            Util.printMessage(activity.getString(R.string.cariSeciniz), activity);
            listele(activity);
            return;
        }

        final View promptView = LayoutInflater.from(activity).inflate(R.layout.fise_urun_ekle, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.NewDialog);
        final TextView urunAdi = (TextView) promptView.findViewById(R.id.urunAdi);
        final EditText miktarEdt = (EditText) promptView.findViewById(R.id.miktar);
        final EditText birimFiyat = (EditText) promptView.findViewById(R.id.birimFiyat);
        final EditText kdv = (EditText) promptView.findViewById(R.id.kdv);
        final EditText indirim = (EditText) promptView.findViewById(R.id.indirim);
        final EditText tutar = (EditText) promptView.findViewById(R.id.tutar);
        alert.setView(promptView);

        ImageView cikisBtn = (ImageView) promptView.findViewById(R.id.cikisBtn);
        ImageView saveBtn = (ImageView) promptView.findViewById(R.id.saveBtn);

        cikisBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is reached through the static alertMiktar field, so only the most
                // recently opened line dialog can be closed this way.
                alertMiktar.dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Quantity, VAT and unit price are required. A blank discount is filled with 0
                // instead of blocking the save.
                if (miktarEdt.getText().toString().length() == 0) {
                    miktarEdt.setError(activity.getString(R.string.zorunluAlan));
                    return;
                }
                if (kdv.getText().toString().length() == 0) {
                    kdv.setError(activity.getString(R.string.zorunluAlan));
                    return;
                }
                if (birimFiyat.getText().toString().length() == 0) {
                    birimFiyat.setError(activity.getString(R.string.zorunluAlan));
                    return;
                }
                if (indirim.getText().toString().length() == 0) {
                    indirim.setText("0");
                }

                //ANA TABLOYA KAYDEDER
                long id = DbContext.GetInstance(activity).anaFiseUrunEkle(item, fisId, fisId, sayi, cariId, fisTipi == 0 ? true : false, fisTipi);

                // The row created by anaFiseUrunEkle (its id) is then overwritten with the values
                // from the dialog fields by AnafisSatirGuncelle.
                AlisFisi alisFisi = new AlisFisi();
                alisFisi.setId(id);
                alisFisi.setFisId(fisId);
                alisFisi.setFiyat(new BigDecimal(birimFiyat.getText().toString()));
                alisFisi.setIndirim(Integer.valueOf(indirim.getText().toString()));
                alisFisi.setKdv(Integer.valueOf(kdv.getText().toString()));
                alisFisi.setMiktar(new BigDecimal(miktarEdt.getText().toString()));
                alisFisi.setStok(item.getId());
                alisFisi.setStokAd(item.getAd());
                alisFisi.setTutar(new BigDecimal(tutar.getText().toString()));

                DbContext.GetInstance(activity).AnafisSatirGuncelle(alisFisi);

                alertMiktar.dismiss();
                // Closing the dialog and relisting shows the new line and refreshed totals.
                listele(activity);

            }
        });

        // Price and amount start from the stock's purchase price with discount 0. Quantity starts
        // empty, so the amount stays at the price until a quantity is typed.
        urunAdi.setText(item.getAd());
        birimFiyat.setText(item.getAlisFiyati().toString());
        kdv.setText(String.valueOf(item.getKdv()));
        indirim.setText("0");
        tutar.setText(item.getAlisFiyati().toString());
        miktarEdt.setText("");

        //TUTAR HESAPLAMA 1
        miktarEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // The amount is quantity times unit price, for example "2" × "12.50" gives
                    // "25.00". Discount and VAT do not enter it. An empty or non-numeric value
                    // sets the amount to "0".
                    tutar.setText(new BigDecimal(charSequence.toString()).multiply(new BigDecimal(birimFiyat.getText().toString())).toString());
                } catch (Exception ex) {
                    tutar.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //TUTAR HESAPLAMA  2
        birimFiyat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // The same product as above, recomputed when the price changes, with the
                    // quantity taken from its field.
                    tutar.setText(new BigDecimal(miktarEdt.getText().toString()).multiply(new BigDecimal(charSequence.toString())).toString());
                } catch (Exception ex) {
                    tutar.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The built dialog is kept in the static field so the icon handlers above can dismiss it.
        alertMiktar = alert.create();
        alertMiktar.show();
    }

    public void hideKeyboardClick(View view) {

        Util.hideKeyboard(this);

    }

    public void numaratorClick(View view) {
        View promptView = LayoutInflater.from(this).inflate(R.layout.numarator, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.NewDialog);
        alert.setView(promptView);
        dialogNumarator = alert.create();
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wmlp = dialogNumarator.getWindow().getAttributes();
        // The number pad dialog is anchored to the top-right corner and offset from the button
        // that opened it.
        wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
        wmlp.x = view.getBottom() - 20;
        wmlp.y = 95;

        dialogNumarator.show();
    }

    public void barkodAraClick(View view) {
        // Only closes the number pad dialog if one was opened.
        if (dialogNumarator != null) {
            dialogNumarator.dismiss();
        }
    }

    public void temizleClick(View view) {
    }

    public void silClick(View view) {
    }

    public static void barkodAra(String barkod, Activity activity) {

        if (cariId == 0) {
            Util.printMessage(activity.getString(R.string.cariSeciniz), activity);
            listele(activity);
            return;
        }

        // The quantity defaults to one when the code has no "quantity*" prefix.
        BigDecimal miktar = BigDecimal.ONE;

        // Accepts the "quantity*barcode" form: "3*ABC" gives quantity 3 and barcode "ABC".
        // Anything after a second * is ignored. "3*" (no barcode) and "x*ABC" (no quantity) add
        // nothing.
        if (barkod.contains("*")) {
            String[] deger = barkod.split("\\*");
            try {
                miktar = new BigDecimal(deger[0]);
                barkod = deger[1];
            } catch (RuntimeException ex) {
                Util.printMessage(activity.getString(R.string.stokbulunamadi), activity);
                return;
            }
        }

        // Only the first match for the barcode is used. With no match, a new-stock screen opens
        // with the barcode filled in.
        ArrayList<StokListesiDetayli> urunler = DbContext.GetInstance(activity).getBarkoddanAraUrun(barkod);
        if (urunler.size() > 0) {

            // Ekleme durumu
            if (fisId == 0) {

                if (cariId == 0) {
                    Util.printMessage(activity.getString(R.string.cariSeciniz), activity);
                    listele(activity);
                    return;
                }

                // The first product on a new slip creates the header. The returned id is kept in
                // fisId, so later products update the same slip.
                fisId = DbContext.GetInstance(activity).alisFisiKaydet(fisTipi, cariId, fisTarihi, belgeNo.getText().toString());

            } else { //Güncelleme durumu

                DbContext.GetInstance(activity).alisFisiDuzelt(fisId, fisTipi, cariId, fisTarihi, belgeNo.getText().toString());

            }

            //urunler.get(0) barkoddan gelen
            fiseUrunEkle(urunler.get(0), miktar.toString(), activity, fisTipi);
            // The parsed quantity is passed as text to fiseUrunEkle, which forwards it to
            // anaFiseUrunEkle.
            listele(activity);

        } else {
            Util.printMessage(activity.getString(R.string.stokbulunamadi), activity);
            yeniStok(barkod, activity);
        }
    }

    private static void yeniStok(String barkodStr, Activity activity) {
        // The unknown barcode is passed under the "barkod" extra so the stock screen can start
        // with it.
        Intent i = new Intent(activity, Stok.class);
        i.putExtra("barkod", barkodStr);
        activity.startActivity(i);
    }

    private class autoComplateDoldur extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            // Runs on a background thread and only fills the shared adapter. The Boolean result is
            // always null and is not used.
            stokAdapter = db.getStokAdList(FisDetay.this);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Back on the main thread, the stock names are attached to the search box and the
            // lines are listed with the loaded adapter.
            autoStoklar.setAdapter(stokAdapter);
            listele(FisDetay.this);
        }
    }

    public void tarihSecClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int yil = calendar.get(Calendar.YEAR);
        int ay = calendar.get(Calendar.MONTH);
        int gun = calendar.get(Calendar.DAY_OF_MONTH);
        final View v = view;

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int ayIcinGelen, int gunIcinGelen) {

                // DatePicker months start at 0, so 1 is added and single digits are zero-padded.
                // For example, month index 2 becomes "03" and day 7 becomes "07", which gives a
                // yyyy-MM-dd string.
                String ay = String.valueOf(ayIcinGelen + 1);
                if (ay.length() == 1) {
                    ay = "0" + ay;
                }

                String gun = String.valueOf(gunIcinGelen);
                if (gun.length() == 1) {
                    gun = "0" + gun;
                }

                final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(year) + "-" + ay + "-" + gun);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                // Only fisTarihi is changed here. The new date reaches the database on the next
                // save, or when the next product is added.
                fisTarihi = Util.tarihFormatla(secilenTarih);
            }
        }, yil, ay, gun);

        datePickerDialog.show();

    }

}
