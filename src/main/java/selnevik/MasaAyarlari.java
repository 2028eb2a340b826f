/*
 * Section settings screen that loads table sections from the database into a static list, shows
 * them through MasaAyarAdapter, and saves them back. The list and the ListView are static so the
 * static Listele can rebuild the screen for any given activity. Saving writes the whole list with
 * bolumleriKaydet and then reloads it from the database, optionally appending a placeholder
 * section with id -1 as a new row. onDestroy clears the static ListView reference only when it
 * still points at this instance's view.
 */
package selnevik;

import Masa.MasaAyarAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

public class MasaAyarlari extends AppCompatActivity {

    public static ListView bolumlerList;
    /**
     * The same list object is handed to the adapter, so kaydet saves whatever the adapter
     * currently holds.
     */
    public static ArrayList<Masa.Masa> bolumler = new ArrayList<Masa.Masa>();
    DbContext db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masa_ayarlari);
        db=DbContext.GetInstance(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        bolumlerList = (ListView) findViewById(R.id.bolumlerList);
        Util.displaySetting(this);
        bolumler.clear();

        Listele(false,this);

        findViewById(R.id.mainLyt).setSystemUiVisibility(4871);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void Listele(boolean yeniSatir,Activity activity){
        // Replaces the list reference with a fresh database result, so each call builds a new
        // adapter over new data.
        bolumler=DbContext.GetInstance(activity).MasaBolumler();
        if(yeniSatir)
            bolumler.add(new Masa.Masa(-1));
        MasaAyarAdapter adap = new MasaAyarAdapter(activity, bolumler);
        bolumlerList.setAdapter(adap);
    }

    public void cikisClick(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the static field still holds this instance's view, so a newer
        // instance's list is not nulled.
        if (bolumlerList == findViewById(R.id.bolumlerList))
            bolumlerList = null;
        super.onDestroy();
    }

    public void yeniBolumClick(View view){
        kaydet(true);
    }

    public void kaydetClick(View v){kaydet(false);}

    private void kaydet(boolean yeniSatir){
        // Saving must come before clear; reversed, an empty list would be written.
        db.bolumleriKaydet(bolumler);
        bolumler.clear();
        Listele(yeniSatir,this);
    }
}
