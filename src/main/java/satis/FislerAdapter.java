/*
 * Turns a list of Fisler into list rows that show the document number, formatted date, type label,
 * cari text and amount. Each row's edit button writes that record's id, cari and type text into
 * static Util fields, then starts FisDetay for a result on the host activity, which is how
 * FisListesi comes to reload.
 */
package satis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class FislerAdapter extends BaseAdapter {

    private Activity activity;
    private List<Fisler> liste;

    public FislerAdapter(Activity activity, List<Fisler> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    @Override
    public int getCount() {
        return this.liste.size();
    }

    @Override
    public Object getItem(int i) {
        return this.liste.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the record id, not the position, as the row id.
        return liste.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = activity.getLayoutInflater().inflate(R.layout.alis_fisleri_satir, null);

        final Fisler d = liste.get(i);
        TextView belgeNo = v.findViewById(R.id.belgeNo);
        TextView ad = v.findViewById(R.id.ad);
        TextView tutar = v.findViewById(R.id.tutar);
        TextView tarih = v.findViewById(R.id.tarih);
        TextView fisTuru = v.findViewById(R.id.fisTuru);
        ImageView editBtn = v.findViewById(R.id.editBtn);

        belgeNo.setText(d.getBelgeNo());
        // Any exception from the date formatting is swallowed, and the date cell keeps whatever
        // text the row layout holds.
        try {
            tarih.setText(Util.tarihDuzelt(d.getTarih()));
        } catch (Exception ex) {
        }

        // Defaults to the alisFisi label; only a fisTuru equal to Util.iadeFisi switches it to the
        // iadeFisi label.
        String fisTuruTxt = activity.getString(R.string.alisFisi);
        if (d.getFisTuru() == Util.iadeFisi) fisTuruTxt = activity.getString(R.string.iadeFisi);
        fisTuru.setText(fisTuruTxt);
        ad.setText(d.getCari());
        tutar.setText(Util.Formatla(d.getTutar()));

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are set before the start call, so they already hold this row when
                // FisDetay opens; request code 0 routes the result to the host activity's
                // onActivityResult.
                Util.alisFisiFisId = d.getId();
                Util.alisFisiCariAd = d.getCari();
                Util.alisFisiFisTuru = activity.getString(R.string.alisFisi);
                activity.startActivityForResult(new Intent(activity, FisDetay.class), 0);
            }
        });

        return v;
    }
}
