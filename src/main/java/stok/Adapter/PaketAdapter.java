/*
 * Binds a list of Paket orders to list rows that show the customer with address, the amount and
 * three buttons. The courier button opens a dialog of couriers from DbContext. Picking one writes
 * PAKETCI on the GECICIBASLIK row, calls PaketServis.listele and, if the row has a LorviMex order
 * number, sends an "on the way" status through the YoldaGonder background task. The pay button
 * starts TahsilatEkrani with the order id, and the screen button opens a full-screen detail
 * dialog. Checkbox state lives in the shared Util.secilenPaketler collection, so it outlasts the
 * row views, which are rebuilt on every getView call.
 */
package stok.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import ayarlar.SpinnerItem;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.List;

import raporlar.TahsilatEkrani;

import satis.SatisEkrani;
import satis.SatisListesiAdapter;

import stok.Paket;
import stok.PaketServis;

import selnevik.LorviMexWebService;

import galdalin.YazdirFis;

public class PaketAdapter extends BaseAdapter {

    private Activity activity;
    private List<Paket> liste;
    /**
     * Holds the courier dialog so the item-click listener can close it. Each courier button press
     * overwrites it, so it always points to the dialog opened last.
     */
    AlertDialog alert = null;
    AlertDialog alertOde = null;


    public PaketAdapter(Activity activity, List<Paket> liste) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row gets new
        // listeners bound to its current item.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_paket_satir, null);

        final Paket item = liste.get(position);

        TextView ad = (TextView) view.findViewById(R.id.ad);
        TextView tutar = (TextView) view.findViewById(R.id.tutar);
        final Button btPaketci = (Button) view.findViewById(R.id.btPaketci);
        Button btOde = (Button) view.findViewById(R.id.btOde);
        Button btEkranaAl = (Button) view.findViewById(R.id.btEkranaAl);

        ad.setText(item.getCari() + "\n" + item.getAdres());
        tutar.setText(Util.Formatla(item.getTutar()));

        // A PaketciId of 0 means no courier is assigned yet, so the button shows the generic label
        // instead of a name.
        if (item.getPaketciId() != 0) {
            btPaketci.setText(item.getPaketci());
        } else {
            btPaketci.setText(activity.getString(R.string.paketci));
        }

        btPaketci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ListView listView = new ListView(activity);
                listView.setAdapter(DbContext.GetInstance(activity).getPaketciList(activity));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            SpinnerItem paketci = (SpinnerItem) parent.getItemAtPosition(position);

                            // The update runs before PaketServis.listele and before the
                            // order-number lookup below, so both of them already see the newly
                            // assigned courier.
                            DbContext.GetInstance(activity).save("UPDATE GECICIBASLIK SET PAKETCI=" + paketci.getId() + "   where ID=" + item.getId());
                            PaketServis.listele(activity);

                            // IFNULL turns a missing order number into an empty string, so only
                            // orders that carry a LorviMex number send an "on the way" status.
                            String data = DbContext.GetInstance(activity).GetValue("select IFNULL(LORVIMEX_SIPARIS_NO,'') AS value from GECICIBASLIK WHERE ID=" + String.valueOf(item.getId()));
                            if (data.length() > 0) {
                                new YoldaGonder(data).execute();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Sits outside the try block, so the dialog closes even if the update, the
                        // lookup or starting the task throws.
                        alert.dismiss();
                    }
                });
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setView(listView);
                alert = dialog.create();
                alert.show();

            }
        });

        btOde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TahsilatEkrani.class);
                // The order's local ID goes in the "fisId" extra. Request code 0 sends the result
                // to the hosting activity's onActivityResult.
                intent.putExtra("fisId", item.getId());
                activity.startActivityForResult(intent, 0);
            }
        });


        btEkranaAl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View promptView = LayoutInflater.from(activity).inflate(R.layout.acitivity_paket_goster, null);

                TextView tMusteri = promptView.findViewById(R.id.musteri);
                TextView tAdres = promptView.findViewById(R.id.adres);
                TextView tTutar = promptView.findViewById(R.id.tutar);
                ListView urunler = promptView.findViewById(R.id.urunler);
                Button alertEkranaAl = promptView.findViewById(R.id.btEkranaAl);
                Button btYazdir = promptView.findViewById(R.id.btYazdir);
                Button btCikis = promptView.findViewById(R.id.btCikis);

                tMusteri.setText(item.getCari());
                tAdres.setText(item.getAdres());
                tTutar.setText(Util.Formatla(item.getTutar()));

                // Loads this order's product lines by its ID into the dialog's list.
                SatisListesiAdapter adapter = DbContext.GetInstance(activity).getSatisListesi(activity, item.getId());
                urunler.setAdapter(adapter);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
                alertBuilder.setView(promptView);
                final AlertDialog alertpopup = alertBuilder.create();

                alertEkranaAl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertpopup.dismiss();
                        DbContext db = DbContext.GetInstance(activity);
                        // Clears the PAKET flag for this order and then finishes the current
                        // activity.
                        db.save("UPDATE GECICIBASLIK SET PAKET=0 WHERE id=" + item.getId());

                        activity.finish();

                        // SatisEkrani is opened only when Util.paketciyeSatisdan is false.
                        // Otherwise the activity just finishes.
                        if (Util.paketciyeSatisdan == false) {
                            Util.paketciyeSatisdan = false;
                            Intent intent = new Intent(activity, SatisEkrani.class);
                            activity.startActivity(intent);
                        }


                    }
                });

                btYazdir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail dialog is dismissed before printing starts, whether or not
                        // the print succeeds.
                        alertpopup.dismiss();
                        YazdirFis yazdir = new YazdirFis();
                        yazdir.yazdir(item.getId(), activity, true, false);
                    }
                });

                btCikis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertpopup.dismiss();
                    }
                });
                alertpopup.show();

            }
        });

        final CheckBox chkPaket = (CheckBox) view.findViewById(R.id.chkPaket);

        // The checked state is set before the listener is attached, so restoring it does not
        // re-add or remove ids in the shared collection.
        if (Util.secilenPaketler.contains(item.getId())) {
            chkPaket.setChecked(true);
        } else {
            chkPaket.setChecked(false);
        }

        chkPaket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    Util.secilenPaketler.add(item.getId());
                } else {
                    // The contains check guards the removal, so unchecking an id that was never
                    // stored does nothing.
                    if (Util.secilenPaketler.contains(item.getId())) {
                        Util.secilenPaketler.remove(item.getId());

                    }
                }
            }
        });

        return view;
    }

    /**
     * Sends the "Yolda" order status to LorviMexWebService off the UI thread. Any exception is
     * ignored and the task returns null, so nothing reports the outcome back to the screen.
     */
    class YoldaGonder extends AsyncTask<String, Void, Boolean> {

        /**
         * This is the LorviMex order number read from LORVIMEX_SIPARIS_NO, not the local
         * GECICIBASLIK ID.
         */
        String orderId;

        public YoldaGonder(String orderId) {
            this.orderId = orderId;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                LorviMexWebService.OrderStatusYolda(orderId);
            } catch (Exception ex) {

            }
            return null;
        }
    }

}
