/*
 * Feeds ZGoreSatislar rows to a ListView and lets each row open its own Z report. getView fills in
 * the row's date and its five amounts. The row's goster icon stores the row id in Util.aktifZno
 * and then starts ZRaporu, which reads that value in onCreate.
 */
package raporlar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class ZGoreSatislarAdapter extends BaseAdapter {

    private Activity activity;
    private List<ZGoreSatislar> liste;

    public ZGoreSatislarAdapter(Activity activity, List<ZGoreSatislar> liste) {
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
        // Uses the record id as the item id instead of the position.
        return liste.get(ID).getId();

    }

    @Override
    public View getView(int ID, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, and convertView is not reused.
        View v = activity.getLayoutInflater().inflate(R.layout.activity_zgoresatis_satis, null);
        final ZGoreSatislar item = liste.get(ID);
        TextView tarih = v.findViewById(R.id.tarih);
        TextView fisTutari = v.findViewById(R.id.fisTutari);
        TextView tahsilatTutari = v.findViewById(R.id.tahsilatTutari);
        TextView nakit = v.findViewById(R.id.nakit);
        TextView kart = v.findViewById(R.id.kart);
        TextView veresiye = v.findViewById(R.id.veresiye);
        ImageView goster = v.findViewById(R.id.goster);

        tarih.setText(item.getTarih());
        fisTutari.setText(Util.Formatla(item.getFisTutari()));
        tahsilatTutari.setText(Util.Formatla(item.getTahsilatTutari()));
        nakit.setText(Util.Formatla(item.getNakit()));
        kart.setText(Util.Formatla(item.getKart()));
        veresiye.setText(Util.Formatla(item.getVeresiye()));


        goster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before startActivity, because a non-zero value puts ZRaporu into its
                // mode for showing a closed report.
                Util.aktifZno = item.getId();
                activity.startActivity(new Intent(activity, ZRaporu.class));
            }


        });



        return v;
    }}
