/*
 * Binds StokTanimlar items to grid rows that show name, group, barcode, cash price, purchase price
 * and quantity. Tapping any of these six texts loads that item's stock movements into the static
 * Stoklar.lstStokHareket list. The edit icon opens a menu to edit the item, manage barcodes,
 * manage notes, print a shelf label or open purchase history. The barcode and note dialogs share
 * the fields barkodList, lstBarkodlar, stokNotlari and alert with their button listeners, so they
 * assume one dialog open at a time. Several actions pass the item through the static Util.stokId
 * rather than an Intent extra.
 */
package stok.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import data.Satir;
import data.Util;
import data.YazdirEtiket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import raporlar.StokAlisHareketleri;

import stok.Barkod;
import stok.Stok;
import stok.StokNotu;
import stok.StokTanimlar;
import stok.Stoklar;

public class StokAdapter extends BaseAdapter {
    /**
     * BarkodListele replaces this list on every load and hands the same object to BarkodAdapter,
     * which is why the save button iterates it.
     */
    ArrayList<Barkod> barkodList = new ArrayList<Barkod>();
    private Activity activity;
    private List<StokTanimlar> liste;
    /**
     * Shared by the barcode and note dialogs: each one opened overwrites it, and their exit and
     * save buttons dismiss whichever dialog was created last.
     */
    AlertDialog alert;
    ListView lstBarkodlar;
    ArrayList<StokNotu> stokNotlari;

