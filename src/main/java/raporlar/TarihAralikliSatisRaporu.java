/*
 * Shows a date-range sales report in a grid and prints it. The database returns the report as one
 * flat list of cell texts whose last element is the column count. listele tags each cell by its
 * place (header row, first data row, first column) and hands the cells to the grid adapter. The
 * two date pickers set the range strings that listele and yazClick use, and refuse days after
 * today. izgaraSatirlari turns the shown grid back into printer lines.
 */
package raporlar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.GridSatirlar;
import data.GridSatirlarAdapter;
import data.Satir;
import data.Util;
import data.Yazdir;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TarihAralikliSatisRaporu extends AppCompatActivity {

    GridView grd;
    CheckBox chkAdet;

    /**
     * Range bounds in the form Util.gununTarihi returns, while the labels show
     * Util.gununTarihiDuz; both start at today.
     */
    String bastar="";
    String bittar="";
    Date gununTarihi;
    Date secilenTarih;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarih_aralikli_satis_raporu);
        bastar=Util.gununTarihi();
        bittar=Util.gununTarihi();
        ((TextView)findViewById(R.id.bastar)).setText(Util.gununTarihiDuz());
        ((TextView)findViewById(R.id.bittar)).setText(Util.gununTarihiDuz());
        grd =(GridView)findViewById(R.id.grd);
        chkAdet=(CheckBox)findViewById(R.id.chkAdet);
        listele(bastar,bittar);
        displaySetting();
    }

    /**
     * Keeps the screen on and hides the status and navigation bars; in sticky immersive mode a
     * swipe shows them only briefly.
     */
    private void displaySetting() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = findViewById(R.id.mainLyt);
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * The check box picks quantities (MIKTAR) over amounts (TUTAR); the grid is emptied before the
     * new list is bound.
     */
    private void listele(String bastar,String bittar) {
        grd.setAdapter(null);
        String listelemeSekli="TUTAR";
        if(chkAdet.isChecked()==true) {
            listelemeSekli="MIKTAR";
        }
        ArrayList<String> liste=DbContext.GetInstance(TarihAralikliSatisRaporu.this).tarihAralikliSatisRaporu(listelemeSekli,bastar,bittar);
        // The last element is the column count, not a cell, so the loop stops before it.
        int columsSize=Integer.valueOf(liste.get(liste.size()-1));
        grd.setNumColumns(columsSize);
        boolean ilkSatirAlindi=false;
        int sonSatir=0;
        ArrayList<GridSatirlar> satir=new ArrayList<>();
        // Cells come row by row. E.g. with 3 columns, cell 0 is tagged -1 and cells 1 and 2 are -2
        // (header). Cell 3 is -3 and cells 4 and 5 are -4 (first data row). From 6 on,
        // first-column cells are 0 and the rest are 1.
        for (int i=0;i<liste.size()-1;i++)
        {
            if(i<=columsSize-1)
            {
                if(i==0){
                    satir.add(new GridSatirlar(-1,liste.get(i)));
                }
                else {
                    satir.add(new GridSatirlar(-2,liste.get(i)));
                }
            }
            else
            {
                if(ilkSatirAlindi==false){
                    if(i%columsSize==0)
                    {
                        satir.add(new GridSatirlar(-3,liste.get(i)));
                    }
                    else
                    {
                        satir.add(new GridSatirlar(-4,liste.get(i)));
                    }
                    // sonSatir counts the cells of the first data row; once columsSize of them are
                    // tagged, ilkSatirAlindi turns true.
                    if(sonSatir>=columsSize-1)
                    {
                        ilkSatirAlindi=true;
                    }
                    sonSatir++;
                }
                else
                {
                    if(i%columsSize==0)
                    {
                        satir.add(new GridSatirlar(0,liste.get(i)));
                    }
                    else {
                        satir.add(new GridSatirlar(1,liste.get(i)));
                    }

                }
            }
        }
        GridSatirlarAdapter adap=new GridSatirlarAdapter(TarihAralikliSatisRaporu.this,satir);
        grd.setAdapter(adap);
    }



    public void cikisClick(View v){
        finish();
    }
    /**
     * Lists the current range again; it doesn't reset the dates to today.
     */
    public void bugunClick(View v)
    {
        listele(bastar,bittar);
    }
    /**
     * Lists the chosen range again and prints the grid.
     */
    public void yazClick(View v)
    {
        listele(bastar,bittar);
        Yazdir.rapor(this, "TARİH ARALIKLI SATIŞ RAPORU", bastar, bittar, izgaraSatirlari(grd));
    }

    /**
     * A sales grid as printer lines, each cell as the grid shows it: each row after the header
     * (TOPLAM first) gives its first cell, then one line per column with the header's name and the
     * cell. The header row's cells are the ones tagged -1 and -2 in listele.
     */
    static ArrayList<Satir> izgaraSatirlari(GridView grd)
    {
        // Each cell's text comes from building its view and reading R.id.ad, so the printed text
        // is what the grid shows.
        ArrayList<String> hucreler = new ArrayList<>();
        for (int i = 0; i < grd.getAdapter().getCount(); i++)
            hucreler.add(((TextView) grd.getAdapter().getView(i, null, grd).findViewById(R.id.ad)).getText().toString());
        int sutun = 1;
        // Counts the columns as cell 0 plus the cells after it that the adapter reports with id
        // -2.
        while (sutun < hucreler.size() && grd.getAdapter().getItemId(sutun) == -2)
            sutun++;
        ArrayList<Satir> liste = new ArrayList<>();
        // E.g. with 3 columns, cell 3 opens a row, and cells 4 and 5 print as the names of header
        // cells 1 and 2 padded to 18, each followed by its cell padded to 12. With one column,
        // every cell opens a row.
        for (int i = sutun; i < hucreler.size(); i++) {
            if (i % sutun == 0)
                liste.add(new Satir(hucreler.get(i), 2, true));
            else
                liste.add(new Satir("  " + Util.satirDuzenle(hucreler.get(i % sutun), 18, 0) + Util.satirDuzenle(hucreler.get(i), 12, 1), 2));
        }
        return liste;
    }
    public void bastarihGirClick(View v){
        Calendar calendar = Calendar.getInstance();

        /*** DatePicker Dialog ***/
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Picker for the start date, opened on today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(TarihAralikliSatisRaporu.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based, so 1 is added; month and day get a leading zero
                // to fit yyyy-MM-dd.
                String ay=String.valueOf(monthOfYear+1);
                if(ay.length()==1)ay="0"+ay;
                String gun=String.valueOf(dayOfMonth);
                if(gun.length()==1)gun="0"+gun;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    gununTarihi=formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(year)+"-"+ay+"-"+gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // A positive difference means a day after today, which is refused with a toast and
                // leaves the range unchanged; today itself is allowed.
                Long fark=(secilenTarih.getTime()-gununTarihi.getTime());
                if(fark>0)
                {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }
                else {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    // The clicked view shows the date from Util.tarihDuzelt, while bastar keeps
                    // the Util.tarihFormatla form for the query.
                    bastar=Util.tarihFormatla(secilenTarih);
                }

            }


        }, year, month, day);
        datePickerDialog.show();

    }
    public void bittarihGirClick(View v){
        Calendar calendar = Calendar.getInstance();

        /*** DatePicker Dialog ***/
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Picker for the end date, with the same checks as the start date picker.
        DatePickerDialog datePickerDialog = new DatePickerDialog(TarihAralikliSatisRaporu.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String ay=String.valueOf(monthOfYear+1);
                if(ay.length()==1)ay="0"+ay;
                String gun=String.valueOf(dayOfMonth);
                if(gun.length()==1)gun="0"+gun;

               SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                gununTarihi = new Date();
                secilenTarih = new Date();
                try {
                    gununTarihi=formatter.parse(Util.gununTarihi());
                    secilenTarih = formatter.parse(String.valueOf(year)+"-"+ay+"-"+gun);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Long fark=(secilenTarih.getTime()-gununTarihi.getTime());
                if(fark>0)
                {
                    Toast.makeText(getApplicationContext(), "Tarih bugünden büyük olamaz.", Toast.LENGTH_LONG).show();
                }
                else {
                    ((TextView) v).setText(Util.tarihDuzelt(secilenTarih));
                    // The end bound is stored separately; nothing checks it against bastar.
                    bittar=Util.tarihFormatla(secilenTarih);
                }

            }


        }, year, month, day);
        datePickerDialog.show();

    }
}
