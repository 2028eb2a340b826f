/*
 * StokEnvanterAdapter feeds a list of StokEnvanter rows to an Android list view, building one row
 * layout per item and writing its fields into seven text cells. The item's Id chooses one of three
 * renderings: -1 shades every cell and writes no text, -2 shows only Ad and the three totals, and
 * any other id shows every value. Numbers pass through Util.Formatla before display. The list is
 * held by reference, so changes to it show up after the view is refreshed.
 */
package raporlar.StokEnvanterRaporu;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class StokEnvanterAdapter extends BaseAdapter {

    private Activity activity;
    private List<StokEnvanter> liste;

    public StokEnvanterAdapter(Activity activity, List<StokEnvanter> liste) {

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
        // Returns the model's own Id rather than the position, so the special rows report -1 or -2
        // as their ids.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so every branch
        // below starts from the layout's default cell contents.
        view = activity.getLayoutInflater().inflate(R.layout.activity_stok_envanter_satir, null);

        StokEnvanter item = liste.get(ID);

        TextView ad = (TextView) view.findViewById(R.id.ad);
        TextView miktar = (TextView) view.findViewById(R.id.miktar);
        TextView alisFiyat = (TextView) view.findViewById(R.id.alisFiyat);
        TextView satisFiyat = (TextView) view.findViewById(R.id.satisFiyat);
        TextView toplamAlisFiyat = (TextView) view.findViewById(R.id.toplamAlisFiyat);
        TextView toplamSatisFiyat = (TextView) view.findViewById(R.id.toplamSatisFiyat);
        TextView kar = (TextView) view.findViewById(R.id.kar);

        // Id -1 row: only the seven cell backgrounds are changed to the same light grey, and no
        // text is assigned, so the cells keep whatever text the layout defines.
        if (item.getId() == -1){
            ad.setBackgroundColor(Color.parseColor("#f4f5f6"));
            miktar.setBackgroundColor(Color.parseColor("#f4f5f6"));
            alisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            satisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            toplamAlisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            toplamSatisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            kar.setBackgroundColor(Color.parseColor("#f4f5f6"));
        }
        else if (item.getId() == -2){

            // Id -2 row: Ad and the three totals are filled, and the quantity and both unit price
            // cells are set to empty strings.
            ad.setText(item.getAd());
            miktar.setText("");
            alisFiyat.setText("");
            satisFiyat.setText("");
            toplamAlisFiyat.setText(Util.Formatla(item.getToplamAlis()));
            toplamSatisFiyat.setText(Util.Formatla(item.getToplamSatis()));
            kar.setText(Util.Formatla(item.getKar()));
        }else {
            // Any other id fills all seven cells; each getter used here must return non-null for
            // Util.Formatla.
            ad.setText(item.getAd());
            miktar.setText(Util.Formatla(item.getMiktar()));
            alisFiyat.setText(Util.Formatla(item.getBirimAlis()));
            satisFiyat.setText(Util.Formatla(item.getBirimSatis()));
            toplamAlisFiyat.setText(Util.Formatla(item.getToplamAlis()));
            toplamSatisFiyat.setText(Util.Formatla(item.getToplamSatis()));
            kar.setText(Util.Formatla(item.getKar()));
        }

        return view;
    }
}
