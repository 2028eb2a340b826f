/*
 * Feeds a list of Birim units to a spinner-style row layout, showing each unit's name in the AD
 * text view; positions map straight to list indexes and item ids come from each unit's getId.
 */
package stok.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

import stok.Birim;

public class BirimAdapter extends BaseAdapter {
    private List<Birim> liste;

    private Activity activity;
    public BirimAdapter(Activity activity, List<Birim> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    public int getCount() {
        return liste.size();
    }

    public Object getItem(int ID) {
        return liste.get(ID);
    }

    /**
     * Returns the unit's own id, not its position, so selection listeners receive the stored id.
     */
    public long getItemId(int ID) {
        return liste.get(ID).getId();
    }

    public View getView(int ID, View view, ViewGroup viewGroup) {

        view = activity.getLayoutInflater().inflate(R.layout.activity_spinner_satir, null);

        Birim item = liste.get(ID);

        TextView AD = (TextView) view.findViewById(R.id.AD);
        AD.setText(item.getAd());

        return view;
    }
}
