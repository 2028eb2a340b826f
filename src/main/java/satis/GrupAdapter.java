/*
 * Adapter that shows each Grup's name in a grup_item row; it keeps the list reference it is given
 * and reports Grup ids as item ids.
 */
package satis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class GrupAdapter extends BaseAdapter {

    private Activity activity;
    private List<Grup> liste;

    public GrupAdapter(Activity activity, List<Grup> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    @Override
    public int getCount() {
        return this.liste.size();
    }

    @Override
    public Object getItem(int i) {
        return this.liste.get(i);
    }

    @Override
    public long getItemId(int i) {
        return liste.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so nothing from an earlier row carries over.
        View v = activity.getLayoutInflater().inflate(R.layout.grup_item, null);

        final Grup d = liste.get(i);
        TextView grupAdi = v.findViewById(R.id.grupAdi);
        grupAdi.setText(d.getAd());

        return v;
    }
}
