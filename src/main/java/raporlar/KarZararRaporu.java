/*
 * Shows the profit report for a date range and sends it to a printer. onCreate sets both range
 * ends to today and loads the list once. The two date pickers only update bastar or bittar and the
 * tapped label. The list is reloaded from DbContext.getKarRaporu only when listele runs again
 * through listeleClick. The print button passes the current bastar and bittar to
 * KarZararRaporuYazdir, so it prints the range held in the fields, even if the visible list was
 * loaded for an earlier range.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import velmeBex.KarZararRaporuYazdir;

public class KarZararRaporu extends AppCompatActivity {
    Date secilenTarih;
    Date gununTarihi;
    /**
     * Holds the start date as a string from Util.gununTarihi or Util.tarihFormatla. It is passed
     * unchanged to the database query and to the printer.
     */
    String bastar="";
    String bittar="";
    /**
     * Shows the profit report rows produced by getKarRaporu.
     */
    ListView lstEnCokSatilanlar;
    DbContext db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kar_zarar_raporu);
        lstEnCokSatilanlar=(ListView) findViewById(R.id.lstEnCokSatilanlar);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        db=DbContext.GetInstance(this);
        // Both ends start at today, so the first list covers only the current day.
        bastar = Util.gununTarihi();
        bittar =Util.gununTarihi();

        ((TextView) findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView) findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());

        listele();
    }

    private void listele() {
        // DbContext.getKarRaporu builds the adapter from the two date strings. Each call replaces
        // the list's previous adapter.
        lstEnCokSatilanlar.setAdapter(DbContext.GetInstance(this).getKarRaporu(KarZararRaporu.this,bastar,bittar));
    }

    public void cikisClick(View v)
    {
        finish();
    }

    public void bastarihGirClick(View v) {
        // The picker opens on today's date, not on the start date chosen before.
        Calendar mcurrentDate=Calendar.getInstance();
        int mYear=mcurrentDate.get(Calendar.YEAR);
        int mMonth=mcurrentDate.get(Calendar.MONTH);
        int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);



        DatePickerDialog mDatePicker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                String yil=String.valueOf (selectedyear);
                // DatePicker months are zero-based, so 1 is added. Single digits are zero-padded:
                // picker month 2 and day 5 become "03" and "05", which is the fixed width the
                // yyyy-MM-dd pattern below expects.
                String ay=String.valueOf (selectedmonth+1);
                if(ay.length()==1)
                    ay="0"+ay;
                String gun=String.valueOf(selectedday);
                if(gun.length()==1)
                    gun="0"+gun;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi=new Date();
                secilenTarih=new Date();
                try {
                    // Today is reparsed with the same pattern, so both values sit at local
                    // midnight. Picking today gives fark 0 and is accepted, while any later day
                    // gives a positive fark and is rejected with the toast.
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(yil+"-"+ay+"-"+gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Long fark=secilenTarih.getTime()-gununTarihi.getTime();
                if(fark>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }
                else {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    // Only this string drives later listing and printing. The label set just above
                    // is only the display form.
                    bastar = Util.tarihFormatla(secilenTarih);
                }
            }
        },mYear, mMonth, mDay);
        mDatePicker.show();
    }

    public void bittarihGirClick(View v) {
        Calendar mcurrentDate=Calendar.getInstance();
        int mYear=mcurrentDate.get(Calendar.YEAR);
        int mMonth=mcurrentDate.get(Calendar.MONTH);
        int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);



        DatePickerDialog mDatePicker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                String yil=String.valueOf (selectedyear);
                String ay=String.valueOf (selectedmonth+1);
                if(ay.length()==1)
                    ay="0"+ay;
                String gun=String.valueOf(selectedday);
                if(gun.length()==1)
                    gun="0"+gun;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi=new Date();
                secilenTarih=new Date();
                try {
                    gununTarihi = formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(yil+"-"+ay+"-"+gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Long fark=secilenTarih.getTime()-gununTarihi.getTime();
                if(fark>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }
                else {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    // Same parsing and future-date check as the start picker; only bittar and the
                    // tapped label change.
                    bittar = Util.tarihFormatla(secilenTarih);
                }
            }
        },mYear, mMonth, mDay);
        mDatePicker.show();
    }

    public void listeleClick(View view) {
        listele();
    }
    public void yazdirClick(View view) {
        // Raporu yazdır.
        KarZararRaporuYazdir print=new KarZararRaporuYazdir();
        // Uses the current field values. These can differ from the range last listed if a date was
        // changed without pressing the list button.
        print.RaporOlustur58mm(this,bastar,bittar);
        // The toast is shown as soon as RaporOlustur58mm returns, without checking any result from
        // it.
        Toast.makeText(this,getString(R.string.yaziciyaBasariylaGonderildi),Toast.LENGTH_SHORT).show();
    }
}
