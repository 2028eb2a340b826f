/*
 * Runs the package-order board: orders come from DbContext.getPaketListesi, filtered by the
 * courier spinner, and the ids the user picks are kept in the shared static list
 * Util.secilenPaketler. The bulk actions all read that list. The collection dialog records a
 * payment for each picked order through nakitTahsilat, kartTahsilat or tahsilatOdeme. The courier
 * dialog writes the chosen courier id into GECICIBASLIK for each picked order. Every action ends
 * with listele, which reloads the orders and sets a fresh PaketAdapter; the payment paths clear
 * the selection first, while courier assignment keeps it.
 */
package stok;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SpinnerAdapter;
import ayarlar.SpinnerItem;
import ayarlar.LorviMexAyarTanim;

import com.selnevik.Bekleyenler;
import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

import stok.Adapter.PaketAdapter;

import selnevik.LorviMex.LorviMexBekleyenler;

/**
 * Static so listele can run without an instance. It and toplam hold the views of the most recently
 * created screen, so listele only works after onCreate has assigned them.
 */
public class PaketServis extends AppCompatActivity {
    public static ListView paketServisList;
    /**
     * Last list loaded by listele, already narrowed by paketciFiltreTip.
     */
    static ArrayList<Paket> paketlist;
    DbContext db;
    static TextView toplam;
    /**
     * Spinner position, passed to getPaketListesi as the filter code.
     */
    public static int paketciFiltreTip=0;
    /**
     * The dialogs are kept in fields because their click listeners are created before the dialog
     * exists and dismiss it through these fields at click time.
     */
    AlertDialog alert=null;
    AlertDialog alertOde=null;
    Spinner spPaketci;
    CheckBox chkTumunuSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paket_servis);
        db= DbContext.GetInstance(this);
        getSupportActionBar().hide();
        // Starts each opening with no picked orders; the list is static and would otherwise still
        // hold ids from an earlier visit.
        Util.secilenPaketler.clear();
        paketServisList=(ListView)findViewById(R.id.paketServisList);
        spPaketci=(Spinner)findViewById(R.id.spPaketci);
        toplam=(TextView)findViewById(R.id.toplam);
        chkTumunuSec=findViewById(R.id.chkTumunuSec);
        // Checking adds the id of every row in the current paketlist that is not selected yet.
        // Unchecking clears the whole selection, including rows that were picked one by one.
        chkTumunuSec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    for (int i=0;i<paketlist.size();i++){
                        if(!Util.secilenPaketler.contains(paketlist.get(i).getId()))
                            Util.secilenPaketler.add(paketlist.get(i).getId());
                    }
                }
                else {
                    Util.secilenPaketler.clear();
                }
                listele(PaketServis.this);
            }
        });

        // With no LorviMex user set, the button is hidden, but INVISIBLE still keeps its space in
        // the layout.
        LorviMexAyarTanim t=db.getLorviMexAyarlari();
        if(t.getKullanici().length()==0)
        {
            ((Button)findViewById(R.id.bekleyenLorviMex)).setVisibility(View.INVISIBLE);
        }

        ArrayList<SpinnerItem> paketciFiltre=new ArrayList<>();
        paketciFiltre.add(new SpinnerItem(0,getString(R.string.tumu)));
        paketciFiltre.add(new SpinnerItem(1,getString(R.string.atanan)));
        paketciFiltre.add(new SpinnerItem(2,getString(R.string.atanmayan)));
        spPaketci.setAdapter(new SpinnerAdapter(this,paketciFiltre));
        spPaketci.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Storing the position works because items 0, 1 and 2 were added in id order.
                // Android also reports the initial selection once the spinner is laid out, so the
                // list is normally loaded again right after onCreate's own call.
                paketciFiltreTip=i;
                listele(PaketServis.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        listele(this);

        Util.displaySettingActive(this);
    }
    /**
     * Reloads the orders for the current filter and replaces the adapter, so the list returns to
     * its first row. It throws NullPointerException if onCreate has not set paketServisList.
     */
    public static void listele(Activity mContext){
        paketlist=DbContext.GetInstance(mContext).getPaketListesi(paketciFiltreTip,toplam);
        PaketAdapter adap = new PaketAdapter(mContext, paketlist);
        paketServisList.setAdapter(adap);

    }
    public void cikisClick(View v){
        finish();
    }
    /**
     * Reloads after any activity started for a result returns, whatever the codes. The two buttons
     * below use plain startActivity, so returning from them does not trigger this.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            listele(this);
    }

    /**
     * Shows a message and stops when nothing is picked. Otherwise it opens the payment-type
     * dialog, where each button applies its payment to every picked id, clears the picks, closes
     * the dialog and reloads.
     */
    public void topluTahsilatClick(View view) {
        if(Util.secilenPaketler.size()==0){
            Util.printMessage(getString(R.string.paketsecilmedi),PaketServis.this);
            return;
        }
        LayoutInflater li = LayoutInflater.from(this);
        View promptView = li.inflate(R.layout.paketci_tahsilat_sekli, null);
        Button nakit=(Button)promptView.findViewById(R.id.nakit);
        Button kart=(Button)promptView.findViewById(R.id.kart);
        Button sodexo=(Button)promptView.findViewById(R.id.sodexo);
        Button multinet=(Button)promptView.findViewById(R.id.multinet);
        Button setcard=(Button)promptView.findViewById(R.id.setcard);
        Button ticket=(Button)promptView.findViewById(R.id.ticket);
        Button iptal=(Button)promptView.findViewById(R.id.iptal);

        // Cash and card have their own DbContext methods; the other four buttons share OdemeTipi
        // with codes 4 to 7.
        nakit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Long item : Util.secilenPaketler) {
                    db.nakitTahsilat(item);
                }
                Util.secilenPaketler.clear(); // the paid orders leave the board
                alertOde.dismiss();
                listele(PaketServis.this);
            }
        });
        kart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Long item : Util.secilenPaketler) {
                    db.kartTahsilat(item);
                }
                Util.secilenPaketler.clear();
                alertOde.dismiss();
                listele(PaketServis.this);
            }
        });
        sodexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OdemeTipi(4);
            }
        });
        multinet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OdemeTipi(5);
            }
        });
        setcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OdemeTipi(6);
            }
        });
        ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OdemeTipi(7);
            }
        });
        // Cancel only closes the dialog and keeps the selection, so another action can still use
        // it.
        iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertOde.dismiss();
            }
        });
        AlertDialog.Builder builderOdeme = new AlertDialog.Builder(this,R.style.Dialog);
        builderOdeme.setView(promptView);
        alertOde = builderOdeme.create();
        alertOde.show();
    }
    /**
     * Records payment code value for each picked order through tahsilatOdeme. It relies on
     * alertOde having been created by topluTahsilatClick; without it, dismiss throws
     * NullPointerException. With an empty selection it writes nothing but still reloads.
     */
    public void OdemeTipi(int value) {
        for (Long item : Util.secilenPaketler) {
            db.tahsilatOdeme(item, value);
        }
        Util.secilenPaketler.clear();
        alertOde.dismiss();
        listele(PaketServis.this);
    }
    /**
     * Same flow as OdemeTipi, but the payment code comes from the clicked view's tag, which must
     * hold an integer string. A missing tag throws NullPointerException and a non-numeric one
     * throws NumberFormatException, on the first picked order before any write.
     */
    View.OnClickListener yemekKartlariIleTahsilatClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (Long item : Util.secilenPaketler) {
                db.tahsilatOdeme(item, Integer.valueOf(view.getTag().toString()));
            }
            Util.secilenPaketler.clear();
            alertOde.dismiss();
            listele(PaketServis.this);
        }
    };
    /**
     * Opens a list of couriers built by getPaketciList; picking one issues one UPDATE per picked
     * order, setting PAKETCI to that item's id. The adapter's items must be SpinnerItem objects or
     * the cast throws ClassCastException.
     */
    public void topluPaketciAtamaClick(View view) {
        if(Util.secilenPaketler.size()==0){
            Util.printMessage(getString(R.string.paketsecilmedi),PaketServis.this);
            return;
        }
        ListView listView=new ListView(PaketServis.this);
        listView.setAdapter(db.getPaketciList(PaketServis.this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerItem paketci=(SpinnerItem) adapterView.getItemAtPosition(i);
                for (Long item : Util.secilenPaketler) {
                    db.save("UPDATE GECICIBASLIK SET PAKETCI="+paketci.getId()+"   where ID="+ item);
                }

                // Unlike the payment paths, this does not clear the selection, so the same orders
                // stay picked after the reload.
                listele(PaketServis.this);
                alert.dismiss();
            }
        });
        AlertDialog.Builder dialog=new AlertDialog.Builder(PaketServis.this);
        dialog.setView(listView);
        alert=dialog.create();
        alert.show();
    }
    public void bekleyenAramalarClick(View view) {
        startActivity(new Intent(this,Bekleyenler.class));
    }
    public void bekleyenLorviMexClick(View view) {
        startActivity(new Intent(this,LorviMexBekleyenler.class));
    }
}
