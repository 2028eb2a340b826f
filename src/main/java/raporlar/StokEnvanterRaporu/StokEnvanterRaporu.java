/*
 * StokEnvanterRaporu is the screen that shows the stock inventory report. onCreate sets the
 * layout, finds the list, hides the action bar, applies Util.displaySetting and then fills the
 * list through listele. Two click handlers let the user close the screen or send the report to a
 * printer.
 */
package raporlar.StokEnvanterRaporu;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import velmeBex.EnvanterRaporuYazdir;

public class StokEnvanterRaporu extends AppCompatActivity {

    ListView lstEnCokSatilanlar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_envanter_raporu);

        lstEnCokSatilanlar = findViewById(R.id.lstEnCokSatilanlar);

        // getSupportActionBar returns null when the theme has no action bar, so this line depends
        // on the screen's theme providing one.
        getSupportActionBar().hide();
        Util.displaySetting(StokEnvanterRaporu.this);

        listele();
    }

    private void listele() {

        // DbContext builds the whole adapter, and this screen only attaches it; running listele
        // again replaces the adapter with a new one.
        lstEnCokSatilanlar.setAdapter(DbContext.GetInstance(StokEnvanterRaporu.this).getStokEnvaterRaporu(StokEnvanterRaporu.this));
    }

    /**
     * The public void method(View) signature is the form that android:onClick in a layout can bind
     * to.
     */
    public void cikisClick(View view) {
        finish();
    }

    public void printClick(View view) {
        EnvanterRaporuYazdir print = new EnvanterRaporuYazdir();
        print.RaporOlustur58mm(this);

        // The toast is shown as soon as RaporOlustur58mm returns.
        Toast.makeText(StokEnvanterRaporu.this, StokEnvanterRaporu.this.getString(R.string.yaziciyaBasariylaGonderildi), Toast.LENGTH_SHORT).show();
    }
}
