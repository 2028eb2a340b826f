package ayarlar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.Locale;
import java.util.UUID;

/**
 * Company details (SABITLER: name, address, phone, tax number) and the way to the licence screen.
 * The main menu sends the user here while the tax number is empty or the demo period is over
 * (request code 1); the tools screen opens it too. The name and the tax number are required.
 * The licence button puts this device's licence request code into Util.tempCode, where
 * LisansEkrani reads it: five characters of vendor prefix (never sent to the server) and the
 * device code.
 */
public class GenelBilgiler extends AppCompatActivity {

    DbContext db;
    EditText isletmeAdi, isletmeAdresi, isletmeTelefon, isletmeVergiNumarasi;
    TextView lisansIstekKodu, lisansDurumu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genel_bilgiler);
        getSupportActionBar().hide();
        Util.displaySetting(this);

        db = DbContext.GetInstance(this);

        isletmeAdi = (EditText) findViewById(R.id.isletmeAdi);
        isletmeAdresi = (EditText) findViewById(R.id.isletmeAdresi);
        isletmeTelefon = (EditText) findViewById(R.id.isletmeTelefon);
        isletmeVergiNumarasi = (EditText) findViewById(R.id.isletmeVergiNumarasi);
        lisansIstekKodu = (TextView) findViewById(R.id.lisansIstekKodu);
        lisansDurumu = (TextView) findViewById(R.id.lisansDurumu);

        isletmeAdi.setText(bos(db.getFirmaAdi()));
        isletmeAdresi.setText(bos(db.GetValue("SELECT ADRES FROM SABITLER")));
        isletmeTelefon.setText(bos(db.GetValue("SELECT TELEFON FROM SABITLER")));
        isletmeVergiNumarasi.setText(bos(db.getVergiNo()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LisansBilgisiGoster();
    }

    private static String bos(String deger) {
        return deger == null ? "" : deger;
    }

    /**
     * Licensed: the licence number kept by LisansEkrani; otherwise the request code and the demo
     * end date.
     */
    private void LisansBilgisiGoster() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sharedPref.getBoolean("lisansli", false)) {
            lisansIstekKodu.setText(sharedPref.getString("lisansIstekKodu", ""));
            lisansDurumu.setText("Lisanslı");
        } else {
            lisansIstekKodu.setText(istekKodu());
            lisansDurumu.setText(getString(R.string.demobitisTarihi) + " "
                    + Util.tarihDuzelt(sharedPref.getString("demoBitisTarihi", Util.gununTarihi())));
        }
    }

    /**
     * Vendor code cut or padded to four letters, "-", then the device code (ANDROID_ID, or a code
     * made once and kept in the preferences when the device has none), e.g. "TOYA-9774D56D682E549C".
     */
    private String istekKodu() {
        String firma = "TOYA";
        try {
            IsletmeBilgileri bilgi = db.getIsletmeBilgileri();
            if (bilgi != null && bilgi.getSaticiFirma() != null && bilgi.getSaticiFirma().trim().length() > 0)
                firma = bilgi.getSaticiFirma().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        firma = (firma + "XXXX").substring(0, 4).toUpperCase(Locale.US);

        String cihaz = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (cihaz == null || cihaz.trim().length() == 0) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            cihaz = sharedPref.getString("cihazKodu", "");
            if (cihaz.length() == 0) {
                cihaz = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                sharedPref.edit().putString("cihazKodu", cihaz).commit();
            }
        }
        return firma + "-" + cihaz.trim().toUpperCase(Locale.US);
    }

    public void kaydetClick(View view) {
        if (Util.ZorunluAlanKontrolEditText(this, isletmeAdi))
            return;
        else if (Util.ZorunluAlanKontrolEditText(this, isletmeVergiNumarasi))
            return;

        db.genelBilgileriKaydet(isletmeAdi.getText().toString().trim(),
                isletmeAdresi.getText().toString().trim(),
                isletmeTelefon.getText().toString().trim(),
                isletmeVergiNumarasi.getText().toString().trim());

        Util.printMessage(getString(R.string.kayitBasarili), this);
        setResult(RESULT_OK);
        finish();
    }

    public void lisansClick(View view) {
        Util.tempCode = istekKodu();
        startActivity(new Intent(this, LisansEkrani.class));
    }

    public void cikisClick(View view) {
        finish();
    }
}
