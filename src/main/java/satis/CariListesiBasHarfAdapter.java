/*
 * Shows each customer initial in a list as one button per row, with the button carrying its list
 * item.
 */
package satis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.selnevik.R;

import java.util.List;

public class CariListesiBasHarfAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list is held by reference, so whoever owns it must call notifyDataSetChanged after
     * changing it.
     */
    private List<CariListesiBasHarf> liste;

    public CariListesiBasHarfAdapter(Activity activity,List<CariListesiBasHarf> liste){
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
        // The row id is the item's own getId(), not its position in the list.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view passed in is never reused.
        view=activity.getLayoutInflater().inflate(R.layout.activity_cari_sec_basharfler_satir,null);
        CariListesiBasHarf item=liste.get(ID);
        Button btnAd = view.findViewById(R.id.btnAd);
        btnAd.setText(item.getAd());
        // The item is stored as the button's tag, so a click handler on this button can get the
        // row's object back with getTag().
        btnAd.setTag(item);

        return view;
    }
}
