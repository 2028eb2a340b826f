package ayarlar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selnevik.R;

import java.util.List;

/**
 * One checkbox row per permission of the chosen role. Ticking or unticking writes straight into
 * the Yetki objects of the given list (yetkili and secili both follow the tick), so the screen
 * saves that same list.
 */
public class YetkiAdapter extends BaseAdapter {
    private List<Yetki> liste;
    private Activity activity;

    public YetkiAdapter(Activity activity, List<Yetki> liste) {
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
        return liste.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View satir = activity.getLayoutInflater().inflate(R.layout.activity_yetki_satir, null);
        final Yetki item = liste.get(position);
        CheckBox ad = (CheckBox) satir.findViewById(R.id.ad);
        ad.setText(item.getAd());
        // The state is set before the listener is attached, so drawing a row changes nothing.
        ad.setChecked(item.isYetkili());
        ad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean secili) {
                item.setYetkili(secili);
                item.setSecili(secili);
            }
        });
        return satir;
    }
}
