/*
 * Feeds a list of YsUrun items to a list view, one row per item. Each row shows the remote product
 * name next to the matched local name, so unmatched items appear with an empty right column.
 */
package selnevik.LorviMex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.R;

import java.util.List;

public class YsUrunAdapter extends BaseAdapter{

    private List<YsUrun> liste;
    private Activity activity;

    public YsUrunAdapter(Activity activity,List<YsUrun> liste){
        this.activity = activity;
        this.liste = liste;
    }

    @Override
    public int getCount() {
        return liste.size();
    }

    @Override
    public Object getItem(int i) {
        return liste.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; callers identify rows by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is not reused.
        View v = activity.getLayoutInflater().inflate(R.layout.activity_lorvimex_eslestirme_satir,null);
        YsUrun item = liste.get(i);
        TextView ysurun = (TextView) v.findViewById(R.id.lorvimex);
        TextView localUrun = (TextView) v.findViewById(R.id.local);
        ysurun.setText(item.getAd());
        localUrun.setText((item.getLocalAd()!=null) ? item.getLocalAd() : "");

        return v;
    }
}
