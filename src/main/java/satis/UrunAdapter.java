/*
 * Adapter for StokListesiDetayli items that shows the name, fiyat1 followed by a space and the
 * currency symbol, and an image loaded from the file path returned by getResim.
 */
package satis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.R;

import data.Util;

import java.util.List;

import stok.StokListesiDetayli;

public class UrunAdapter extends BaseAdapter {

    private Activity activity;
    private List<StokListesiDetayli> liste;

    public UrunAdapter(Activity activity, List<StokListesiDetayli> liste) {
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
        View v = activity.getLayoutInflater().inflate(R.layout.urun_item, null);

        final StokListesiDetayli d = liste.get(i);

        TextView urunAdi = v.findViewById(R.id.urunAdi);
        TextView fiyat = v.findViewById(R.id.fiyat);
        ImageView resim = v.findViewById(R.id.resim);

        urunAdi.setText(d.getAd());
        fiyat.setText(Util.Formatla(d.getFiyat1()) + " " + Util.getParaBirimiSimge());
        // An empty path collapses the image to zero size, so the row has no blank image slot; a
        // path that fails to decode makes decodeFile return null, which clears the image.
        if (!d.getResim().equals("")) {
            // The file is decoded at full size on every getView call, so large images cost memory
            // and time per row.
            Bitmap bitmap = BitmapFactory.decodeFile(d.getResim());
            resim.setImageBitmap(bitmap);
        } else {
            resim.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0.0f));
        }

        return v;
    }
}
