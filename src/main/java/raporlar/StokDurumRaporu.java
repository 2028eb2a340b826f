/*
 * Lists stock status for a date range through DbContext and can print it. Start and end default to
 * today. They are stored in query form in bastar and bittar, while the two date TextViews show the
 * display form. The date pickers change them and refuse days after today. The list refreshes only
 * through listeleClick or printing. Printing rebuilds the list first and then reads the adapter's
 * items back as maps.
 */
package raporlar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Satir;
import data.Util;
import data.Yazdir;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class StokDurumRaporu extends AppCompatActivity {
    ListView lstEnCokSatilanlar;
    Date gununTarihi,secilenTarih;

    String bastar="",bittar="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_durum_raporu);

        lstEnCokSatilanlar=(ListView)findViewById(R.id.lstEnCokSatilanlar);
        getSupportActionBar().hide();
        Util.displaySetting(this);

        // Both ends start at today, so the first listing covers a single day.
        bastar= Util.gununTarihi();
        bittar= Util.gununTarihi();
        ((TextView)findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView)findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());

        listele();
    }
    private void listele(){
        lstEnCokSatilanlar.setAdapter(DbContext.GetInstance(this).getStokDurumRaporu(this,bastar,bittar));
    }

    public void cikisClick(View v){
        finish();
    }
    /**
     * Lists the chosen range again and prints each product's line, its figures two to a line.
     */
    public void yazClick(View v){
        listele();
        ListAdapter adap = lstEnCokSatilanlar.getAdapter();
        ArrayList<Satir> liste = new ArrayList<>();
        for (int i = 0; i < adap.getCount(); i++) {
            // Each item must be a map holding ust and alt; a missing key would throw when toString
            // is called on null.
            Map<?, ?> satir = (Map<?, ?>) adap.getItem(i);
            // The product line goes through Util.satirDuzenle with width 32.
            liste.add(new Satir(Util.satirDuzenle(satir.get("ust").toString(), 32, 0), 2, true));
            // The figures in alt are separated by three spaces, and the split relies on exactly
            // that separator.
            String[] degerler = satir.get("alt").toString().split("   ");
            // Figures are paired, each half given width 16 so that a pair matches the 32-wide
            // product line; an odd count prints the last figure alone. With alt holding a, b and
            // c, j runs 0 and 2, giving the lines a+b and c.
            for (int j = 0; j < degerler.length; j += 2)
                liste.add(new Satir(Util.satirDuzenle(degerler[j], 16, 0) + (j + 1 < degerler.length ? Util.satirDuzenle(degerler[j + 1], 16, 0) : ""), 2));
        }
        // The range printed is bastar and bittar in query form.
        Yazdir.rapor(this, "STOK DURUM RAPORU", bastar, bittar, liste);
    }

    public void bastarihGirClick(View v){
        Calendar calendar= Calendar.getInstance();
        int yil=calendar.get(Calendar.YEAR);
        int ay=calendar.get(Calendar.MONTH);
        int gun=calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is zero-based from DatePicker, hence +1, and both parts are
                // zero-padded to match yyyy-MM-dd.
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

                // A positive difference means a day after today and is refused with a toast; today
                // itself is accepted.
                Long fark=secilenTarih.getTime() - gununTarihi.getTime();
                if(fark>0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.",Toast.LENGTH_LONG).show();
                }else{
                    ((TextView)v).setText( Util.tarihDuzelt(secilenTarih));
                    // The tapped TextView shows the display form, while bastar keeps the query
                    // form.
                    bastar = Util.tarihFormatla(secilenTarih);
                }
            }
        },yil,ay,gun);
        datePickerDialog.show();
    }

    /**
     * Same as bastarihGirClick, but the accepted date goes to bittar.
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


    public void listeleClick(View v){
        listele();
    }
}
