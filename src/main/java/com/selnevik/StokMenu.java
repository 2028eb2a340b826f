/*
 * Edits one menu: a main product picked in urunAdi plus detail rows shown through StokMenuAdapter.
 * The detail rows live in the static liste, which the row widgets edit in place and which kaydet
 * writes to MENU_DETAY; listele replaces liste with rows reloaded from the database. Util.menuId,
 * set by the caller before this activity starts, decides between editing a stored menu and
 * creating a new one. The fields are static so StokMenuAdapter can call listele after a delete.
 */
package com.selnevik;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SqlGenerator;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

import stok.StokListesiDetayli;

public class StokMenu extends AppCompatActivity {


    DbContext db;
    /**
     * Stays 0 until a product is picked in urunAdi; kaydet passes it to menuOlustur when the menu
     * does not exist yet.
     */
    long anaStokId = 0;
    AutoCompleteTextView urunAdi;
    static ArrayAdapter<String> stokAdapter;
    static ListView urunList;
    static long menuId = 0;
    static ArrayList<StokMenuItem> liste = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_menu);
        db = DbContext.GetInstance(StokMenu.this);
        // Static fields outlive the activity, so state left from an earlier menu is cleared before
        // anything loads.
        menuId = 0;
        liste.clear();
        getSupportActionBar().hide();
        Util.hideKeyboard(StokMenu.this);
        urunAdi = (AutoCompleteTextView) findViewById(R.id.urunAdi);
        urunList = (ListView) findViewById(R.id.urunList);

        new autoComplateDoldur().execute();

        urunAdi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemUrun = parent.getItemAtPosition(position).toString();
                String barkod = db.getStokBarkodu(itemUrun);
                ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(barkod);
                // The picked name is resolved to a barcode and then to products, and the first
                // match's id becomes the main product.
                anaStokId = urunler.get(0).getId();
            }
        });

        // A nonzero Util.menuId means a stored menu was opened, so its name is shown locked and
        // its rows are loaded.
        if (Util.menuId != 0)
        {
            menuId = Util.menuId;
            urunAdi.setText(Util.menuStokAdi);
            urunAdi.setEnabled(false);
            listele(StokMenu.this, false);
        }
    }

    private class autoComplateDoldur extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            stokAdapter = db.getStokAdList(StokMenu.this);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (Util.menuId == 0)
                urunAdi.setAdapter(stokAdapter);
        }
    }

    public static void listele(Activity activity, Boolean yeniSatir)
    {

        liste.clear();
        liste = DbContext.GetInstance(activity).getMenuDetay(menuId);
        // A blank row has id -1, so kaydet inserts it, and stok -1, so kaydet skips it until a
        // product is picked in it.
        if (yeniSatir) {liste.add(new StokMenuItem(-1,-1,"","1", false, "", ""));}
        StokMenuAdapter adap = new StokMenuAdapter(activity, liste, stokAdapter);
        urunList.setAdapter(adap);
    }

    public void yeniClick(View view)
    {
        // Saving comes first because listele reloads the rows from the database and would replace
        // unsaved edits.
        kaydet();
        listele(StokMenu.this, true);
    }
    public void saveClick(View view)
    {
        kaydet();
        listele(StokMenu.this, false);
    }

    public void kaydet()
    {
        // The header row is created on the first save only; its id stays in menuId so later saves
        // reuse it.
        if (menuId == 0) {menuId = db.menuOlustur(anaStokId);}

        for (StokMenuItem item:liste) {
            Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
            ArrayList<SqlGenerator> list = new ArrayList<>();


            if (item.getStok() != -1) {

                // A row with a database id is updated by ID and any other row is inserted; e.g. a
                // blank row with product 42 picked has id -1 and stok 42, so it becomes an INSERT.
                if (item.getId() != -1) {
                    list.add(new SqlGenerator("ID", item.getId()));
                    method = Util.DatabaseMethod.UPDATE;
                }
                list.add(new SqlGenerator("BASLIK_ID", menuId));
                list.add(new SqlGenerator("STOK", item.getStok()));
                list.add(new SqlGenerator("MIKTAR", item.getMiktar()));
                list.add(new SqlGenerator("SECILI", (item.isSecili() ? 1 : 0)));
                list.add(new SqlGenerator("BARKOD", item.getBarkod()));
                list.add(new SqlGenerator("FIYAT", item.getFiyat()));
                db.insert(SqlGenerator.generate(list, method, "MENU_DETAY"));
            }
        }
    }

    public void closeClick(View view)
    {
        finish();
    }
}
