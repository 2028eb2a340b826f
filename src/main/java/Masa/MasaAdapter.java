/*
 * Adapts a list of Masa objects to an Android list view, inflating a fresh row on every call
 * instead of reusing convertView. Occupied rows show the formatted amount with the currency, the
 * opening time and the minutes elapsed since then. Every row shows the section and table name and
 * carries its Masa as a tag.
 */
package Masa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows each Masa in the list as one row; rows with an amount above zero use the masa_dolu
 * layout, all others masa_bos.
 */
public class MasaAdapter extends BaseAdapter {

    private Activity activity;
    private List<Masa> liste;

    public MasaAdapter(Activity activity, List<Masa> masalarListesi) {
        this.activity = activity;
        this.liste = masalarListesi;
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
        // The Masa's own id becomes the adapter item id, so ids follow the data rather than the
        // row position.
        return liste.get(i).getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        View masaView = activity.getLayoutInflater().inflate(R.layout.masa_bos,null);
        Masa masa = liste.get(i);

        // compareTo returns 1 only when the amount is greater than zero, so zero or negative
        // amounts keep the empty layout inflated above.
        if (masa.getTutar().compareTo(BigDecimal.ZERO) == 1)
        {
            //Masanın Süresi
            masaView = activity.getLayoutInflater().inflate(R.layout.masa_dolu,null);
            TextView tutar = (TextView)masaView.findViewById(R.id.tutar);
            tutar.setText(Util.Formatla(masa.getTutar()) + " " +Util.paraBirimi);

            // Stays 0 if either timestamp fails to parse, so the row still shows a number of
            // minutes.
            long gecenSure = 0;

            try {

                //OPENING TIME
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date acilisZaman = formatter.parse(masa.getSure());

                //CURRENT TIME
                DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date suankiZaman = formatter1.parse(Util.gununTarihiSaatli());

                // The millisecond difference is truncated to whole minutes, e.g. opened at
                // 12:00:00 and now 12:45:30 gives 45.
                gecenSure = TimeUnit.MILLISECONDS.toMinutes(suankiZaman.getTime() - acilisZaman.getTime());
            }
            catch (Exception e)
            {e.printStackTrace();}

            TextView sure = (TextView)masaView.findViewById(R.id.sure);
            // In a yyyy-MM-dd HH:mm:ss string, indexes 10 to 15 are the space plus HH:mm, e.g. "
            // 14:05". A string shorter than 16 characters throws here.
            sure.setText(masa.getSure().substring(10,16) + " (" + gecenSure + " " + activity.getString(R.string.dakika) + ")");
        }

        TextView ad = (TextView)masaView.findViewById(R.id.ad);
        ad.setText(masa.getBolumAd() + " " + masa.getAd());
        // Click handlers can read the row's Masa back from this tag.
        ad.setTag(masa);

        return masaView;
    }
}
