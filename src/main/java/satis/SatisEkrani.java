/*
 * A point-of-sale screen that builds a sales receipt one line at a time and then closes it. Lines
 * come from product grid taps, typed or scanned barcodes, scale readings and menu dialogs, and the
 * receipt is closed by cash, open account, the payment screen or by sending it to delivery. The
 * fields fisId and masaId hold the receipt and table being edited, and zero means there is none.
 * The first product goes through yeniFisBaslat, which opens a receipt through DbContext, and later
 * products go through fiseUrunEkle; after each change, satisListesiGetir redraws the lines and
 * totals from the database. Much state is shared with other screens through static fields of Util,
 * such as masaId, secilenler, the scale views and several flags, so onCreate and onActivityResult
 * read and reset them in a fixed order.
 */
package satis;

import Masa.Masa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.FisNotlari;

import cari.Cari;

import com.selnevik.R;
import com.selnevik.UsbReader;

import data.BarkodKontrol;
import data.CariEntity;
import data.DbContext;
import data.SQLServerCon;
import data.Secilenler;
import data.ToyaPosIposMini;
import data.USBHIDService;
import data.Util;

import java.math.BigDecimal;
import java.util.ArrayList;

import raporlar.TahsilatEkrani;

import stok.Dara;
import stok.PaketServis;
import stok.Stok;
import stok.StokListesiDetayli;

import selnevik.GirisActivity;
import selnevik.Masalar;
import selnevik.LorviMex.LorviMexMessage;

import galdalin.YazdirFis;

public class SatisEkrani extends AppCompatActivity {
    TextView cariTxt;
    TextView personelAdi;
    TextView degerGirisi;
    AlertDialog fiyatAlert;
    Button kaydetBtn;
    Button nakitBtn;
    Button kartOde;
    TextView txtOdenen;
    TextView txtToplam;
    Tahsilat tahsilat;
    BigDecimal odenenTutarTahsilat;
    ListView lstCariList;
    TextView kgYazi;
    TextView teraziUrunAdi;
    TextView daraTxt;
    Button masaAdi;
    Button mutfakBtn;
    Button adisyonYazBtn;
    AutoCompleteTextView urunAraTxt;
    Button sayiGirisiTxt = null;
    /**
     * Id of the temporary receipt (the GECICIBASLIK row) that this screen edits. Zero means no
     * receipt is open, and the next product added opens one and stores its id here.
     */
    long fisId = 0;
    ListView lstSatisListesi = null;
    GridView urunlerGrd;
    int tahsilatAcilis = 0;
    /**
     * Partial payments gathered by tahsilatOdemelerClick and posted by tahsilatKapatCikisClick.
     * The list is emptied when a new receipt starts and when the payments are cancelled.
     */
    ArrayList<Odemeler> odemeler = new ArrayList<>();
    ImageView firmaLogo;
    CariListesi cari = null;
    CariListesi personel = null;
    /**
     * Multiplier for a grid tap, read from a leading "n*" in the search box. It is reset to one
     * after each tap, so it applies to a single product.
     */
    BigDecimal carpan = BigDecimal.ZERO;
    /**
     * Tells which numeric pad is in use. barkodAraClick compares it with Util.numaratorCarpan to
     * decide whether the OK key finishes a multiplier or searches for a barcode.
     */
    int numaratorYeri = Util.numaratorBarkod;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, which
     * chooses how to reload the receipt after the other screen returns.
     */
    int REQUEST_CODE_MASA = 1;
    int REQUEST_CODE_TAHSILAT = 2;
    int REQUEST_CODE_PAKETCI = 3;
    int REQUEST_CODE_YENISTOK = 10;
    int REQUEST_CODE_YENICARI = 11;
    /**
     * Table of the open receipt, copied from Util.masaId by MasaKontrol. Zero means a counter
     * sale, which changes how exit, save and cash payment behave.
     */
    int masaId = 0;
    View mContentView;
    /**
     * Scale readings taken in the scale dialog, in order, one per weighed product. SatirlariEkle
     * turns them into receipt lines and then empties the list.
     */
    ArrayList<Dara> daraList = new ArrayList<>();
    /**
     * Number of weighed items added in the weighing layout. It is shown next to the running weight
     * total in daraTxt and reset by teraziSifirla.
     */
    int teraziUrunMiktari = 0;

