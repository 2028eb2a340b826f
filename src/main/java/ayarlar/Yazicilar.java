package ayarlar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

import selnevik.Confirmation;
import selnevik.ICallback;

/**
 * Printers (table YAZICI: name and IP). Tapping a printer in the list loads it for editing;
 * Kaydet saves the fields as a new printer or over the chosen one, Yeni clears the fields for a
 * new printer, Sil deletes the chosen printer after a confirmation. Name and IP are required.
 * The receipt printer is the first printer of the list; product groups and products pick their
 * kitchen printer from it.
 */
public class Yazicilar extends AppCompatActivity {

    DbContext db;
    ListView yaziciList;
    EditText yaziciAdi, yaziciIp;
    ArrayList<String[]> yazicilar = new ArrayList<>();
    long secilenYazici = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yazicilar);
        getSupportActionBar().hide();
        Util.displaySetting(this);

        db = DbContext.GetInstance(this);

        yaziciList = (ListView) findViewById(R.id.yaziciList);
        yaziciAdi = (EditText) findViewById(R.id.yaziciAdi);
        yaziciIp = (EditText) findViewById(R.id.yaziciIp);

        yaziciList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String[] yazici = yazicilar.get(i);
                secilenYazici = Long.parseLong(yazici[0]);
                yaziciAdi.setText(yazici[1]);
                yaziciIp.setText(yazici[2]);
            }
        });

        Listele();
    }

    private void Listele() {
        yazicilar = db.getYazicilar();
        ArrayList<String> satirlar = new ArrayList<>();
        for (String[] yazici : yazicilar) {
            satirlar.add(yazici[1] + " (" + yazici[2] + ")");
        }
        yaziciList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, satirlar));
    }

    private void Temizle() {
        secilenYazici = 0;
        yaziciAdi.setText("");
        yaziciIp.setText("");
        yaziciAdi.setError(null);
        yaziciIp.setError(null);
    }

    public void yeniClick(View view) {
        Temizle();
    }

    public void kaydetClick(View view) {
        if (Util.ZorunluAlanKontrolEditText(this, yaziciAdi))
            return;
        else if (Util.ZorunluAlanKontrolEditText(this, yaziciIp))
            return;

        db.yaziciKaydet(secilenYazici, yaziciAdi.getText().toString().trim(), yaziciIp.getText().toString().trim());
        Util.printMessage(getString(R.string.kayitBasarili), this);
        Temizle();
        Listele();
    }

    public void silClick(View view) {
        if (secilenYazici == 0)
            return;
        final long silinecek = secilenYazici;
        new Confirmation(this, getString(R.string.onay), getString(R.string.silmekIstediginizeEminmisiniz), new ICallback() {
            @Override
            public void onSuccess() {
                db.yaziciSil(silinecek);
                Util.printMessage(getString(R.string.islembasariylatamamlandi), Yazicilar.this);
                Temizle();
                Listele();
            }
        });
    }

    public void cikisClick(View view) {
        finish();
    }
}
