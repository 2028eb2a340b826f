/*
 * Binds a list of Iptaller records to a list view, inflating a new five-column row for each
 * position. Each row shows the record's date reformatted by Util.tarihDuzelt, the staff name, the
 * item name, and the quantity and amount formatted by Util.Formatla. Unlike the other report
 * adapters here, it has no header or total case.
 */
package raporlar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class IptallerAdapter extends BaseAdapter {
    private Activity activity;
    private List<Iptaller> liste;

    public IptallerAdapter(Activity activity,List<Iptaller> liste)
    {
        this.activity=activity;
        this.liste=liste;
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
        // Row ids come straight from the record ids.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call builds a fresh row from the layout.
        View satir= activity.getLayoutInflater().inflate(R.layout.activity_iptaller_satir,null);
        Iptaller iptaller=liste.get(position);
        TextView tarih=(TextView) satir.findViewById(R.id.tarih);
        TextView personel=(TextView) satir.findViewById(R.id.personel);
        TextView adi=(TextView) satir.findViewById(R.id.adi);
        TextView miktar=(TextView) satir.findViewById(R.id.miktar);
        TextView tutar=(TextView) satir.findViewById(R.id.tutar);

        tarih.setText(Util.tarihDuzelt(iptaller.getTarih()));
        personel.setText(iptaller.getPersonel());
        adi.setText(iptaller.getAd());
        miktar.setText(Util.Formatla(iptaller.getMiktar()));
        tutar.setText(Util.Formatla(iptaller.getTutar()));

        return satir;
    }
}
