/*
 * Backs a list of StokHareket stock movements, with one row per movement. Each row shows the name,
 * date, quantity, price, discount and balance, plus a label for the type of receipt. Quantity,
 * price and balance go through Util.Formatla. The receipt type is matched against the Util
 * constants to pick a string resource.
 */
package stok.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

import stok.StokHareket;

public class StokHareketAdapter extends BaseAdapter
{

    private Activity activity;
    private List<StokHareket> liste;


    public StokHareketAdapter(Activity activity, List<StokHareket> liste)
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
        // The row id is the movement's own id, not its position.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, since convertView is ignored.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_stok_hareket_satir, null);

        final StokHareket item = liste.get(position);

        TextView ad = (TextView)view.findViewById(R.id.ad);
        TextView tarih = (TextView)view.findViewById(R.id.tarih);
        TextView miktar = (TextView)view.findViewById(R.id.miktar);
        TextView fiyat = (TextView)view.findViewById(R.id.fiyat);
        TextView indirim = (TextView)view.findViewById(R.id.indirim);
        TextView bakiye = (TextView)view.findViewById(R.id.bakiye);
        TextView fisTuru = (TextView)view.findViewById(R.id.fisTuru);

        ad.setText(item.getAd());
        tarih.setText(item.getTarih());
        // Quantity, price and balance are passed through Util.Formatla. The discount is
        // shown exactly as getIndirim returns it.
        miktar.setText(Util.Formatla(item.getMiktar()));
        fiyat.setText(Util.Formatla(item.getFiyat()));
        indirim.setText(item.getIndirim());
        bakiye.setText(Util.Formatla(item.getBakiye()));
        // The type is checked against the four Util constants in order; a value that matches none
        // of them leaves the label empty rather than showing the raw number.
        if(item.getFisTuru() == Util.satisFisi)
            fisTuru.setText(activity.getString(R.string.satisFisi));
        else if(item.getFisTuru() == Util.dorrenixFisi)
            fisTuru.setText(activity.getString(R.string.dorrenixFisi));
        else if(item.getFisTuru() == Util.alisFisi)
            fisTuru.setText(activity.getString(R.string.alisFisi));
        else if(item.getFisTuru() == Util.iadeFisi)
            fisTuru.setText(activity.getString(R.string.iadeFisi));
        else
            fisTuru.setText("");

        return view;
    }
}
