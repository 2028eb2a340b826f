/*
 * Each getView call inflates a new row and fills it from the Dorrenix at that position, so rows
 * always show the item's current values. The adapter keeps the caller's list by reference, not a
 * copy, and reads it live for count, item and id. Only the miktar field can be edited; it has no
 * effect on barkod, ad or eldekiMiktar.
 */
package dorrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.math.BigDecimal;
import java.util.List;

/**
 * Row adapter for a stock-count list. Each row shows barkod, ad, miktar and eldekiMiktar of one
 * Dorrenix, and tapping miktar opens a dialog that edits it in place.
 */
public class DorrenixAdapter extends BaseAdapter {
    private Activity activity;
    private List<Dorrenix> liste;

    public DorrenixAdapter(Activity activity, List<Dorrenix> liste) {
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
        // Returns the model's own id, not the position, so the ids a ListView reports belong to
        // the Dorrenix records.
        return liste.get(ID).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every visible row gets a freshly inflated view each time
        // it is drawn.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_stok_dorrenix_satir, null);
        // Final so the dialog listeners can capture it. The edit is written to this same Dorrenix
        // object held in liste, so the caller's list sees the new miktar without a reload.
        final Dorrenix item = liste.get(position);
        TextView barkod = (TextView) view.findViewById(R.id.barkod);
        TextView adi = (TextView) view.findViewById(R.id.adi);
        // Final so the save listener can rewrite this row's text right after the item is updated.
        final TextView miktar = (TextView) view.findViewById(R.id.miktar);
        TextView eldekiMiktar = (TextView)view.findViewById(R.id.eldekiMiktar);


        barkod.setText(item.getBarkod());
        adi.setText(item.getAd());
        miktar.setText(Util.Formatla(item.getMiktar()));
        eldekiMiktar.setText(Util.Formatla(item.getEldekiMiktar()));
        miktar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EditText is built on every tap and starts empty. The decimal flag allows a
                // point, but no signed flag is set.
                final EditText edtMiktar = new EditText(activity);
                edtMiktar.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(activity.getString(R.string.miktargiriniz));
                alert.setView(edtMiktar);
                alert.setPositiveButton(activity.getString(R.string.kaydet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try
                        {
                            // An empty or malformed entry, such as "" or "1,5", makes the
                            // BigDecimal constructor throw. The catch leaves the item and the row
                            // unchanged, and the dialog still closes below.
                            BigDecimal tempMiktar = new BigDecimal(edtMiktar.getText().toString());
                            item.setMiktar(tempMiktar);
                            miktar.setText(Util.Formatla(item.getMiktar()));
                        }
                        catch (Exception ex)
                        {

                        }

                        dialog.dismiss();

                    }
                });
                alert.setNegativeButton(activity.getString(R.string.iptal),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                // Not cancelable, so a back press or an outside tap does not close it; only Kaydet
                // or Iptal do.
                alert.setCancelable(false);
                AlertDialog b = alert.create();
                b.show();
            }
        });
        return view;
    }

}
