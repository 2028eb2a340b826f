/*
 * AlisFisiAdapter shows the lines of a slip as editable rows and writes each edit straight back to
 * the model and the database. getView inflates a row, sets its shading from sira, fills the cells,
 * and only after that registers text watchers. As a result, the initial setText calls trigger no
 * saves. Each edit to miktar, fiyat, kdv or indirim updates the shared AlisFisi object. Where the
 * code calls satiriGuncelle, the object is saved through DbContext and FisDetay's totals are
 * refreshed. The delete icon removes the line and reloads through FisDetay.listele, and Enter in
 * the name cell starts FisDetay.barkodAra.
 */
package satis;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.math.BigDecimal;
import java.util.List;

public class AlisFisiAdapter extends BaseAdapter {

    private Activity activity;
    private List<AlisFisi> liste;
    /**
     * The adapter is checked only against null, to decide whether the sira number is written into
     * each row.
     */
    private ArrayAdapter<String> adapter;

    public AlisFisiAdapter(Activity activity, List<AlisFisi> liste, ArrayAdapter<String> adapter ) {

        this.activity = activity;
        this.liste = liste;
        this.adapter = adapter;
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so every row gets
        // its own fresh set of watchers and listeners.
        view = activity.getLayoutInflater().inflate(R.layout.alis_fisi_satir, null);

        final AlisFisi item = liste.get(position);

        final TextView sira = (TextView) view.findViewById(R.id.sira);
        final TextView ad = (TextView) view.findViewById(R.id.ad);
        final EditText miktar = (EditText) view.findViewById(R.id.miktar);
        final EditText fiyat = (EditText) view.findViewById(R.id.fiyat);
        final TextView tutar = (TextView) view.findViewById(R.id.tutar);
        final TextView kdv = (TextView) view.findViewById(R.id.kdv);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        final EditText indirim = (EditText) view.findViewById(R.id.indirim);

        Renklendir(item, sira, ad, miktar, fiyat, tutar, kdv, indirim);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A line with id -1 is not deleted, and nothing happens when its delete icon is
                // tapped.
                if (item.getId() != -1) {
                    DbContext.GetInstance(activity).fisSatirSil(item);
                    FisDetay.listele(activity);
                }
            }
        });

        if (adapter != null) {
            sira.setText(String.valueOf(item.getSira()));
        }
        ad.setText(item.getStokAd());

        // A nonzero quantity with an all-zero fraction is shown without it. For example, 5.000
        // splits into "5" and "000", and "000" equals zero, so "5" is shown; 2.50 has fraction
        // "50", so it is shown as "2.50". Zero is shown as "0".
        if (item.getMiktar().compareTo(BigDecimal.ZERO) != 0){
            boolean atandi = false;
            if (item.getMiktar().toString().contains(".")){
                String yeniMiktar = item.getMiktar().toString().split("\\.")[1];
                if (new BigDecimal(yeniMiktar).compareTo(BigDecimal.ZERO) == 0){
                    miktar.setText(item.getMiktar().toString().split("\\.")[0]);
                    atandi = true;
                }
            }

            if (!atandi){
                miktar.setText(item.getMiktar().toString());
            }

        }else {
            miktar.setText("0");
        }

        // A nonzero price is shown through Util.Formatla, and a zero price is shown as a plain
        // "0".
        if (item.getFiyat().compareTo(BigDecimal.ZERO) != 0) {
            fiyat.setText(Util.Formatla(item.getFiyat()));
        }else {
            fiyat.setText("0");
        }

        tutar.setText(Util.Formatla(item.getTutar()));
        kdv.setText(String.valueOf(item.getKdv()));
        kdv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    // Text that does not parse as an integer, such as an empty field, throws, and
                    // the exception is swallowed, so the model keeps its old kdv and nothing is
                    // saved.
                    item.setKdv(Integer.valueOf(charSequence.toString()));
                    satiriGuncelle(activity, item);
                }catch (Exception ex){

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        indirim.setText(String.valueOf(item.getIndirim()));
        indirim.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    item.setIndirim(Integer.valueOf(charSequence.toString()));
                    satiriGuncelle(activity, item);
                }catch (Exception ex){

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        miktar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    // Text that does not parse, such as an empty field, sets the quantity to zero
                    // instead. tutar is then recalculated; for example, 3 × 2.50 gives 7.50,
                    // because BigDecimal multiply adds the scales.
                    item.setMiktar(new BigDecimal(charSequence.toString()));
                }catch (Exception ex){
                    item.setMiktar(BigDecimal.ZERO);
                }
                // fiyat must already be non-null here, or multiply throws.
                item.setTutar(item.getMiktar().multiply(item.getFiyat()));
                tutar.setText(Util.Formatla(item.getTutar()));

                // Unlike the fiyat watcher, this one saves the line whatever its id.
                satiriGuncelle(activity, item);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fiyat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    // An unparsable price becomes zero, which makes tutar zero as well.
                    item.setFiyat(new BigDecimal(charSequence.toString()));
                }catch (Exception ex){
                    item.setFiyat(BigDecimal.ZERO);
                }
                item.setTutar(item.getMiktar().multiply(item.getFiyat()));
                tutar.setText(Util.Formatla(item.getTutar()));

                // A line with id -1 gets its tutar updated on screen but is not saved.
                if (item.getId() != -1){
                    satiriGuncelle(activity, item);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ad.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is left unconsumed so that normal back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }else if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // perform action on key press
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Enter on key-down sends the trimmed name text to FisDetay.barkodAra and
                        // consumes the event, so the key-up and default Enter handling are
                        // skipped.
                        FisDetay.barkodAra(ad.getText().toString().trim(), activity);
                        return true;
                    }
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Shading depends on the parity of sira, not on list position. An even sira such as 2 gets
     * grey #C0C0C0, and an odd one such as 3 gets white; a negative odd sira gives a remainder of
     * -1, so it also gets white.
     */
    public void Renklendir(AlisFisi item, TextView sira, TextView ad, TextView miktar, TextView fiyat, TextView tutar, TextView kdv, TextView indirim) {
        if (item.getSira() % 2 == 0) {
            sira.setBackgroundColor(Color.parseColor("#C0C0C0"));
            ad.setBackgroundColor(Color.parseColor("#C0C0C0"));
            ad.setBackgroundColor(Color.parseColor("#C0C0C0"));
            miktar.setBackgroundColor(Color.parseColor("#C0C0C0"));
            fiyat.setBackgroundColor(Color.parseColor("#C0C0C0"));
            tutar.setBackgroundColor(Color.parseColor("#C0C0C0"));
            kdv.setBackgroundColor(Color.parseColor("#C0C0C0"));
            indirim.setBackgroundColor(Color.parseColor("#C0C0C0"));
        } else {
            sira.setBackgroundColor(Color.WHITE);
            ad.setBackgroundColor(Color.WHITE);
            ad.setBackgroundColor(Color.WHITE);
            miktar.setBackgroundColor(Color.WHITE);
            fiyat.setBackgroundColor(Color.WHITE);
            tutar.setBackgroundColor(Color.WHITE);
            kdv.setBackgroundColor(Color.WHITE);
            indirim.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * The save must happen before the totals are refreshed, so that FisDetay.altToplamlariGuncelle
     * runs after the changed line has been written.
     */
    private void satiriGuncelle(final Activity activity, AlisFisi item) {

        DbContext.GetInstance(activity).AnafisSatirGuncelle(item);
        FisDetay.altToplamlariGuncelle(activity);
    }
}
