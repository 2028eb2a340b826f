/*
 * Each getView call inflates a new row and copies three strings from the entry at that position;
 * the layout is never reused. It keeps the caller's list by reference, so count and items follow
 * that list directly.
 */
package dorrenix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

/**
 * Display-only adapter over DorrenixListesi entries, showing belgeNo, tarih and not per row, with no
 * click handling.
 */
public class DorrenixListesiAdapter extends BaseAdapter {
    private Activity activity;
    private List<DorrenixListesi> liste;

    public DorrenixListesiAdapter(Activity activity, List<DorrenixListesi> liste) {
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
        // Returns the entry's own id rather than its position.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int ID, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.activity_dorrenix_listesi_satir, null);
        // Final, though no listener in this adapter captures it.
        final DorrenixListesi item = liste.get(ID);
        TextView belgeNo = (TextView) view.findViewById(R.id.belgeNo);
        TextView tarih = (TextView) view.findViewById(R.id.tarih);
        TextView not = (TextView) view.findViewById(R.id.not);


        tarih.setText(item.getTarih());
        belgeNo.setText(item.getBelgeNo());
        not.setText(item.getNot());
        return view;
    }
}
