/*
 * Binds a list of GundurSatilmayanUrunler items to a list view, inflating one fresh row per
 * position with name, barcode, sale price and purchase price cells. An item whose id is -1 becomes
 * a header row: the four cells show localized column titles on a light grey background instead of
 * item data. Every other item shows its own text, with both prices passed through Util.Formatla.
 */
package raporlar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class GundurSatilmayanUrunlerAdapter extends BaseAdapter {
    private Activity activity;
    private List<GundurSatilmayanUrunler> liste;
    public GundurSatilmayanUrunlerAdapter(Activity activity,List<GundurSatilmayanUrunler> liste)
    {
        this.activity=activity;
        this.liste=liste;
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
        // The item's own id doubles as the row id, so the header item reports -1.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and nothing is recycled.
        // Because the parent is null, the row root's layout parameters from the XML are not
        // applied.
        View satir= activity.getLayoutInflater().inflate(R.layout.activity_gundur_satilmayan_urunler_satir,null);
        GundurSatilmayanUrunler urun=liste.get(position);
        TextView ad=(TextView) satir.findViewById(R.id.ad);
        TextView barkod=(TextView) satir.findViewById(R.id.barkod);
        TextView fiyat=(TextView) satir.findViewById(R.id.fiyat);
        TextView alisFiyat=(TextView) satir.findViewById(R.id.alisFiyat);


        // Column titles appear only if the list holds an item with id -1. Its name, barcode and
        // price fields are never read.
        if(urun.getId()==-1)
        {
            ad.setText(activity.getString(R.string.adi));
            barkod.setText(activity.getString(R.string.barkod));
            fiyat.setText(activity.getString(R.string.fiyat));
            alisFiyat.setText(activity.getString(R.string.alisFiyati));

            ad.setBackgroundColor(Color.parseColor("#f4f5f6"));
            barkod.setBackgroundColor(Color.parseColor("#f4f5f6"));
            fiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            alisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
        }
        else
        {
            ad.setText(urun.getAd());
            barkod.setText(urun.getBarkod());
            fiyat.setText(Util.Formatla(urun.getFiyat()));
            alisFiyat.setText(Util.Formatla(urun.getAlisFiyati()));

        }

        return satir;
    }
}
