/*
 * Turns a list of LorviMexMessage orders into list rows showing customer name, address
 * description, phone and a status label. Each row has an action icon that hands a new order to
 * LorviMexService.EkrandaGoster. Each getView call inflates a fresh row and ignores convertView,
 * so no state carries over from a recycled view.
 */
package selnevik.LorviMex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class LorviMexMessageAdapter extends BaseAdapter {
    private Activity activity;
    private List<LorviMexMessage> liste;

    public LorviMexMessageAdapter(Activity activity, List<LorviMexMessage> liste) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.activity_lorvimex_message_satir, null);
        LorviMexMessage item = liste.get(position);

        TextView ad = (TextView) view.findViewById(R.id.ad);
        TextView adres = (TextView) view.findViewById(R.id.adres);
        TextView telefon = (TextView) view.findViewById(R.id.telefon);
        TextView durum = (TextView) view.findViewById(R.id.durum);
        ImageView islem = (ImageView) view.findViewById(R.id.islem);

        islem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is checked when the icon is tapped, so only status 0 orders are
                // passed on with false as the second argument. For status 1 the icon is hidden
                // anyway.
                if (item.getStatus() == 0)  {
                    LorviMexService.EkrandaGoster(item, false);
                }
            }
        });

        // A row whose id is "-1" only gets its action icon hidden, and its text fields keep
        // whatever the layout defines.
        if (item.getId().equals("-1")) {
            islem.setVisibility(View.INVISIBLE);
        }
        else {
            ad.setText(item.getCustomerName());
            adres.setText(item.getAddressDescription());
            telefon.setText(item.getCustomerPhone());
            // Only statuses 0 and 1 set a label. Any other status leaves the durum text as the
            // layout defines it and keeps the icon visible, though tapping it does nothing.
            if (item.getStatus() == 0) {
                durum.setText("Yeni Sipariş");
            }
            else if (item.getStatus() == 1) {
                islem.setVisibility(View.INVISIBLE);
                durum.setText("Hazırlanıyor");
            }
        }
        return view;
    }
}
