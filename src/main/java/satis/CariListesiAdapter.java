/*
 * CariListesiAdapter draws each CariListesi as a row of text cells: tckn, ad, riskLimiti, the
 * formatted bakiye, indirim, and a marker cell whose text and colour depend on the sign of bakiye.
 * Item ids come from the account id, and a new row layout is inflated for every call.
 */
package satis;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.math.BigDecimal;
import java.util.List;

public class CariListesiAdapter extends BaseAdapter {

    private Activity activity;
    private List<CariListesi> liste;

    public CariListesiAdapter(Activity activity, List<CariListesi> liste) {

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
        view = activity.getLayoutInflater().inflate(R.layout.activity_satis_ekrani_cari_secim_satir, null);

        CariListesi item = liste.get(ID);

        TextView telefon = (TextView) view.findViewById(R.id.telefon);
        TextView ad = (TextView) view.findViewById(R.id.ad);
        TextView riskLimiti = (TextView) view.findViewById(R.id.riskLimiti);
        TextView bakiye = (TextView) view.findViewById(R.id.bakiye);
        TextView indirimOrani = (TextView) view.findViewById(R.id.indirimOrani);
        TextView ba = (TextView) view.findViewById(R.id.ba);

        // tckn is written into the cell with id telefon.
        telefon.setText(item.getTckn());
        ad.setText(item.getAd());
        riskLimiti.setText(String.valueOf(item.getRiskLimiti()));

        // BigDecimal.compareTo returns exactly -1, 0 or 1, so checking against 1 and -1 here is
        // exact. For example, a bakiye of 150 gives "{B}" on green and -40 gives "{A}" on red,
        // both with white text.
        if (item.getBakiye().compareTo(BigDecimal.ZERO) == 1) {
            ba.setText("{B}");
            ba.setBackgroundColor(Color.parseColor("#008000"));
            ba.setTextColor(Color.WHITE);
        } else if (item.getBakiye().compareTo(BigDecimal.ZERO) == -1) {
            ba.setText("{A}");
            ba.setBackgroundColor(Color.parseColor("#ff0000"));
            ba.setTextColor(Color.WHITE);
        }else
            ba.setText("");

        // bakiye must be non-null; it is already dereferenced by the sign check above.
        bakiye.setText(Util.Formatla(item.getBakiye()));
        // indirim is shown as stored, with no formatting; a null value gives the cell no text.
        indirimOrani.setText(item.getIndirim());

        return view;
    }
}
