/*
 * Shows sales grouped by product group for a date range as a list of group, quantity and amount.
 * Both bounds start at today and can be changed through two date pickers that turn down any day
 * after today; listele, run at start and from the list button, asks DbContext for a new adapter
 * for bastar and bittar. This screen has no print action.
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

public class GrubSatislar extends AppCompatActivity {

    ListView lstGrupSatislar;
    /**
     * Range bounds in the query form from Util.gununTarihi and Util.tarihFormatla, null until
     * onCreate sets them.
     */
    String bastar;
    String bittar;
    Date gununTarihi;
    Date secilenTarih;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grub_satislar);

        getSupportActionBar().hide();
        Util.displaySetting(this);

        // The bounds are set to today both here and just below, so each holds today's query form
        // before the first listing.
        bastar = Util.gununTarihi();
        bittar = Util.gununTarihi();
        lstGrupSatislar = (ListView)findViewById(R.id.lstGrupSatislar);

        bastar = Util.gununTarihi();
        bittar = Util.gununTarihi();

        ((TextView)findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView)findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());

        // The first listing covers today alone.
        listele();
    }
    public void listele()
    {
        // The DbContext is fetched on each call and the list gets a new adapter, so earlier rows
        // are replaced.
        lstGrupSatislar.setAdapter(DbContext.GetInstance(this).grupSatislar(this,bastar,bittar));
    }

    public void cikisClick(View view) {
        this.finish();
    }

    public void bastarihGirClick(View v)
    {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int yil = calendar.get(Calendar.YEAR);
        int ay = calendar.get(Calendar.MONTH);
        int gun = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int secilenYil, int secilenAy, int secilenGun) {
                // DatePicker months run from 0, so 1 is added; month and day are padded to two
                // digits, e.g. month 9 becomes 09, so the text parses as yyyy-MM-dd.
                String girilen_ay = String.valueOf(secilenAy+1);
                if(girilen_ay.length()==1)
                    girilen_ay = "0" + girilen_ay;
                String girilen_gun = String.valueOf(secilenGun);
                if(girilen_gun.length()==1)
                    girilen_gun = "0" + girilen_gun;
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    // Today is parsed through the same pattern, which drops the time of day, so
                    // the days compare without hours.
                    gununTarihi = format.parse(Util.gununTarihi());
                    secilenTarih = format.parse(String.valueOf(secilenYil) + "-" +
                            girilen_ay + "-" + girilen_gun );
                } catch (ParseException e) {
                    // If a parse fails, that Date keeps the current instant set just above.
                    e.printStackTrace();
                }
                // A positive difference means the picked day is after today; the same day gives 0
                // and is accepted.
                Long tarihFarki = secilenTarih.getTime() - gununTarihi.getTime();
                if(tarihFarki>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    // The label shows the display form and bastar keeps the query form; the list
                    // changes only after listeleClcik.
                    bastar = Util.tarihFormatla(secilenTarih);
                }
            }
        }, yil, ay, gun);
        datePicker.show();
    }

    public void bittarihGirClick(View v)
    {
        Calendar calendar = Calendar.getInstance();
        int yil = calendar.get(Calendar.YEAR);
        int ay = calendar.get(Calendar.MONTH);
        int gun = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int secilenYil, int secilenAy, int secilenGun) {
                String girilen_ay = String.valueOf(secilenAy+1);
                if(girilen_ay.length()==1)
                    girilen_ay = "0" + girilen_ay;
                String girilen_gun = String.valueOf(secilenGun);
                if(girilen_gun.length()==1)
                    girilen_gun = "0" + girilen_gun;
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    gununTarihi = format.parse(Util.gununTarihi());
                    secilenTarih = format.parse(String.valueOf(secilenYil) + "-" +
                            girilen_ay + "-" + girilen_gun );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Long tarihFarki = secilenTarih.getTime() - gununTarihi.getTime();
                if(tarihFarki>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    // Same steps as the start picker, but the picked day goes to bittar and its
                    // own label.
                    bittar = Util.tarihFormatla(secilenTarih);
                }
            }
        }, yil, ay, gun);
        datePicker.show();
    }

    public void listeleClcik(View view) {
        // Picked dates reach the list only through this call.
        listele();
    }
}
