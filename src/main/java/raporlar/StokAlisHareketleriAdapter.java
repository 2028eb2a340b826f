/*
 * Binds StokAlisHareketleriTanimlar items to rows of the purchase movement list, filling name,
 * account, quantity, price and amount.
 */
package raporlar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class StokAlisHareketleriAdapter extends BaseAdapter {

    private Activity activity;
    private List<StokAlisHareketleriTanimlar> liste;

    public StokAlisHareketleriAdapter(Activity activity, List<StokAlisHareketleriTanimlar> liste) {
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
        // The row id is the item's own id, not its position.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed view is ignored, so no text from a
        // recycled row can carry over.
        view=activity.getLayoutInflater().inflate(R.layout.acitivity_stok_alis_hareketleri_satir,null);

        StokAlisHareketleriTanimlar item=liste.get(ID);

        TextView ad=(TextView)view.findViewById(R.id.ad);
        TextView cari=(TextView)view.findViewById(R.id.cari);
        TextView miktar=(TextView)view.findViewById(R.id.miktar);
        TextView fiyat=(TextView)view.findViewById(R.id.fiyat);
        TextView tutar=(TextView)view.findViewById(R.id.tutar);

        // Items with id -1 keep the row layout's own texts, so such an item shows whatever that
        // layout defines.
        if(item.getId()!=-1) {
            ad.setText(item.getAd());
            cari.setText(item.getCari());
            miktar.setText(Util.Formatla(item.getMiktar()));
            fiyat.setText(Util.Formatla(item.getFiyat()));
            tutar.setText(Util.Formatla(item.getTutar()));
        }
        return view;
    }
}
