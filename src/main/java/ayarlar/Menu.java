/*
 * Main menu that opens the app's other screens and applies licence and demo rules. onCreate either
 * sends staff without main-menu rights, outside a service login, straight to the sales screen and
 * closes, or builds the menu with company and staff names, a licence check and a tables tile
 * fitted to the business type. Child screens are started for a result so that onActivityResult can
 * restore fullscreen, caller-ID and USB setup. It also re-runs the licence check when
 * GenelBilgiler, request code 1, returns. onStart and onResume also make sure caller-ID is
 * running.
 */
package ayarlar;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cari.Kartlar;

import com.selnevik.R;
import com.selnevik.Usb.UsbFragment;

import data.CariEntity;
import data.DbContext;
import data.USBHIDService;
import data.Util;

import finans.FinansListesi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import raporlar.Raporlar;

import satis.SatisEkrani;

import stok.PaketServis;
import stok.Stoklar;

import selnevik.GirisActivity;
import selnevik.Masalar;

public class Menu extends AppCompatActivity{
    DbContext db;
    AlertDialog uyariLisans;
    GridView grdMenu;
    ImageView menuLogo ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DbContext.GetInstance(this);
        // Currency and the active context are set on Util statics before the branch, so the sales
        // screen opened on the restricted path sees them too.
        Util.paraBirimi = db.getParaBirimi();
        Util.activeContext = this;
        UsbActiveCheck();
        CariEntity personel = db.getCari(Util.aktifPersonel);
        // staff without main menu access go straight to the sales screen
        if(personel.getAnaMenuyuGorebilir() != 1 && !Util.servisGirisi){
            // On this path setContentView never runs, so none of the view lookups below may be
            // reached.
            satisEkraniClick(null);
            finish();
        }else{
            setContentView(R.layout.activity_menu);
            getSupportActionBar().hide();
            Util.displaySetting(this);
            ((TextView) findViewById(R.id.firmaAdi)).setText(db.getFirmaAdi());

            Util.displaySetting(this);
            Util.hideKeyboard(this);

            ((TextView)(findViewById(R.id.personelAdi))).setText(db.personelAdGetir());
            menuLogo = (ImageView)findViewById(R.id.menuLogo);
            menuLogo.setImageResource(Util.MenuEkraniLogoGetir(Menu.this));
            // LinsanKontrol rewrites the firmaAdi label, replacing the plain company name set
            // above with version and licence or demo details.
            LinsanKontrol();
            MarketRestaurantKontrol();
        }
    }

    private void UsbActiveCheck() {
        // The fragment is built and discarded; whatever its constructor sets up is the only
        // effect.
        UsbFragment usbFragment = new UsbFragment(Menu.this);
    }

    private void MarketRestaurantKontrol() {
        // Any business type other than 1 shows the clerk label and icon in place of tables.
        if( db.getIsletmeTipi() != 1 ){
            ((TextView)findViewById(R.id.masalarTxt)).setText(getString(R.string.tezgahtar));
            ((ImageView)findViewById(R.id.masaLogo)).setImageResource(R.drawable.clerk);
        }else{
            ((TextView)findViewById(R.id.masalarTxt)).setText(getString(R.string.masalar));
            ((ImageView)findViewById(R.id.masaLogo)).setImageResource(R.drawable.masa);
        }
    }

    private void LinsanKontrol(){
        final SharedPreferences sharedPref;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String version="";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // version stays empty if the package lookup fails, and the label then shows just the
            // prefix.
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(sharedPref.getBoolean("lisansli", false) ){ // active
            ((TextView) findViewById(R.id.firmaAdi)).setText("Ver : "+version+"   "+getString(R.string.lisansNumber)+" : " +sharedPref.getString("lisansIstekKodu", "")+"   "+ db.getFirmaAdi());
        }
        else{ // deactive
            ((TextView)findViewById(R.id.firmaAdi)).setText("Ver : "+version+"   "+ getString(R.string.demobitisTarihi) + " " +Util.tarihDuzelt(sharedPref.getString("demoBitisTarihi", Util.gununTarihi()))+"   "+ db.getFirmaAdi());
            // An empty tax number counts as unfinished company setup. The demo end date is
            // rewritten from Util.GununTarihiArtiUc on every such check, and GenelBilgiler opens
            // with request code 1, so returning from it runs this check again.
            if(db.getVergiNo().length() == 0 ){
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("demoBitisTarihi", Util.GununTarihiArtiUc());
                editor.commit();
                Util.printMessage(getString(R.string.firmaBilgileriniDoldurunuz), Menu.this);
                startActivityForResult(new Intent(Menu.this, GenelBilgiler.class), 1);
            }else{
                // A missing demo end defaults to today, which gives 0. If the stored end is three
                // days after today, hesapla returns 3 × 86400000 = 259200000 ms, shown as 3 days.
                // An end before today is negative and sends the user to GenelBilgiler.
                long gunFark = hesapla(Util.tarihDuzelt( sharedPref.getString("demoBitisTarihi", Util.gununTarihi()) ) , Util.tarihDuzelt(Util.gununTarihi()) );
                if(gunFark < 0){
                    Util.printMessage(getString(R.string.lisansSurenizDolmustur), Menu.this);
                    startActivityForResult(new Intent(Menu.this, GenelBilgiler.class), 1);
                }else{
                    LisansUyariMesajiVer(gunFark);
                }
            }
        }
    }

    private void LisansUyariMesajiVer(long gun) {
        AlertDialog.Builder dialog;

        View promptView = LayoutInflater.from(Menu.this).inflate(R.layout.lisans_uyari_ekrani, null);
        TextView lisansUyariMessage = (TextView) promptView.findViewById(R.id.lisansUyariMessage);
        TextView firmIsmi =(TextView) promptView.findViewById(R.id.firmIsmi);
        Button tamamBtn = (Button) promptView.findViewById(R.id.tamamBtn);
        tamamBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                uyariLisans.dismiss();
            }
        });
        String numara = Util.SaticiFirmaNumarasi(firmIsmi);
        // gun holds milliseconds from hesapla; toDays truncates, so a difference under one full
        // day shows as 0.
        long days = TimeUnit.MILLISECONDS.toDays(gun);
        lisansUyariMessage.setText(getString(R.string.lisansicinarayain).replace("!numara!",numara) + String.valueOf(days) + getString(R.string.gun));
        dialog = new AlertDialog.Builder(Menu.this,R.style.NewDialog);
        dialog.setView(promptView);
        uyariLisans = dialog.create();
        uyariLisans.show();
    }

    public void kilitleClick(View view){
        finish();
        // Closes the menu and opens the login screen; no result comes back here because this
        // activity is already finishing.
        startActivityForResult(new Intent(Menu.this, GirisActivity.class), 0);
    }

    public void cokYakindaClick(View view){
        Util.printMessage("ÇOK YAKINDA", this);
    }

    public void cariClick(View view){
        startActivityForResult(new Intent(this, cari.Kartlar.class), 0);
    }

    public void masalarClick(View view){
        startActivityForResult(new Intent(Menu.this, Masalar.class), 0);
    }

    public void satisEkraniClick(View view){
        startActivityForResult(new Intent(Menu.this, SatisEkrani.class), 0);
    }

    public void kartlarClick(View view){
        startActivityForResult(new Intent(Menu.this, Stoklar.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from a child screen restores caller-ID, fullscreen and keyboard state and
        // refreshes the business-type tile.
        CallerIdSetting();
        Util.displaySetting(Menu.this);
        Util.hideKeyboard(this);
        MarketRestaurantKontrol();

        // Only GenelBilgiler is started with code 1, so the licence check re-runs just after the
        // company details may have changed.
        if(requestCode == 1){
            LinsanKontrol();
        }
        Util.displaySetting(Menu.this);
        UsbActiveCheck();
    }
    public void raporlarClick(View view){
        startActivityForResult(new Intent(Menu.this, raporlar.Raporlar.class), 0);
    }

    public void yazicilarClick(View view){
        startActivityForResult(new Intent(Menu.this, Araclar.class), 0);

    }

    public void finansClick(View v){
        startActivityForResult(new Intent(this, FinansListesi.class), 0);
    }

    public void PaketServis(View v){
        startActivityForResult(new Intent(Menu.this, stok.PaketServis.class), 0);
    }

    @Override
    protected void onResume() {
       CallerIdSetting();
        super.onResume();
    }

    private void CallerIdSetting(){
        // Starts caller-ID through GirisActivity only when USBHIDService is not already running,
        // then points Util.activeContext at this menu before CallerIdCalistir runs.
        if( ! Util.isServiceRunning(Menu.this,USBHIDService.class)){
            GirisActivity.CallerIdBaslat(Menu.this);
        }
        Util.activeContext = this;
        GirisActivity.CallerIdCalistir();
    }

    @Override
    protected void onStart() {
        CallerIdSetting();
        super.onStart();
    }

    /**
     * Difference between two dd.MM.yyyy dates in milliseconds.
     */
    public long hesapla(String tarih1,String tarih2){
        // If either string fails to parse, its Calendar keeps the current instant, so the
        // difference is measured from now rather than from midnight.
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy",Locale.US);
        try {
            cal.setTime(sdf.parse(tarih1));
            cal2.setTime(sdf.parse(tarih2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date d1 =  new Date( cal.getTimeInMillis() );
        Date d2 =  new Date( cal2.getTimeInMillis() );
        // Positive when tarih1 is later than tarih2, zero for the same day, negative when tarih1
        // is earlier.
        return d1.getTime() -  d2.getTime();
    }

}
