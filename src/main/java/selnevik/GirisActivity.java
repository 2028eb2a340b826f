/*
 * Login screen that builds a numeric password from keypad clicks, checks it against the database
 * and opens the menu. On creation it gets the database singleton and checks for pending setup,
 * which opens the setup screen instead of starting the transfer and caller-ID services. Caller-ID
 * state lives in static fields. CallerIdBaslat starts the USB HID service, sends it the receive
 * format and registers the activity on an EventBus. CallerIdCalistir later posts a device-list
 * request, the device-list handler selects a matching device, and each received data event becomes
 * an incoming-call dialog. Database parameter 3 gates that whole path.
 */
package selnevik;

import Usb.events.PrepareDevicesListEvent;
import Usb.events.SelectDeviceEvent;
import Usb.events.ShowDevicesListEvent;
import Usb.events.USBDataReceiveEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.Kurulum;
import ayarlar.Menu;
import ayarlar.LorviMexAyarTanim;

import cari.CallerIdCari;
import cari.Cari;

import com.selnevik.R;

import data.DbContext;
import data.SQLServerCon;
import data.TransferService;
import data.USBHIDService;
import data.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.File;

import satis.SatisEkrani;

import selnevik.LorviMex.LorviMexService;

public class GirisActivity extends AppCompatActivity {

