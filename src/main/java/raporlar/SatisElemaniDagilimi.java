/*
 * Shows a per-staff sales breakdown in a grid for a range ending today. The figures are amounts,
 * or quantities when the checkbox is ticked. Each range button and the print button go through
 * listele. listele fetches a flat list of cell texts from DbContext, reads the column count from
 * its last element and tags every cell with a row kind for GridSatirlarAdapter. It also records
 * the chosen day offset in fark, so printing repeats the same range.
 */
package raporlar;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.GridSatirlar;
import data.GridSatirlarAdapter;
import data.Util;
import data.Yazdir;

import java.util.ArrayList;

public class SatisElemaniDagilimi extends AppCompatActivity {

    GridView grd;
    CheckBox chkAdet;
    /** The day offset of the range listed last: 0 today, -7 the week, -30 the month, -365 the year. */
    int fark = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satis_elemani_dagilimi);

        grd=(GridView)findViewById(R.id.grd);
        chkAdet=(CheckBox)findViewById(R.id.chkAdet);


        // The first listing covers today only and uses whatever state the checkbox has at
        // creation.
        listele(Util.gununTarihi(),0);

        displaySetting();
    }


    private void displaySetting(){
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


    private void listele(String tarih,int fark){
        this.fark = fark;
        grd.setAdapter(null);
        String listelemeSekli = "TUTAR";
        if(chkAdet.isChecked())
            listelemeSekli = "MIKTAR";

        // The list must end with the column count, so it must hold at least that one element; an
        // empty list would make the count lookup below throw.
        ArrayList<String> liste=DbContext.GetInstance(this).personelBazliSatisRaporu(listelemeSekli,tarih,fark);

        // the last element holds the column count
        int columsSize= Integer.valueOf(liste.get(liste.size()-1));
        grd.setNumColumns(columsSize);
        boolean ilkSatirAlindi=false;
        int sonSatir=0;

        ArrayList<GridSatirlar> satir=new ArrayList<>();
        // Cells are tagged by position: the first row as header (-1 in its first column, -2
        // elsewhere), the second row as -3/-4, and all later rows as 0/1. With 3 columns and nine
        // cells, indexes 0-2 get -1,-2,-2, indexes 3-5 get -3,-4,-4 and indexes 6-8 get 0,1,1; the
        // trailing count element is skipped by the size()-1 bound.
        for(int i=0;i<liste.size()-1;i++){
            if(i<=columsSize-1){
                if(i==0)
                    satir.add(new GridSatirlar(-1,liste.get(i)));
                else
                    satir.add(new GridSatirlar(-2,liste.get(i)));

            }  else {
                if (!ilkSatirAlindi) {

                    if (i % columsSize == 0)
                        satir.add(new GridSatirlar(-3, liste.get(i)));
                    else
                        satir.add(new GridSatirlar(-4, liste.get(i)));

                    // The check runs before the increment, so the flag is set on the columsSize-th
                    // cell after the header, which ends the second row exactly.
                    if (sonSatir >= columsSize - 1)
                        ilkSatirAlindi = true;
                    sonSatir++;
                } else {

                    if (i % columsSize == 0)
                        satir.add(new GridSatirlar(0, liste.get(i)));
                    else
                        satir.add(new GridSatirlar(1, liste.get(i)));
                }
            }
        }
        GridSatirlarAdapter adap=new GridSatirlarAdapter(this,satir);
        grd.setAdapter(adap);
    }


    public void cikisClick(View v){
        finish();
    }


    /**
     * The checkbox is read only inside listele, so toggling it takes effect on the next button
     * press.
     */
    public void bugunClick(View v){
        listele(Util.gununTarihi(),0);
    }
    public void buHaftaClick(View v){
        listele(Util.gununTarihi(),-7);


    }
    public void buAyclick(View v){
        listele(Util.gununTarihi(),-30);
    }

    public void buYilClick(View v){
        listele(Util.gununTarihi(),-365);

    }

    /**
     * Lists the range listed last again and prints the grid.
     */
    public void yazClick(View v){
        listele(Util.gununTarihi(), fark);
        Yazdir.rapor(this, "PERSONEL BAZLI SATIŞ RAPORU", Util.gununTarihiFarkBul(fark), Util.gununTarihi(), TarihAralikliSatisRaporu.izgaraSatirlari(grd));
    }
}
