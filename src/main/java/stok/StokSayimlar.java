/*
 * Lists the saved stock counts through the adapter that db.getDorrenixListesi builds. The
 * new-count button opens StokDorrenix. When that screen closes, the list is rebuilt so that a
 * count saved there shows up.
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

public class StokSayimlar extends AppCompatActivity {

    DbContext db;
    ListView dorrenixListesi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_sayimlar);

        db = DbContext.GetInstance(this);

        getSupportActionBar().hide();
        Util.displaySetting(this);

        dorrenixListesi = (ListView) findViewById(R.id.dorrenixListesi);

        Listele();
    }

    private void Listele() {
        dorrenixListesi.setAdapter(db.getDorrenixListesi(this));
    }

    public void cikisClick(View view) {
        finish();
    }

    public void yeniClick(View view) {
        Intent i = new Intent(this, StokDorrenix.class);

        // StokDorrenix never calls setResult, so the result code carries no meaning here.
        startActivityForResult(i, 0);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilt on every return, whatever the request or result code, including when the count
        // was left without saving.
        Listele();
    }
}
