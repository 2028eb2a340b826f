/*
 * Adapter that turns a list of GridSatirlar into grid cells. Each call to getView inflates a
 * grid_satir view and styles its single text field by the item's id, which acts as a style code.
 * It then shows the item's text, formatted as a number when it parses as one.
 */
package data;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.math.BigDecimal;
import java.util.List;

public class GridSatirlarAdapter extends BaseAdapter {
    private List<GridSatirlar> liste;
    private Activity activity;
    public GridSatirlarAdapter(Activity activity, List<GridSatirlar> liste) {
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
        // Returns the item's own id. Several items share the style codes -4 to 1, so ids here are
        // not unique.
        return liste.get(ID).getId();
    }


    @Override
    public View getView(int ID, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        View vi = activity.getLayoutInflater().inflate(R.layout.grid_satir, null);
        GridSatirlar item=liste.get(ID);
        TextView ad = (TextView) vi.findViewById(R.id.ad);
        // Style codes: -1 is grey bold left-aligned and -2 grey bold right-aligned. -3 and -4 are
        // red bold with white text, left- and right-aligned. 0 is plain left and 1 plain right.
        // Any other id keeps the layout's defaults.
        if (item.getId() == -1){
            ad.setBackgroundColor(Color.parseColor("#f4f5f6"));
            ad.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            ad.setPadding(2, 0, 0, 0);
            ad.setTypeface(null, Typeface.BOLD);
        }
        else if (item.getId() == -2){
            ad.setBackgroundColor(Color.parseColor("#f4f5f6"));
            ad.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            ad.setPadding(0, 0, 2, 0);
            ad.setTypeface(null, Typeface.BOLD);
        }
        else if (item.getId()==-3){
            ad.setBackgroundColor(Color.parseColor("#ff0000"));
            ad.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            ad.setPadding(0,0,2,0);
            ad.setTypeface(null, Typeface.BOLD);
            ad.setTextColor(Color.parseColor("#ffffff"));
        }
        else if (item.getId()==-4){
            ad.setBackgroundColor(Color.parseColor("#ff0000"));
            ad.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            ad.setPadding(0,0,2,0);
            ad.setTextColor(Color.parseColor("#ffffff"));
            ad.setTypeface(null, Typeface.BOLD);
        }
        else
        if (item.getId()==0){
            ad.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            ad.setPadding(2, 0, 0, 0);
        }
        else
        if (item.getId()==1){
            ad.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            ad.setPadding(0, 0, 2, 0);
        }

        try{
            // Text that parses as a BigDecimal, such as "12.5", goes through Util.Formatla.
            // Anything else, including null, makes the constructor throw and is shown as given.
            ad.setText(Util.Formatla(new BigDecimal(item.getAd())));
        }catch (Exception ex){
            ad.setText(item.getAd());
        }

        return vi;
    }
}
