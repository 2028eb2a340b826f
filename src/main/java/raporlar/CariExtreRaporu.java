/*
 * Shows one account's movements between a start and an end date, with debit, credit and balance
 * totals, and can print them to a 58 mm receipt. onCreate sets both dates to today and loads the
 * account name suggestions; choosing a suggestion stores the account in secilenCari, but the list
 * is refreshed only by listele, run from the list button or before printing. The two date pickers
 * keep the bounds as query strings in bastar and bittar and turn down any day after today. The
 * list adapter comes from DbContext, which is also handed the three total views.
 */
package raporlar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.CariEntity;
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

import kartlar.Hareketler;

public class CariExtreRaporu extends AppCompatActivity {
    DbContext db;
    ListView lstHareketler;
    AutoCompleteTextView cari;

    TextView toplamBorc;
    TextView toplamAlacak;
    TextView toplamBakiye;

    /**
     * Scratch values shared by both date pickers: today and the picked day, both parsed at day
     * precision.
     */
    Date gununTarihi;
    Date secilenTarih;
    /**
     * Range bounds in the query form returned by Util.gununTarihi and Util.tarihFormatla; they go
     * to the database as they are.
     */
    String bastar="";
    String bittar="";

    /**
     * Stays null until a suggestion is picked; while it is null listele sets no adapter and
     * yazClick returns at once.
     */
    CariEntity secilenCari = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari_extre_raporu);
        lstHareketler = (ListView)findViewById(R.id.lstHareketler);
        toplamBorc = (TextView)findViewById(R.id.toplamBorc);
        toplamAlacak = (TextView)findViewById(R.id.toplamAlacak);
        toplamBakiye = (TextView)findViewById(R.id.toplamBakiye);
        cari = (AutoCompleteTextView)findViewById(R.id.cari);
        db = DbContext.GetInstance(this);

        getSupportActionBar().hide();

        Util.displaySetting(this);

        // The fields hold the query form of today while the labels show the display form from
        // gununTarihiDuz.
        bastar = Util.gununTarihi();
        bittar = Util.gununTarihi();
        ((TextView)findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView)findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());
        // No account is chosen yet at this point, so this first listele leaves the list empty.
        Cariler();
        listele();
    }

    private void Cariler() {
        ArrayAdapter<String> adap = db.getCariAdListesi(this);
        cari.setAdapter(adap);
        cari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String cariAdi = adapterView.getItemAtPosition(i).toString();
                // The account is looked up again by the name text of the chosen item; the list is
                // not refreshed here, so the user has to press list or print.
                secilenCari = db.getCari(cariAdi);
            }
        });
    }

    private void listele() {
        if(secilenCari != null)
            lstHareketler.setAdapter(db.getCariHareketTarihAralikli(this,secilenCari.getId(),toplamAlacak, toplamBorc, toplamBakiye,bastar,bittar));
    }

    public void cikisClick(View v)
    {
        this.finish();
    }

    /**
     * Lists the chosen account's range again and prints its movements and the three totals. With
     * no account chosen there is nothing to print.
     */
    public void yazClick(View v)
    {
        if(secilenCari == null)
            return;
        // Querying again first makes the printed rows and totals match the current account and
        // dates, even if the dates changed after the last listing.
        listele();
        ListAdapter adap = lstHareketler.getAdapter();
        ArrayList<Satir> liste = new ArrayList<>();
        liste.add(new Satir(secilenCari.getAd(), 2, true));
        // Each printed line is padded to 32 columns: 10+11+11 for debit, credit and balance, 11+21
        // for date and document type, 20+12 for the totals.
        liste.add(new Satir(Util.satirDuzenle("Borç", 10, 1) + Util.satirDuzenle("Alacak", 11, 1) + Util.satirDuzenle("Bakiye", 11, 1), 2));
        liste.add(new Satir(PrintCommand.satirCizgisi58mm, 2));
        for (int i = 0; i < adap.getCount(); i++) {
            // Each adapter item is cast to Hareketler; an item of another type would throw here.
            Hareketler h = (Hareketler) adap.getItem(i);
            liste.add(new Satir(Util.satirDuzenle(h.getTarih(), 11, 0) + Util.satirDuzenle(h.getBelgeTuru(), 21, 0), 2));
            liste.add(new Satir(Util.satirDuzenle(Util.Formatla(h.getBorc()), 10, 1) + Util.satirDuzenle(Util.Formatla(h.getAlacak()), 11, 1) + Util.satirDuzenle(Util.Formatla(h.getBakiye()), 11, 1), 2));
        }
        liste.add(new Satir(PrintCommand.satirCizgisi58mm, 2));
        // The totals are read back as text from the total views, which the last listele handed to
        // DbContext.
        liste.add(new Satir(Util.satirDuzenle("Borç:", 20, 0) + Util.satirDuzenle(toplamBorc.getText().toString(), 12, 1), 2));
        liste.add(new Satir(Util.satirDuzenle("Alacak:", 20, 0) + Util.satirDuzenle(toplamAlacak.getText().toString(), 12, 1), 2));
        liste.add(new Satir(Util.satirDuzenle("Bakiye:", 20, 0) + Util.satirDuzenle(toplamBakiye.getText().toString(), 12, 1), 2));
        Yazdir.rapor(this, "CARİ EKSTRE", bastar, bittar, liste);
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
                // DatePicker months run from 0, so 1 is added; month and day are then padded to
                // two digits, e.g. March 5 becomes 03 and 05, giving 2024-03-05 for yyyy-MM-dd.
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
                    // Parsing today through the same pattern drops the time of day, so the two
                    // Dates compare by calendar day alone.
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
                    // The label gets the display form from tarihDuzelt and bastar the query form
                    // from tarihFormatla; the list changes only on the next listele.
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
        // Reruns the query with the chosen account and the current bastar and bittar.
        listele();
    }
}
