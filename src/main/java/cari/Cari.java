/*
 * Shows an editor for one account card, either blank for a new record or filled from the database
 * when the shared Util.cariId is nonzero, and writes the entered fields back as an insert or an
 * update. onCreate runs init before CariTur and both before loading, because the type spinner's
 * listener and the load step use the views those two look up. The chosen type decides which field
 * rows are collapsed, and the checkbox listener mirrors its state into an int that saveClick
 * stores. When the screen is opened with extras, saving goes on to open the sales screen for the
 * saved card.
 */
package cari;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SpinnerItem;
import ayarlar.SqlGenerator;

import com.selnevik.R;

import data.CariEntity;
import data.DbContext;
import data.Util;

import java.util.ArrayList;

import satis.SatisEkrani;

public class Cari extends AppCompatActivity {

    LinearLayout anaLyt, anaMenugorebilirLyt, sifreLYT, telefonLYT, limitLYT, adresLYT;
    ImageView cikisBtn, kaydetBtn, delete;
    EditText adiTxt, adresTXT, tel1, limit, indirim, sifre;
    CheckBox anaMenugorebilir;
    /**
     * Type code written to CARI_TUR, 1 to 3, set by the type spinner's listener.
     */
    int turTip = 0;
    /**
     * Zero means a new card and selects INSERT in saveClick; nonzero means editing, and after an
     * insert it holds the id returned by the database.
     */
    long cariId = 0;
    /**
     * Set when the screen was opened with extras; makes saveClick open the sales screen once, then
     * cleared.
     */
    boolean callerIdAktif = false;
    Spinner spYetkinlikler, spTur;
    DbContext dbl;
    /**
     * 1 or 0 copy of the checkbox state, kept current by its listener and written as
     * ANA_MENUYU_GOREBILIR.
     */
    int anaMenuyuGorebilir = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        Util.hideKeyboard(this);
        init();
        CariTur();
        // Util.cariId is a shared static set by the list screen before starting this one; a
        // nonzero value switches this screen into edit mode for that card.
        if (Util.cariId != 0) {
            cariId = Util.cariId;
            KayitliBigileriGetir();
        }
        Bundle extras = getIntent().getExtras();
        // Any extras bundle marks the screen as opened for a caller, whether or not it carries a
        // telefon value.
        if (extras != null){
           String telefon = extras.getString("telefon");
           tel1.setText(telefon);
           callerIdAktif = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared id so the next launch starts blank unless its caller sets the id
        // again.
        Util.cariId = 0;
    }

    private void Yetkinlikler() {
        spYetkinlikler.setAdapter(dbl.getSpinnerList(this, "SELECT * FROM YETKINLIK"));
    }

    /**
     * Copies the stored card into the form, locks the type, and sizes the delete icon depending on
     * whether the card may be deleted.
     */
    private void KayitliBigileriGetir() {
        CariEntity cari = dbl.getCari(cariId);
        // Stored types run from 1, spinner positions from 0: a stored type 2 selects position 1,
        // the personel entry.
        spTur.setSelection(cari.getCariTur() - 1);
        // The type of an existing card cannot be changed here, so saveClick always writes back the
        // loaded type.
        spTur.setEnabled(false);
        adiTxt.setText(cari.getAd());
        adresTXT.setText(cari.getAdres());
        tel1.setText(cari.getTelefoncep());
        limit.setText(String.valueOf(cari.getCariLimit()));
        indirim.setText(String.valueOf(cari.getIndirim()));
        sifre.setText(cari.getSifre());
        // The checkbox listener is already attached by init, so a change of state here also
        // updates anaMenuyuGorebilir before any save.
        anaMenugorebilir.setChecked(cari.getAnaMenuyuGorebilir() == 0 ? false : true);
        // When cariHareketKontrol returns true the delete icon is collapsed to 0 by 0; otherwise
        // it is shown at 50 by 50.
        if (dbl.cariHareketKontrol(cariId)) {
            delete.setLayoutParams(new LinearLayout.LayoutParams(0,0 ));
        } else {
            delete.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
        }

        ArrayList<SpinnerItem> yetkiler = dbl.getSpinnerArray(this, "SELECT * FROM YETKINLIK");
        for (int i = 0; i < yetkiler.size(); i++){
            if (yetkiler.get(i).getId() == cari.getYetkinlik()){
            }
        }
    }

