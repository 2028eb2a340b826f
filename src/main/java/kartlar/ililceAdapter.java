/*
 * Adapts a list of ililce items to a spinner or list. Each row is a freshly inflated spinner-row
 * layout that shows only the item's name. The item id reported to the widget is taken from the
 * item itself.
 */
package kartlar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class ililceAdapter extends BaseAdapter {

    private Activity activity;
    private List<ililce> liste;

    public ililceAdapter(Activity activity, List<ililce> liste){
        this.activity = activity;
        this.liste = liste;
    }
    @Override
    public int getCount(){
        return liste.size();
    }

    @Override
    public Object getItem(int position){
        return liste.get(position);
    }

    @Override
    public long getItemId(int position){
        // Returns ililce's own id, not the list position.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row every call and never reuses convertView.
        View vi = activity.getLayoutInflater().inflate(R.layout.activity_spinner_satir, null);

        ililce item = liste.get(position);

        TextView AD = (TextView) vi.findViewById(R.id.AD);

        AD.setText(item.getAd());

        return vi;
    }
}
