/*
 * BekleyenFsilerAdapter shows each BekleyenFisler as a single text cell holding the formatted
 * total and the paraBirimiSimge string resource. When the entry's note is non-empty, the note
 * follows on a second line.
 */
package satis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class BekleyenFsilerAdapter extends BaseAdapter {

    private Activity activity;
    private List<BekleyenFisler> liste;

    public BekleyenFsilerAdapter(Activity activity, List<BekleyenFisler> liste) {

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
    public View getView(int ID, View view, ViewGroup parent) {
        view = activity.getLayoutInflater().inflate(R.layout.activity_bekleyen_fisler_satir, null);

        BekleyenFisler item = liste.get(ID);

        TextView ad = (TextView) view.findViewById(R.id.ad);

        String ekSatir = "";

        // A null note would throw here; an empty note adds nothing. For example, a total of 120
        // with note "masa 4" becomes the formatted total, then the symbol, then a newline, then
        // "masa 4".
        if (item.getBelgeNotu().length() > 0){
            ekSatir = "\n" + item.getBelgeNotu();
        }

        // The symbol string resource is appended right after the formatted number with no space in
        // between.
        ad.setText(Util.Formatla(item.getTutar()) + activity.getString(R.string.paraBirimiSimge) + ekSatir);

        return view;
    }
}
