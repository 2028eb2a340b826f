/*
 * Binds StokEnvanteri items to inventory rows in three styles chosen by the item's id: a header of
 * column titles, a totals row and ordinary product rows. Each cell is a TextView looked up in a
 * freshly inflated row layout and filled from the item.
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

public class StokEnvanteriAdapter extends BaseAdapter {
    private Activity activity;
    private List<StokEnvanteri> liste;

    /**
     * The list is kept as given, so its order is the display order and the header shows wherever
     * the caller placed it.
     */
    public StokEnvanteriAdapter(Activity activity,List<StokEnvanteri> liste){
        this.activity=activity;
        this.liste=liste;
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
        // The id returned is the item's own, so the header and totals rows report -1 and 0.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View view, ViewGroup parent) {
        // Inflating a new row each time, never reusing the given view, keeps the colours set for
        // header and totals rows from reaching product rows. With view reuse, the product branch
        // would also have to reset colours.
        view=activity.getLayoutInflater().inflate(R.layout.activity_stok_envanteri_satir,null);

        StokEnvanteri item=liste.get(ID);

        TextView barkod=(TextView)view.findViewById(R.id.barkod);
        TextView ad=(TextView)view.findViewById(R.id.ad);
        TextView miktar=(TextView)view.findViewById(R.id.miktar);
        TextView pesinSatis=(TextView)view.findViewById(R.id.pesinSatis);
        TextView pesinSatisdan=(TextView)view.findViewById(R.id.pesinSatisdan);
        TextView alisFiyat=(TextView)view.findViewById(R.id.alisFiyat);
        TextView alisFiyatindan=(TextView)view.findViewById(R.id.alisFiyatindan);

        // id -1 is the header row, id 0 the totals row
        if(item.getId()==-1){
            // Header texts come from string resources, and all seven cells get the same light grey
            // background.
            barkod.setText(activity.getString(R.string.barkod));
            ad.setText(activity.getString(R.string.adi));
            miktar.setText(activity.getString(R.string.miktar));
            pesinSatis.setText(activity.getString(R.string.pesinSatis));
            pesinSatisdan.setText(activity.getString(R.string.pesinSatisdan));
            alisFiyat.setText(activity.getString(R.string.alisFiyat));
            alisFiyatindan.setText(activity.getString(R.string.alisFiyatindan));

            barkod.setBackgroundColor(Color.parseColor("#f4f5f6"));
            ad.setBackgroundColor(Color.parseColor("#f4f5f6"));
            miktar.setBackgroundColor(Color.parseColor("#f4f5f6"));
            pesinSatis.setBackgroundColor(Color.parseColor("#f4f5f6"));
            pesinSatisdan.setBackgroundColor(Color.parseColor("#f4f5f6"));
            alisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            alisFiyatindan.setBackgroundColor(Color.parseColor("#f4f5f6"));
        }
        else if(item.getId()==0){
            // The totals row fills only the quantity and the two value columns; the two unit-price
            // columns are left blank.
            barkod.setText("");
            ad.setText("Toplam");
            miktar.setText(Util.Formatla(item.getMiktar()));
            pesinSatis.setText("");
            pesinSatisdan.setText(Util.Formatla(item.getSatisFiyatindan()));
            alisFiyat.setText("");
            alisFiyatindan.setText(Util.Formatla(item.getAlisFiyatindan()));

            // A red background with white text on every cell marks the totals row.
            barkod.setBackgroundColor(Color.parseColor("#ff0000"));
            ad.setBackgroundColor(Color.parseColor("#ff0000"));
            miktar.setBackgroundColor(Color.parseColor("#ff0000"));
            pesinSatis.setBackgroundColor(Color.parseColor("#ff0000"));
            pesinSatisdan.setBackgroundColor(Color.parseColor("#ff0000"));
            alisFiyat.setBackgroundColor(Color.parseColor("#ff0000"));
            alisFiyatindan.setBackgroundColor(Color.parseColor("#ff0000"));

            barkod.setTextColor(Color.parseColor("#ffffff"));
            ad.setTextColor(Color.parseColor("#ffffff"));
            miktar.setTextColor(Color.parseColor("#ffffff"));
            pesinSatis.setTextColor(Color.parseColor("#ffffff"));
            pesinSatisdan.setTextColor(Color.parseColor("#ffffff"));
            alisFiyat.setTextColor(Color.parseColor("#ffffff"));
            alisFiyatindan.setTextColor(Color.parseColor("#ffffff"));
        }
        else {
            // Product rows show every field, with each number passed through Util.Formatla.
            barkod.setText(item.getBarkod());
            ad.setText(item.getAd());
            miktar.setText(Util.Formatla(item.getMiktar()));
            pesinSatis.setText(Util.Formatla(item.getPesinSatis()));
            pesinSatisdan.setText(Util.Formatla(item.getSatisFiyatindan()));
            alisFiyat.setText(Util.Formatla(item.getAlisFiyati()));
            alisFiyatindan.setText(Util.Formatla(item.getAlisFiyatindan()));
        }
        return view;
    }
}
