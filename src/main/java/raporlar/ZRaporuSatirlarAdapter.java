/*
 * Draws the lines of ZRaporu's list and gives each line two actions. getView fills in the cari
 * name and four amounts, and it highlights the row whose id is -1. It wires ekranaAl to load that
 * fis into SatisEkrani and yazdir to print it through YazdirFis. Both actions pass on the id of
 * the row's ZRaporuSatirlar.
 */
package raporlar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.List;

import satis.SatisEkrani;

import galdalin.YazdirFis;

public class ZRaporuSatirlarAdapter extends BaseAdapter {

    private Activity activity;
    private List<ZRaporuSatirlar> liste;

    public ZRaporuSatirlarAdapter(Activity activity, List<ZRaporuSatirlar> liste) {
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

        // A new row is inflated on every call, so the red colors set for a -1 row cannot carry
        // over into a reused view.
        View v = activity.getLayoutInflater().inflate(R.layout.activity_zraporu_satislar_satir, null);
        final ZRaporuSatirlar item = liste.get(ID);

        TextView cariAdi = v.findViewById(R.id.cariAdi);
        TextView fisTutari = v.findViewById(R.id.fisTutari);
        TextView nakit = v.findViewById(R.id.nakit);
        TextView kart = v.findViewById(R.id.kart);
        TextView veresiye = v.findViewById(R.id.veresiye);
        LinearLayout anaLyt = v.findViewById(R.id.anaLyt);
        TextView ekranaAl = v.findViewById(R.id.ekranaAl);
        TextView yazdir = v.findViewById(R.id.yazdir);


        cariAdi.setText(item.getCariAdi());

        fisTutari.setText(Util.Formatla(item.getFisTutari()));

        nakit.setText(Util.Formatla(item.getNakit()));
        kart.setText(Util.Formatla(item.getKart()));
        veresiye.setText(Util.Formatla(item.getVeresiye()));
        // The ekranaAl link is made visible on every row, including the -1 row.
        ekranaAl.setVisibility(View.VISIBLE);

        if(item.getId() == -1){
            // id -1 olan satır kırmızı arka plan ve beyaz yazıyla vurgulanır.
            anaLyt.setBackgroundColor(Color.RED);
            cariAdi.setTextColor(Color.WHITE);
            fisTutari.setTextColor(Color.WHITE);
            nakit.setTextColor(Color.WHITE);
            kart.setTextColor(Color.WHITE);
            veresiye.setTextColor(Color.WHITE);

        }

        ekranaAl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity closes and SatisEkrani opens only when FisiEkranaAl returns true;
                // on false nothing changes.
                if(DbContext.GetInstance(activity).FisiEkranaAl(item.getId())){

                    // Finishing this activity takes it off the back stack, so going back from
                    // SatisEkrani does not return here.
                    activity.finish();
                    activity.startActivity(new Intent(activity, SatisEkrani.class));
                }

            }
        });
        yazdir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YazdirFis yazdir = new YazdirFis();
                yazdir.yazdir(item.getId(), activity, false, false);
                // The success message is shown right after yazdir returns, without checking its
                // outcome.
                Util.printMessage(activity.getString(R.string.yaziciyaBasariylaGonderildi), activity);
            }
        });

        return v;
    }}
