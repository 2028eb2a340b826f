package Masa;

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
 * Editable section rows of the tables settings: the section's name and its table count. Edits are
 * written straight into the Masa objects of the given list, which MasaAyarlari then saves. An
 * empty or unreadable count is taken as 0.
 */
public class MasaAyarAdapter extends BaseAdapter {
    private List<Masa> liste;
    private Activity activity;

    public MasaAyarAdapter(Activity activity, List<Masa> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    @Override
    public int getCount() {
        return liste.size();
    }

    @Override
    public Object getItem(int i) {
        return liste.get(i);
    }

    @Override
    public long getItemId(int i) {
        return liste.get(i).getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View satir = activity.getLayoutInflater().inflate(R.layout.activity_masa_ayar_satir, null);
        final Masa bolum = liste.get(i);
        EditText ad = (EditText) satir.findViewById(R.id.ad);
        EditText masaSayisi = (EditText) satir.findViewById(R.id.masaSayisi);

        // The texts are set before the watchers are added, so filling the row writes nothing back.
        ad.setText(bolum.getAd() == null ? "" : bolum.getAd());
        masaSayisi.setText(String.valueOf(bolum.getMasaSayisi()));

        ad.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bolum.setAd(s.toString());
            }
            public void afterTextChanged(Editable s) {
            }
        });
        masaSayisi.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int sayi = 0;
                try {
                    sayi = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    sayi = 0;
                }
                bolum.setMasaSayisi(sayi);
            }
            public void afterTextChanged(Editable s) {
            }
        });
        return satir;
    }
}
