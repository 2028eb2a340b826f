/*
 * Shows a profit report for a date range and lets the user pick the start and end days with two
 * date dialogs. onCreate sets both ends to today, labels them and fills the list once. Each dialog
 * checks the chosen day against today and updates only bastar or bittar and its label. The list
 * changes only when bugunClick calls listele again with the stored range. The report rows arrive
 * as a ready adapter from DbContext.
 */
package ayarlar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

public class KarRaporu extends AppCompatActivity {
    ListView lstKarRaporu;
    ListView lstZRaporlari;
    Date gununTarihi;
    Date secilenTarih;
    /**
     * Range start and end in the form produced by Util.gununTarihi and Util.tarihFormatla, passed
     * unchanged to the report query; the on-screen labels show a dotted form instead.
     */
    String bastar="";
    String bittar="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kar_raporu);
        lstKarRaporu = (ListView)findViewById(R.id.lstKarRaporu);
        bastar = Util.gununTarihi();
        bittar = Util.gununTarihi();
        ((TextView)findViewById(R.id.bastar)).setText(Util.gununTarihiDuz().replace("-", "."));
        ((TextView)findViewById(R.id.bittar)).setText(Util.gununTarihiDuz().replace("-", "."));
        // Both ends equal today at this point, so the first list covers the current day only.
        listele(bittar, bittar);
        displaySetting();

    }


    private void displaySetting() {
        // Keeps the screen on while this report is open, then hides the status and navigation bars
        // in sticky immersive mode; the layout must contain a view with id mainLyt or the call on
        // view throws a NullPointerException.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = findViewById(R.id.mainLyt);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void listele(String bastar,String bittar){
        // Each call installs a fresh adapter, so the previous rows are replaced, not extended.
        lstKarRaporu.setAdapter(DbContext.GetInstance(this).getKarRaporu(this,bastar,bittar));
    }
    public void cikisClick(View view){
        this.finish();
    }

    public void bugunClick(View view){
        // Reloads with whatever range the dialogs last accepted; until a dialog is used, that
        // range is today to today.
        listele(bastar,bittar);
    }

    public void bastarihGirClick(View v){
        // The dialog opens on the current device date.
        Calendar mCalender = Calendar.getInstance();
        int year = mCalender.get(Calendar.YEAR);
        int month = mCalender.get(Calendar.MONTH);
        int day = mCalender.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months are zero-based, so 1 is added, and single digits get a leading
                // zero: month index 2 and day 5 become "03" and "05", giving a yyyy-MM-dd string
                // the formatter below can parse.
                String ay = String.valueOf(selectedMonth+1);
                if(ay.length() == 1) ay = "0"+ay;

                String gun = String.valueOf(selectedDay);
                if(gun.length() == 1) gun = "0"+gun;

                DateFormat formatter ;
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    // Both values are parsed with the same day-only pattern, so both fall at
                    // midnight; picking today gives fark 0, which is accepted, and only a later
                    // day gives a positive difference.
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(selectedYear)+"-"+ay+"-"+gun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Long fark = secilenTarih.getTime() - gununTarihi.getTime();

                // a date after today is not accepted
                if(fark > 0 ){
                    Toast.makeText(getApplicationContext(),"Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }else{
                    ((TextView)v).setText(Util.tarihDuzelt(secilenTarih).replace("-", "."));
                    // Only an accepted day changes the label and bastar; the list is not reloaded
                    // here.
                    bastar = Util.tarihFormatla(secilenTarih);
                }
            }

        }, year, month, day);
        mDatePicker.show();

    }

    /**
     * Follows bastarihGirClick step for step, differing only in storing the accepted day in
     * bittar.
     */
    public void bittarihGirClick(View v){
        Calendar mCalender = Calendar.getInstance();
        int year = mCalender.get(Calendar.YEAR);
        int month = mCalender.get(Calendar.MONTH);
        int day = mCalender.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                String ay = String.valueOf(selectedMonth+1);
                if(ay.length() == 1) ay = "0"+ay;

                String gun = String.valueOf(selectedDay);
                if(gun.length() == 1) gun = "0"+gun;

                DateFormat formatter ;
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(selectedYear)+"-"+ay+"-"+gun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Long fark = secilenTarih.getTime() - gununTarihi.getTime();

                // a date after today is not accepted
                if(fark > 0 ){
                    Toast.makeText(getApplicationContext(),"Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }else{
                    ((TextView)v).setText(Util.tarihDuzelt(secilenTarih).replace("-", "."));
                    bittar = Util.tarihFormatla(secilenTarih);
                }
            }

        }, year, month, day);
        mDatePicker.show();
    }
    public void yazClick(View view){
    }


}
