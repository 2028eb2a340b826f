/*
 * Shows a list built by DbContext.iptaller for a start and end date held in bastar and bittar,
 * both set from Util.gununTarihi when the screen opens. Two date-picker handlers let the user
 * change either end of the range. A pick later than today is refused with a toast. An accepted
 * pick shows Util.tarihDuzelt's form of the date on the tapped TextView and stores
 * Util.tarihFormatla's form in the matching field. The list is rebuilt only when listele runs
 * again, so picking a date alone does not refresh it.
 */
package stok;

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

public class Iptaller extends AppCompatActivity {
    ListView lstIptaller;
    /**
     * Range passed to DbContext.iptaller. Both start as the same day, so the first list covers one
     * day.
     */
    String bastar,bittar;
    /**
     * Overwritten by each accepted or refused pick and read only inside the picker callbacks.
     */
    Date gununTarihi;
    Date secilenTarih;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iptaller);
        // Must follow setContentView, because displaySetting looks up mainLyt in the inflated
        // layout.
        displaySetting();

        bastar= Util.gununTarihi();
        bittar=Util.gununTarihi();
        lstIptaller=findViewById(R.id.lstIptaller);
        // The View argument is not read by listele, so null is accepted here.
        listele(null);
    }

    /**
     * Hides the action bar, keeps the screen on and switches the window to immersive full screen.
     */
    private void displaySetting() {
        try {
            // getSupportActionBar can return null; the resulting exception falls through to the
            // platform action bar.
            getSupportActionBar().hide();
        } catch (Exception e) {
            getActionBar().hide();
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly, and they hide again without further
        // code.
        findViewById(R.id.mainLyt).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

    }
    public void cikisClick(View v)
    {
        this.finish();
    }
    public void listele(View view)
    {
        // A fresh adapter is built from the current bastar and bittar each time, replacing the
        // previous one.
        lstIptaller.setAdapter(DbContext.GetInstance(this).iptaller(this,bastar,bittar));
    }

    public void bastarihGirClick(final View v)
    {
        // The picker opens on the device's current date.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so index 2 becomes "3" and is padded to "03";
                        // day 5 likewise becomes "05". This matches the yyyy-MM-dd pattern below.
                        String ay=String.valueOf(monthOfYear+1);
                        if(ay.length()==1)
                            ay="0"+ay;
                        String gun=String.valueOf(dayOfMonth);
                        if(gun.length()==1){
                            gun="0"+gun;
                        }
                        // Today and the pick are both parsed with the same pattern, so both fall
                        // at midnight and only whole days are compared. If parsing fails, the
                        // field keeps the new Date() assigned just before.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        gununTarihi=new Date();
                        secilenTarih=new Date();
                        try {
                            gununTarihi=formatter.parse(Util.gununTarihi());
                            secilenTarih=formatter.parse(String.valueOf(year) + "-" + ay + "-" + gun);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Positive only when the picked day is after today; picking today gives 0
                        // and is accepted.
                        Long fark=secilenTarih.getTime()-gununTarihi.getTime();
                        if(fark>0)
                            Toast.makeText(getApplicationContext(),"Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                        else
                        {
                            ((TextView)v).setText(Util.tarihDuzelt(secilenTarih));
                            // The stored form comes from tarihFormatla, while the label text comes
                            // from tarihDuzelt; listele reads only the stored form.
                            bastar=(Util.tarihFormatla(secilenTarih));
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Mirrors bastarihGirClick but writes bittar; the same not-after-today rule applies.
     */
    public void bittarihGirClick(final View v)
    {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String ay=String.valueOf(monthOfYear+1);
                        if(ay.length()==1)
                            ay="0"+ay;
                        String gun=String.valueOf(dayOfMonth);
                        if(gun.length()==1){
                            gun="0"+gun;
                        }

                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        gununTarihi=new Date();
                        secilenTarih=new Date();
                        try {
                            gununTarihi=formatter.parse(Util.gununTarihi());
                            secilenTarih=formatter.parse(String.valueOf(year) + "-" + ay + "-" + gun);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Long fark=secilenTarih.getTime()-gununTarihi.getTime();
                        if(fark>0)
                            Toast.makeText(getApplicationContext(),"Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                        else
                        {
                            ((TextView)v).setText(Util.tarihDuzelt(secilenTarih));
                            bittar=(Util.tarihFormatla(secilenTarih));
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
