package stok;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.selnevik.R;

import java.util.List;

/**
 * Editable unit rows of the units screen (Birimler): the unit's name and multiplier. Edits are
 * written straight into the StokBirim objects of the given list, which Birimler then saves. An
 * empty or unreadable multiplier is taken as 0. The read-only spinner rows are
 * stok.Adapter.BirimAdapter.
 */
public class BirimAdapter extends BaseAdapter {
    private List<StokBirim> liste;
    private Activity activity;

    public BirimAdapter(Activity activity, List<StokBirim> liste) {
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
        view = activity.getLayoutInflater().inflate(R.layout.activity_birim_satir, null);
        final StokBirim item = liste.get(ID);
        EditText ad = (EditText) view.findViewById(R.id.ad);
        EditText carpan = (EditText) view.findViewById(R.id.carpan);

        // The texts are set before the watchers are added, so filling the row writes nothing back.
        ad.setText(item.getAd());
        carpan.setText(String.valueOf(item.getCarpan()));

        ad.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setAd(s.toString());
            }
            public void afterTextChanged(Editable s) {
            }
        });
        carpan.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int deger = 0;
                try {
                    deger = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    deger = 0;
                }
                item.setCarpan(deger);
            }
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}
