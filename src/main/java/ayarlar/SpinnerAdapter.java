/*
 * Turns a list of SpinnerItem into spinner rows. getCount and getItem read the list directly. Each
 * row is built from activity_spinner_satir with the item's name in its AD TextView.
 */
package ayarlar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

/**
 * Spinner rows showing each SpinnerItem's name. getItemId returns the item's own id.
 */
public class SpinnerAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list itself, so later changes to it reach the spinner
     * once the adapter is notified.
     */
    private List<SpinnerItem> liste;
    private Activity activity;

    public SpinnerAdapter(Activity activity, List<SpinnerItem> liste) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        View vi = activity.getLayoutInflater().inflate(R.layout.activity_spinner_satir, null);
        SpinnerItem item = liste.get(position);
        TextView ad = (TextView) vi.findViewById(R.id.AD);
        ad.setText(item.getAd());
        return vi;
    }
}
