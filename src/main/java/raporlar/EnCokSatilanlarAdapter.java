/*
 * Shows a list of EnCokSatilanlar in a ListView, each row filled with barcode, name, group and
 * quantity. getView inflates a new row on each call and does not reuse the recycled view. An entry
 * whose id is -1 is drawn as the header: the four columns show the label strings on a light grey
 * background instead of the entry's data. Item ids are the entries' own ids, not their positions.
 */
package raporlar;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class EnCokSatilanlarAdapter extends BaseAdapter {
    private Activity activity;
    private List<EnCokSatilanlar> liste;

    public EnCokSatilanlarAdapter(Activity activity, List<EnCokSatilanlar> liste) {
        this.activity = activity;
        this.liste =liste;
    }
    @Override
    public int getCount() {
        return this.liste.size();
    }

    @Override
    public Object getItem(int id) {
        return this.liste.get(id);
    }

    @Override
    public long getItemId(int id) {
        // The header entry therefore reports -1 here.
        return this.liste.get(id).getId();
    }

    @Override
    public View getView(int id, View view, ViewGroup viewGroup) {
        LayoutInflater inf = activity.getLayoutInflater();
        // A null parent means the row's root layout params are not applied by the inflater.
        View satir = inf.inflate(R.layout.activity_en_cok_satilanlar_satir,null);
        EnCokSatilanlar veri = this.liste.get(id);
        TextView barkod = satir.findViewById(R.id.barkod);
        TextView adi = satir.findViewById(R.id.ad);
        TextView grup = satir.findViewById(R.id.grup);
        TextView miktar = satir.findViewById(R.id.miktar);

        if(veri.getId()==-1) // Başlık
        {
            barkod.setText(activity.getString(R.string.barkod));
            adi.setText(activity.getString(R.string.adi));
            grup.setText(activity.getString(R.string.grup));
            miktar.setText(activity.getString(R.string.miktar));

            barkod.setBackgroundColor(Color.parseColor("#f4f5f6"));
            adi.setBackgroundColor(Color.parseColor("#f4f5f6"));
            grup.setBackgroundColor(Color.parseColor("#f4f5f6"));
            miktar.setBackgroundColor(Color.parseColor("#f4f5f6"));

        }else // Normal Satır
        {
            barkod.setText(veri.getBarkod());
            adi.setText(veri.getStok());
            grup.setText(veri.getGrup());
            // Only the quantity goes through Util.Formatla; the other columns show the stored
            // strings unchanged.
            miktar.setText(Util.Formatla(veri.getMiktar()));
        }

        return satir;
    }
}
