/*
 * Builds one editable row per StokMenuItem with a product field offering the stock names, a
 * quantity, a price, a checkbox and a delete icon. Each widget writes straight back into its item.
 * Those items are the static list that StokMenu.kaydet saves, so edits reach the database only
 * when the screen saves. The delete icon removes the row from the database at once and has
 * StokMenu.listele rebuild the list.
 */
package com.selnevik;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import data.DbContext;

import java.util.ArrayList;
import java.util.List;

import stok.StokListesiDetayli;

public class StokMenuAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The stock-name suggestions; this is null when StokMenu's background load has not finished,
     * and then rows get no suggestions.
     */
    private ArrayAdapter<String> adapter;
    private List<StokMenuItem> liste;

    public StokMenuAdapter(Activity activity, List<StokMenuItem> liste, ArrayAdapter<String> adapter) {
        this.activity = activity;
        this.liste = liste;
        this.adapter=adapter;
    }

    @Override
    public int getCount() {
        return liste.size();
    }

    @Override
    public Object getItem(int position) {
        return liste.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns the database id, which is -1 for a blank row not yet saved.
        return liste.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call instead of reusing view, so listeners never pile up
        // on a recycled row.
        view = activity.getLayoutInflater().inflate(R.layout.stok_menu_satir, null);
        final StokMenuItem item = liste.get(position);

        final AutoCompleteTextView stok = view.findViewById(R.id.stok);
        final EditText miktar = view.findViewById(R.id.miktar);
        final EditText fiyat = view.findViewById(R.id.fiyat);
        final CheckBox secili = view.findViewById(R.id.secili);
        final ImageView delete = view.findViewById(R.id.delete);

        if (adapter != null) {stok.setAdapter(adapter);}
        // Values are set before the listeners are attached, so filling the row does not fire the
        // watchers or change the item.
        stok.setText(item.getAd());
        miktar.setText(item.getMiktar());
        fiyat.setText(item.getFiyat());
        secili.setChecked(item.isSecili());

        stok.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DbContext db=DbContext.GetInstance(activity);
                String itemUrun = parent.getItemAtPosition(position).toString();
                String barkod = db.getStokBarkodu(itemUrun);
                ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(barkod);
                // Stores the picked product's id and barcode, which kaydet writes as STOK and
                // BARKOD.
                item.setStok(urunler.get(0).getId());
                item.setBarkod(urunler.get(0).getBarkod());
                miktar.requestFocus();
            }
        });

        miktar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is stored as "0", so clearing "3" leaves "0" in the item rather
                // than an empty string.
                if (s.toString().length() != 0) {
                    item.setMiktar(s.toString());
                }
                else
                {
                    item.setMiktar("0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fiyat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0) {
                    item.setFiyat(s.toString());
                }
                else
                {
                    item.setFiyat("0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secili.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSecili(isChecked);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted by its id and the list is then reloaded from the database
                // without saving, so unsaved edits in other rows are replaced by the stored
                // values.
                DbContext.GetInstance(activity).StokMenuDetaySil(item.getId());
                StokMenu.listele(activity, false);
            }
        });


        return view;
    }
}
