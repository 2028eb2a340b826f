/*
 * Turns a list of KarRaporu lines into seven-column profit report rows, choosing one of three
 * layouts by the line's id. Id -1 gives a header row whose cells keep the layout's own text and
 * only get a light grey background. Id 0 gives a total row that shows only the profit, in white on
 * red. Any other id gives an item row with every numeric field formatted by Util.Formatla. Each
 * call inflates a new row.
 */
package raporlar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class KarRaporuAdapter extends BaseAdapter {
    private Activity activity;
    private List<KarRaporu> liste;
    public KarRaporuAdapter(Activity activity,List<KarRaporu> liste)
    {
        this.activity=activity;
        this.liste=liste;
    }
    @Override
    public int getCount() {
        return  liste.size();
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

        // convertView is never reused, so the header and total colours cannot carry over into a
        // recycled item row. The cost is one inflation per call.
        View satir= activity.getLayoutInflater().inflate(R.layout.activity_kar_raporu_satir,null);
        KarRaporu karRaporu=liste.get(position);
        TextView adi=(TextView)satir.findViewById(R.id.adi);
        TextView miktar=(TextView)satir.findViewById(R.id.miktar);
        TextView alisFiyat=(TextView)satir.findViewById(R.id.alisFiyat);
        TextView satisFiyat=(TextView)satir.findViewById(R.id.satisFiyat);
        TextView toplamAlisFiyat=(TextView)satir.findViewById(R.id.toplamAlisFiyat);
        TextView toplamSatisFiyat=(TextView)satir.findViewById(R.id.toplamSatisFiyat);
        TextView kar=(TextView)satir.findViewById(R.id.kar);
        // -1 is the header sentinel. Texts stay as defined in the row layout, and only the
        // background changes.
        if(karRaporu.getId()==-1)

        {
            adi.setBackgroundColor(Color.parseColor("#f4f5f6"));
            miktar.setBackgroundColor(Color.parseColor("#f4f5f6"));
            alisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            satisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            toplamAlisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            toplamSatisFiyat.setBackgroundColor(Color.parseColor("#f4f5f6"));
            kar.setBackgroundColor(Color.parseColor("#f4f5f6"));
        }
        else if(karRaporu.getId()==0) {
            adi.setText("TOPLAM");
             miktar.setText("");
            alisFiyat.setText("");
            satisFiyat.setText("");
             toplamAlisFiyat.setText("");
            toplamSatisFiyat.setText("");
            kar.setText(Util.Formatla(karRaporu.getKar()));

            adi.setBackgroundColor(Color.parseColor("#FF0000"));
            miktar.setBackgroundColor(Color.parseColor("#FF0000"));
            alisFiyat.setBackgroundColor(Color.parseColor("#FF0000"));
            satisFiyat.setBackgroundColor(Color.parseColor("#FF0000"));
            toplamAlisFiyat.setBackgroundColor(Color.parseColor("#FF0000"));
            toplamSatisFiyat.setBackgroundColor(Color.parseColor("#FF0000"));
            kar.setBackgroundColor(Color.parseColor("#FF0000"));

            adi.setTextColor(Color.parseColor("#FFFFFF"));
            miktar.setTextColor(Color.parseColor("#FFFFFF"));
            alisFiyat.setTextColor(Color.parseColor("#FFFFFF"));
            satisFiyat.setTextColor(Color.parseColor("#FFFFFF"));
            toplamAlisFiyat.setTextColor(Color.parseColor("#FFFFFF"));
            toplamSatisFiyat.setTextColor(Color.parseColor("#FFFFFF"));
            kar.setTextColor(Color.parseColor("#FFFFFF"));

        }
        else {
            // If any setter or Util.Formatla call throws, the stack trace is printed. The cells
            // after the failing one keep the layout's default text, so the row still renders
            // partially.
            try {
                adi.setText(karRaporu.getAd());
                miktar.setText(Util.Formatla(karRaporu.getMiktar()));
                alisFiyat.setText(Util.Formatla(karRaporu.getAlisFiyati()));
                // The unit sale price comes from biriFiyat, while the total sales cell two lines
                // below uses fiyat.
                satisFiyat.setText(Util.Formatla(karRaporu.getBiriFiyat()));
                toplamAlisFiyat.setText(Util.Formatla(karRaporu.getToplamAlisFiyati()));
                toplamSatisFiyat.setText(Util.Formatla(karRaporu.getFiyat()));
                kar.setText(Util.Formatla(karRaporu.getKar()));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

        return satir;
    }
}