    public StokAdapter(Activity activity, List<StokTanimlar> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    @Override
    public int getCount() {
        return liste.size();
    }

    @Override
    public Object getItem(int ID) {
        return liste.get(ID);
    }

    @Override
    public long getItemId(int ID) {
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View convertView, ViewGroup parent) {
        // Inflated anew on each call with convertView unused, so listeners always capture the
        // current item.
        View view = activity.getLayoutInflater().inflate(R.layout.stok_girid_item, null);
        final StokTanimlar item = liste.get(ID);


        final TextView txtAd = (TextView) view.findViewById(R.id.adi);
        final TextView txtGrup = (TextView) view.findViewById(R.id.grup);
        TextView txtBarkod = (TextView) view.findViewById(R.id.barkod);
        final TextView txtPesinSatis = (TextView) view.findViewById(R.id.pesinSatis);
        final TextView txtalisFiyat = (TextView) view.findViewById(R.id.alisFiyat);
        final TextView miktar = (TextView) view.findViewById(R.id.miktar);

        String pesinFiyat = null;
        try {
            // Any exception while converting the price falls back to a formatted zero, so the row
            // still renders.
            pesinFiyat = Util.Formatla(new BigDecimal(item.getPesinSatis()));
        } catch (Exception ex) {
            pesinFiyat = Util.Formatla(BigDecimal.ZERO);
        }

        ImageView edit = (ImageView) view.findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertIslem = new AlertDialog.Builder((activity));
                alertIslem.setTitle(item.getAd());
                // The array order fixes the indexes tested below: 0 edit, 1 barcodes, 2 notes, 3
                // shelf label, and anything else purchase history. Reordering the array means
                // updating the branches too.
                CharSequence items[] = new CharSequence[]{activity.getString(R.string.duzenle), activity.getString(R.string.barkodListesi), activity.getString(R.string.stokNotlari), activity.getString(R.string.rafEtiketiYazdir), activity.getString(R.string.stokAlisHareketleri)};
                alertIslem.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // The id is passed only through the static Util.stokId, so it must be
                            // set before the activity starts.
                            Util.stokId = item.getId();
                            activity.startActivityForResult(new Intent(activity, Stok.class), 0);
                        } else if (i == 1) {
                            BarkodEkle(item);
                        } else if (i == 2) {
                            notEkle(item);
                        } else if (i == 3) {
                            ArrayList<Satir> list = new ArrayList<>();
                            list.add(new Satir(item.getAd(), 2, false));
                            // The price line reuses the row's already formatted text with " TL"
                            // appended, so the label matches what the row shows.
                            list.add(new Satir(txtPesinSatis.getText() + " TL", 2, true));

                            YazdirEtiket etiket = new YazdirEtiket(list, activity, "", item);
                            // From HONEYCOMB on, AsyncTask.execute runs tasks one at a time, so
                            // the thread-pool executor lets the label job run alongside other
                            // tasks. Older versions fall back to execute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                etiket.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                etiket.execute();
                        } else {
                            Util.stokId = item.getId();
                            Intent intent = new Intent(activity, StokAlisHareketleri.class);
                            activity.startActivity(intent);
                        }
                        // Runs after every branch, so the menu closes whichever action was chosen.
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertx = alertIslem.create();
                alertx.show();

            }
        });

        txtAd.setText(item.getAd());
        txtGrup.setText(item.getGrup());
        txtBarkod.setText(item.getBarkod());
        txtPesinSatis.setText(pesinFiyat);
        txtalisFiyat.setText(item.getAlisFiyati());
        miktar.setText(Util.Formatla(item.getMiktar()));

        // All six row texts share this handler, so a tap anywhere on the row's data loads its
        // movements.
        txtAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hareketGetir(item);

            }
        });

        txtGrup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hareketGetir(item);
            }
        });
        txtBarkod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hareketGetir(item);
            }
        });
        txtPesinSatis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hareketGetir(item);
            }
        });

        txtalisFiyat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hareketGetir(item);
            }
        });

        miktar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hareketGetir(item);
            }
        });


        return view;
    }

    private void hareketGetir(StokTanimlar item) {
        Util.hideKeyboard(activity);
        DbContext db = DbContext.GetInstance(activity);
        // Stoklar.lstStokHareket is static, so this assumes the Stoklar screen has already
        // assigned it. The movement list for this item replaces whatever was shown before.
        Stoklar.lstStokHareket.setAdapter(db.getStokHareket(item.getId(), activity));
    }

    private void BarkodEkle(final StokTanimlar item) {
        Util.stokId = item.getId();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.NewDialog);
        View promptView = LayoutInflater.from(activity).inflate(R.layout.activity_barkodlar, null);
        lstBarkodlar = (ListView) promptView.findViewById(R.id.lstBarkodlar);
        ImageView kaydetBtn = (ImageView) promptView.findViewById(R.id.kaydetBtn);
        ImageView yeniBtn = (ImageView) promptView.findViewById(R.id.yeniBtn);

        ImageView cikisBtn = (ImageView) promptView.findViewById(R.id.cikisBtn);
        cikisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        kaydetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> saveList = new ArrayList<String>();
                ArrayList<Barkod> barkodlar = new ArrayList<>();
                for (Barkod barkodItem : barkodList) {
                    // Only the untyped blank row is skipped. For example, id -1 with "" is
                    // skipped, id -1 with "123" becomes an INSERT, and id 5 with "" becomes an
                    // UPDATE that clears the barcode.
                    if (barkodItem.getId() == -1 && barkodItem.getBarkod().trim().length() == 0)
                        continue; // the blank row left empty
                    Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
                    ArrayList<SqlGenerator> sqlList = new ArrayList<SqlGenerator>();

                    // Rows that have a real id become an UPDATE keyed by ID. The -1 row stays an
                    // INSERT into the BARKOD table with STOK and BARKOD columns.
                    if (barkodItem.getId() != -1) {
                        sqlList.add(new SqlGenerator("ID", barkodItem.getId()));
                        method = Util.DatabaseMethod.UPDATE;
                    }

                    sqlList.add(new SqlGenerator("STOK", item.getId()));
                    sqlList.add(new SqlGenerator("BARKOD", barkodItem.getBarkod()));
                    saveList.add(SqlGenerator.generate(sqlList, method, "BARKOD"));
                    barkodlar.add(new Barkod(item.getId(), barkodItem.getBarkod(), barkodItem.getStok()));

                }

                // The duplicate check runs on the whole barkodList, including the blank row, after
                // the SQL is built. An empty-string result means no clash; otherwise the returned
                // barcode is reported and nothing is saved.
                String barkodKontrol = DbContext.GetInstance(activity).barkoKontrol(barkodList);
                if (barkodKontrol.equals("")) {
                    DbContext.GetInstance(activity).saveList(saveList);
                    // Reloading replaces barkodList with database rows plus a fresh blank row.
                    // Saved barcodes then carry real ids, so a second save updates them instead of
                    // inserting them again.
                    BarkodListele(item);
                } else {
                    Util.printMessage(barkodKontrol + " barkodu zaten var", activity);
                    return;
                }
            }
        });
        // Needs lstBarkodlar, which is assigned above, and runs before the dialog is shown so the
        // list is filled on open.
        BarkodListele(item);
        dialog.setView(promptView);
        dialog.setCancelable(false);
        alert = dialog.create();
        alert.show();
    }

    private void notEkle(final StokTanimlar item) {

        Util.stokId = item.getId();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.NewDialog);
        View promptView = LayoutInflater.from(activity).inflate(R.layout.activity_stok_not_ekle, null);
        ImageView cikisBtn = (ImageView) promptView.findViewById(R.id.cikisBtn);
        ImageView kaydetBtn = (ImageView) promptView.findViewById(R.id.kaydetBtn);

        // Notes are loaded once when the dialog opens. The save button writes back this same list
        // object that StokNotuAdapter displays.
        stokNotlari = DbContext.GetInstance(activity).getStokNotlariSecim(item.getId());
        {
            cikisBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            kaydetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DbContext.GetInstance(activity).stokNotuKaydet(stokNotlari, item.getId());
                    Util.printMessage(activity.getString(R.string.kayitBasarili), activity);
                    alert.dismiss();
                    return;
                }
            });

            ListView lstNotlar = (ListView) promptView.findViewById(R.id.lstNotlar);
            lstNotlar.setAdapter(new StokNotuAdapter(activity, stokNotlari));
            dialog.setView(promptView);
            dialog.setCancelable(false);
            alert = dialog.create();
            alert.show();
        }

    }

    private void BarkodListele(StokTanimlar item) {

        // Replaces the whole list with the item's stored barcodes, discarding any unsaved rows.
        barkodList = DbContext.GetInstance(activity).getUrunBarkodlar(item.getId());
        // Appends the blank id -1 row used as the entry slot for a new barcode. The save loop
        // inserts it once a barcode is typed into it.
        barkodList.add(new Barkod(-1, "", -1));
        // A new adapter is bound on each load because barkodList is a new object.
        lstBarkodlar.setAdapter(new BarkodAdapter(activity, barkodList));
    }

}
