/*
 * Adapter that lists MenuUrunleri with name, formatted quantity and price, and a checkbox. Ticking
 * the box writes the choice straight into the item, so the selection lives in the list that was
 * passed in and can be read from it after the rows are gone.
 */
package satis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class MenuUrunleriAdapter extends BaseAdapter {

    private Activity activity;
    private List<MenuUrunleri> liste;

    public MenuUrunleriAdapter(Activity activity, List<MenuUrunleri> liste) {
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
        return liste.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = activity.getLayoutInflater().inflate(R.layout.menu_urunleri_satir, null);

        final MenuUrunleri d = liste.get(i);
        TextView urunAdi = v.findViewById(R.id.urunAdi);
        TextView miktar = v.findViewById(R.id.miktar);
        TextView fiyat = v.findViewById(R.id.fiyat);
        CheckBox secili = v.findViewById(R.id.secili);

        miktar.setText(Util.Formatla(d.getMiktar()) );
        fiyat.setText(Util.Formatla(d.getFiyat()) );
        // The checked state is set before the listener is attached, so filling the row does not
        // call setSecili; only a user tap does.
        secili.setChecked(d.isSecili());
        secili.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                d.setSecili(b);
            }
        });
        urunAdi.setText(d.getAd());

        return v;
    }
}
