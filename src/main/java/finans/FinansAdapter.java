/*
 * Binds a list of Finans records to rows of a ListView-style widget, one inflated row per record.
 * Each row shows the cari name, date, payment type and the two amounts. Rows whose fis is zero get
 * a visible edit button. Clicking it stores the record id in the static Util.tahsilatId and then
 * calls FinansListesi.yeniFinans. FinansEkle reads that static field in onCreate to load the
 * record for editing and clears it in onDestroy, so the write must come before the call.
 */
package finans;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

public class FinansAdapter extends BaseAdapter {

    private Activity activity;
    private List<Finans> liste;

    public FinansAdapter(Activity activity, List<Finans> liste){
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
        // The row id is the record's database id, not its list position.
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is never reused. Passing null as
        // the parent means the root layout parameters from the XML are not applied.
        View vi = activity.getLayoutInflater().inflate(R.layout.activity_finans_satir, null);

        Finans item = liste.get(position);


        TextView kart = (TextView) vi.findViewById(R.id.kart);
        TextView tarih = (TextView) vi.findViewById(R.id.tarih);
        TextView islemTuru = (TextView) vi.findViewById(R.id.islemTuru);
        TextView alinan = (TextView) vi.findViewById(R.id.alinan);
        TextView verilen = (TextView) vi.findViewById(R.id.verilen);

        kart.setText(item.getCariAd());
        tarih.setText(item.getTarih());

        // islemAdi is the fallback text. The branches below overwrite it only for codes 2 through
        // 8, so code 9 keeps its stored name.
        islemTuru.setText(item.getIslemAdi());

        // Known islem codes are shown with their localized payment type name
        if (item.getIslem() == 2){
            islemTuru.setText(activity.getString(R.string.nakit));
        } else if (item.getIslem() == 3){
            islemTuru.setText(activity.getString(R.string.kart));
        } else if (item.getIslem() == 4){
            islemTuru.setText(activity.getString(R.string.sodexo));
        } else if (item.getIslem() == 5){
            islemTuru.setText(activity.getString(R.string.multinet));
        } else if (item.getIslem() == 6){
            islemTuru.setText(activity.getString(R.string.setcard));
        } else if (item.getIslem() == 7){
            islemTuru.setText(activity.getString(R.string.ticket));
        } else if (item.getIslem() == 8){
            islemTuru.setText(activity.getString(R.string.veresiye));
        }

        alinan.setText(Util.Formatla(item.getAlinan()));
        verilen.setText(Util.Formatla(item.getVerilen()));

        ImageView editBtn = (ImageView) vi.findViewById(R.id.editBtn);

        // INVISIBLE rather than GONE keeps the button's space, so the columns stay aligned between
        // rows that have the button and rows that do not.
        if (item.getFis() != 0) {
            editBtn.setVisibility(View.INVISIBLE);
        } else {
            editBtn.setVisibility(View.VISIBLE);
        }
        editBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The id is read in FinansEkle.onCreate. Zero there means a new entry, so any
                // non-zero record id switches the form into edit mode.
                Util.tahsilatId = item.getId();
                FinansListesi.yeniFinans(activity);
            }
        });

        return vi;
    }
}
