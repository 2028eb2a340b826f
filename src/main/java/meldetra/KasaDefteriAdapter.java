/*
 * Turns a list of KasaDefteriSatir rows into list item views by inflating a fresh row layout for
 * each position and filling three text columns: description, sequence and amount. A row with id -1
 * shows fixed column headings instead of its own data. Zero amounts and zero sequence numbers are
 * left blank. A row with id 3 is drawn as white text on red. The list is held by reference, so
 * changes made to it elsewhere appear on the next redraw.
 */
package meldetra;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class KasaDefteriAdapter extends BaseAdapter {
    private Activity activity;
    private List<KasaDefteriSatir> liste;

    public KasaDefteriAdapter(Activity activity, List<KasaDefteriSatir> liste) {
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
        // Uses the row's own id, so the header row reports -1 and duplicate ids in the list are
        // passed through unchecked.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi;

        LayoutInflater mInflater = activity.getLayoutInflater();
        // Ignores the recycled view argument and inflates anew on every call, so no row can carry
        // colours or text over from another position. With a null root, the layout parameters of
        // the row XML's root element are not applied against the parent.
        vi = mInflater.inflate(R.layout.activity_kasa_defteri_satir, null);
        KasaDefteriSatir kasa = liste.get(position);

        TextView aciklama = (TextView) vi.findViewById(R.id.aciklama);
        TextView sira = (TextView) vi.findViewById(R.id.sira);
        TextView tutar = (TextView) vi.findViewById(R.id.tutar);

        // id -1 marks the header row
        if (kasa.getId() == -1) {
            aciklama.setText("Açıklama");
            sira.setText("Sıra");
            tutar.setText("Tutar");

        } else {

            aciklama.setText(kasa.getAciklama());
            // compareTo is used instead of equals so that scale is ignored: both 0 and 0.00 count
            // as zero and leave the cell blank, while 12.5 goes through Util.Formatla.
            if (kasa.getTutar().compareTo(Util.sifir) == 0)
                tutar.setText("");
            else
                tutar.setText(Util.Formatla(kasa.getTutar()));
            if (kasa.getSira() == 0)
                sira.setText("");
            else
                sira.setText(String.valueOf(kasa.getSira()));
        }

        // Checked independently of the header branch above, so a row with id 3 is painted red
        // whatever text it shows. Other rows never turn red, because each view is freshly
        // inflated.
        if (kasa.getId() == 3) {
            aciklama.setBackgroundColor(Color.RED);
            sira.setBackgroundColor(Color.RED);
            tutar.setBackgroundColor(Color.RED);
            aciklama.setTextColor(Color.WHITE);
            sira.setTextColor(Color.WHITE);
            tutar.setTextColor(Color.WHITE);
        }
        return vi;
    }
}
