/*
 * Shows three lists for a date range: sales totals, collections and payments, all fetched from
 * DbContext with the same start and end strings. Both ends default to today. The two date buttons
 * replace bastar or bittar through a date picker that rejects days after today. The lists refresh
 * only when the report button is pressed. Both picker listeners write the shared fields
 * gununTarihi and secilenTarih.
 */
package raporlar;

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

public class SatisTahsilatToplamlari extends AppCompatActivity {

    ListView lstGunlukSatislar = null;
    ListView lstTahsilatlar = null;
    ListView lstOdemeler = null;

    /**
     * Scratch values of the last picker callback, overwritten on each pick.
     */
    Date gununTarihi,secilenTarih;
    /**
     * Start and end in the form Util.tarihFormatla produces, which is what the DbContext queries
     * receive.
     */
    String bastar,bittar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satis_tahsilat_toplamlari);

        displaySetting();

        lstGunlukSatislar=(ListView)findViewById(R.id.lstGunlukSatislar);
        lstTahsilatlar=(ListView)findViewById(R.id.lstTahsilatlar);
        lstOdemeler=(ListView)findViewById(R.id.lstOdemeler);

        bastar= Util.gununTarihi();
        bittar= Util.gununTarihi();



        gunlukSatislariGetir();
    }


    public void raporlaClick(View v){
        gunlukSatislariGetir();
    }

    /**
     * The second argument selects the list: 0 for collections, 1 for payments, both built by the
     * same DbContext method.
     */
    private void gunlukSatislariGetir(){
        DbContext db=DbContext.GetInstance(this);
        lstGunlukSatislar.setAdapter(db.getSatisTahsilatToplamlari(this,bastar,bittar));
        lstTahsilatlar.setAdapter(db.getSatisTahsilatToplamlariTahsilatlar(this,0,bastar,bittar));
        lstOdemeler.setAdapter(db.getSatisTahsilatToplamlariTahsilatlar(this,1,bastar,bittar));
    }
    private void displaySetting(){
        // Any exception while hiding the support action bar, such as from a null one, falls back
        // to hiding the framework action bar.
        try{
            getSupportActionBar().hide();
        }catch (Exception e){
            getActionBar().hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = findViewById(R.id.mainLyt);
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void bastarihGirClick(View v){
        // The picker opens on the current date taken from Calendar.
        Calendar calendar= Calendar.getInstance();
        int yil=calendar.get(Calendar.YEAR);
        int ay=calendar.get(Calendar.MONTH);
        int gun=calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added and single digits are padded:
                // March arrives as 2 and becomes 03, giving the yyyy-MM-dd text the formatter
                // parses.
                String oay=String.valueOf(monthOfYear+1);
                if(oay.length()==1) oay="0"+oay;
                String ogun=String.valueOf(dayOfMonth);
                if(ogun.length()==1) ogun="0"+ogun;

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi=new Date();
                secilenTarih=new Date();
                // Both sides are parsed with the same yyyy-MM-dd pattern, so the comparison is day
                // against day at midnight. If a parse fails, only the stack trace is printed and
                // that value stays the current moment.
                try {
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(year)+"-"+oay+"-"+ogun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Long fark=secilenTarih.getTime() - gununTarihi.getTime();
                // A positive difference means a day after today, which is refused with a toast;
                // today itself gives zero and is accepted.
                if(fark>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.",Toast.LENGTH_LONG).show();
                }else{
                    ((TextView)v).setText( Util.tarihDuzelt(secilenTarih));
                    // The clicked view shows the date in Util.tarihDuzelt's display form, while
                    // bastar keeps the query form.
                    bastar = Util.tarihFormatla(secilenTarih);
                }
            }
        },yil,ay,gun);
        datePickerDialog.show();
    }

    /**
     * Same steps as bastarihGirClick, except that the accepted date is stored in bittar.
     */
    public void bittarihGirClick(View v){
        Calendar calendar= Calendar.getInstance();
        int yil=calendar.get(Calendar.YEAR);
        int ay=calendar.get(Calendar.MONTH);
        int gun=calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String oay=String.valueOf(monthOfYear+1);
                if(oay.length()==1) oay="0"+oay;
                String ogun=String.valueOf(dayOfMonth);
                if(ogun.length()==1) ogun="0"+ogun;

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi=new Date();
                secilenTarih=new Date();
                try {
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(year)+"-"+oay+"-"+ogun);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Long fark=secilenTarih.getTime() - gununTarihi.getTime();
                if(fark>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.",Toast.LENGTH_LONG).show();
                }else{
                    ((TextView)v).setText( Util.tarihDuzelt(secilenTarih));
                    bittar = Util.tarihFormatla(secilenTarih);
                }
            }
        },yil,ay,gun);
        datePickerDialog.show();
    }

    public void cikisClick(View v){
        finish();
    }
}
