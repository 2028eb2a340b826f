/*
 * Lists Barkod objects as editable rows: each row is a fresh EditText filled from one item, and
 * every keystroke copies the field's whole text back into that same item. Edits therefore land in
 * the caller's list itself, which can be read once the user is done; no saving happens here.
 */
package stok.Adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.selnevik.R;

import java.util.List;

import stok.Barkod;

public class BarkodAdapter extends BaseAdapter {
    private List<Barkod> liste;

    private Activity activity;
    public BarkodAdapter(Activity activity, List<Barkod> liste) {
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

    public View getView(int position, View view, ViewGroup viewGroup) {

        view = activity.getLayoutInflater().inflate(R.layout.activity_stok_birim_satir, null);
        // Final so the text watcher below keeps writing to this row's item after getView returns.
        final Barkod item = liste.get(position);
        EditText barkod = (EditText) view.findViewById(R.id.barkod);
        // The text is set before the watcher is added, so filling the row does not write back into
        // the item.
        barkod.setText(item.getBarkod());
        barkod.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    item.setBarkod(charSequence.toString());
            }
            public void afterTextChanged(Editable editable) {
            }
        });

        return view;
    }
}
