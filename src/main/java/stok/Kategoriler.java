/*
 * Lists stock groups through StokGrupAdapter and opens the Kategori form. Util.kategoriId is the
 * static handoff to that form. newClick zeroes it for a new entry, and the list is rebuilt when
 * the form returns with request code 0.
 */
package stok;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import stok.Adapter.StokGrupAdapter;

public class Kategoriler extends AppCompatActivity {

    ListView kategoriList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategoriler);
        kategoriList = findViewById(R.id.kategoriList);
        StokGrupListele(kategoriList);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        Util.hideKeyboard(this);
    }

    private void StokGrupListele(ListView lstGrup)
    {
        StokGrupAdapter adap=new StokGrupAdapter(this, DbContext.GetInstance(this).getStokGrup());
        lstGrup.setAdapter(adap);
    }
    public void newClick(View v)
    {
        Util.kategoriId=0;
        // Request code 0 is the value onActivityResult checks before reloading.
        startActivityForResult(new Intent(this,Kategori.class),0);
    }
    public void closeClick(View v)
    {
        this.finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every return, so a later Kategori launch does not reopen the last edited row.
        Util.kategoriId=0;
        if(requestCode==0)
        {
            StokGrupListele(kategoriList);
        }
    }
}
