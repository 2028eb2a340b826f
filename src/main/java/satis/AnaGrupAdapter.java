/*
 * AnaGrupAdapter shows a list of Grup items as single text rows, each displaying the group's Ad.
 * Item ids come from Grup.getId, and a new row layout is inflated for every call.
 */
package satis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class AnaGrupAdapter extends BaseAdapter {

    private Activity activity;
    private List<Grup> liste;

    public AnaGrupAdapter(Activity activity, List<Grup> liste) {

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
        // The id reported to the list view is the group's own id, not the position, so click
        // handlers receive it directly.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View view, ViewGroup parent) {
        view = activity.getLayoutInflater().inflate(R.layout.grup_item_sade, null);

        Grup item = liste.get(ID);

        TextView grupAdi = (TextView) view.findViewById(R.id.grupAdi);

        grupAdi.setText(item.getAd());

        return view;
    }
}
