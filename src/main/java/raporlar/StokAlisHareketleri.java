/*
 * Lists the purchase movements of one stock item, whose id comes from the static Util.stokId,
 * using the adapter DbContext builds for it.
 */
package raporlar;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

public class StokAlisHareketleri extends AppCompatActivity {

    ListView lstEnCokSatilanlar;
    DbContext db;
    long stokId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_alis_hareketleri);

        // The id is copied once at creation, so the caller must set Util.stokId before starting
        // this screen.
        stokId = Util.stokId;

        lstEnCokSatilanlar=(ListView)findViewById(R.id.lstEnCokSatilanlar);
        getSupportActionBar().hide();
        Util.displaySetting(this);

        db=DbContext.GetInstance(this);
        listele();
    }
    private void listele(){
        lstEnCokSatilanlar.setAdapter(DbContext.GetInstance(this).getStokAlisHareketleri(this,stokId));
    }

    public void cikisClick(View v){
        finish();
    }
}