    /**
     * Shared by the customer, staff, waiting receipt, scale and note dialogs. Each new dialog
     * replaces the field, and the click handlers dismiss whatever dialog it holds at that moment.
     */
    private AlertDialog alert;
    AlertDialog alertMenuMain;
    AlertDialog dialogNumarator;
    /**
     * Keypad input typed in the price and scale dialogs. It is kept as text so partial values such
     * as "0." survive, and it is cleared before each dialog opens.
     */
    String girilenDeger = "";
    AlertDialog pBirimAlert = null;
    /**
     * True while the scale dialog shows its manual entry pane instead of the live reading. The
     * keyboard icon flips it.
     */
    boolean acikTeraziSayigirisi = false;
    TextView fiyatDegisTutar;
    TextView fiyatTxt = null;
    TextView tutarTxt = null;
    TextView teraziTxt = null;
    /**
     * Guards teraziAc, so that a second call made while a scale dialog is open returns without
     * opening another.
     */
    boolean teraziAcik = false;
    /**
     * Characters gathered from key events by dispatchKeyEvent until Enter arrives. yeniStokClick
     * also leaves a new barcode here while the product form is open, so that onActivityResult can
     * retry it.
     */
    String barkod = "";
    /**
     * Built when the field is initialised. onCreate fetches the instance again once the activity
     * exists.
     */
    DbContext db = DbContext.GetInstance(this);
    boolean urunAraKontrolEtme = false;
    /**
     * When true, satisListesiGetir returns at once and touches no views. This allows BelgeGuncelle
     * to run on an instance that is never shown.
     */
    boolean lorviMexEkle = false;
    public SatisEkrani(){
        lorviMexEkle = false;
    }
    /**
     * Builds a screen instance with the given lorviMexEkle flag. Passing true gives an instance
     * that only updates and prints receipts.
     */
    public SatisEkrani(boolean lorviMexKayit){
        lorviMexEkle = lorviMexKayit;
    }
    /**
     * Updates receipt fisId from an incoming order message. It looks up the customer by the phone
     * number in the message and sets that customer on the temporary receipt and on its main
     * receipt (ANAFISID). It stores the order number, escaped with sqlEscapeString, adds the order
     * and payment notes, then sends the receipt to delivery and prints it. fisId must already name
     * the receipt.
     */
    public void BelgeGuncelle(LorviMexMessage message){
        CariEntity cari = db.getCariWithTelefon(message.getCustomerPhone());
        db.save("UPDATE GECICIBASLIK SET CARI=" + cari.getId() +" where ID=" + fisId);
        db.save("UPDATE GECICIBASLIK SET LORVIMEX_SIPARIS_NO=" + DatabaseUtils.sqlEscapeString(String.valueOf(message.getId())) +" where ID=" + fisId);
        db.save("UPDATE BASLIK SET CARI=" + cari.getId() +" where ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID="+ fisId + ")");
        // The two notes are joined with a single space. For example, an order note "no onions" and
        // a payment note "card" give "no onions card".
        String not = message.getOrderNote() + " " + message.getPaymentNote();
        db.fiseNotEkle(fisId,not);
        // Errors from sending or printing are swallowed, so the customer, number and note updates
        // made above stay in place.
        try{
            db.fisiPaketeGonder(fisId);
            YazdirFis yazdir = new YazdirFis();
            // An instance made by LorviMexService has no window of its own: it prints through the screen shown.
            yazdir.yazdir(fisId,lorviMexEkle && Util.activeContext instanceof Activity ? (Activity) Util.activeContext : this,true,false);
        }catch (Exception ex){

        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            db = DbContext.GetInstance(this);
            // Business type 2 gets the weighing layout with scale views, and every other type gets
            // the standard layout. init reads the same type to bind the matching views.
            if(db.getIsletmeTipi() == 2) {
                setContentView(R.layout.activity_satis_ekrani_tartili);
            }else{
                setContentView(R.layout.activity_satis_ekrani);
            }
            // Other code reaches the screen in front through Util.activeContext, for example for
            // printing. CallerIdSetting sets it again on each start and resume.
            Util.activeContext = this;
            firmaLogo = findViewById(R.id.firmaLogo);
            firmaLogo.setImageResource(Util.SatisEkraniLogoGetir(this));
            daraList.clear();
            // init binds the views that the later steps use, such as urunAraTxt, lstSatisListesi
            // and masaAdi, so it has to run first.
            init();
            urunAdiOnKeyListenner();
            grupGetir();
            // The receipt is chosen before satisListesiGetir draws it. A table receipt takes
            // precedence over a resumed open receipt.
            acikFisMasaKontrol();
            Util.teraziyeDaraGonder = false;
            satisListesiGetir();
            Util.secilenler.clear();
            odemeler.clear();
            // Applies a table chosen on another screen through Util.masaId. Zero is passed as the
            // previous receipt because nothing was open on this screen before.
            MasaKontrol(0);
            EkranAyarlari();
            // Set by masayaTasiClick. The selected lines move from receipt Util.eksiFisId to this
            // table, and the call returns the receipt id to edit from then on.
            if(Util.masadanUrunTasi){
                fisId = db.urunleriMasayaTasi(fisId,Util.eksiFisId,masaId);
                satisListesiGetir();
            }
            boolean gelenFisAktif = false;
            Bundle extras = getIntent().getExtras();
            // A gelenFisId extra overrides the receipt picked above and suppresses the customer
            // preset further down.
            if(extras != null && extras.get("gelenFisId") != null){
                gelenFisAktif = true;
                fisId =  extras.getLong("gelenFisId");
                satisListesiGetir();
            }
            Util.secilenlerTemp.clear();
            // The flag is reset after it is used, so the next opening of the screen does not move
            // lines again.
            Util.masadanUrunTasi = false;
            // Loads product names for the search box on a background thread. Until it finishes,
            // the box offers no suggestions.
            new SatisEkrani.autoComplateDoldur().execute();
            // Picking a suggested name replaces it with its barcode through getStokBarkodu and
            // then runs the normal barcode search. Clearing barkod keeps stray keystrokes from
            // joining the next scan.
            urunAraTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String item = adapterView.getItemAtPosition(i).toString();
                    urunAraTxt.setText(db.getStokBarkodu(item));
                    barkodAraClick(null);
                    Util.hideKeyboard(SatisEkrani.this);
                    Util.displaySetting(SatisEkrani.this);
                    barkod = "";
                }
            });
            int teraziTipi = db.getTeraziTipi();
            // Business type 2 uses the weighing layout. The scale reader is started only once
            // across screens, because Util.teraziAcik stays set until a payment closes it or the
            // reader ends.
            if(db.getIsletmeTipi() == 2) {
                if(!Util.teraziAcik) {
                    int cihazTipi = db.getCihazTipi();
                    if (cihazTipi == 1) {
                        new UsbReader(teraziTipi, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        Util.teraziAcik = true;
                    } else if (cihazTipi == 2) {
                        new UsbReader(teraziTipi, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        Util.teraziAcik = true;
                    }
                }
                Util.teraziEkraniAcik = true;
                // A tap on the live reading adds the product chosen on the grid, whose barcode is
                // held in teraziUrunAdi's tag. The product's quantity is the displayed weight and
                // the multiplier is "1". The tap does nothing until a product has been chosen.
                Util.terazideger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(teraziUrunAdi.getText().toString().trim().length() > 0) {
                            Util.teraziyeDaraGonder = true;
                            ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(teraziUrunAdi.getTag().toString());
                            if (urunler.size() > 0) {
                                urunler.get(0).setMiktar(new BigDecimal(Util.terazideger.getText().toString()));
                                if (fisId == 0) {
                                    yeniFisBaslat(urunler.get(0), "1", masaId);
                                } else {
                                    fiseUrunEkle(urunler.get(0), "1");
                                }
                            }
                            // daraTxt's tag holds the running total weight. After teraziSifirla
                            // the tag is "", parsing fails, and the total restarts at zero. For
                            // example, weights 0.500 and 0.250 leave a tag of 0.750 and a count of
                            // (2).
                            BigDecimal oncekiDara = BigDecimal.ZERO;
                            try {
                                oncekiDara = new BigDecimal(daraTxt.getTag().toString());
                            } catch (Exception ex) {
                            }
                            teraziUrunMiktari++;
                            oncekiDara = oncekiDara.add(urunler.get(0).getMiktar());
                            daraTxt.setTag(oncekiDara);
                            daraTxt.setText(Util.Formatla(oncekiDara) + " Kg (" + teraziUrunMiktari + ")");
                            // Clears the chosen product and its price, so the next reading tap
                            // needs a new grid choice.
                            teraziUrunAdi.setText("");
                            teraziUrunAdi.setTag("");
                            Util.teraziUrunFiyat = BigDecimal.ZERO;
                            Util.teraziBirimFiyat.setText("0,00" + Util.paraBirimi);
                        }
                    }
                });
            }else{
                // Other business types also start a reader, passing no views and a zero price.
                UsbReader usb = new UsbReader(null, null, null, BigDecimal.ZERO, teraziTipi, this);
                usb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Without a gelenFisId, the extras carry a customer to preselect. The customer goes
            // into the tag of cariTXt, and yeniFisBaslat and fiseUrunEkle read their customer id
            // from that tag.
            if (extras != null && gelenFisAktif == false) {
                long cariId = extras.getLong("cariId");
                String cariAd = extras.getString("cariAd");
                TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
                cari = db.cariKontrol(cariId);
                cariTXt.setText(cariAd);
                cariTXt.setTag(cari);
            }
        }catch (Exception ex){
            finish();
            startActivity(new Intent(this,GirisActivity.class));
            ex.printStackTrace();
        }
    }
    /**
     * Opens a staff picker sized 100 px smaller than the screen in each direction. A chosen staff
     * member is written to the temporary receipt and to its main receipt, and shown in
     * personelAdi.
     */
    public void personelClick(View v) {
        Util.hideKeyboard(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        cari = null;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_cari_sec, null);
        LinearLayout ln = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        TextView baslik = (TextView) promptView.findViewById(R.id.baslik);
        ln.setLayoutParams(new LinearLayout.LayoutParams(width - 100, height - 100));
        lstCariList = (ListView) promptView.findViewById(R.id.lstCariList);
        GridView grdBasHarfler = (GridView) promptView.findViewById(R.id.grdBasHarfler);
        grdBasHarfler.setAdapter(db.getPersonelListesiBasHarf(this));
        ImageView btnVazgec = (ImageView) promptView.findViewById(R.id.btnVazgec);
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        lstCariList.setAdapter(db.getPersonelListesi(this));
        baslik.setText(getString(R.string.personelSeciniz));
        lstCariList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                personel = (CariListesi) parent.getItemAtPosition(position);
                personelAdi.setText(personel.getAd());
                personelAdi.setTag(personel);
                // The main receipt is found through the ANAFISID of temporary receipt fisId, so
                // both rows name the same staff member.
                db.save("UPDATE GECICIBASLIK SET PERSONEL=" + personel.getId() + " where ID=" + fisId);
                db.save("UPDATE BASLIK SET PERSONEL=" + personel.getId() + " where ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=" + fisId + ")");
                alert.dismiss();
                EkranAyarlari();
            }
        });
        dialog.setView(promptView);
        alert = dialog.create();
        alert.show();
    }
    /**
     * Opens the cash drawer through the device helper class.
     */
    public void cekmeceClick(View v) {
        ToyaPosIposMini toyaPosIposMini = new ToyaPosIposMini();
        toyaPosIposMini.cashDrawer();
    }
    /**
     * Prints the kitchen copy of the open receipt. Nothing happens when no receipt is open.
     */
    public void mutfakClick(View view) {
        if (fisId != 0) {
            YazdirFis yazdir = new YazdirFis();
            yazdir.mutfakYazdir(this,fisId);
        }
    }
    /**
     * With no table chosen and no receipt loaded, an open receipt left from before is resumed.
     * When Util.masaId is set, that table's receipt replaces whatever was found.
     */
    private void acikFisMasaKontrol() {
        if (fisId == 0 && Util.masaId == 0) {
            fisId = db.acikFisKontrol();
        }
        if (Util.masaId != 0) {
            fisId = db.masaFisId(Util.masaId);
        }
    }
    /**
     * On the search box, Enter starts a search when the key goes down. Key-up events and the back
     * key pass through, and returning true for Enter stops it from being handled further.
     */
    public void urunAdiOnKeyListenner(){
        urunAraTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    barkodAraClick(null);
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Hides the action bar, resets the payment flags in Util, binds the views and adapts the
     * layout to the business type.
     */
    private void init() {
        getSupportActionBar().hide();
        CariEntity persoel = db.getCari(Util.aktifPersonel);
        // Staff without main menu rights, unless they logged in through the service login, see the
        // lock label on the main menu button. cikisClick sends them back to login.
        if(persoel.getAnaMenuyuGorebilir() == 0 && !Util.servisGirisi){
            Button anaMenuBtn = (Button) findViewById(R.id.anaMenuBtn);
            anaMenuBtn.setText(getString(R.string.kilitle));
        }
        Util.tahsilatEkraniAktif = false;
        Util.fisKapatildi = false;
        Util.odemesiYapilmisSatirlar.clear();
        cariTxt = (TextView) findViewById(R.id.cariTXt);
        personelAdi = (TextView) findViewById(R.id.personelAdi);
        kaydetBtn = (Button) findViewById(R.id.kaydetBtn);
        nakitBtn = (Button) findViewById(R.id.nakitBtn);
        int isletmeTipi = db.getIsletmeTipi();
        // The scale views are published through Util, so code outside this activity can write
        // readings and prices into them.
        if(isletmeTipi == 2) {
            Util.terazideger = (TextView) findViewById(R.id.terazideger);
            Util.teraziBirimFiyat = (TextView) findViewById(R.id.teraziBirimFiyat);
            Util.teraziTutar = (TextView) findViewById(R.id.teraziTutar);
            teraziUrunAdi = (TextView) findViewById(R.id.teraziUrunAdi);
            kgYazi = (TextView) findViewById(R.id.kgYazi);
            daraTxt = (TextView) findViewById(R.id.daraTxt);
            // Starts the running weight total at "0" for the reading tap handler.
            daraTxt.setTag("0");
        }
        if(isletmeTipi == 2) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "led2.ttf");
            Util.terazideger.setTypeface(tf);
            kgYazi.setTypeface(tf);
        }
        // Business type 1 hides the save button by giving it zero size and relabels the cash
        // button as save. nakitOdeClick then routes type 1 to kaydetClick.
        if(isletmeTipi == 1){
            kaydetBtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            nakitBtn.setText(getString(R.string.kaydet));
        }
        urunAraTxt = (AutoCompleteTextView) findViewById(R.id.urunAraTxt);
        // When parameter 4 reads "0", the search box becomes the target of the reader task started
        // here, and a click on the box runs the search.
        if (db.getParametre(4).equals("0")) {
            Util.barkodOkuyucuTextView = urunAraTxt;
            Util.barkodOkuyucuTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    barkodAraClick(view);
                }
            });
            new ToyaPosIposMini.ReadOkuyucu().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        masaAdi = (Button) findViewById(R.id.masaAdi);
        mutfakBtn = (Button) findViewById(R.id.mutfakBtn);
        adisyonYazBtn = (Button) findViewById(R.id.adisyonYazBtn);
        lstSatisListesi = (ListView) findViewById(R.id.lstSatisListesi);
        urunlerGrd = (GridView) findViewById(R.id.urunlerGrd);
        Util.genelLayout = (LinearLayout) findViewById(R.id.belgeLyt);
        Util.satirLayout = (LinearLayout) findViewById(R.id.urunlerLyt);
        // A weight of 1 for the receipt layout and 0 for the lines layout gives the receipt the
        // full width. satisListesiGetir reapplies the same weights after each redraw.
        Util.genelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        Util.satirLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
        // Any type other than 1 hides the kitchen and bill print buttons.
        if(db.getIsletmeTipi() != 1){
            mutfakBtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            adisyonYazBtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
    }
    /**
     * Applies the table in Util.masaId to the open receipt. It shows the section and table name,
     * and FisMasaGuncelle moves receipt fisId from the old table to the new one, passing eskiFisId
     * as the receipt that was open before. Util.masaId is zeroed at the end in every case, so a
     * choice is applied only once.
     */
    private void MasaKontrol(long eskiFisId) {
        if (Util.masaId != 0) {
            // The table held before the change stays 0 for a counter sale, which tells
            // FisMasaGuncelle there is no table to release.
            int eskiMasaId = 0;
            if (masaId != 0) {
                eskiMasaId = masaId;
            }
            masaId = Util.masaId;
            Masa masa = db.getMasa(masaId);
            masaAdi.setText(masa.getBolumAd() + "\n" + masa.getAd());
            if (fisId != 0) {
                db.FisMasaGuncelle(fisId, masaId, eskiMasaId, eskiFisId);
                if (fisId != 0) {
                    satisListesiGetir();
                }
            }
        }
        Util.masaId = 0;
    }
    /**
     * Tells the tables screen that it was opened from here. onActivityResult clears the flag and
     * applies the table that was picked.
     */
    public void masalarClick(View v) {
        Util.SatisEkranindan = true;
        Intent iMasalar = new Intent(this, Masalar.class);
        startActivityForResult(iMasalar, REQUEST_CODE_MASA);
    }
    public void hideKeyboardClick(View v) {
        Util.displaySettingActive(this);
        Util.hideKeyboard(this);
    }
    /**
     * Prints the bill for the open receipt. Nothing happens without one.
     */
    public void adisyonYazdirClick(View v) {
        if(fisId != 0) {
            YazdirFis yazdir = new YazdirFis();
            yazdir.yazdir(fisId, this, true, false);
        }
    }
    /**
     * Central refresh, called after every change to the receipt. It redraws the lines of fisId and
     * the four totals and updates the waiting-receipt count. It also clears the shared selections
     * and the menu and note lists, so any line selected before is dropped after each redraw.
     */
    private void satisListesiGetir(){
        if(lorviMexEkle) return;
        barkod = "";
        Util.secilenStokNotu.clear();
        Util.menuUrunleriList.clear();
        Util.paketciyeSatisdan = false;
        Util.secilenler.clear();
        Util.hideKeyboard(this);
        SatisListesiAdapter adapter = db.getSatisListesi(this, fisId);
        lstSatisListesi.setAdapter(adapter);
        // Selecting position getCount() scrolls the list to its last line, which is the newest
        // product.
        lstSatisListesi.setSelection(adapter.getCount());
        TextView toplam = (TextView) findViewById(R.id.araToplam);
        TextView iskontoToplami = (TextView) findViewById(R.id.iskontoToplam);
        TextView genelToplam = (TextView) findViewById(R.id.genelToplam);
        TextView odenen = (TextView) findViewById(R.id.odenen);
        // The totals are first set to zero and then filled by toplamlaridoldur. With fisId 0, the
        // labels therefore show zeros instead of the last receipt's numbers.
        iskontoToplami.setText(Util.Formatla(BigDecimal.ZERO) + Util.getParaBirimiSimge());
        toplam.setText(Util.Formatla(BigDecimal.ZERO) + Util.getParaBirimiSimge());
        genelToplam.setText(Util.Formatla(BigDecimal.ZERO) + Util.getParaBirimiSimge());
        odenen.setText(Util.Formatla(BigDecimal.ZERO) + Util.getParaBirimiSimge());
        db.toplamlaridoldur(fisId, genelToplam, toplam, iskontoToplami, odenen);
        cariKontrol();
        Util.satirLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
        Util.genelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        Button bekleyenBtn = (Button) findViewById(R.id.bekleyenBtn);
        BekleyenFsilerAdapter bekleyenAdapter = db.bekleyenFisListesi(this);
        String ekyazi = "";
        // The count of waiting receipts is added on a new line. For example, three waiting
        // receipts show the label followed by "(3)".
        if (bekleyenAdapter.getCount() > 0) {
            ekyazi = "\n(" + bekleyenAdapter.getCount() + ")";
        }
        bekleyenBtn.setText(getString(R.string.bekleyen) + ekyazi);
        // With no receipt open, the table button goes back to its default label, chosen by
        // business type.
        if(fisId == 0){
            masaAdi.setText(getString(db.getIsletmeTipi()!= 1 ? R.string.tezgahtar : R.string.masa));
        }
        EkranAyarlari();
    }
    /**
     * Loads the product groups and shows the first group's products at once. A group tap shows
     * that group's products, and a product tap adds the product to the receipt.
     */
    private void grupGetir() {
        ArrayList<Grup> gruplar = db.getSatisEkraniGrup(0);
        GridView grupView = (GridView) findViewById(R.id.grupGrd);
        GrupAdapter adapter = new GrupAdapter(this, gruplar);
        grupView.setAdapter(adapter);
        if (gruplar.size() > 0) {
            urunleriGetir(gruplar.get(0).getId());
        }
        grupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Util.hideKeyboard(SatisEkrani.this);
                Grup item = (Grup) parent.getItemAtPosition(position);
                urunleriGetir(item.getId());
            }
        });
        urunlerGrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Util.displaySetting(SatisEkrani.this);
                StokListesiDetayli item = (StokListesiDetayli) parent.getItemAtPosition(position);
                try {
                    // The tapped item is reloaded by its barcode, so that its name, unit and price
                    // come from the current database row.
                    item = db.getBarkoddanAraUrun(item.getBarkod()).get(0);
                    // A "KG" product with a 7-character barcode is weighed. The weighing layout
                    // keeps it as the pending scale product for the next reading tap, and other
                    // layouts open the scale dialog; in both cases nothing is added yet.
                    if (item.getBirimAd().equals("KG") && item.getBarkod().length() == 7) {
                        if (db.getIsletmeTipi() == 2) {
                            teraziUrunAdi.setText(item.getAd());
                            teraziUrunAdi.setTag(item.getBarkod());
                            Util.teraziUrunFiyat = item.getFiyat1();
                            Util.teraziBirimFiyat.setText(Util.Formatla(Util.teraziUrunFiyat));
                        } else {
                            teraziAc(item.getAd(), item.getId(), item.getBarkod(),item.getFiyat1());
                        }
                        return;
                    } else if (urunAraTxt.getText().toString().contains("*")) {
                        String[] carpanArr = urunAraTxt.getText().toString().split("\\*");
                        carpan = new BigDecimal(carpanArr[0]);
                        urunAraTxt.setText("");
                    } else {
                        carpan = BigDecimal.ONE;
                    }
                    if (carpan == null || carpan == BigDecimal.ZERO) {
                        carpan = new BigDecimal("1");
                    }
                    if (fisId == 0) {
                        yeniFisBaslat(item, carpan.toString(), masaId);
                    } else {
                        fiseUrunEkle(item, carpan.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                carpan = BigDecimal.ONE;
            }
        });
    }
    /**
     * Fills the product grid with the products of one group.
     */
    private void urunleriGetir(long grupId) {
        Util.displaySetting(this);
        ArrayList<StokListesiDetayli> urunler = db.getSatisEkraniUrunler(grupId);
        UrunAdapter adapter = new UrunAdapter(this, urunler);
        urunlerGrd.setAdapter(adapter);
    }


    private void urunleriGetir(String value) {
        Util.displaySetting(this);
        ArrayList<StokListesiDetayli> urunler = db.getSatisEkraniUrunler(0,value);
        UrunAdapter adapter = new UrunAdapter(this, urunler);
        urunlerGrd.setAdapter(adapter);
    }
    /**
     * Shows the customer of the open receipt in cariTXt through the database helper.
     */
    private void cariKontrol() {
        if (fisId != 0) {
            TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
            db.cariKontrol(fisId, cariTXt);
        }
    }
    /**
     * Adds the first product of a new receipt and returns the new receipt id. It returns 0 when
     * the product needs the menu dialog, which adds the product itself once confirmed. The
     * price-entry case returns the current fisId.
     */
    public long yeniFisBaslat(StokListesiDetayli item, String sayi, int masaId) {
        odemeler.clear();
        if(item.getMenuKontrol() ==0 && item.getNotKontrol() == 0) {
            // A unit-"P" product asks for its price first; fiseUrunEkle then opens the receipt.
            if (item.getBirimAd().equals("P")) {
                fiseUrunEkle(item, sayi);
                return fisId;
            }
            // The customer comes from the tag of cariTXt. When there is no tag, the cast or getId
            // fails and the receipt opens with customer 0.
            long cariId = 0;
            try {
                TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
                CariListesi cari = (CariListesi) cariTXt.getTag();
                cariId = cari.getId();
            } catch (Exception ex) {
            }
            fisId = db.yeniFisBaslat(item, sayi, cariId, masaId);
            satisListesiGetir();
            return fisId;
        }else{
            MenuEkrani(item);
            return 0;
        }
    }
    /**
     * Adds a product to the open receipt. pBirim carries a price typed for a unit-"P" product. The
     * first call, made without it, only opens the price dialog, which calls back with the typed
     * text; for example, "12.5" becomes the selected price of 12.5 and is passed on to the
     * database.
     */
    public void fiseUrunEkle(StokListesiDetayli item, String sayi, String... pBirim) {
        if(item.getMenuKontrol() ==0 && item.getNotKontrol() == 0) {
            if (item.getBirimAd().equals("P")) {
                if (pBirim.length == 0) {
                    girilenDeger = "";
                    pBirimFiyatGirisi(item, sayi);
                    return;
                }
                item.setSecilenFiyat(new BigDecimal(pBirim[0]));
            }
            long cariId = 0;
            try {
                TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
                CariListesi cari = (CariListesi) cariTXt.getTag();
                cariId = cari.getId();
            } catch (Exception ex) {
            }
            // fisId is passed twice on purpose, for both receipt-id parameters of the database
            // method. With no receipt yet (a unit-"P" first product), the receipt is opened here.
            if (fisId == 0) {
                fisId = db.yeniFisBaslat(item, sayi, cariId, masaId);
            } else {
                db.fiseUrunEkle(item, fisId, fisId, sayi, cariId, pBirim);
            }
            satisListesiGetir();
        }else{
            MenuEkrani(item);
        }
    }
    /**
     * Price dialog for a unit-"P" product. It cannot be cancelled by touch, so only confirm or the
     * exit button closes it.
     */
    private void pBirimFiyatGirisi(StokListesiDetayli item, String sayi) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_p_birim_fiyat_giris, null);
        degerGirisi = (TextView) promptView.findViewById(R.id.fiyatGirisi);
        Button btOnay = (Button) promptView.findViewById(R.id.btOnay);
        TextView urunAdi = (TextView) promptView.findViewById(R.id.urunAdi);
        urunAdi.setText(item.getAd());
        btOnay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The parse checks the typed text. Empty or invalid input skips the add, but
                    // the dialog still closes.
                    BigDecimal d = new BigDecimal(girilenDeger);
                    fiseUrunEkle(item, sayi, girilenDeger);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                pBirimAlert.dismiss();
            }
        });
        dialog.setView(promptView);
        dialog.setCancelable(false);
        pBirimAlert = dialog.create();
        pBirimAlert.show();

    }
    /**
     * Keypad of the price dialog. A second "." is ignored, and a "." typed into an empty field
     * becomes "0.". For example, the keys 1, . and 5 give "1.5". The "ok" key changes nothing here
     * because confirmation has its own button.
     */
    public void fiyatGirisClick(View v) {
        String temp = v.getTag().toString();
        if (!temp.equals("ok")) {
            if (temp.equals(".") && degerGirisi.getText().toString().contains(".")) {
                return;
            }
            if (temp.equals(".") && degerGirisi.getText().toString().length() == 0) {
                girilenDeger = "0.";
                degerGirisi.setText("0.");
                return;
            }
            girilenDeger = girilenDeger + temp;
            degerGirisi.setText(girilenDeger);
        }
    }
    public void pBirimCikisClick(View v) {
        pBirimAlert.dismiss();
    }
    /**
     * Parks the open receipt as a waiting receipt. The id the database returns becomes the receipt
     * open on screen, and the list is redrawn from it.
     */
    public void bekletClick(View v) {
        Util.hideKeyboard(this);
        if (fisId != 0) {
            fisId = db.masayiBeklemeyeAl(fisId);
            satisListesiGetir();
        }
    }
    public void bekleyenFisiAcClick(View v) {
        Util.hideKeyboard(this);
        // A waiting receipt can be opened only when no receipt is open, so the current one is
        // never replaced.
        if (fisId != 0) {
            return;
        }
        // The dialog takes the width of the sales list and its height plus 120 px.
        int genislik = lstSatisListesi.getWidth();
        int yukseklik = lstSatisListesi.getHeight() + 120;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_bekleyen_fisler, null);
        LinearLayout ln = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        ln.setLayoutParams(new LinearLayout.LayoutParams(genislik, yukseklik));
        Button iptalBtn = (Button) promptView.findViewById(R.id.iptalBtn);
        iptalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                EkranAyarlari();
            }
        });
        ListView bekleyenLst = (ListView) promptView.findViewById(R.id.bekleyenLst);
        bekleyenLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BekleyenFisler bekleyen = (BekleyenFisler) parent.getItemAtPosition(position);
                // The picked receipt is reopened through bekleyenFisiAc, and the id it returns
                // becomes the receipt being edited.
                fisId = bekleyen.getId();
                if (fisId != 0) {
                    fisId = db.bekleyenFisiAc(fisId);
                    satisListesiGetir();
                }
                EkranAyarlari();
                alert.dismiss();
            }
        });
        bekleyenLst.setAdapter(db.bekleyenFisListesi(this));
        dialog.setView(promptView);
        alert = dialog.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.show();
    }
    public void EkranAyarlari() {
        Util.displaySetting(this);
        Util.hideKeyboard(this);
    }
    /**
     * Static form of EkranAyarlari, for use with any activity.
     */
    public static void EkranAyarlariDis(Activity activity) {
        Util.displaySetting(activity);
        Util.hideKeyboard(activity);
    }
    /**
     * Asks for confirmation before cancelling the open receipt, in a dialog half the screen wide
     * and a third of the screen high. Nothing happens without an open receipt.
     */
    public void iptalClick(View v) {
        Util.hideKeyboard(this);
        if (fisId != 0) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int height = size.y;
            int width = size.x;
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View promptView = inflater.inflate(R.layout.activity_mesaj_soru, null);
            Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
            Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);
            LinearLayout ln = (LinearLayout) promptView.findViewById(R.id.anaLyt);
            ln.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height / 3));
            dialog.setView(promptView);
            dialog.setCancelable(false);
            AlertDialog alertIptal = dialog.create();
            btnEvet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the weighing layout, the running weight total is cleared together with
                    // the receipt.
                    if(db.getIsletmeTipi() == 2){
                        teraziSifirla();
                    }
                    fisId = db.fisiIptalEt(fisId);
                    satisListesiGetir();
                    alertIptal.dismiss();
                    EkranAyarlari();
                }
            });
            btnHayir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertIptal.dismiss();
                    EkranAyarlari();
                }
            });
            alertIptal.show();
        }
    }
    /**
     * Manual weight keypad of the scale dialog. "ok" clears the input, and each key updates both
     * the keypad display and the scale reading, then recomputes the amount as price times weight.
     * For example, a price of "25.00" and a weight of "0.4" give 10.000.
     */
    public void teraziGirisClick(View v) {
        String temp = v.getTag().toString();
        if (!temp.equals("ok")) {
            if (temp.equals(".") && degerGirisi.getText().toString().contains(".")) {
                return;
            }
            if (temp.equals(".") && degerGirisi.getText().toString().length() == 0) {
                girilenDeger = "0.";
                degerGirisi.setText("0.");
                return;
            }
            girilenDeger = girilenDeger + temp;
        }else{
            girilenDeger = "";
        }
        degerGirisi.setText(girilenDeger);
        teraziTxt.setText(girilenDeger);
        // Input that does not parse, such as an empty string after "ok", leaves the weight at
        // zero, so the amount shows zero.
        BigDecimal girilenDegerDec = BigDecimal.ZERO;
        try{
            girilenDegerDec = new BigDecimal(girilenDeger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Commas are removed from the displayed price before it is parsed.
        BigDecimal fiyat = new BigDecimal(fiyatTxt.getText().toString().replace(",", ""));
        BigDecimal tutar = fiyat.multiply(girilenDegerDec);
        tutarTxt.setText(Util.Formatla(tutar));
    }
    /**
     * Opens the scale dialog for one weighed product. The dialog's reading, price and amount views
     * are published through Util, and readings are collected in daraList. The tare button records
     * a reading and closes without adding, so another product can be weighed on the same load. The
     * confirm button records the last reading and adds every collected reading, and the cancel
     * button throws them all away.
     */
    public void teraziAc(String ad, long id, String barkod,BigDecimal fiyat) {
        if (teraziAcik) {
            return;
        }
        Util.teraziEkraniAcik = true;
        teraziAcik = true;
        girilenDeger = "";
        acikTeraziSayigirisi = false;
        // Each closing button sets Util.teraziyiDurdur again. It is cleared here when the dialog
        // opens.
        Util.teraziyiDurdur = false;
        Util.hideKeyboard(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_terazi_ekran, null);
        teraziTxt = (TextView) promptView.findViewById(R.id.terazi);
        TextView urunAdi = (TextView) promptView.findViewById(R.id.urunAdi);
        fiyatTxt = (TextView) promptView.findViewById(R.id.fiyat);
        tutarTxt = (TextView) promptView.findViewById(R.id.tutar);
        Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
        Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);
        Button btnDara = (Button) promptView.findViewById(R.id.btnDara);
        LinearLayout lytTerazidenGelen = (LinearLayout) promptView.findViewById(R.id.terazidenGelen);
        LinearLayout lytElleGiris = (LinearLayout) promptView.findViewById(R.id.elleGiris);
        ImageView keyboard = (ImageView) promptView.findViewById(R.id.keyboard);
        degerGirisi = (TextView) promptView.findViewById(R.id.degerGirisi);
        // The manual entry pane starts hidden at zero size, and the live reading fills the dialog.
        lytElleGiris.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0f));
        // Switches between the live reading and the manual keypad by giving one pane full weight
        // and the other zero size.
        keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acikTeraziSayigirisi){
                    lytElleGiris.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0f));
                    lytTerazidenGelen.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                }else{
                    lytTerazidenGelen.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0f));
                    lytElleGiris.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

                }
                acikTeraziSayigirisi =!acikTeraziSayigirisi;

            }
        });
        urunAdi.setText(ad);
        btnDara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reading is recorded against this product's barcode, and the dialog closes
                // without adding any lines. teraziAcik is cleared so the next product can open a
                // new dialog.
                Util.teraziyiDurdur = true;
                daraList.add(new Dara(barkod,new BigDecimal(teraziTxt.getText().toString())));
                EkranAyarlari();
                teraziAcik = false;
                Util.teraziEkraniAcik=false;
                alert.dismiss();
            }
        });
        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final reading is added before SatirlariEkle runs, so it becomes the last
                // line.
                Util.teraziyiDurdur = true;
                Util.teraziyeDaraGonder = false;
                daraList.add(new Dara(barkod,new BigDecimal(teraziTxt.getText().toString())));
                EkranAyarlari();
                alert.dismiss();
                SatirlariEkle();
                EkranAyarlari();
                alert.dismiss();
                teraziAcik = false;
                Util.teraziEkraniAcik=false;
            }
            // Readings are taken on the same load, so each has the previous reading subtracted.
            // Example: readings 0.300, 0.750 and 1.000 give lines of 0.300, 0.450 and 0.250. The
            // list is emptied afterwards.
            private void SatirlariEkle(){
                BigDecimal oncekiDara = BigDecimal.ZERO;
                for(Dara item : daraList){
                    BigDecimal okunan = item.getMiktar();
                    item.setMiktar(okunan.subtract(oncekiDara));
                    ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(item.getBarkod());
                    if (urunler.size() > 0) {
                        urunler.get(0).setMiktar(item.getMiktar());
                        if (fisId == 0) {
                            yeniFisBaslat(urunler.get(0), "1", masaId);
                        } else {
                            fiseUrunEkle(urunler.get(0), "1");
                        }
                    }
                    oncekiDara = okunan;
                }
                daraList.clear();
            }
        });
        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops every reading collected on this load, including tare readings
                // from earlier products.
                Util.teraziyiDurdur = true;
                EkranAyarlari();
                alert.dismiss();
                teraziAcik = false;
                Util.teraziEkraniAcik=false;
                daraList.clear();
            }
        });
        LinearLayout ln = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        ln.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height / 2));
        dialog.setView(promptView);
        dialog.setCancelable(false);
        // The price is shown before the dialog is used, because teraziGirisClick parses this text
        // to work out the amount.
        fiyatTxt.setText(Util.Formatla(fiyat));
        teraziAcik = true;
        alert = dialog.create();
        alert.show();
        int teraziTipi = db.getTeraziTipi();
        int cihazTipi = db.getCihazTipi();
        // From here on, scale readings and amounts go into this dialog's views instead of the
        // weighing layout's views.
        Util.terazideger = teraziTxt;
        Util.teraziBirimFiyat = fiyatTxt;
        Util.teraziTutar = tutarTxt;
        Typeface tf = Typeface.createFromAsset(getAssets(), "led2.ttf");
        Util.terazideger.setTypeface(tf);
        Util.teraziBirimFiyat.setTypeface(tf);
        Util.teraziTutar.setTypeface(tf);
        Util.teraziUrunFiyat = fiyat;
    }

    /**
     * A table sale closes the screen at once and leaves the receipt on its table. A counter sale
     * with an open receipt cannot exit and shows a message. With no receipt, the screen closes,
     * and staff without main menu rights go back to login.
     */
    public void cikisClick(View v) {
        Util.hideKeyboard(this);
        if (masaId != 0) {
            finish();
            return;
        }
        int bekleyenSayisi = 0;
        if (fisId != 0) {
            cikisMesajiVer(getString(R.string.aktifSatisVarCikamsassiniz));
        } else if (fisId == 0 && bekleyenSayisi > 0) {
            cikisMesajiVer("Bekleyen fişler var. Ekrandan çıkamassınız.");
        } else if (fisId == 0 && bekleyenSayisi == 0) {
            finish();
            CariEntity persoel = db.getCari(Util.aktifPersonel);
            if(persoel.getAnaMenuyuGorebilir() == 0 && !Util.servisGirisi){
                startActivity(new Intent(this,GirisActivity.class));
            }
        }
    }
    /**
     * Shows a short message in a custom toast, placed 150 px above the centre of the screen.
     */
    private void cikisMesajiVer(String mesaj) {
        Util.hideKeyboard(this);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_toast_mesaj, null);
        TextView mesajTXY = (TextView) promptView.findViewById(R.id.mesajTXY);
        mesajTXY.setText(mesaj);
        toast.setView(promptView);
        toast.show();
    }

    /**
     * Back only reapplies the display settings and never calls super, so the back key never leaves
     * this screen.
     */
    @Override
    public void onBackPressed() {
        EkranAyarlari();
    }
    /**
     * Opens the customer picker, sized 100 px smaller than the screen. A picked customer goes into
     * the tag of cariTXt and onto both the temporary and the main receipt. The add button opens
     * the customer form, and its result reopens this picker.
     */
    public void cariSecClick(View v) {
        Util.hideKeyboard(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        cari = null;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_cari_sec, null);
        LinearLayout ln = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        ln.setLayoutParams(new LinearLayout.LayoutParams(width - 100, height - 100));
        lstCariList = (ListView) promptView.findViewById(R.id.lstCariList);
        GridView grdBasHarfler = (GridView) promptView.findViewById(R.id.grdBasHarfler);
        grdBasHarfler.setAdapter(db.getCariListesiBasHarf(this));
        ImageView btnVazgec = (ImageView) promptView.findViewById(R.id.btnVazgec);
        ImageView btnEkle = (ImageView) promptView.findViewById(R.id.btnEkle);
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        btnEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Zero asks the customer form to create a new customer.
                Util.cariId = 0;
                startActivityForResult(new Intent(SatisEkrani.this, Cari.class), REQUEST_CODE_YENICARI);
            }
        });
        lstCariList.setAdapter(db.getCariListesi(this, ""));
        lstCariList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cari = (CariListesi) parent.getItemAtPosition(position);
                TextView cariTxt = (TextView) findViewById(R.id.cariTXt);
                cariTxt.setText(cari.getAd());
                cariTxt.setTag(cari);
                db.save("UPDATE GECICIBASLIK SET CARI=" + cari.getId() + " where ID=" + fisId);
                db.save("UPDATE BASLIK SET CARI=" + cari.getId() + " where ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=" + fisId + ")");
                alert.dismiss();
                EkranAyarlari();
            }
        });
        dialog.setView(promptView);
        alert = dialog.create();
        alert.show();
    }
    /**
     * Reloads the customer list filtered by the tapped first letter. An id of -1 stands for the
     * entry that lists all customers.
     */
    public void basHarfClick(View v) {
        CariListesiBasHarf harf = (CariListesiBasHarf) v.getTag();
        lstCariList.setAdapter(null);
        if (harf.getId() == -1) {
            lstCariList.setAdapter(db.getCariListesi(this, ""));
        } else {
            lstCariList.setAdapter(db.getCariListesi(this, harf.getAd()));
        }
    }
    /**
     * A preset multiplier button writes "n*" into the search box, and the next product or barcode
     * uses it.
     */
    public void carpanClick(View v) {
        urunAraKontrolEtme = true;
        urunAraTxt.setText(v.getTag().toString() + "*");
        urunAraKontrolEtme = false;
    }
    /**
     * Increases the quantity of a line on the open receipt; the database call decides which line.
     * The redraw then clears the selection.
     */
    public void arttirClick(View v) {
        db.miktarArttir(fisId);
        satisListesiGetir();
    }
    public void azaltClick(View v) {
        Util.hideKeyboard(this);
        db.miktarAzalt(fisId);
        satisListesiGetir();
    }
    public void satirIptalClick(View v) {
        Util.hideKeyboard(this);
        db.satirIptal(fisId);
        satisListesiGetir();
    }
    public void parcalaClick(View v) {
        Util.hideKeyboard(this);
        db.parcala(fisId);
        satisListesiGetir();
    }
    /**
     * Business type 1 treats this button as save. Other types post a cash payment for the open
     * receipt, reset the screen to no receipt, no table and no customer, and print the main
     * receipt whose id the payment returns.
     */
    public void nakitOdeClick(View v) {
        teraziSifirla();
        if(db.getIsletmeTipi() == 1) {
            kaydetClick(null);
        }else{
            if(db.getIsletmeTipi() == 2){
                try {
                    // In the weighing layout, the scale stream is closed and the flag cleared, so
                    // the next screen that opens starts a fresh reader.
                    Util.teraziAcik = false;
                    Util.is.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            Util.hideKeyboard(this);
            Util.displaySetting(this);
            if(fisId != 0) {
                // The state is reset before printing, so a printing failure does not leave the
                // paid receipt open on screen.
                Long AnaFisId = db.nakitTahsilat(fisId);
                fisId = 0;
                masaId = 0;
                Util.masaId = 0;
                TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
                cariTXt.setTag(null);
                cariTXt.setText("");
                satisListesiGetir();
                YazdirFis yazdir = new YazdirFis();
                yazdir.yazdir(AnaFisId, this, false, false);
                if(db.getIsletmeTipi() == 2){
                    daraTxt.setText("");
                    daraTxt.setTag("");
                }
            }
        }
    }
    /**
     * Clears the running weight total and count in the weighing layout. Other layouts have no
     * daraTxt, so nothing is done for them.
     */
    public void teraziSifirla(){
        if(db.getIsletmeTipi() == 2) {
            teraziUrunMiktari = 0;
            daraTxt.setTag("");
            daraTxt.setText("");
        }
    }
    /**
     * Every key event of the window passes through here and is consumed, so views never receive
     * typed keys. Each key-down adds its character to barkod. Enter moves the gathered text into
     * the search box and runs the search, keeping any multiplier already in the box; for example,
     * "2*" followed by a scanned code gives "2*" plus that code.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        numaratorYeri = Util.numaratorBarkod;
        final int action = event.getAction();
        if (action != KeyEvent.ACTION_DOWN) {
            return true;
        }
        try {
            int keyCode = event.getKeyCode();
            int keyCodeUni = event.getUnicodeChar();
            barkod = barkod + (char) keyCodeUni;
            if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {
                String carpan = "";
                // Only the part before the first "*" is kept from the box, and the "*" is added
                // back before the scanned code.
                if (urunAraTxt.getText().toString().contains("*")) {
                    carpan = urunAraTxt.getText().toString().split("\\*")[0];
                    carpan = carpan + ((carpan.contains("*") ? "" : "*"));
                }
                if (barkod.trim().length() > 0) {
                    urunAraTxt.setText(carpan + barkod);
                }
                // Cleared before the search, which may keep an unknown barcode in barkod for the
                // new-product result.
                barkod = "";
                barkodAraClick(null);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
    /**
     * Closes the open receipt on the customer's account and prints the main receipt. The cash-sale
     * customer, whose id matches Util.varsayilanCari compared as text, is refused.
     */
    public void acikHesapClick(View v) {
        Util.hideKeyboard(this);
        if(fisId != 0) {
            TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
            CariListesi cari = (CariListesi) cariTXt.getTag();
            String secilenCari = String.valueOf(cari.getId());
            if (Util.varsayilanCari.equals(secilenCari)) {
                cikisMesajiVer("Peşin satış carisine veresiye satış yapılamaz.");
                return;
            }
            Long AnaFisId = db.acikHesapTahsilat(fisId);
            fisId = 0;
            masaId = 0;
            Util.masaId = 0;
            cariTXt.setTag(null);
            cariTXt.setText("");
            satisListesiGetir();
            YazdirFis yazdir = new YazdirFis();
            yazdir.yazdir(AnaFisId, this,false, false);
        }
    }
    /**
     * Opens the payment screen for the open receipt. onActivityResult then reloads the receipt, or
     * resets the screen if the payment screen closed it. In the weighing layout, the scale stream
     * is closed first.
     */
    public void tahsilatClick(View v){
        teraziSifirla();
        Util.displaySetting(this);
        if (fisId == 0) {
            return;
        }
        if(db.getIsletmeTipi() == 2){
            teraziSifirla();
            try {
                Util.teraziAcik = false;
                Util.is.close();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        Intent iTahsilat = new Intent(this, TahsilatEkrani.class);
        iTahsilat.putExtra("fisId", fisId);
        startActivityForResult(iTahsilat, REQUEST_CODE_TAHSILAT);
    }
    /**
     * Restarts caller-id handling and points Util.activeContext back at this screen each time it
     * returns to the front.
     */
    @Override
    protected void onResume() {
        CallerIdSetting();
        super.onResume();
    }
    /**
     * Records a partial payment, with finance type 2 for the cash button and 3 for the card
     * button, and shows what is still owed. For example, a total of 100 with payments of 30 and 20
     * sums to 50, and both fields show 50.
     */
    public void tahsilatOdemelerClick(View v){
        BigDecimal odenenTutar = new BigDecimal(txtToplam.getText().toString().replace(",", ""));
        tahsilatAcilis = 0;
        int finansTuru = 0;
        if(v.getId() == R.id.nakitOde){
            finansTuru = 2;
        }else if(v.getId() == R.id.kartOde){
            finansTuru = 3;
        }
        if(fisId != 0){
            odemeler.add(new Odemeler(finansTuru, new BigDecimal(txtOdenen.getText().toString().replace(",", ""))));
            BigDecimal toplamOdenen = Util.sifir;
            for(int i = 0; i < odemeler.size(); i++){
                toplamOdenen = toplamOdenen.add(odemeler.get(i).getTutar());
            }
            if(toplamOdenen.compareTo(tahsilat.tutar) == -1){
                txtToplam.setText(tahsilat.tutar.subtract(toplamOdenen).toString());
                txtOdenen.setText(tahsilat.tutar.subtract(toplamOdenen).toString());
            }else if(toplamOdenen.compareTo(tahsilat.tutar) == 0){
                txtToplam.setText(tahsilat.tutar.subtract(toplamOdenen).toString());
                txtOdenen.setText(tahsilat.tutar.subtract(toplamOdenen).toString());
            }
        }
    }
    /**
     * Drops the gathered partial payments and enables the card button again.
     */
    public void tahsilatlariIptalEtClick(View v){
        odemeler.clear();
        odenenTutarTahsilat = Util.sifir;
        kartOde.setEnabled(true);
        kartOde.setTextColor(Color.WHITE);
    }
    /**
     * Posts the gathered partial payments for the open receipt, resets the customer and redraws,
     * then prints the main receipt whose id is returned. The dialog closes even when nothing was
     * posted.
     */
    public void tahsilatKapatCikisClick(View v) {
        if(odemeler.size() > 0) {
            if (fisId != 0) {
                Long AnaFisId = db.tahsilatOdeme(fisId, odemeler);
                fisId = 0;
                TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
                cariTXt.setTag(null);
                cariTXt.setText("");
                satisListesiGetir();
                YazdirFis yazdir = new YazdirFis();
                yazdir.yazdir(AnaFisId, this,false, false);
            }
        }
        alert.dismiss();
    }
    /**
     * Opens the numeric pad in barcode mode, anchored at the top right with a horizontal offset
     * taken from the tapped button.
     */
    public void numaratorClick(View v){
        numaratorYeri = Util.numaratorBarkod;
        View promptView = LayoutInflater.from(this).inflate(R.layout.numarator, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.NewDialog);
        alert.setView(promptView);
        dialogNumarator = alert.create();
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialogNumarator.getWindow().getAttributes();
        wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
        wmlp.x = (v.getBottom()-20);   //x position
        wmlp.y = 95;
        dialogNumarator.show();
    }
    /**
     * Adds the pressed pad key to the search box. A second "*" is ignored, so the box holds at
     * most one multiplier.
     */
    public void numaratorGirisClick(View v){
        TextView txt = (TextView) v;
        String gelen = txt.getText().toString();
        if(gelen.equals("*") && urunAraTxt.getText().toString().contains("*")){
            return;
        }
        urunAraTxt.setText(urunAraTxt.getText().toString() + gelen);
    }
    /**
     * Runs the search-box text as a barcode. The text may be prefixed with a multiplier such as
     * "3*". Weighed barcodes are decoded by BarkodKontrol, menu products open the menu dialog, and
     * unknown barcodes beep and lead to the new product form.
     */
    public void barkodAraClick(View v) {
        try {
            Util.hideKeyboard(this);
            // In multiplier mode, OK only adds "*" to the digits typed and closes the pad. For
            // example, "3" becomes "3*", and the next scan completes the entry.
            if (numaratorYeri == Util.numaratorCarpan) {
                if (urunAraTxt.getText().toString().length() == 0) {
                    cikisMesajiVer("Çarpan seçilmedi.");
                    return;
                }
                urunAraTxt.setText(urunAraTxt.getText().toString() + "*");
                dialogNumarator.dismiss();
                return;
            }
            if (urunAraTxt.getText().toString().trim().length() == 0) {
                return;
            }
            if (urunAraTxt.getText().toString().length() == 0) {
                return;
            }
            String barkod = urunAraTxt.getText().toString().trim();
            BigDecimal carpanTemp = BigDecimal.ZERO;
            // "3*8690" splits into a multiplier of 3 and the barcode "8690". A trailing "*" in
            // barcode mode, as in "8690*", splits into one part, which is taken as the barcode.
            if (barkod.contains("*")) {
                String[] barkods = barkod.split("\\*");
                if (barkods.length == 1 && numaratorYeri == Util.numaratorBarkod) {
                    barkod = barkods[0];
                } else {
                    barkod = barkods[1];
                    carpanTemp = new BigDecimal(barkods[0]);
                }
            }
            BarkodKontrol barkodKontrol = new BarkodKontrol();
            barkodKontrol.barkoddanAra(barkod);
            String barkodYeni = barkodKontrol.barkod;
            BigDecimal miktar = Util.bir;
            // A weighed barcode longer than 7 characters carries its own quantity. A shorter one
            // is only a product code, so the scale dialog opens instead and nothing is added here.
            if (barkodKontrol.terazimi == true && barkod.length() > 7) {
                miktar = barkodKontrol.miktar;
            } else if (barkodKontrol.terazimi == true) {
                ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(barkod);
                if (urunler.size() > 0) {
                    StokListesiDetayli item = urunler.get(0);
                    teraziAc(item.getAd(), item.getId(), item.getBarkod(),item.getFiyat1());
                }
                return;
            }
            ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(barkodYeni);
            if (urunler.size() > 0) {
                // The multiplier defaults to the quantity stored on the product row. A typed
                // multiplier replaces it, and the line's quantity becomes the decoded weight or
                // one.
                BigDecimal carpan = new BigDecimal(urunler.get(0).getMiktar().toString());
                if(urunler.get(0).getMenuKontrol() == 1){
                    MenuEkrani(urunler.get(0));
                    return;
                }
                if (carpanTemp != BigDecimal.ZERO) {
                    carpan = carpanTemp;
                }
                urunler.get(0).setMiktar(miktar);
                // A price label sells one piece at the price it carries.
                if (barkodKontrol.terazimi && barkod.startsWith(Util.TERAZITUTARBAYRAGI)) {
                    urunler.get(0).setSecilenFiyat(barkodKontrol.fiyat);
                }
                if (fisId == 0) {
                    yeniFisBaslat(urunler.get(0), carpan.toString(), masaId);
                } else {
                    fiseUrunEkle(urunler.get(0), carpan.toString());
                }
            } else {
                // An unknown barcode plays the error sound and is passed on, after decoding, to
                // the new product check.
                Util.BarkodHataSesiCal(this);
                yeniStokClick(barkodYeni);
            }
            // The box is emptied after a search that reaches this point. A search ended early, for
            // example by the scale dialog, leaves the text in place.
            urunAraTxt.setText("");
            if (dialogNumarator != null) {
                dialogNumarator.dismiss();
            } else {
                urunAraTxt.setFocusable(true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Full-screen dialog for a menu product or a product with notes. It lists the items sold
     * together with it, with checkboxes, and the product's notes; the notes panel is collapsed
     * when there are none.
     */
    private void MenuEkrani(StokListesiDetayli urun) {
        final AlertDialog.Builder alertBuild = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_birlikte_satilan_stok_notu, null);
        ListView birlikteSatilanlar = (ListView) promptView.findViewById(R.id.birlikteSatilanlar);
        ListView notlarList = (ListView) promptView.findViewById(R.id.notlar);
        LinearLayout notlarLyt = (LinearLayout) promptView.findViewById(R.id.notlarLyt);
        TextView urunAdiAlert = (TextView) promptView.findViewById(R.id.urunAdiAlert);
        urunAdiAlert.setText(urun.getAd());
        final MenuUrunleriAdapter adapMenuUrunleri = db.getMenuUrunleri(this, urun.getId());
        birlikteSatilanlar.setAdapter(adapMenuUrunleri);
        Button onayla = (Button) promptView.findViewById(R.id.onayla);
        Button iptal = (Button) promptView.findViewById(R.id.iptal);
        onayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked items are collected into Util.menuUrunleriList before the add and
                // cleared after it.
                Util.menuUrunleriList.clear();
                for (int i = 0; i < adapMenuUrunleri.getCount(); i++) {
                    MenuUrunleri menuUrunu = (MenuUrunleri) adapMenuUrunleri.getItem(i);
                    if (menuUrunu.isSecili()) {
                        Util.menuUrunleriList.add(menuUrunu);
                    }
                }
                long cariId = 0;
                try {
                    TextView cariTXt = (TextView) findViewById(R.id.cariTXt);
                    CariListesi cari = (CariListesi) cariTXt.getTag();
                    cariId = cari.getId();
                } catch (Exception ex) {
                }
                // The database is called directly instead of through yeniFisBaslat or
                // fiseUrunEkle, which would send a menu product back to this dialog.
                if (fisId == 0) {
                    fisId = db.yeniFisBaslat(urun, "1", cariId, masaId);
                } else {
                    db.fiseUrunEkle(urun, fisId, fisId, "1", cariId);
                }
                Util.menuUrunleriList.clear();
                alertMenuMain.dismiss();
                EkranAyarlari();
                satisListesiGetir();
            }
        });
        iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkranAyarlari();
                alertMenuMain.dismiss();
            }
        });

        notlarList.setAdapter(db.getStokNotlari(this,urun.getId()));
        if(notlarList.getAdapter().getCount() == 0){
            notlarLyt.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
        alertBuild.setView(promptView);
        alertMenuMain = alertBuild.create();
        alertMenuMain.setCancelable(false);
        alertMenuMain.show();
    }

    public void yazdirClick(View v) {

    }
    /**
     * Opens the product form for an unknown barcode when the barcode passes validation, and shows
     * the bad-barcode message otherwise. When a server connection string is set, no form opens.
     */
    public void yeniStokClick(String barkodStr) {
        BarkodKontrol barkodKontrol = new BarkodKontrol();
        boolean kontrol = barkodKontrol.BarkodDogrula(barkodStr);
        if (kontrol == true) {
            String conString = SQLServerCon.conString(this);
            if (conString != null) {
                return;
            }
            Intent i = new Intent(this, Stok.class);
            i.putExtra("barkod", barkodStr);
            // The barcode is kept so that onActivityResult can retry it once the form returns.
            barkod = barkodStr;
            startActivityForResult(i, REQUEST_CODE_YENISTOK);
        } else {
            hataliBarkodMesajiVer();
        }
    }
    /**
     * Empties the search box and shows the bad-barcode message.
     */
    public void hataliBarkodMesajiVer() {
        urunAraTxt.setText("");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.hatali_barkod, null);
        dialog.setView(promptView);
        AlertDialog alertHatali = dialog.create();
        alertHatali.show();
    }


    @Override
    protected void onStart() {
        CallerIdSetting();
        Util.displaySetting(this);
        super.onStart();
    }
    /**
     * Starts the USB HID service if it is not running, makes this screen the active context and
     * runs caller-id handling.
     */
    private void CallerIdSetting() {
        if(!Util.isServiceRunning(this,USBHIDService.class)){
            GirisActivity.CallerIdBaslat(this);
        }
        Util.activeContext = this;
        GirisActivity.CallerIdCalistir();
    }
    /**
     * Called when a screen started from here returns. Shared flags are reset first, then the
     * receipt is reloaded according to which screen it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        CallerIdSetting();
        try {
            Util.paketciyeSatisdan = false;
            Util.displaySetting(this);
            Util.SatisEkranindan = false;
            if (requestCode == REQUEST_CODE_MASA) {
                // When the chosen table has no receipt yet, the current receipt is kept and
                // MasaKontrol moves it to that table. For example, counter receipt 15 and an empty
                // table 4 leave fisId at 15, now tied to table 4.
                long tempFisId = fisId;
                if (Util.masaId != 0) {
                    fisId = db.masaFisId(Util.masaId);
                    if (fisId == 0) {
                        fisId = tempFisId;
                    }
                }
                MasaKontrol(tempFisId);
            } else if (requestCode == REQUEST_CODE_TAHSILAT) {
                Util.tahsilatEkraniAktif = false;
                Util.odemesiYapilmisSatirlar.clear();
                Util.secilenler.clear();
                // When the payment screen has set Util.fisKapatildi, the receipt, table and
                // customer are cleared before the list is redrawn.
                if (Util.fisKapatildi) {
                    fisId = 0;
                    masaId = 0;
                    Util.masaId = 0;
                    masaAdi.setText("");
                    cariTxt.setTag(null);
                    cariTxt.setText("");
                }
                satisListesiGetir();
            } else if (requestCode == REQUEST_CODE_PAKETCI) {
                if (fisId == 0 && Util.masaId == 0) {
                    fisId = db.acikFisKontrol();
                }
                if (Util.masaId != 0) {
                    fisId = db.masaFisId(Util.masaId);
                }
                satisListesiGetir();
            } else if (requestCode == REQUEST_CODE_YENISTOK) {
                ArrayList<StokListesiDetayli> urunlerTemp = db.getBarkoddanAraUrun(barkod);
                if (urunlerTemp.size() > 0) {
                    urunAraTxt.setText(barkod);
                    barkod = "";
                    barkodAraClick(null);
                } else {
                    barkod = "";
                    urunAraTxt.setText("");
                }
                urunlerTemp.clear();
            } else if (requestCode == REQUEST_CODE_YENICARI) {
                cariSecClick(null);
            }
            EkranAyarlari();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Price change dialog for the first selected line, which requires at least one selected line.
     * Price 1 and price 2 are shortcuts that fill the field, and the price 2 row collapses when
     * price 2 is zero. Confirming passes the entered price, or -1 when the text does not parse, to
     * satirFiyatDegis.
     */
    public void fiyatDegisClick(View v){
        long stokId = DbContext.GetInstance(this).GetSatirBarkod(Util.secilenler.get(0).getId());
        ArrayList<StokListesiDetayli> urun = db.getStokAraById(stokId);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.activity_fiyat_degis, null);
        LinearLayout fiyatlarlyt = (LinearLayout) promptView.findViewById(R.id.fiyatlarlyt);
        TextView fiyat1 = (TextView) promptView.findViewById(R.id.fiyat1);
        TextView fiyat2 = (TextView) promptView.findViewById(R.id.fiyat2);
        fiyatDegisTutar = (TextView) promptView.findViewById(R.id.tutar);
        Button btnBir = (Button) promptView.findViewById(R.id.btnBir);
        Button btnIki = (Button) promptView.findViewById(R.id.btnIki);
        Button btnUc = (Button) promptView.findViewById(R.id.btnUc);
        Button btnDort = (Button) promptView.findViewById(R.id.btnDort);
        Button btnBes = (Button) promptView.findViewById(R.id.btnBes);
        Button btnAlti = (Button) promptView.findViewById(R.id.btnAlti);
        Button btnYedi = (Button) promptView.findViewById(R.id.btnYedi);
        Button btnSekiz = (Button) promptView.findViewById(R.id.btnSekiz);
        Button btnDokuz = (Button) promptView.findViewById(R.id.btnDokuz);
        Button btnSifir = (Button) promptView.findViewById(R.id.btnSifir);
        Button btnNokta = (Button) promptView.findViewById(R.id.btnNokta);
        Button btnSil = (Button) promptView.findViewById(R.id.btnSil);
        btnBir.setOnClickListener(fiyatdegisClick);
        btnIki.setOnClickListener(fiyatdegisClick);
        btnUc.setOnClickListener(fiyatdegisClick);
        btnDort.setOnClickListener(fiyatdegisClick);
        btnBes.setOnClickListener(fiyatdegisClick);
        btnAlti.setOnClickListener(fiyatdegisClick);
        btnYedi.setOnClickListener(fiyatdegisClick);
        btnSekiz.setOnClickListener(fiyatdegisClick);
        btnDokuz.setOnClickListener(fiyatdegisClick);
        btnSifir.setOnClickListener(fiyatdegisClick);
        btnNokta.setOnClickListener(fiyatdegisClick);
        btnSil.setOnClickListener(fiyatdegisClick);
        fiyat1.setText("Fiyat 1\n" + urun.get(0).getFiyat1().toString());
        fiyat2.setText("Fiyat 2\n" + urun.get(0).getFiyat2().toString());
        fiyat1.setTag(urun.get(0).getFiyat1().toString());
        fiyat2.setTag(urun.get(0).getFiyat2().toString());
        if(urun.get(0).getFiyat2().compareTo(BigDecimal.ZERO) == 0){
            fiyatlarlyt.setLayoutParams(new LinearLayout.LayoutParams(0,0,0f));
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(promptView);
        alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.onayla), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BigDecimal decimal = BigDecimal.ZERO;
                try {
                    decimal = new BigDecimal(fiyatDegisTutar.getText().toString());
                }catch (Exception ex){
                    decimal = new BigDecimal("-1");
                }
                db.satirFiyatDegis(decimal,fisId);
                satisListesiGetir();
                dialog.dismiss();
            }
        });
        fiyatAlert = alert.create();
        fiyat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fiyatDegisTutar.setText(fiyat1.getTag().toString());
            }
        });
        fiyat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fiyatDegisTutar.setText(fiyat2.getTag().toString());
            }
        });
        fiyatAlert.setCancelable(false);
        fiyatAlert.show();
    }
    View.OnKeyListener barkodKontrol = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                String barkod = "";
                BarkodKontrol barkodKontrol = new BarkodKontrol();
                barkodKontrol.barkoddanAra(barkod);
                String barkodYeni = barkodKontrol.barkod;
                BigDecimal miktar = Util.bir;
                if(barkodKontrol.terazimi == true){
                    miktar = barkodKontrol.miktar;
                }
                ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(barkodYeni);
                if(urunler.size() > 0){
                    urunler.get(0).setMiktar(miktar);
                    if(fisId == 0){
                        yeniFisBaslat(urunler.get(0), urunler.get(0).getMiktar().toString(), masaId);
                    }else{
                        fiseUrunEkle(urunler.get(0), urunler.get(0).getMiktar().toString());
                    }
                }
                return true;
            }
            return false;
        }
    };
    View.OnClickListener urunClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.displaySetting(SatisEkrani.this);
            StokListesiDetayli item = (StokListesiDetayli) v.getTag();
            String varolanSayi = "0";
            if(varolanSayi.length() == 0){
                varolanSayi = "1";
            }
            if(varolanSayi.endsWith(".")){
                varolanSayi = varolanSayi.substring(0,varolanSayi.length()-1);
            }
            if(fisId == 0){
                yeniFisBaslat(item,varolanSayi, masaId);
            }else{
                fiseUrunEkle(item,varolanSayi);
            }
        }
    };
    /**
     * Keypad of the price change dialog. "c" clears the field and a second "." is ignored. For
     * example, "12", then "." and "5" give "12.5".
     */
    private void MiktarGirisi(String value){
        String oldData = fiyatDegisTutar.getText().toString();
        if(value.equals("c")){
            fiyatDegisTutar.setText("");
            return;
        }
        if(oldData.contains(".") && value.equals(".")){
            return;
        }
        fiyatDegisTutar.setText(oldData + value);
    }
    View.OnClickListener fiyatdegisClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MiktarGirisi(v.getTag().toString());
        }
    };
    /**
     * Receipt note dialog, preloaded with the current note. Tapping a preset adds it after a
     * space, and saving stores the whole text for receipt fisId.
     */
    public void notEkleClick(View v){
        Util.hideKeyboard(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.acitivity_fis_not_secim, null);
        LinearLayout layout = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        EditText notAlani = (EditText) promptView.findViewById(R.id.notAlani);
        Button btnSec = (Button) promptView.findViewById(R.id.btnSec);
        Button btnVazgec = (Button) promptView.findViewById(R.id.btnVazgec);
        notAlani.setText(db.getFisNotu(fisId));
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notAlani.setText("");
                alert.dismiss();
            }
        });
        btnSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.fiseNotEkle(fisId,notAlani.getText().toString());
                alert.dismiss();
                notAlani.setText("");
            }
        });
        GridView notlarList = (GridView) promptView.findViewById(R.id.notlarList);
        notlarList.setAdapter(db.getFisNotlariSecim(this));
        notlarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FisNotlari not = (FisNotlari) parent.getItemAtPosition(position);
                notAlani.setText(notAlani.getText().toString() + " " + not.getAd());
            }
        });
        dialog.setView(promptView);
        alert = dialog.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.show();
    }
    public void temizleClick(View v){
        urunAraTxt.setText("");
    }
    /**
     * Removes the last character of the search box. For example, "3*86" becomes "3*8".
     */
    public void silClick(View v){
        if(urunAraTxt.getText().toString().length() > 0){
            urunAraTxt.setText(urunAraTxt.getText().toString().substring(0,urunAraTxt.getText().length() - 1));
        }
    }
    /**
     * Clears the search box and opens the pad in multiplier mode, anchored at the bottom right.
     */
    public void carpanGirisClick(View v){
        urunAraTxt.setText("");
        numaratorYeri = Util.numaratorCarpan;
        View promptView = LayoutInflater.from(this).inflate(R.layout.numarator, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.NewDialog);
        alert.setView(promptView);
        dialogNumarator = alert.create();
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialogNumarator.getWindow().getAttributes();
        wmlp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        wmlp.x = (v.getBottom()-35);   //x position
        wmlp.y = 0;
        dialogNumarator.show();
    }
    /**
     * Marks a line of the open receipt as a return; the database call decides which line.
     */
    public void iadeClick(View view) {
        Util.hideKeyboard(this);
        db.satirIade(fisId);
        satisListesiGetir();
    }
    public void ikramClick(View view) {
        Util.hideKeyboard(this);
        db.satirIkram(fisId);
        satisListesiGetir();
    }
    /**
     * Copies the selected lines and the source receipt into Util and opens the tables screen in
     * place of this one. The next onCreate of this screen sees Util.masadanUrunTasi and performs
     * the move.
     */
    public void masayaTasiClick(View view) {
        Util.masadanUrunTasi = true;
        Util.eksiFisId = fisId;
        Util.secilenlerTemp.clear();
        for(Secilenler item : Util.secilenler){
            Util.secilenlerTemp.add(item);
        }
        finish();
        startActivity(new Intent(this,Masalar.class));
    }
    /**
     * A table receipt is only detached from the screen and stays on its table. A counter receipt
     * needs a customer other than the cash-sale customer. It is then sent to delivery and printed,
     * and the screen is reset when fisiPaketeGonder reports success.
     */
    public void kaydetClick(View view) {
        if (fisId == 0)
            return;
        if (masaId != 0){
            Util.masaId = 0;
            fisId = 0;
            masaId = 0;
            satisListesiGetir();
            cikisMesajiVer(getString(R.string.siparisinizMasayaAktarilmistir));
            return;
        }
        CariListesi secilenCari = null;
        // The tag is normally a CariListesi. When the cast fails, the tag is read as a customer id
        // and the customer is looked up.
        try {
            secilenCari = (CariListesi) cariTxt.getTag();
        }catch (Exception ex){
            secilenCari = db.cariKontrol(Long.parseLong(cariTxt.getTag().toString()));
        }
        if(secilenCari != null) {
            if (secilenCari.getId() == Util.pesinSatisCarisi) {
                cikisMesajiVer(getString(R.string.carisecilmedigiIcinDevamEdilemiyor));
                return;
            }
        }
        if (db.fisiPaketeGonder(fisId)) {
            if (fisId != 0 && masaId == 0) {
                YazdirFis yazdir = new YazdirFis();
                yazdir.yazdir(fisId, this, true, false);
            }
            Util.masaId = 0;
            fisId = 0;
            cikisMesajiVer(getString(R.string.siparisinizPaketServiseAktarilmistir));
            cariTxt.setTag("");
            cariTxt.setText("");
            satisListesiGetir();
        }

    }
    /**
     * Builds the product name adapter in doInBackground, off the main thread, and attaches it to
     * the search box in onPostExecute on the main thread. If loading fails, a null adapter is
     * attached.
     */
    private class autoComplateDoldur extends AsyncTask<String, Void, Boolean> {
        ArrayAdapter<String> adapter = null;
        protected Boolean doInBackground(String... strings) {
            try {
                adapter = db.getStokAdList(SatisEkrani.this);
            }catch (Exception ex){}
            return null;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            urunAraTxt.setAdapter(adapter);
        }
    }
    /**
     * The delivery screen is opened only when no receipt is open. The flag tells that screen it
     * was opened from sales.
     */
    public void paketServisClick(View view) {
        if(fisId != 0) {
            Util.printMessage(getString(R.string.aktifSatisVarCikamsassiniz), this);
            return;
        }
        Util.paketciyeSatisdan = true;
        startActivityForResult(new Intent(SatisEkrani.this,PaketServis.class),REQUEST_CODE_PAKETCI);
    }
    /**
     * Line note dialog for the first selected line. It is preloaded with the line's existing note,
     * and the presets offered are those of that product. Saving or cancelling redraws the receipt
     * and clears the selection.
     */
    public void urunNotuEkleClick(View v){
        Util.hideKeyboard(this);
        Util.displaySetting(this);
        Util.secilenStokNotu.clear();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.acitivity_fis_stok_not_secim, null);
        LinearLayout layout = (LinearLayout) promptView.findViewById(R.id.anaLyt);
        EditText notAlani = (EditText) promptView.findViewById(R.id.notAlani);
        ImageView btnSec = (ImageView) promptView.findViewById(R.id.btnSec);
        ImageView btnVazgec = (ImageView) promptView.findViewById(R.id.btnVazgec);
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notAlani.setText("");
                alert.dismiss();
                // Redrawn as after a note, so the line buttons close with the selection.
                satisListesiGetir();
                Util.secilenler.clear();
                EkranAyarlari();
            }
        });
        btnSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is stored for the first selected line of receipt fisId. Any other
                // selected lines get no note.
                db.satiraNotEkle(Util.secilenler.get(0).getId(),notAlani.getText().toString(),fisId);
                alert.dismiss();
                notAlani.setText("");
                satisListesiGetir();
                Util.secilenler.clear();
                EkranAyarlari();
            }
        });
        GridView notlarList = (GridView) promptView.findViewById(R.id.notlarList);
        notlarList.setAdapter(db.getStokNotlariSecim(this,Util.secilenler.get(0).getId()));
        notlarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FisNotlari not = (FisNotlari) parent.getItemAtPosition(position);
                notAlani.setText(notAlani.getText().toString() + " " + not.getAd());
            }
        });
        db.getSatirNot(Util.secilenler.get(0).getId(),notAlani);
        dialog.setView(promptView);
        alert = dialog.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.show();
    }
}
