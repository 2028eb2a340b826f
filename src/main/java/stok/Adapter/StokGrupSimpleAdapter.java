/*
 * Backs a list of StokGrup items for a spinner, with each row showing only the group's name in the
 * activity_spinner_satir layout. getItemId returns the group's id, so a selection can be mapped
 * back to its database record.
 */
package stok.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

import stok.StokGrup;

public class StokGrupSimpleAdapter extends BaseAdapter
{
    private Activity activity;
    private List<StokGrup> liste;


    public StokGrupSimpleAdapter(Activity activity, List<StokGrup> liste)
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
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated for every position and convertView is not reused.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_spinner_satir, null);

        final StokGrup item = liste.get(position);
        TextView ad = (TextView)view.findViewById(R.id.AD);
        ad.setText(item.getAd());

        return view;
    }
}
