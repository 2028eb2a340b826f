/*
 * Shows a list of GrupSatislar in a ListView, one row for each entry with the group name, quantity
 * and amount, the last two formatted by Util.Formatla. Item ids come from each entry's getId
 * rather than its position.
 */
package raporlar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class GrupSatislarAdapter extends BaseAdapter {
    private Activity activity;
    private List<GrupSatislar> liste;

    public GrupSatislarAdapter(Activity activity, List<GrupSatislar> liste) {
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
        return this.liste.get(id).getId();
    }

    @Override
    public View getView(int id, View view, ViewGroup viewGroup) {
        LayoutInflater inf = activity.getLayoutInflater();
        // A new row is inflated on each call and the recycled view passed in is not used; with a
        // null parent the row's root layout params are not applied.
        View satir = inf.inflate(R.layout.activity_grup_satislar_satir,null);
        GrupSatislar veri = this.liste.get(id);
        TextView grup = satir.findViewById(R.id.grup);
        TextView miktar = satir.findViewById(R.id.miktar);
        TextView tutar = satir.findViewById(R.id.tutar);

        grup.setText(veri.getGrupAd());
        miktar.setText(Util.Formatla(veri.getMiktar()));
        tutar.setText(Util.Formatla(veri.getTutar()));

        return satir;
    }
}
