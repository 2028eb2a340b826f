/*
 * Lists account cards filtered by a type spinner and a search box, shows a tapped card's movements
 * with credit, debit and balance totals, and lets a long press edit or delete a card. The list
 * view, search box and selected filter are static so the static listele can rebuild the list from
 * any Activity, but only after a Kartlar instance has run init. Editing and creating go through
 * the Cari screen: the shared Util.cariId tells it which card to load, and onActivityResult
 * refreshes the list when that screen returns.
 */
package cari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SpinnerAdapter;
import ayarlar.SpinnerItem;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;
import java.util.Date;

public class Kartlar extends AppCompatActivity {
    static ListView lstKartlar;
    static EditText cariAra;
    TextView toplamAlacak, toplamBorc, toplamBakiye;
    kartlar.Kartlar secilenCariItem;
    /**
     * Filter id of the selected spinner entry, -1 for all; being static, listele reads it without
     * an instance.
     */
    static long secilenCariTur = -1;
    Spinner cariTur;
    Date gununTarihi = new Date();
    DbContext db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartlar);
        getSupportActionBar().hide();
        db = DbContext.GetInstance(this);
        init();
        displaySetting(this);
        listele(this);
        ArrayList<SpinnerItem> cariTurler = new ArrayList<>();
        // Entry ids are passed unchanged to getKartlar as the filter: -1 all, 0 to 2 the three
        // types, -2 debtors, -3 creditors.
        cariTurler.add(new SpinnerItem(-1,getString(R.string.tumu)));
        cariTurler.add(new SpinnerItem(0,getString(R.string.cari)));
        cariTurler.add(new SpinnerItem(1,getString(R.string.personel)));
        cariTurler.add(new SpinnerItem(2,getString(R.string.paketci)));
        cariTurler.add(new SpinnerItem(-2,getString(R.string.borclular)));
        cariTurler.add(new SpinnerItem(-3,getString(R.string.alacaklilar)));
        cariTur.setAdapter(new SpinnerAdapter(this, cariTurler));
        cariTur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerItem item = (SpinnerItem) adapterView.getItemAtPosition(i);
                // Stores the chosen filter id before listele runs, because listele reads the
                // static field rather than taking the id as an argument.
                secilenCariTur = item.getId();
                listele(Kartlar.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        cariAra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change re-queries the list with the trimmed search text and the
                // current filter.
                listele(Kartlar.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ListeOnClick();
    }

    private void ListeOnClick() {
        lstKartlar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                secilenCariItem = (kartlar.Kartlar) adapterView.getItemAtPosition(i);
                ListView lstHareketler = findViewById(R.id.lstHareketler);
                displaySetting(Kartlar.this);
                // getCariHareket builds the movements adapter and also receives the three total
                // views, so they are updated along with the movements list.
                lstHareketler.setAdapter(db.getCariHareket(Kartlar.this, secilenCariItem.getId(), toplamAlacak, toplamBorc, toplamBakiye));
            }
        });
        lstKartlar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long-pressed row is kept in a field so the dialog's click handler, which
                // runs later, can still reach it.
                secilenCariItem = (kartlar.Kartlar) adapterView.getItemAtPosition(i);
                AlertDialog.Builder alert = new AlertDialog.Builder(Kartlar.this);
                CharSequence[] items = new CharSequence[] { getString(R.string.duzenle), getString(R.string.sil) };
                alert.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0){
                            // Editing hands the id over through the shared Util.cariId, which Cari
                            // reads in onCreate and clears in onDestroy.
                            Util.cariId = secilenCariItem.getId();
                            startActivityForResult(new Intent(Kartlar.this, Cari.class),0);
                        }else {
                            // On a successful delete the list is rebuilt so the removed card
                            // disappears; on failure a message is shown and the list is left
                            // unchanged.
                            if (db.kartSil(secilenCariItem.getId()))
                            {
                                dialog.dismiss();
                                Util.printMessage(getString(R.string.islembasariylatamamlandi), Kartlar.this);
                                listele(Kartlar.this);
                            }else {
                                Util.printMessage(getString(R.string.bagliKayitlarOlduguIcinKartSilinemedi), Kartlar.this);
                            }
                        }

                    }
                });
                alert.create().show();
                // Returning true consumes the long press, so the plain click handler does not also
                // run for it.
                return true;
            }
        });
    }

    private void init() {
        toplamAlacak = findViewById(R.id.toplamAlacak);
        toplamBorc = findViewById(R.id.toplamBorc);
        toplamBakiye = findViewById(R.id.toplamBakiye);
        cariAra = findViewById(R.id.cariAra);
        lstKartlar = findViewById(R.id.lstKartlar);
        cariTur = findViewById(R.id.cariTur);
    }

    private static void displaySetting(Activity act) {
        Util.displaySetting(act);
        Util.hideKeyboard(act);
    }

    /**
     * Rebuilds the card list from the static search box and filter; requires init to have run,
     * since every view it uses comes from static fields.
     */
    public static void listele(Activity act) {
        displaySetting(act);
        lstKartlar.setAdapter(DbContext.GetInstance(act).getKartlar(act, cariAra.getText().toString().trim(), secilenCariTur));
    }

    public void yeniKartClick(View v) {
        // Resetting the shared id makes Cari open blank in insert mode instead of reloading the
        // last edited card.
        Util.cariId = 0;
        startActivityForResult(new Intent(this, Cari.class),0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for every result code and request, so inserts, edits and deletes made in Cari
        // all show up.
        listele(this);
    }

    public void cikisClick(View v) {
        finish();
    }


}
