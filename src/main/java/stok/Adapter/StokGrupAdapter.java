/*
 * Backs a list of StokGrup items with rows that show the group name, an on/off switch for its
 * KISAYOL flag, an edit button and a notes button. The edit button stores the group id in
 * Util.kategoriId and starts the Kategori activity for a result. The switch writes the new flag to
 * the STOK_GRUP table and then updates the in-memory item. The notes button opens a dialog that
 * loads the group's notes into the stokNotlari field and saves them back from that same list. Its
 * alert field holds the last dialog created and is dismissed by both of that dialog's buttons.
 */
package stok.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;
import java.util.List;

import stok.Kategori;
import stok.StokGrup;
import stok.StokNotu;

public class StokGrupAdapter extends BaseAdapter
{
    private Activity activity;
    private List<StokGrup> liste;
    /**
     * Notes of the group whose dialog is open; the save handler writes this list back.
     */
    ArrayList<StokNotu> stokNotlari;
    AlertDialog alert;

    public StokGrupAdapter(Activity activity, List<StokGrup> liste)
    {
        this.activity = activity;
        this.liste = liste;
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
    public long getItemId(int position) {
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated each call with convertView ignored, so listeners are attached to
        // a new view every time.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_kategori_list, null);

        final StokGrup item = liste.get(position);
        TextView ad = (TextView)view.findViewById(R.id.AD);

        final Switch swAktifPasif = (Switch)view.findViewById(R.id.aktifPasif);
        ImageView stokNotlari = (ImageView)view.findViewById(R.id.stokNotlari);
        ImageView edit = (ImageView)view.findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.kategoriId = item.getId();
                // Request code 0 is what the calling activity receives with the result of
                // Kategori.
                activity.startActivityForResult(new Intent(activity, Kategori.class), 0);
            }
        });
        ad.setText(item.getAd());
        // Only a KISAYOL value of 1 shows the switch as on; any other value shows it off.
        if(item.getKisayol() == 1)
            swAktifPasif.setChecked(true);
        else
            swAktifPasif.setChecked(false);

        stokNotlari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notEkle(item);
            }
        });

        swAktifPasif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yazi = item.getAd()+" Posta Aktif";
                int aktif = 1;
                // The click fires after the switch has toggled, so isChecked is the new state. For
                // example, a group "A" switched off gives aktif 0 and the text "A Posta Pasif".
                if(!swAktifPasif.isChecked())
                {
                    yazi =item.getAd()+" Posta Pasif";
                    aktif = 0;
                }

                // For id 7 switched on, the statement is UPDATE STOK_GRUP SET KISAYOL=1 WHERE
                // ID=7.
                DbContext.GetInstance(activity).save("UPDATE STOK_GRUP SET KISAYOL="+String.valueOf(aktif)+" WHERE ID="+item.getId());
                // Keeping the item in step with the database makes a redrawn row show the new
                // switch state without reloading the list.
                item.setKisayol(aktif);
                // The snackbar is anchored on the row view from getView, not on the switch passed
                // to onClick.
                Snackbar snackbar = Snackbar.make(view,yazi, Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });

        return view;
    }

    private void notEkle(final StokGrup item)
    {
        Util.stokId = item.getId();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity,R.style.NewDialog);
        final View promptView = LayoutInflater.from(activity).inflate(R.layout.activity_stok_not_ekle, null);

        ImageView cikisBtn = (ImageView)promptView.findViewById(R.id.cikisBtn);
        ImageView kaydetBtn = (ImageView)promptView.findViewById(R.id.kaydetBtn);
        // Group notes come from getKategoriNotlariSecim and are later saved with
        // kategoriNotuKaydet, even though Util.stokId is the value set above.
        stokNotlari = DbContext.GetInstance(activity).getKategoriNotlariSecim(item.getId());

        cikisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        kaydetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbContext.GetInstance(activity).kategoriNotuKaydet(stokNotlari,item.getId());
                Util.printMessage(activity.getString(R.string.kayitBasarili),activity);
                alert.dismiss();
            }
        });

        ListView lstNotlar = (ListView)promptView.findViewById(R.id.lstNotlar);
        lstNotlar.setAdapter(new StokNotuAdapter(activity,stokNotlari));

        dialog.setView(promptView);
        // The back key and outside taps cannot close the dialog; only cikisBtn or a save dismisses
        // it.
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();
    }
}
