/*
 * Shows quick-price rows with barcode, name, purchase price, margin (kar), current price and new
 * price, and lets the user change the last two by tapping them. Each tap opens a non-cancelable
 * dialog with a decimal field. Saving updates the HizliFiyatTanimlar item in the list, refreshes
 * that row's labels and writes the change to the matching HIZLIFIYAT row by ID. Editing the margin
 * recomputes the new price from the purchase price, while editing the new price leaves the margin
 * as it is.
 */
package stok.Adapter;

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

import data.DbContext;
import data.Util;

import java.math.BigDecimal;
import java.util.List;

import stok.HizliFiyatTanimlar;

public class HizliFiyatAdapter extends BaseAdapter {
    private List<HizliFiyatTanimlar> liste;

    private Activity activity;

    public HizliFiyatAdapter(Activity activity, List<HizliFiyatTanimlar> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    public int getCount() {
        return liste.size();
    }

    public Object getItem(int ID) {
        return liste.get(ID);
    }

    public long getItemId(int ID) {
        return liste.get(ID).getId();
    }

    /**
     * The row views and the item are final so both click listeners and their dialogs can update
     * this row after getView has returned.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = activity.getLayoutInflater().inflate(R.layout.activity_hizli_fiyat_satir, null);
        final HizliFiyatTanimlar item = liste.get(position);

        final TextView barkod = (TextView) view.findViewById(R.id.barkod);
        final TextView adi = (TextView) view.findViewById(R.id.ad);
        final TextView alisFiyat = (TextView) view.findViewById(R.id.alisFiyat);
        final TextView kar = (TextView) view.findViewById(R.id.kar);
        final TextView fiyat = (TextView) view.findViewById(R.id.fiyat);
        final TextView yeniFiyat = (TextView) view.findViewById(R.id.yeniFiyat);

        yeniFiyat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edtYeniFiyat = new EditText(activity);
                // The keypad limits the keys, but the field can still be left empty, which the
                // BigDecimal parse below rejects.
                edtYeniFiyat.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(activity.getString(R.string.yenifiyat));
                alert.setView(edtYeniFiyat);
                alert.setPositiveButton(activity.getString(R.string.kaydet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the text does not parse, BigDecimal throws before anything changes,
                        // the catch ignores it and the dialog still closes.
                        try {
                            BigDecimal tempYeniFiyat = new BigDecimal(edtYeniFiyat.getText().toString());
                            item.setYeniFiyat(tempYeniFiyat);
                            yeniFiyat.setText(Util.Formatla(item.getYeniFiyat()));
                            // The value goes into the SQL as BigDecimal text, so an entry of 9.5
                            // is stored as 9.5 in YENI_FIYAT for this item's ID.
                            DbContext.GetInstance(activity).save("update HIZLIFIYAT SET YENI_FIYAT=" + tempYeniFiyat + " where ID=" + item.getId());
                        } catch (Exception e) {
                        }
                        // Dismiss runs whether or not the save succeeded.
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(activity.getString(R.string.iptal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Not cancelable: back or an outside tap does not close it, only the save or
                // cancel button.
                alert.setCancelable(false);
                alert.create().show();
            }
        });

        kar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edtKar = new EditText(activity);
                // Number keypad with a decimal point, e.g. 12.5.
                edtKar.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(activity.getString(R.string.kar));
                alert.setView(edtKar);
                alert.setPositiveButton(activity.getString(R.string.kaydet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            BigDecimal tempKar = new BigDecimal(edtKar.getText().toString());
                            // Turns kar into a multiplier to 4 places, as the product form does, e.g.
                            // kar 12.5 gives (100+12.5)/100 = 1.125; a purchase price of 8.00 then
                            // gives a new price of 9.00.
                            BigDecimal oranHesapli = new BigDecimal("100").add(tempKar).divide(new BigDecimal("100"), 4, BigDecimal.ROUND_HALF_DOWN);
                            // Rounding only matters at the fifth decimal: kar 12.345 gives exactly
                            // 1.12345, which HALF_DOWN cuts to 1.1234. If the purchase price
                            // cannot be multiplied, for example because it is null, the new price
                            // falls back to zero rather than aborting the save.
                            try {
                                item.setYeniFiyat(item.getAlisFiyati().multiply(oranHesapli));
                            } catch (Exception e) {
                                item.setYeniFiyat(BigDecimal.ZERO);
                            }
                            // The margin is stored after the price, and both go to the table in
                            // one update so they stay in step.
                            item.setKar(tempKar);
                            kar.setText(Util.Formatla(item.getKar()));
                            yeniFiyat.setText(Util.Formatla(item.getYeniFiyat()));
                            DbContext.GetInstance(activity).save("update HIZLIFIYAT SET YENI_FIYAT=" + item.getYeniFiyat() + ",KAR=" + item.getKar() + " where ID=" + item.getId());
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(activity.getString(R.string.iptal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setCancelable(false);
                alert.create().show();
            }
        });

        // The labels are filled after the listeners are set, each showing the item's value through
        // Util.Formatla.
        barkod.setText(item.getBarkod());
        adi.setText(item.getAd());
        alisFiyat.setText(Util.Formatla(item.getAlisFiyati()));
        kar.setText(Util.Formatla(item.getKar()));
        fiyat.setText(Util.Formatla(item.getFiyat()));
        yeniFiyat.setText(Util.Formatla(item.getYeniFiyat()));

        return view;
    }
}