    /**
     * Static so the static caller-ID methods can reach it; it is only assigned in onCreate, so
     * CallerIdBaslat and CallerIdCalistir depend on an instance having been created first.
     */
    static DbContext dbl;
    ImageView firmaLogo;
    /**
     * Holds the digits typed so far; passwordCheck appends to it and girisClick reads it.
     */
    TextView sifreGirisi = null;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);

        // Any startup exception is printed and swallowed, so the screen stays usable, but every
        // step after the failing one is skipped.
        try{
            getSupportActionBar().hide();

            dbl=DbContext.GetInstance(this);

            sifreGirisi=(TextView)findViewById(R.id.sifreGirisi);
            // Both views must be found before databaseCheck runs, because its non-setup branch
            // sets the logo image.
            firmaLogo=(ImageView)findViewById(R.id.firmaLogo);
            // Incoming-call dialogs are built on Util.activeContext, so they appear on whichever
            // activity last set it.
            Util.activeContext=this;
            Util.displaySettingActive(this);
            Util.hideKeyboard(this);

            //1. veri tabanı ve sql kontrolü
            databaseCheck();
            //2. demo yazısı kontrolü
            DemoYaziKontrol();
            //3. yemek sepeti servisi
            LorviMexAyarTanim t=dbl.getLorviMexAyarlari();
            // The yemek sepeti service starts only when a user name is configured; an empty name
            // leaves it stopped.
            if(t.getKullanici().length()>0){
                Intent iServis=new Intent(getBaseContext(), LorviMexService.class);
                startService(iServis);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void getAndroidVersion() {

        String release = Build.VERSION.RELEASE;

        int sdkVersion = Build.VERSION.SDK_INT;
    }

    //region Lisans Demo Kontrol
    private void DemoYaziKontrol(){
        // The flag defaults to false, so the demo text stays visible until the license preference
        // is set to true.
        boolean dsd = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("lisansli",false);
        if(dsd){
            TextView txtDemoSifre=(TextView)findViewById(R.id.demoSifre);
            txtDemoSifre.setVisibility(View.INVISIBLE);
            // Zero-size layout params also remove the space an invisible view would otherwise
            // still occupy.
            txtDemoSifre.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
    }
    //endregion

    //region Database Check
    private void databaseCheck(){
        // mkdir creates only the last folder level, and its result is ignored.
        File folder=new File(Environment.getExternalStorageDirectory() + "/TOYAPOS");
        if(!folder.exists())
            folder.mkdir();
        // While setup is pending, the setup screen opens with request code 0, and the logo and the
        // services are skipped in this pass.
        if(dbl.isSetup()){
            startActivityForResult(new Intent(this, Kurulum.class),0);
        }else{
            firmaLogo.setImageResource(Util.SifreEkraniLogoGetir(this));
            AktarimService();
            TransferService();
            CallerIdService();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only looks the logo view up again; databaseCheck is not re-run here, so services skipped
        // while setup was pending are not started on return.
        firmaLogo=(ImageView)findViewById(R.id.firmaLogo);
    }
    //endregion

    //region Servis Başlatma
    private void CallerIdService(){ //Caller Idyi Başlat
        try{
            // A value of "0" enables caller ID; a null parameter throws on equals and is caught
            // below.
            if(dbl.getParametre(3).equals("0"))
                CallerIdBaslat(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void AktarimService(){
    }

    private void TransferService(){
        try{
            // Business type 1 never starts the transfer service; other types start it only when a
            // connection string can be built.
            if(dbl.getIsletmeTipi()!=1){
                String conString = SQLServerCon.conString(this);
                if(conString != null){
                    Intent iServis=new Intent(getBaseContext(), TransferService.class);
                    startService(iServis);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    //endregion

    //region şifreÖlçü ve şifre girişleri
    public void passwordCheck(View v){
        // The text size is reset to half the field's current height, using integer division, on
        // every key press; a 120-pixel-tall field gets size 60 in setTextSize's default
        // scaled-pixel unit.
        sifreGirisi.setTextSize(sifreGirisi.getHeight()/2);
        // Digit buttons append one character, C clears the entry and Kapat closes the screen; any
        // other id only gets the resize above.
        switch(v.getId()){
            case R.id.btnBir:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"1");
            }break;
            case R.id.btnIki:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"2");
            }break;
            case R.id.btnUc:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"3");
            }break;
            case R.id.btnDort:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"4");
            }break;
            case R.id.btnBes:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"5");
            }break;
            case R.id.btnAlti:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"6");
            }break;
            case R.id.btnYedi:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"7");
            }break;
            case R.id.btnSekiz:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"8");
            }break;
            case R.id.btnDokuz:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"9");
            }break;
            case R.id.btnSifir:{
                sifreGirisi.setText(sifreGirisi.getText().toString()+"0");
            }break;
            case R.id.btnC:{
                sifreGirisi.setText("");
            }break;
            case R.id.btnKapat:{
                finish();
            }break;
        }
    }
    //endregion

    //region Sifre giriş click
    public void girisClick(View v){
        // An empty entry does nothing.
        if(sifreGirisi.getText().toString().length()==0)
            return;
        // Reset on every attempt so an earlier service login does not carry over to a normal one.
        Util.servisGirisi = false;
        // The code treats a return of 0 as no matching user.
        long kullanici=dbl.girisKontrol(sifreGirisi.getText().toString());
        // "8692" servis girişi şifresi
        if(kullanici==0 && !sifreGirisi.getText().toString().equals("8692")){
            sifreGirisi.setText("");
            Toast.makeText(this,getString(R.string.hataliSifre),Toast.LENGTH_LONG).show();
        }else{
            if(sifreGirisi.getText().toString().equals("8692"))
                Util.servisGirisi=true;
            Util.aktifPersonel=kullanici;
            // This relies on CallerIdBaslat having created eventBus earlier; otherwise the post
            // fails inside CallerIdCalistir's catch.
            if(dbl.getParametre(3).equals("0")) //Arayan Numara
                CallerIdCalistir();
            startActivity(new Intent(this, Menu.class));
            // Finishing means Back from the menu does not return to this login screen.
            finish();
        }
    }
    //endregion

    //region Caler Id
    private static Intent usbService;
    /**
     * One shared bus instance, assigned in CallerIdBaslat and used by the other caller-ID methods.
     */
    protected static EventBus eventBus;
    /**
     * Sent to the USB service as an extra by setDelimiter.
     */
    private static String receiveDataFormat;

    private static void prepareServices(Activity ac) {
        try{
            // Kept in a static field so setDelimiter can reuse the same intent with an action and
            // extras for a second start command.
            usbService = new Intent(ac, USBHIDService.class);
            ac.startService(usbService);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void prepareServicesStop() {
        try{
            usbService = new Intent(this, USBHIDService.class);
        }catch (Exception ex){}
    }

    public static void CallerIdBaslat(Activity ac){
        try{
            if(dbl.getParametre(3).equals("1"))
                return;
            try {
                // Greenrobot's installDefaultEventBus throws once a default bus already exists, so
                // repeated calls fall back to the existing default instance.
                eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
            } catch (EventBusException eventBusException) {
                eventBus = EventBus.getDefault();
            }
            receiveDataFormat = "text";
            // Order matters here. prepareServices must assign usbService before setDelimiter uses
            // it, and the register call comes last, so the activity's onEvent methods only receive
            // events once the service is configured.
            prepareServices(ac);
            setDelimiter(ac);
            eventBus.register(ac);
        }catch (Exception ex){
            Log.e("CallerIDBaslat", ex.getMessage());
        }
    }
    public static void CallerIdCalistir(){
        try{
            if(dbl.getParametre(3).equals("1"))
                return;
            // Asks for the list of USB devices; the answer comes back as a ShowDevicesListEvent
            // handled by the method below that receives it.
            eventBus.post(new PrepareDevicesListEvent());
        }catch (Exception ex){
            Log.e("CallerIdCalistir", ex.getMessage());
        }

    }
    private void setDevices(CharSequence[] devices) {
        try{
            // A value of -1 means no match. The break keeps the first device whose name starts
            // with the checked prefix, and nothing is selected when none match.
            int index = -1;
            for(int i=0;i<devices.length;i++){
                Log.e("USB",devices[i].toString());
                if(devices[i].toString().startsWith("CIDSOW")){
                    index = i;
                    break;
                }
            }

            if(index>-1)
                eventBus.post(new SelectDeviceEvent(index));
        } catch (Exception ex) {}
    }

    /**
     * Each received data string is handed to NumarayiEkranaAl; any failure is silently ignored.
     */
    public void onEvent(USBDataReceiveEvent usbDataReceiveEvent) {
        try{
            String data = usbDataReceiveEvent.getData();
            NumarayiEkranaAl(data, Util.activeContext);
        }catch (Exception ex){

        }

    }

    public void onEvent(ShowDevicesListEvent deviceListEvent) {
        try{
            CharSequence[] devices = deviceListEvent.getCharSequenceArray();
            setDevices(devices);
        }catch (Exception ex){}
    }

    private static void setDelimiter(Activity ac) {
        try {
            // Sends the format and an empty delimiter as extras on a second start command to the
            // same service.
            usbService.setAction("receiveDataFormat");
            usbService.putExtra("receiveDataFormat", receiveDataFormat);
            usbService.putExtra("delimiter", "");
            ac.startService(usbService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void NumarayiEkranaAl(String numara ,Context context){
        String telefon;
        try{
            if(DbContext.GetInstance(context).getParametre(3).equals("1"))
                return;
            // The phone is the trimmed text after the first colon, so "L1: 123" gives "123". Data
            // ending in a colon with nothing after it splits to one part and is dropped. Data with
            // no colon at all makes the index below throw, and the outer catch swallows that.
            if(numara.contains(":") && numara.split(":").length==1)
                return;
            telefon =  numara.split(":")[1].trim();
            // A number already in arayanNumaralar gets no second dialog; it stays listed until a
            // dialog button calls NumarayiSil.
            for (String itemNumara : Util.arayanNumaralar) {
                if(telefon.equals(itemNumara)){
                    return;
                }
            }
            Util.arayanNumaralar.add(telefon);

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View promptView = inflater.inflate(R.layout.caller_id, null);
            TextView telefonnumarasi = (TextView) promptView.findViewById(R.id.telefonnumarasi);
            TextView adsoyad = (TextView) promptView.findViewById(R.id.adsoyad);
            TextView adres = (TextView) promptView.findViewById(R.id.adres);
            TextView not = (TextView) promptView.findViewById(R.id.not);
            Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
            Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);
            Button btnBeklet = (Button) promptView.findViewById(R.id.btnBeklet);
            dialog.setView(promptView);

            // Not cancelable, so one of the three buttons must close it, and each of them also
            // removes the number from the pending list.
            dialog.setCancelable(false);
            final AlertDialog alert = dialog.create();
            alert.show();
            final DbContext dbContext=DbContext.GetInstance(context);

            // A caller with a null name is treated as unknown, both by the Evet button and by the
            // text filled in below.
            final CallerIdCari cari = dbContext.getCallerIdCari(telefon);
            btnEvet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Evet opens the sales screen for a known caller, with its id and name, or the
                    // customer screen with the number prefilled for an unknown one.
                    if (cari.getAd() != null) {
                        Intent iSatisEkrani = new Intent(context, SatisEkrani.class);
                        iSatisEkrani.putExtra("cariId", cari.getId());
                        iSatisEkrani.putExtra("cariAd", cari.getAd());
                        context.startActivity(iSatisEkrani);
                    } else {
                        Intent iCari = new Intent(context, Cari.class);
                        iCari.putExtra("telefon", telefon);
                        context.startActivity(iCari);
                    }
                    alert.dismiss();
                    NumarayiSil(telefon);
                }
            });

            btnHayir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    NumarayiSil(telefon);
                }
            });

            btnBeklet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Beklet stores the number in ARAYAN_NUMARALAR, doubling single quotes so the
                    // value fits inside the quoted SQL literal.
                    DbContext.GetInstance(context).save("INSERT INTO ARAYAN_NUMARALAR(TELEFON) VALUES('"+telefon.replace("'", "''")+"')");
                    alert.dismiss();
                    NumarayiSil(telefon);
                }
            });

            String formatliTelefon = Util.FormatPhoneNumber(telefon);
            telefonnumarasi.setText(formatliTelefon);
            // The text shows the formatted number, while the tag keeps the raw one.
            telefonnumarasi.setTag(telefon);
            if(cari.getAd()!=null){
                adsoyad.setText(cari.getAd());
                adres.setText(cari.getAdres());
                not.setText("");
            }else{
                adsoyad.setText(context.getString(R.string.bilinmeyenArama));
                adres.setText("");
                not.setText(context.getString(R.string.telefonNumarasiKayitliDegil));
            }
        }catch (Exception ex){}
    }

    /**
     * Removing the number lets a later call from it open a dialog again.
     */
    public static void NumarayiSil(String telefon){
        Util.arayanNumaralar.remove(telefon);
    }

    //endregion

}
