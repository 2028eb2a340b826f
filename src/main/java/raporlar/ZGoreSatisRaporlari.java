/*
 * Lists Z report summaries between a start date and an end date, and lets the user change either
 * date with a picker. onCreate shows the layout and calls init, which sets both bounds to today in
 * Util.gununTarihi form and fills the two labels. listele then asks DbContext for an adapter over
 * bastar to bittar. The two picker handlers share gununTarihi and secilenTarih and each rewrites
 * only bastar or bittar, so a new range reaches the list only when listele runs again.
 */
package raporlar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZGoreSatisRaporlari extends AppCompatActivity {

    ListView lstZRaporlari;
    /**
     * Start and end bounds passed to DbContext.zGoreSatisRaporlari. They begin as today and hold
     * Util.tarihFormatla output once a date is accepted.
     */
    String bastar = "";
    String bittar = "";
    /**
     * Scratch fields that every picker callback overwrites. They hold today and the picked day,
     * both parsed from yyyy-MM-dd text, so neither carries a time of day.
     */
    Date gununTarihi;
    Date secilenTarih;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgore_satis_raporlari);
        init();
        // Loads today's range at once; listele never reads its View argument, so null is accepted.
        listele(null);
    }

    private void init() {
        getSupportActionBar().hide();
        Util.displaySetting(this);
        bastar = Util.gununTarihi();
        bittar = Util.gununTarihi();
        lstZRaporlari = findViewById(R.id.lstZRaporlari);
        ((TextView) findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView) findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());
    }

    public void listele( View v){

        // A new adapter is built on every call, so the list always matches the current bastar and
        // bittar.
        lstZRaporlari.setAdapter(DbContext.GetInstance(this).zGoreSatisRaporlari(this, bastar, bittar));


    }

    /**
     * Opens a picker set to today. A picked day later than today is refused with a toast, while
     * today or an earlier day updates the tapped label and bastar.
     */
    public void bastarihGirClick(final View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(ZGoreSatisRaporlari.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // DatePicker months are 0-based. After adding one and padding, month 2 and day 5
                // become "03" and "05", which fits the yyyy-MM-dd pattern.
                month += 1;
                String strAy = String.valueOf(month);
                String strGun = String.valueOf(day);
                if (strAy.length() == 1) {
                    strAy = "0" + strAy;
                }
                if (strGun.length() == 1) {
                    strGun = "0" + strGun;
                }

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();

                try {
                    // Today is parsed from its date string rather than taken from new Date(),
                    // which drops the time of day, so picking today gives a difference of exactly
                    // 0 and is accepted.
                    gununTarihi = dateFormat.parse(Util.gununTarihi());
                    secilenTarih = dateFormat.parse(String.valueOf(year) + "-" + strAy + "-" + strGun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Long fark = secilenTarih.getTime() - gununTarihi.getTime();

                if (fark > 0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                } else {

                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    bastar = Util.tarihFormatla(secilenTarih);


                }

            }


        }, year, month, day);

        datePickerDialog.show();
    }

    /**
     * Same steps as bastarihGirClick, but an accepted date is stored in bittar.
     */
    public void bittarihGirClick(final View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(ZGoreSatisRaporlari.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                month += 1;
                String strAy = String.valueOf(month);
                String strGun = String.valueOf(day);
                if (strAy.length() == 1) {
                    strAy = "0" + strAy;
                }
                if (strGun.length() == 1) {
                    strGun = "0" + strGun;
                }

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();

                try {
                    gununTarihi = dateFormat.parse(Util.gununTarihi());
                    secilenTarih = dateFormat.parse(String.valueOf(year) + "-" + strAy + "-" + strGun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Long fark = secilenTarih.getTime() - gununTarihi.getTime();

                if (fark > 0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                } else {

                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    bittar = Util.tarihFormatla(secilenTarih);


                }

            }


        }, year, month, day);

        datePickerDialog.show();
    }



    public void cikisClick(View view) {

        this.finish();
    }
}
