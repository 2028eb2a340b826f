/*
 * Feeds a list of Departman objects to the same spinner row layout the unit list uses, putting
 * each department's getKdv value in the AD text view; item ids are each department's own getId,
 * not its position.
 */
package stok.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

import stok.Departman;

public class DepartmanAdapter extends BaseAdapter {
    private List<Departman> liste;

    private Activity activity;
    public DepartmanAdapter(Activity activity, List<Departman> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    public int getCount() {
        return liste.size();
    }

    public Object getItem(int ID) {
        return liste.get(ID);
    }

    public long getItemId(int ID) {
        return liste.get(ID).getId();
    }

    public View getView(int ID, View view, ViewGroup viewGroup) {

        view = activity.getLayoutInflater().inflate(R.layout.activity_spinner_satir, null);

        Departman item = liste.get(ID);

        TextView AD = (TextView) view.findViewById(R.id.AD);
        // String.valueOf hands setText text whatever the getter's type is; a bare int would be
        // taken as a string resource id.
        AD.setText(String.valueOf(item.getKdv()));

        return view;
    }
}
