/*
 * Edits a stored settings record with four fields: user name, password, catalog name and catalog
 * id. On create the record is read once from the DbContext singleton into four EditTexts. Save
 * writes all four texts back in one call and closes the screen, while cancel closes without
 * writing.
 */
package ayarlar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;

public class LorviMexAyarlar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yemek_sepeti_ayarlar);
        kullaniciadi = findViewById(R.id.kullaniciadi);
        katalogadi = findViewById(R.id.katalogadi);
        katalogid = findViewById(R.id.katalogid);
        sifre = findViewById(R.id.sifre);

        // The fields must be bound by findViewById before this point, because the record is copied
        // straight into them.
        LorviMexAyarTanim t = DbContext.GetInstance(this).getLorviMexAyarlari();
        kullaniciadi.setText(t.getKullanici());
        sifre.setText(t.getSifre());
        katalogadi.setText(t.getKategoriName());
        katalogid.setText(t.getKategoriId());
        getSupportActionBar().hide();
    }

    EditText kullaniciadi;
    EditText katalogadi;
    EditText katalogid;
    EditText sifre;
    public void cikisClick(View view) {
        finish();
    }

    public void kaydetClick(View view) {
        // Arguments go in the order user name, password, catalog name, catalog id, which differs
        // from the order the fields are declared in.
        DbContext.GetInstance(this).setLorviMexAyarlari(kullaniciadi.getText().toString(),sifre.getText().toString(),katalogadi.getText().toString(),katalogid.getText().toString());
        finish();
    }
}
