package stok;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.selnevik.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Editable stock note rows of the notes screen (StokNotlari): the note's text and its extra
 * price. Edits are written straight into the StokNotu objects of the given list, which StokNotlari
 * then saves. An empty or unreadable price is taken as 0. The checkbox rows that pick notes for a
 * product or group are stok.Adapter.StokNotuAdapter.
 */
public class StokNotuAdapter extends BaseAdapter {
	private List<StokNotu> liste;
	private Activity activity;

	public StokNotuAdapter(Activity activity, List<StokNotu> liste){
		this.activity = activity;
		this.liste = liste;
	}
	public int getCount() {
		return liste.size();
	}
	public Object getItem(int pos) {
		return liste.get(pos);
	}
	public long getItemId(int pos) {
		return liste.get(pos).getId();
	}
	public View getView(final int pos, View view, ViewGroup parent) {
		view = activity.getLayoutInflater().inflate(R.layout.activity_stok_notu_satir, null);
		final StokNotu item = liste.get(pos);

		EditText ad = (EditText) view.findViewById(R.id.ad);
		EditText ekFiyat = (EditText) view.findViewById(R.id.ekFiyat);

		// The texts are set before the watchers are added, so filling the row writes nothing back.
		ad.setText(item.getAd());
		ekFiyat.setText(item.getEkFiyat() == null ? "" : item.getEkFiyat().toPlainString());

		ad.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				item.setAd(s.toString());
			}
			public void afterTextChanged(Editable s) {
			}
		});
		ekFiyat.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				BigDecimal fiyat = BigDecimal.ZERO;
				try {
					fiyat = new BigDecimal(s.toString().trim());
				} catch (NumberFormatException e) {
					fiyat = BigDecimal.ZERO;
				}
				item.setEkFiyat(fiyat);
			}
			public void afterTextChanged(Editable s) {
			}
		});

		return view;
	}
}
