/*
 * Edits the eight header lines stored in the database as a data.FisBasliklari record. init loads
 * the record once and fills one EditText per line. kaydetClick writes the trimmed texts back into
 * that same object, saves it with fisBaslikKaydet, reports success and closes. cikisClick closes
 * without writing anything, so unsaved edits are dropped.
 */
package ayarlar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

public class FisBasliklari extends AppCompatActivity {

    EditText baslik1, baslik2, baslik3, baslik4, baslik5, baslik6, baslik7, baslik8;

    /**
     * The instance loaded in init is the one changed and saved, so any fields this screen does not
     * edit go back with the values they were loaded with.
     */
    data.FisBasliklari fisBasliklari;

    DbContext db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_basliklari);
        getSupportActionBar().hide();
        init();
        Util.displaySettingActive(this);
    }

    private void init(){
        db = DbContext.GetInstance(this);

        baslik1 = (EditText)findViewById(R.id.baslik1);
        baslik2 = (EditText)findViewById(R.id.baslik2);
        baslik3 = (EditText)findViewById(R.id.baslik3);
        baslik4 = (EditText)findViewById(R.id.baslik4);
        baslik5 = (EditText)findViewById(R.id.baslik5);
        baslik6 = (EditText)findViewById(R.id.baslik6);
        baslik7 = (EditText)findViewById(R.id.baslik7);
        baslik8 = (EditText)findViewById(R.id.baslik8);

        fisBasliklari = db.getFisBasliklari();
        baslik1.setText(fisBasliklari.getBaslik1());
        baslik2.setText(fisBasliklari.getBaslik2());
        baslik3.setText(fisBasliklari.getBaslik3());
        baslik4.setText(fisBasliklari.getBaslik4());
        baslik5.setText(fisBasliklari.getBaslik5());
        baslik6.setText(fisBasliklari.getBaslik6());
        baslik7.setText(fisBasliklari.getBaslik7());
        baslik8.setText(fisBasliklari.getBaslik8());

    }

    /**
     * Each line loses its leading and trailing whitespace, so a line of only spaces is stored as
     * an empty string.
     */
    public void kaydetClick(View view){
        fisBasliklari.setBaslik1(baslik1.getText().toString().trim());
        fisBasliklari.setBaslik2(baslik2.getText().toString().trim());
        fisBasliklari.setBaslik3(baslik3.getText().toString().trim());
        fisBasliklari.setBaslik4(baslik4.getText().toString().trim());
        fisBasliklari.setBaslik5(baslik5.getText().toString().trim());
        fisBasliklari.setBaslik6(baslik6.getText().toString().trim());
        fisBasliklari.setBaslik7(baslik7.getText().toString().trim());
        fisBasliklari.setBaslik8(baslik8.getText().toString().trim());

        // Saving happens before the success message and finish, so the screen closes only after
        // fisBaslikKaydet returns without throwing.
        db.fisBaslikKaydet(fisBasliklari);

        Util.printMessage(getString(R.string.kayitBasarili), this);

        finish();

    }

    public void cikisClick(View view) {
        finish();
    }
}
