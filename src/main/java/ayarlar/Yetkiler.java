/*
 * Edits the yetki list of one YETKINLIK row. The spinner is filled from "SELECT * FROM YETKINLIK".
 * Each selection stores the item's id, reloads that id's Yetki list from DbContext and shows it
 * through YetkiAdapter. Save passes the currently loaded list and selected id to
 * db.yetkileriKaydet and shows a success message.
 */
package ayarlar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

public class Yetkiler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yetkiler);
        db = DbContext.GetInstance(this);
        yetkiList = findViewById(R.id.yetkiList);
        spYetkinlikler = findViewById(R.id.spYetkinlikler);
        yetkinlikler = db.getSpinnerArray(this, "SELECT * FROM YETKINLIK");
        spYetkinlikler.setAdapter(new SpinnerAdapter(this, yetkinlikler));
        spYetkinlikler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerItem item = (SpinnerItem) adapterView.getItemAtPosition(i);
                // secilenYetkinlik and yetkiListesi are replaced together here, so kaydetClick
                // always saves the list that belongs to the selected id.
                secilenYetkinlik = item.getId();
                yetkiListesi = db.getYetkiList(secilenYetkinlik);
                yetkiList.setAdapter(new YetkiAdapter(Yetkiler.this, yetkiListesi));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        getSupportActionBar().hide();
        Util.displaySetting(this);
        Util.hideKeyboard(this);
    }

    Spinner spYetkinlikler;
    /**
     * Stays 0 until the spinner reports a selection. A save before then passes 0 with the empty
     * initial list.
     */
    int secilenYetkinlik = 0;
    ListView yetkiList;
    ArrayList<SpinnerItem> yetkinlikler = new ArrayList<>();
    ArrayList<Yetki> yetkiListesi = new ArrayList<>();
    DbContext db;
    public void kaydetClick(View view) {
        // The success message is shown after the call returns, without checking any result from
        // yetkileriKaydet.
        db.yetkileriKaydet(yetkiListesi, secilenYetkinlik);
        Util.printMessage(getString(R.string.kayitBasarili),this);
    }

    public void cikisClick(View view) {
        finish();
    }
}
