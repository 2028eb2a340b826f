/*
 * Backs a list of StokListesi items for an Android list view. getCount, getItem and getItemId read
 * straight from the list, with the id taken from each item. getView inflates
 * activity_stok_birim_satir for each position and returns the row as the layout defines it,
 * without setting any text from the item.
 */
package stok.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnevik.R;

import java.util.List;

import stok.StokListesi;

public class StokListesiAdapter extends BaseAdapter
{
    private Activity activity;
    private List<StokListesi> liste;


    public StokListesiAdapter(Activity activity, List<StokListesi> liste)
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
        final StokListesi listesi = liste.get(position);
        View satir = activity.getLayoutInflater().inflate(R.layout.activity_stok_birim_satir, null);

        return satir;
    }
}
