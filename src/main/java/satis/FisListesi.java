/*
 * Lists the records returned by db.getAlisFisListesi, optionally limited to a date range the user
 * picks. onCreate fills both date labels with today and loads the list with empty bounds. The two
 * date pickers store bastar and bittar, and tariheGoreListeleClcik reloads the list with them.
 * Opening a new or existing record starts FisDetay with request code 0, and any return lands in
 * onActivityResult, which reloads the list. The record to open is passed through static fields in
 * Util, not through Intent extras.
 */
package satis;

import android.app.DatePickerDialog;
import android.content.Intent;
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

public class FisListesi extends AppCompatActivity {

    DbContext db;
    ListView fisListesi;
    /**
     * Labels that show the picked dates in the tarihDuzelt display form; the query uses bastar and
     * bittar instead.
     */
    TextView bastarih, bittarih;
    Date gununTarihi, secilenTarih;
    /**
     * Range bounds in tarihFormatla form for the query; both are empty until a date is picked.
     */
    String bastar = "", bittar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fisler);
        getSupportActionBar().hide();

        db = DbContext.GetInstance(this);
        fisListesi = findViewById(R.id.fisListesi);

        Util.displaySetting(this);
        bastarih = findViewById(R.id.bastar);
        bittarih = findViewById(R.id.bittar);
        bastarih.setText(Util.gununTarihiDuz());
        bittarih.setText(Util.gununTarihiDuz());

        Listele();
    }

    public void cikisClick(View v) {
        finish();
    }

    public void yeniFisClick(View v) {
        // Clears the shared ids that the row edit button in FislerAdapter fills, so FisDetay is
        // not opened with an earlier record's id.
        Util.alisFisiFisId = 0L;
        Util.cariId = 0L;
        startActivityForResult(new Intent(this, FisDetay.class), 0);
    }

    private void Listele() {
        // Passes empty strings as both bounds, the same values bastar and bittar hold before any
        // pick.
        fisListesi.setAdapter(db.getAlisFisListesi(this, "", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, a cancel included, and reloads through Listele
        // with empty bounds, so a date filter applied before is not kept, though the labels still
        // show the picked dates.
        Util.displaySetting(this);
        Listele();
    }

    public void tariheGoreListeleClcik(View view) {
        // Only bastar is tested: with no start date picked, both bounds become today's date, which
        // replaces an end date picked on its own.
        if (bastar.length() == 0) {
            bastar = Util.gununTarihi();
            bittar = Util.gununTarihi();
        }
        fisListesi.setAdapter(db.getAlisFisListesi(this, bastar, bittar));
    }

    public void bastarihGirClick(final View v) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR); // current year
        int mMonth = mcurrentDate.get(Calendar.MONTH); // current month
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // DatePicker months are zero-based, so index 3 gives "4", padded to "04"; day 7
                // becomes "07", which fits the yyyy-MM-dd pattern below.
                String ay = String.valueOf(selectedmonth + 1);
                if (ay.length() == 1) ay = "0" + ay;
                String gun = String.valueOf(selectedday);
                if (gun.length() == 1) gun = "0" + gun;

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    // Today is parsed through the same pattern so both dates fall at the start of
                    // the day and compare by day only; on a ParseException the values from new
                    // Date() above are kept.
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(selectedyear) + "-" + ay + "-" + gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // a date after today is rejected
                Long fark = secilenTarih.getTime() - gununTarihi.getTime();
                // The same day gives a fark of 0 and is accepted; the next day gives about
                // 86,400,000 ms and only shows the toast, leaving the label and bastar unchanged.
                if (fark > 0){
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                } else {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    bastar = Util.tarihFormatla(secilenTarih);
                }
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Mirrors bastarihGirClick step for step, but writes the accepted pick to bittar.
     */
    public void bittarihGirClick(final View v) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR); // current year
        int mMonth = mcurrentDate.get(Calendar.MONTH); // current month
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                String ay = String.valueOf(selectedmonth + 1);
                if (ay.length() == 1) ay = "0" + ay;
                String gun = String.valueOf(selectedday);
                if (gun.length() == 1) gun = "0" + gun;

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(selectedyear) + "-" + ay + "-" + gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // a date after today is rejected
                Long fark = secilenTarih.getTime() - gununTarihi.getTime();
                if (fark > 0){
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                } else {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    bittar = Util.tarihFormatla(secilenTarih);
                }
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }
}
