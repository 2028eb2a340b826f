/*
 * Turns a list of Hareketler into rows of a list widget, one freshly inflated row per item. Each
 * row shows the date, document type, formatted debit, credit and balance, and the currency. The
 * document number cell is always cleared rather than filled.
 */
package kartlar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class HareketlerAdapter extends BaseAdapter {

    private Activity activity;
    private List<Hareketler> liste;

    public HareketlerAdapter(Activity activity, List<Hareketler> liste){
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
        // Returns the movement's own id, not its list position.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A new row is inflated each call and convertView is ignored.
        View vi = activity.getLayoutInflater().inflate(R.layout.activity_kart_hareketleri_satir, null);

        Hareketler item = liste.get(position);
        TextView tarih = (TextView) vi.findViewById(R.id.tarih);
        TextView belgeNo = (TextView) vi.findViewById(R.id.belgeNo);
        TextView belgeTuru = (TextView) vi.findViewById(R.id.belgeTuru);
        TextView borc = (TextView) vi.findViewById(R.id.borc);
        TextView paraBirimi = (TextView) vi.findViewById(R.id.paraBirimi);
        TextView alacak = (TextView) vi.findViewById(R.id.alacak);
        TextView bakiye = (TextView) vi.findViewById(R.id.bakiye);

        tarih.setText(item.getTarih());
        // Set to an empty string regardless of item.getBelgeNo().
        belgeNo.setText("");
        belgeTuru.setText(item.getBelgeTuru());
        // The three amounts go through the same Util.Formatla call, so the columns share one
        // number format.
        borc.setText(Util.Formatla(item.getBorc()));
        alacak.setText(Util.Formatla(item.getAlacak()));
        bakiye.setText(Util.Formatla(item.getBakiye()));
        paraBirimi.setText(item.getParaBirimi());

        return vi;
    }
}
