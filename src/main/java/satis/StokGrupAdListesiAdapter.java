/*
 * Adapter that shows each CariListesiBasHarf's getAd text in the btnAd view of an
 * activity_stok_grup_ad row, with getId as the item id.
 */
package satis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class StokGrupAdListesiAdapter extends BaseAdapter {

    private Activity activity;
    private List<CariListesiBasHarf> liste;

    public StokGrupAdListesiAdapter(Activity activity, List<CariListesiBasHarf> liste) {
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
        // The list is read on every call, so changes to it show once the adapter is notified and
        // rows are rebuilt.
        View v = activity.getLayoutInflater().inflate(R.layout.activity_stok_grup_ad, null);

        final CariListesiBasHarf d = liste.get(i);

        TextView btnAd = v.findViewById(R.id.btnAd);

        btnAd.setText(d.getAd());

        return v;
    }
}
