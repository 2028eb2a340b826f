/*
 * Adapter showing each Kartlar's name in an activity_spinner_satir row. getItemId returns the
 * card's own id rather than its position in the list.
 */
package data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

import kartlar.Kartlar;

public class KartlarAdapter extends BaseAdapter {
    private List<Kartlar> liste;
    private Activity activity;
    public KartlarAdapter(Activity activity, List<Kartlar> liste) {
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
        return liste.get(ID).getId();
    }


    @Override
    public View getView(int ID, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View vi = activity.getLayoutInflater().inflate(R.layout.activity_spinner_satir, null);
        Kartlar item=liste.get(ID);
        TextView AD = (TextView) vi.findViewById(R.id.AD);
        AD.setText(item.getAd());
        return vi;
    }
}
