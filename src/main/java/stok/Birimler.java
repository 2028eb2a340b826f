/*
 * Screen for editing stock units, with its list, database handle and data held in static fields.
 * listele reloads the units from the database into a new BirimAdapter, and can append a blank row.
 * kaydet writes the whole list back before reloading it, so edits made through the adapter are
 * kept.
 */
package stok;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

public class Birimler extends AppCompatActivity {
    static ListView birimLst;
    static DbContext db;
    static ArrayList<StokBirim> birimler=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birimler);
        db=DbContext.GetInstance(this);
        birimLst=(ListView)findViewById(R.id.birimLst);

        listele(false,this);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        Util.hideKeyboard(this);
    }

    /**
     * Uses the static db and birimLst, which onCreate sets, so it must not be called before this
     * activity has been created.
     */
    public static void listele(boolean yeniSatir,Activity activity){
        birimler=db.getBirimler();
        if (yeniSatir){
            // The placeholder with id -1 exists only in memory. It reaches the database only when
            // a later kaydet passes the list to birimleriKaydet.
            birimler.add(new StokBirim(-1,"",0));
        }
        BirimAdapter adap=new BirimAdapter(activity,birimler);
        birimLst.setAdapter(adap);
    }
    public void cikisClick(View view) {finish();}
    public void yeniClick(View view) {kaydet(true);}
    public void kaydetClick(View view) {kaydet(false);}

    public void kaydet(boolean yeniSatir){
        // Saving has to come first, because listele replaces birimler with a fresh database read
        // and would drop any unsaved edits.
        db.birimleriKaydet(birimler);
        listele(yeniSatir,this);
    }
}
