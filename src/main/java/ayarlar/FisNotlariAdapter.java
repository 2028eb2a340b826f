/*
 * Shows a list of FisNotlari rows. Items with id -1 render as read-only text rows, and every other
 * item renders as an editable field. Each edit is written straight into the list item on every
 * keystroke, so the caller's list already holds the changes when it is read back.
 */
package ayarlar;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class FisNotlariAdapter extends BaseAdapter {
    private Activity activity;
    private List<FisNotlari> liste;

    public FisNotlariAdapter(Activity activity, List<FisNotlari> liste) {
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
        // The item's own id is returned, so read-only rows report -1.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // final so the TextWatcher below can capture this exact item.
        final FisNotlari item = liste.get(position);

        View satir;
        //Id -1 ise düzenlenemeyen seçim satırı, değilse düzenlenebilir not satırı gösteriliyor
        if (item.getId() == -1){
            // A fresh row is inflated on every call and convertView is ignored, so a recycled
            // EditText never keeps a watcher that points at another item.
            satir = activity.getLayoutInflater().inflate(R.layout.activity_fis_notlari_secim_satir, null);
            TextView ad = (TextView)satir.findViewById(R.id.ad);
            ad.setText(item.getAd());
        }
        else {
            satir = activity.getLayoutInflater().inflate(R.layout.activity_fis_notlari_satir, null);
            EditText ad = (EditText) satir.findViewById(R.id.ad);
            ad.setText(item.getAd());

            ad.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the full current text into the item on each change, so the item
                    // always matches what is on screen.
                    item.setAd(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        return satir;
    }
}
