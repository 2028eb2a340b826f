/*
 * Backs a list of StokTanimlar items, one inflated row per item that shows only the item's name.
 * The class also holds private dialog helpers for an item: one loads its stock movements into the
 * static list Stoklar.lstStokHareket, one opens a barcode editor and one opens a note editor. The
 * two dialogs share the alert field, so their cancel and save handlers dismiss whichever dialog
 * was created last. The barcode dialog also shares lstBarkodlar and barkodList with BarkodListele,
 * which must run only after lstBarkodlar is set. BarkodListele replaces barkodList on every
 * reload, and the save handler reads that field when it is clicked.
 */
package stok.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ayarlar.SqlGenerator;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;
import java.util.List;

import stok.Barkod;
import stok.StokNotu;
import stok.StokTanimlar;
import stok.Stoklar;

public class StokBaseAdapter extends BaseAdapter
{

    private Activity activity;
    private List<StokTanimlar> liste;
    /**
     * ListView inside the open barcode dialog; BarkodListele puts a new BarkodAdapter on it each
     * time the barcodes are reloaded.
     */
    ListView lstBarkodlar;
    /**
     * Dialog most recently created by BarkodEkle or notEkle; the handlers read this field when
     * they are clicked, not when they are created.
     */
    AlertDialog alert;
    /**
     * Rows shown in the barcode dialog: the stored barcodes for the item plus one blank row with
     * id -1 at the end.
     */
    ArrayList<Barkod> barkodList = new ArrayList<Barkod>();
    ArrayList<StokNotu> stokNotlari;

    public StokBaseAdapter(Activity activity, List<StokTanimlar> liste)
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
        // The row id is the item's own id from StokTanimlar, not its position in the list.
        return liste.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not reused, so scrolling inflates
        // a layout for each row that comes into view.
        View view = activity.getLayoutInflater().inflate(R.layout.stok_grid_base_item, null);

        final StokTanimlar item = liste.get(position);
        TextView txtAd = (TextView)view.findViewById(R.id.adi);
        txtAd.setText(item.getAd());

        return view;
    }

    private void hareketGetir(StokTanimlar item)
    {
        Util.hideKeyboard(activity);
        // DbContext builds the adapter for the item's movements, and it is set straight onto the
        // static list in Stoklar.
        Stoklar.lstStokHareket.setAdapter(DbContext.GetInstance(activity).getStokHareket(item.getId(), activity));
    }

    private void BarkodEkle(final StokTanimlar item)
    {
        // Util.stokId is static, so opening any other dialog that sets it overwrites this value.
        Util.stokId = item.getId();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity,R.style.NewDialog);
        final View promptView = LayoutInflater.from(activity).inflate(R.layout.activity_barkodlar, null);

        // This must be assigned before the call below, because BarkodListele sets the adapter on
        // lstBarkodlar.
        lstBarkodlar = (ListView) promptView.findViewById(R.id.lstBarkodlar);

        ImageView kaydetBtn = (ImageView)promptView.findViewById(R.id.kaydetBtn);
        ImageView yeniBtn = (ImageView)promptView.findViewById(R.id.yeniBtn);
        ImageView cikisBtn = (ImageView)promptView.findViewById(R.id.cikisBtn);

        cikisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alert is assigned below before show(), so it is set by the time any button can
                // be clicked.
                alert.dismiss();
            }
        });
        kaydetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ArrayList<String> saveList = new ArrayList<String>();
                ArrayList<Barkod> barkodlar = new ArrayList<Barkod>();
                // Each row in barkodList becomes one SQL statement, including the blank row that
                // BarkodListele appends. For example, rows (id 5, "123") and (id -1, "") give an
                // UPDATE with ID 5, STOK and BARKOD "123", then an INSERT with STOK and BARKOD "".
                for (Barkod barkodItem:barkodList)
                {
                    Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
                    ArrayList<SqlGenerator> sqlList = new ArrayList<SqlGenerator>();

                    if(barkodItem.getId() != -1)
                    {
                        sqlList.add(new SqlGenerator("ID",barkodItem.getId()));
                        method = Util.DatabaseMethod.UPDATE;
                    }
                    sqlList.add(new SqlGenerator("STOK",item.getId()));
                    sqlList.add(new SqlGenerator("BARKOD",barkodItem.getBarkod()));
                    saveList.add(SqlGenerator.generate(sqlList,method,"BARKOD"));
                    barkodlar.add(new Barkod(item.getId(), barkodItem.getBarkod(), barkodItem.getStok()));
                }

                // The barcode check runs on the whole barkodList. An empty result means nothing is
                // saved as a duplicate; otherwise the returned text is shown as the duplicated
                // barcode and no statement runs.
                String barkodKontrol = DbContext.GetInstance(activity).barkoKontrol(barkodList);
                if(barkodKontrol.equals(""))
                {
                    DbContext.GetInstance(activity).saveList(saveList);
                    // Reloading after the save rebuilds barkodList from the database with a fresh
                    // blank row. The dialog stays open, because only cikisBtn dismisses it.
                    BarkodListele(item);
                }
                else{
                    Util.printMessage(barkodKontrol+" barkodu zaten var",activity);
                }
            }
        });

        // The list is filled before the dialog is shown, so the stored barcodes are visible when
        // it appears.
        BarkodListele(item);
        dialog.setView(promptView);
        // With cancel disabled, the back key and taps outside do not close the dialog; cikisBtn is
        // the only way out.
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();
    }

    private void notEkle(final StokTanimlar item)
    {
        Util.stokId = item.getId();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity,R.style.NewDialog);
        final View promptView = LayoutInflater.from(activity).inflate(R.layout.activity_stok_not_ekle, null);

        ImageView cikisBtn = (ImageView)promptView.findViewById(R.id.cikisBtn);
        ImageView kaydetBtn = (ImageView)promptView.findViewById(R.id.kaydetBtn);
        // The list is kept in a field so the save handler writes the same list that was given to
        // StokNotuAdapter below.
        stokNotlari = DbContext.GetInstance(activity).getStokNotlariSecim(item.getId());

        cikisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        kaydetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current contents of stokNotlari are written for this item. The success
                // message and the dismiss follow the call without checking any result from
                // stokNotuKaydet.
                DbContext.GetInstance(activity).stokNotuKaydet(stokNotlari,item.getId());
                Util.printMessage(activity.getString(R.string.kayitBasarili),activity);
                alert.dismiss();
            }
        });

        ListView lstNotlar = (ListView)promptView.findViewById(R.id.lstNotlar);
        lstNotlar.setAdapter(new StokNotuAdapter(activity,stokNotlari));

        dialog.setView(promptView);
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();
    }

    private void BarkodListele(StokTanimlar item)
    {
        // Assigning the field, not a local, lets the save handler created in BarkodEkle see the
        // reloaded list.
        barkodList = DbContext.GetInstance(activity).getUrunBarkodlar(item.getId());
        // empty row for entering a new barcode
        barkodList.add(new Barkod(-1,"",-1));
        lstBarkodlar.setAdapter(new BarkodAdapter(activity,barkodList));
    }

}
