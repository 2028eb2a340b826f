/*
 * Shows the cash-book screen: a list of collections and a list of payments for one chosen day and
 * one payment type. The spinner maps its position to a numeric type code kept in secilenIslemTuru,
 * and the date picker updates secilenTarih. Neither handler reloads the lists. tahsilatlariGetir
 * runs once from onCreate and again from raporlaClick. It passes the chosen day, the day before it
 * and the type code to DbContext.meldeTraDoldur, which fills both list views.
 */
package raporlar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MeldeTra extends AppCompatActivity {
    Date secilenTarih;
    // 2 Nakit, 3 Kart, 4 Sodexo, 5 Multinet, 6 Setcard, 7 Ticket, 9 Evrak
    int secilenIslemTuru = 2;
    Spinner spIslemTuru;
    ListView lstTahsilatlar, lstOdemeler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasa_defteri);
        spIslemTuru = findViewById(R.id.spIslemTuru);
        lstTahsilatlar = findViewById(R.id.tahsilatlarLst);
        lstOdemeler = findViewById(R.id.odemelerLst);
        displaySetting();
        // The order of these strings must match the position-to-code switch below. A type added
        // here without a matching case leaves the previous code in secilenIslemTuru when it is
        // chosen.
        ArrayList<String> islemTurleri = new ArrayList<>();
        islemTurleri.add(getString(R.string.nakit));
        islemTurleri.add(getString(R.string.kart));
        islemTurleri.add(getString(R.string.sodexo));
        islemTurleri.add(getString(R.string.multinet));
        islemTurleri.add(getString(R.string.setcard));
        islemTurleri.add(getString(R.string.ticket));
        islemTurleri.add(getString(R.string.evrak));
        ArrayAdapter<String> adap
                = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, islemTurleri);
        spIslemTuru.setAdapter(adap);
        spIslemTuru.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Codes run 2 through 7 for positions 0 through 5, then position 6 jumps to 9, so
                // codes 1 and 8 are never produced.
                switch (position) {
                    case 0:
                        secilenIslemTuru = 2;
                        break;
                    case 1:
                        secilenIslemTuru = 3;
                        break;
                    case 2:
                        secilenIslemTuru = 4;
                        break;
                    case 3:
                        secilenIslemTuru = 5;
                        break;
                    case 4:
                        secilenIslemTuru = 6;
                        break;
                    case 5:
                        secilenIslemTuru = 7;
                        break;
                    case 6:
                        secilenIslemTuru = 9;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The report starts at today. The date is kept as a Date and turned into a string only
        // when querying.
        secilenTarih = new Date();
        ((TextView) findViewById(R.id.tarih)).setText(Util.gununTarihiDuz());
        tahsilatlariGetir();
    }

    public void cikisClick(View v) {
        finish();
    }

    /**
     * Keeps the screen on and hides the status and navigation bars. It looks up mainLyt, so it
     * must run after setContentView, as onCreate does.
     */
    private void displaySetting() {
        // tam ekran
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // immersive mode
        findViewById(R.id.mainLyt).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    private void tahsilatlariGetir() {
        // gunEkle returns the previous day already as a string, while the chosen day is converted
        // by Util.tarihFormatla in the call below.
        String dunkiTarih = Util.gunEkle(secilenTarih, -1);
        DbContext.GetInstance(this).meldeTraDoldur(lstTahsilatlar, lstOdemeler, this, Util.tarihFormatla(secilenTarih), dunkiTarih, secilenIslemTuru);
    }

    public void tarihGirClick(View v) {
        // Opens on today rather than on secilenTarih. Unlike the pickers in KarZararRaporu, future
        // dates are not rejected here.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                String yil = String.valueOf(selectedyear);
                String ay = String.valueOf(selectedmonth + 1);
                if (ay.length() == 1)
                    ay = "0" + ay;
                String gun = String.valueOf(selectedday);
                if (gun.length() == 1)
                    gun = "0" + gun;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // If parsing fails, secilenTarih stays at the current moment rather than the
                // picked day.
                secilenTarih = new Date();
                try {
                    secilenTarih = formatter.parse(yil + "-" + ay + "-" + gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Needed after changing the date or the type, since those handlers only store the choice.
     */
    public void raporlaClick(View v) {
        tahsilatlariGetir();
    }
}
