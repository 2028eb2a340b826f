/*
 * Shows the day's sales with totals and prints Z and X reports through XZRaporu. When
 * Util.aktifZno is non-zero, it instead shows and reprints that closed Z report. onCreate binds
 * the four total labels and the list, then gunlukSatislariGetir passes them to
 * DbContext.getZRaporu, whose result becomes the list adapter. The two Z print handlers share
 * zRaporuId: the first press creates the Z, and a repeat call prints it.
 */
package raporlar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import velmeBex.XZRaporu;

public class ZRaporu extends AppCompatActivity {

    DbContext dbl;
    TextView fisTutari, nakit, kart, veresiye;
    long zRaporuId; // Bu ekranda oluşturulan Z raporunun id'si; -1 ise henüz oluşturulmadı.
    ListView lstGunlukSatislar = null; // günlük Z Satılarını listeler.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zraporu);

        try{
            // If the support action bar call throws, the platform action bar is hidden instead.
            getSupportActionBar().hide();} catch (Exception ex){
            getActionBar().hide();
        }

        zRaporuId = -1;
        fisTutari = findViewById(R.id.fisTutari);
        nakit = findViewById(R.id.nakit);
        kart = findViewById(R.id.kart);
        veresiye = findViewById(R.id.veresiye);

        dbl = DbContext.GetInstance(this);
        Util.displaySetting(this);

        lstGunlukSatislar = findViewById(R.id.lstGunlukSatislar);

        if(Util.aktifZno != 0){ // kapanmış bir Z raporu gösteriliyorsa X raporu butonları gizlenir.
            Button xRaporu = findViewById(R.id.xRaporu);
            Button xRaporuUrunlu = findViewById(R.id.xRaporuUrunlu);
            // Zero-size layout params collapse the X buttons. Their handlers also check aktifZno,
            // so nothing prints even if one is clicked.
            xRaporu.setLayoutParams(new LinearLayout.LayoutParams( 0, 0));
            xRaporuUrunlu.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        gunlukSatislariGetir();
    }

    private void gunlukSatislariGetir(){

        // Run again after zOlustur succeeds, so the screen reflects the newly created Z.
        lstGunlukSatislar.setAdapter(dbl.getZRaporu(this, fisTutari, nakit, kart, veresiye));

    }

    /*****************************************************************************************************************************************************
     * Z yazdır butonları
     *****************************************************************************************************************************************************/
    public void zYazdirUrunluClick(View v) {

        if(Util.aktifZno == 0) { // Kapanmış Z Raporu listedeki seçim değilse

            if (zRaporuId == -1) { // Z işlemi gerçekleşmemişse...
                // If zOlustur returns -1, zRaporuId stays -1 and a later press tries the creation
                // again.
                zRaporuId = dbl.zOlustur();
                if (zRaporuId != -1) {
                    gunlukSatislariGetir();
                    zYazdirUrunluClick(null); // oluşturulan Z ile yazdırmak için tekrar çağırır.
                }
            } else {

                XZRaporu raporYazdir = new XZRaporu();
                // Later presses skip creation and reprint the same zRaporuId, so one instance of
                // this screen creates at most one Z.
                raporYazdir.RaporOlustur(this, zRaporuId, 2);
            }
        } else {
            XZRaporu raporYazdir = new XZRaporu();
            raporYazdir.RaporOlustur(this, Util.aktifZno, 2);
        }

    }
    /**
     * Same flow as zYazdirUrunluClick. Only the mode passed to RaporOlustur differs: 1 here and 2
     * there.
     */
    public void zYazdirClick(View v) {

        if(Util.aktifZno == 0) { // Kapanmış Z Raporu listedeki seçim değilse
            if (zRaporuId == -1) { // Z işlemi gerçekleşmemişse...
                zRaporuId = dbl.zOlustur();
                if (zRaporuId != -1) {
                    gunlukSatislariGetir();
                    // The repeated call now finds zRaporuId set and takes the print branch.
                    zYazdirClick(null);
                }
            } else {

                XZRaporu raporYazdir = new XZRaporu();
                raporYazdir.RaporOlustur(this, zRaporuId, 1);

            }
        } else{
            XZRaporu raporYazdir = new XZRaporu();
            raporYazdir.RaporOlustur(this, Util.aktifZno, 1);
        }
    }
    /*****************************************************************************************************************************************************
     * X yazdır butonları
     *****************************************************************************************************************************************************/
    public void xYazdirUrunluClick(View v) {

        if(Util.aktifZno == 0) { // Kapanmış Z Raporu listedeki seçim değilse
            // An X report prints only when islemSayisiKontrol returns true; otherwise the press
            // does nothing.
            boolean islemVarmi = dbl.islemSayisiKontrol();
            if (islemVarmi) {
                    XZRaporu raporYazdir = new XZRaporu();
                    // An X report has no Z id, so 0L is passed.
                    raporYazdir.RaporOlustur(this, 0L, 4);
            }
        }

    }
    public void xYazdirClick(View v) {

        if(Util.aktifZno == 0){
            boolean islemVarmi = dbl.islemSayisiKontrol();
            if (islemVarmi) {
                    XZRaporu raporYazdir = new XZRaporu();
                    raporYazdir.RaporOlustur(this, 0L, 3);
            }

        }

    }

    public void cikisClick(View view) {

        this.finish();
    }
}
