/*
 * Shows the stock inventory: onCreate hides the action bar, applies Util.displaySetting and then
 * fills the list once.
 */
package stok;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

public class StokEnvanteri extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_envanteri);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        listele();
    }
    public void cikisClick(View v){
        this.finish();
    }
    /**
     * Uses whatever adapter getStokEnvanteri builds; nothing reloads the list after this first
     * call.
     */
    private void listele(){
        ListView lstEnvanter=findViewById(R.id.lstEnvanter);
        lstEnvanter.setAdapter(DbContext.GetInstance(this).getStokEnvanteri(this));
    }
}