    /**
     * Looks up the form views and the shared database context; must run before CariTur and
     * KayitliBigileriGetir, which use these fields.
     */
    private void init() {
        dbl = DbContext.GetInstance(this);
        cikisBtn = findViewById(R.id.cikisBtn);
        kaydetBtn = findViewById(R.id.kaydetBtn);
        anaLyt = findViewById(R.id.anaLyt);
        sifreLYT = findViewById(R.id.sifreLYT);
        anaMenugorebilirLyt = findViewById(R.id.anaMenugorebilirLyt);
        telefonLYT = findViewById(R.id.telefonLYT);
        limitLYT = findViewById(R.id.limitLYT);
        adresLYT = findViewById(R.id.adresLYT);
        adiTxt = findViewById(R.id.adiTxt);
        adresTXT = findViewById(R.id.adresTXT);
        tel1 = findViewById(R.id.tel1);
        limit = findViewById(R.id.limit);
        indirim = findViewById(R.id.indirim);
        sifre = findViewById(R.id.sifre);
        anaMenugorebilir = findViewById(R.id.anaMenugorebilir);
        delete = findViewById(R.id.delete);
        // Starts with the delete icon collapsed, so a new card never offers deletion;
        // KayitliBigileriGetir may show it again.
        delete.setLayoutParams(new LinearLayout.LayoutParams(0,0 ));
        anaMenugorebilir.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                anaMenuyuGorebilir = b ? 1 : 0;
            }
        });
    }

    /**
     * Fills the type spinner with three fixed entries and shows or collapses field rows for the
     * selected type.
     */
    private void CariTur() {
        spTur = findViewById(R.id.spTuru);
        ArrayList<String> turlerList = new ArrayList<>();
        turlerList.add(0, getString(R.string.cari));
        turlerList.add(1, getString(R.string.personel));
        turlerList.add(2, getString(R.string.paketci));
        ArrayAdapter<String> adap = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, turlerList);
        spTur.setAdapter(adap);
        spTur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Stored type is the spinner position shifted by one
                turTip = position + 1;
                // Types 1 and 3 collapse the password and main-menu rows but keep address, phone
                // and limit; type 2 shows every row.
                if (turTip == 1 || turTip == 3) {
                    sifreLYT.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    anaMenugorebilirLyt.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    adresLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    telefonLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    limitLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (turTip == 2) {
                    sifreLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    anaMenugorebilirLyt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    adresLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    telefonLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    limitLYT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (turTip == 33 || turTip == 44) {
                    sifreLYT.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    anaMenugorebilirLyt.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    adresLYT.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    telefonLYT.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    limitLYT.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void cikisClick(View view) {
        finish();
    }

    /**
     * Collects each column and value pair, has SqlGenerator build the statement for table CARI,
     * and runs it as an update or an insert.
     */
    public void saveClick(View v) {
        ArrayList<SqlGenerator> list = new ArrayList<>();
        Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
        // For an existing card the ID pair goes first and the method becomes UPDATE; a new card
        // gets no ID pair.
        if (cariId != 0) {
            method = Util.DatabaseMethod.UPDATE;
            list.add(new SqlGenerator("ID", cariId));
        }

        list.add(new SqlGenerator("CARI_TUR", turTip));
        list.add(new SqlGenerator("AD", adiTxt.getText().toString()));
        list.add(new SqlGenerator("ADRES", adresTXT.getText().toString()));
        list.add(new SqlGenerator("TELEFONCEP", tel1.getText().toString()));
        // Limit and discount are passed as the raw text of their fields, with no parsing here.
        list.add(new SqlGenerator("CARI_LIMIT", limit.getText().toString()));
        list.add(new SqlGenerator("INDIRIM", indirim.getText().toString()));
        list.add(new SqlGenerator("SIFRE", sifre.getText().toString()));
        list.add(new SqlGenerator("ANA_MENUYU_GOREBILIR", anaMenuyuGorebilir));
        String sql = SqlGenerator.generate(list,method, "CARI");
        if (cariId != 0) {
            dbl.save(sql);
        } else {
            // The insert returns the new row id, which is kept so the sales screen below receives
            // the id of the card just saved.
            cariId = dbl.insert(sql);
        }
        Util.cariId = 0;
        Util.printMessage(getString(R.string.kayitBasarili), this);
        // finish only schedules this screen to close; the code after it still runs, so the sales
        // screen is started as well.
        finish();
        if (callerIdAktif){
            callerIdAktif = false;
            Intent iSatis = new Intent(this, SatisEkrani.class);
            iSatis.putExtra("cariId", cariId);
            iSatis.putExtra("cariAd", adiTxt.getText().toString());
            startActivity(iSatis);
        }
    }

    /**
     * Asks for confirmation before deleting; cancelling only dismisses the dialog.
     */
    public void deleteClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.onay));
        alert.setMessage(getString(R.string.silmekIstediginizeEminmisiniz));
        alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // kartSil returns false when the card cannot be removed; the screen then stays
                // open and shows a message instead of closing.
                if (dbl.kartSil(cariId)) {
                    Util.printMessage(getString(R.string.islembasariylatamamlandi), Cari.this);
                    finish();
                } else {
                    Util.printMessage(getString(R.string.bagliKayitlarOlduguIcinKartSilinemedi), Cari.this);
                }
            }
        });
        alert.create().show();
    }
}
