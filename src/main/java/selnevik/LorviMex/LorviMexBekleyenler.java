/*
 * Keeps a list of pending delivery orders from the local database on screen. onCreate fills the
 * list once, and tapping any row reloads it with a fresh adapter from the database.
 */
package selnevik.LorviMex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

/**
 * Lists the waiting delivery orders. It registers itself in Util.LorviMexBekleyenler so other
 * code can call listele to refresh it.
 */
public class LorviMexBekleyenler extends AppCompatActivity {

    DbContext db;
    ListView bekleyenlerList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yemek_sepeti_bekleyenler);
        // LorviMexWebService reads Util.activeContext for its settings lookup and its toasts, so
        // opening this screen makes them use it.
        Util.activeContext = this;
        db = DbContext.GetInstance(this);
        getSupportActionBar().hide();

        Util.displaySetting(this);

        bekleyenlerList = (ListView) findViewById(R.id.bekleyenlerList);

        listele();
        bekleyenlerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listele();

            }
        });
        Util.LorviMexBekleyenler = this;
    }
    public void listele() {
        bekleyenlerList.setAdapter(db.getLorviMexBekleyenler(this));
    }

    public void cikisClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The shared field is cleared only if it still points to this instance, so a newer
        // instance that registered itself later is left in place.
        if (Util.LorviMexBekleyenler == this)
            Util.LorviMexBekleyenler = null;
        super.onDestroy();
    }
}
