/*
 * Shows stock notes as a list of checkboxes and keeps the shared Util.secilenStokNotu list in step
 * with the ticks. Each row's tick starts from the note's secili flag; ticking a note adds it to
 * the shared list, and unticking removes the entry with the same id.
 */
package stok.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selnevik.R;

import data.Util;

import java.util.List;

import stok.StokNotu;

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
	/**
	 * A fresh row is inflated on every call and the passed view is not reused.
	 */
	public View getView(final int pos, View view, ViewGroup parent) {
		view = activity.getLayoutInflater().inflate(R.layout.activity_stok_notu_ekle_satir,
				null);
		final StokNotu item = liste.get(pos);
		
		final CheckBox ad = (CheckBox) view.findViewById(R.id.ad);
		ad.setText(item.getAd());
		
		// The tick is set before the listener is attached, so filling a row leaves the shared list
		// unchanged.
		if(item.isSecili()){
			ad.setChecked(true);
		}else{
			ad.setChecked(false);
		}
		
		ad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean secili) {
				
				item.setSecili(secili);
				
				// Entries are matched by id, not by object, and the loop stops at the first match.
				if(!secili){				
					for(int i=0; i<Util.secilenStokNotu.size(); i++){
						if(Util.secilenStokNotu.get(i).getId() == item.getId()){
							Util.secilenStokNotu.remove(i);
							break;
						}
					}					
				}else{
					
					Util.secilenStokNotu.add(item);
				}
			}
		});
		
		return view;
	}
}
