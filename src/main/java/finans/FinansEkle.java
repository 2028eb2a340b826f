/*
 * Shows a form for recording or editing a received or given amount for one cari. onCreate fills a
 * three-entry payment-type spinner and a cari autocomplete, whose name-to-id map comes from
 * dbl.getKartlar. When Util.tahsilatId is non-zero, onCreate loads that Finans record and prefills
 * the form. kaydetClick sends the chosen cari, type code, date and the raw text of the fields to
 * dbl.tahsilatOdemeKaydet. The selections live in static fields shared by every instance, so
 * onCreate resets them and onDestroy clears Util.tahsilatId.
 */
package finans;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FinansEkle extends AppCompatActivity {

    DbContext dbl;
    Spinner spIslemTuru;
    AutoCompleteTextView kartAdi;
    TextView tarih, bakiye;
    EditText alinan, verilen, aciklama;

    /**
     * "0" means no cari is chosen, and kaydetClick refuses to save in that case; onCreate starts
     * every form with it.
     */
    static String secilenCari = "0";
    /**
     * Filled through dbl.getKartlar and keyed by the display name. Two cari with the same name
     * therefore collapse to a single id.
     */
    static Map<String, String> prmtCariler = new HashMap<>();
    /**
     * Holds the islem code as a string. The spinner listener sets it to "2", "3" or "8".
     */
    static String secilenIslemTuru = "0";
    static Date gununTarihi = new Date();
    static  Date secilenTarih = new Date();
    /**
     * The date string actually passed to the save call. onCreate replaces this class-load default
     * with the formatted current time.
     */
    static String secilenTarihDuz = Util.gununTarihi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finans_ekle);
        getSupportActionBar().hide();

        dbl = DbContext.GetInstance(this);
        // Reset needed because the static value would otherwise carry the previous form's cari
        // into this one.
        secilenCari = "0";

        ArrayList<String> islemTurleri = new ArrayList<String>();
        islemTurleri.add(getString(R.string.nakit));
        islemTurleri.add(getString(R.string.kart));
        islemTurleri.add(getString(R.string.veresiye));

        spIslemTuru = (Spinner) findViewById(R.id.islemTuru);
        alinan = (EditText) findViewById(R.id.alinan);
        verilen = (EditText) findViewById(R.id.verilen);
        aciklama = (EditText) findViewById(R.id.aciklama);
        tarih = (TextView) findViewById(R.id.tarih);
        bakiye = (TextView) findViewById(R.id.bakiye);

        // The pattern must match the text from Util.gununTarihiSaatli. On a parse failure
        // secilenTarih keeps its earlier value.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            secilenTarih = formatter.parse(Util.gununTarihiSaatli());
        } catch (Exception e){
            e.printStackTrace();
        }
        tarih.setText(Util.tarihDuzelt(secilenTarih));
        secilenTarihDuz = Util.tarihFormatla(secilenTarih);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, islemTurleri);
        spIslemTuru.setAdapter(adapter);
        spIslemTuru.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position to islem code: 2 nakit, 3 kart, 8 veresiye
                if(i == 0) {
                    secilenIslemTuru = "2";
                } else if (i == 1) {
                    secilenIslemTuru = "3";
                } else {
                    secilenIslemTuru = "8";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayList<String> kartlarId = new ArrayList<String>();
        ArrayList<String> kartlarAd = new ArrayList<String>();
        kartAdi = (AutoCompleteTextView) findViewById(R.id.kartAdi);

        // A preselected card locks the field and fixes the cari to that card's id. No click
        // listener is attached in this branch.
        if (Util.secilenKart != null){
            kartAdi.setEnabled(false);
            kartAdi.setText(Util.secilenKart.getAd());
            kartAdi.setAdapter(dbl.getKartlar(this, kartlarId, kartlarAd, prmtCariler));

            secilenCari = String.valueOf(Util.secilenKart.getId());
            bakiye.setText(Util.Formatla(dbl.getCariBakiye(Long.valueOf(secilenCari))));

        } else {
            kartAdi.setAdapter(dbl.getKartlar(this, kartlarId, kartlarAd, prmtCariler));
            kartAdi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a name clicked from the suggestions changes the cari. Text typed
                    // without choosing a suggestion leaves secilenCari unchanged, which may still
                    // be "0".
                    if(prmtCariler.containsKey(String.valueOf(parent.getItemAtPosition(position)))){
                        String secilenAd = String.valueOf(parent.getItemAtPosition(position));
                        secilenCari = prmtCariler.get(secilenAd);
                        bakiye.setText(Util.Formatla(dbl.getCariBakiye(Long.valueOf(secilenCari))));
                    }
                }
            });
        }

        // Edit mode, keyed by the id that FinansAdapter placed in Util.tahsilatId. If no record is
        // returned, the form stays empty.
        if (Util.tahsilatId != 0){
           ArrayList<Finans> f =  DbContext.GetInstance(this).finansList(Util.tahsilatId);
           if (f.size() > 0) {
               Finans finans = f.get(0);
               kartAdi.setText(finans.getCariAd());
               if (finans.getIslem() == 0) {
                   secilenIslemTuru = "2";
               } else if (finans.getIslem() == 1){
                   secilenIslemTuru = "3";
               } else {
                   secilenIslemTuru = "8";
               }
               secilenCari = String.valueOf(finans.getCari());
               secilenIslemTuru = String.valueOf(finans.getIslem());
               // Maps the stored code back to a spinner position. Code 3 gives 1, code 8 gives 2,
               // and any other code gives 0; for example, a veresiye record with code 8 opens on
               // position 2.
               spIslemTuru.setSelection(finans.getIslem() == 3 ? 1 : finans.getIslem() == 8 ? 2 : 0);
               alinan.setText(finans.getAlinan().toString());
               verilen.setText(finans.getVerilen().toString());
               // The date field is disabled only while editing.
               tarih.setEnabled(false);
           }
        }

    }

    /**
     * Util.tahsilatId is 0 for a new entry and the record id when editing. The amounts are passed
     * as raw field text with no parsing here. The activity closes whatever sonuc returns, but the
     * confirmation toast shows only when it is 0.
     */
    public void kaydetClick(View view){
        if (secilenCari.equals("0")){
            kartAdi.setText("");
            kartAdi.setError(getString(R.string.zorunluAlan));
            kartAdi.setFocusable(true);
            Util.printMessage(getString(R.string.cariSeciniz), this);
        } else {
           int sonuc = dbl.tahsilatOdemeKaydet(Util.tahsilatId, secilenCari, secilenIslemTuru, secilenTarihDuz,
                    alinan.getText().toString(), verilen.getText().toString(), aciklama.getText().toString());
           if (sonuc == 0) {
               Toast.makeText(FinansEkle.this, "İşlem kaydedildi", Toast.LENGTH_LONG).show();
           }
           finish();
        }
    }

    public void cikisClick(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the edit target so the next form opens as a new entry.
        Util.tahsilatId = 0;
    }
}
