/*
 * Lists the products sold in a date range with barcode, name, group and quantity, and can print
 * the list to a 58 mm receipt. Both bounds start at today; the two date pickers replace them with
 * days no later than today, and listele, run from the list button or before printing, asks
 * DbContext for a new adapter. The adapter's first entry is a header row, which the screen shows
 * but the printout skips in favour of its own header.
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
import data.PrintCommand;
import data.Satir;
import data.Util;
import data.Yazdir;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EnCokSatilanUrunler extends AppCompatActivity {
    ListView lstEnCokSatilanlar;

    Date gununTarihi;
    Date secilenTarih;
    /**
     * Range bounds in the query form from Util.gununTarihi and Util.tarihFormatla, passed to
     * getEnCokSatilanlar as they are.
     */
    String bastar="";
    String bittar="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_cok_satilan_urunler);
        lstEnCokSatilanlar = (ListView)findViewById(R.id.lstEnCokSatilanlar);

        getSupportActionBar().hide();

        Util.displaySetting(this);

        // The fields take the query form of today and the labels the display form from
        // gununTarihiDuz.
        bastar = Util.gununTarihi();
        bittar = Util.gununTarihi();
        ((TextView)findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView)findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());

        listele();
    }

    private void listele()
    {
        // The DbContext is fetched on each call, and the list gets a new adapter for the current
        // range.
        DbContext db = DbContext.GetInstance(this);
        lstEnCokSatilanlar.setAdapter(db.getEnCokSatilanlar(this,bastar,bittar));
    }

    public void cikisClick(View v)
    {
        this.finish();
    }

    /**
     * Lists the chosen range again and prints it: name, group and quantity of each product.
     */
    public void yazClick(View v)
    {
        // Querying again first makes the printout match the dates now shown, even if they changed
        // after the last listing.
        listele();
        ListAdapter adap = lstEnCokSatilanlar.getAdapter();
        ArrayList<Satir> liste = new ArrayList<>();
        // Columns of 14, 10 and 8 make a 32-character line: name and group padded on one side,
        // quantity on the other, as the 0 and 1 flags select.
        liste.add(new Satir(Util.satirDuzenle(getString(R.string.adi), 14, 0) + Util.satirDuzenle(getString(R.string.grup), 10, 0) + Util.satirDuzenle(getString(R.string.miktar), 8, 1), 2));
        liste.add(new Satir(PrintCommand.satirCizgisi58mm, 2));
        // The first entry is the header row (id -1).
        for (int i = 1; i < adap.getCount(); i++) {
            // Each item is cast to EnCokSatilanlar, the type EnCokSatilanlarAdapter holds.
            EnCokSatilanlar e = (EnCokSatilanlar) adap.getItem(i);
            liste.add(new Satir(Util.satirDuzenle(e.getStok(), 14, 0) + Util.satirDuzenle(e.getGrup(), 10, 0) + Util.satirDuzenle(Util.Formatla(e.getMiktar()), 8, 1), 2));
        }
        Yazdir.rapor(this, "EN ÇOK SATILANLAR", bastar, bittar, liste);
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
                // digits, e.g. day 7 becomes 07, so the text parses as yyyy-MM-dd.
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
                    // the comparison below is by calendar day.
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
                    // changes only on the next listele.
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

    public void listeleClick(View view) {
        listele();
    }
}
