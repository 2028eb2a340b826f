/*
 * Lists the products unsold in a chosen date range. bastar and bittar hold the range, and the two
 * TextViews show it as dd-MM-yyyy. listele passes both strings to DbContext, which returns the
 * list's adapter. The date pickers change only the strings and the labels, so listele must run
 * again before the list reflects them.
 */
package ayarlar;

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

/**
 * Report of the active products that were not sold between bastar and bittar (both days
 * included), with their barcode, sale and purchase price. It opens on the last seven days; a
 * changed date takes effect on Listele.
 */
public class GundurSatilmayanlarRaporu extends AppCompatActivity {
    ListView lstGundurSatilmayanlar;

    /**
     * tarihSec parses these with yyyy-MM-dd, so they must stay in that form.
     */
    String bastar = "";
    String bittar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gundur_satilmayanlar_raporu);
        lstGundurSatilmayanlar = (ListView) findViewById(R.id.lstGundurSatilmayanlar);

        getSupportActionBar().hide();

        Util.displaySetting(this);

        bastar = Util.birHafta();
        bittar = Util.gununTarihi();
        ((TextView) findViewById(R.id.bastar)).setText(goster(bastar));
        ((TextView) findViewById(R.id.bittar)).setText(goster(bittar));

        // The list is drawn at once for the default week, without waiting for Listele.
        listele();
    }

    /**
     * yyyy-MM-dd shown as dd-MM-yyyy, the form the picked dates take.
     */
    private static String goster(String tarih) {
        try {
            return Util.tarihDuzelt(new SimpleDateFormat("yyyy-MM-dd").parse(tarih));
        } catch (ParseException e) {
            // A string that does not parse is shown as it stands rather than blanked.
            return tarih;
        }
    }

    private void listele() {
        DbContext db = DbContext.GetInstance(this);
        lstGundurSatilmayanlar.setAdapter(db.getGundurSatilmayanlar(this, bastar, bittar));
    }

    public void listeleClick(View view) {
        listele();
    }

    public void cikisClick(View v) {
        this.finish();
    }

    public void bastarihGirClick(View v) {
        tarihSec((TextView) v, true);
    }

    public void bittarihGirClick(View v) {
        tarihSec((TextView) v, false);
    }

    /**
     * Date picker opening on the day already chosen; a day after today is refused.
     */
    private void tarihSec(final TextView v, final boolean baslangic) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(baslangic ? bastar : bittar));
        } catch (ParseException e) {
            // When parsing fails, calendar keeps the current time, so the picker opens on today.
            e.printStackTrace();
        }
        // The picker starts on the year, month and day held in calendar. The listener receives the
        // confirmed day.
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int secilenYil, int secilenAy, int secilenGun) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date gununTarihi = new Date();
                Date secilenTarih = new Date();
                try {
                    gununTarihi = format.parse(Util.gununTarihi());
                    // The picker's month is zero-based, so 1 is added. Month 0 with day 7 becomes
                    // "-01-07" after the year.
                    secilenTarih = format.parse(String.format("%04d-%02d-%02d", secilenYil, secilenAy + 1, secilenGun));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both dates fall at midnight of their day, so only a later day gives a positive
                // difference. Picking today itself gives 0 and is accepted.
                if (secilenTarih.getTime() - gununTarihi.getTime() > 0) {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                } else {
                    // The label gets the display form and the field gets the stored form.
                    v.setText(Util.tarihDuzelt(secilenTarih));
                    // baslangic chooses which end of the range is replaced.
                    if (baslangic)
                        bastar = Util.tarihFormatla(secilenTarih);
                    else
                        bittar = Util.tarihFormatla(secilenTarih);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }
}
