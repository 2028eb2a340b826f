package stok;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SpinnerItem;
import ayarlar.SqlGenerator;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selnevik.R;

import data.DbContext;
import data.Satir;
import data.ServiceUrl;
import data.StokEntitiy;
import data.Util;
import data.UtilGecici;
import data.YazdirEtiket;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stok.Adapter.BirimAdapter;
import stok.Adapter.StokGrupSimpleAdapter;

public class Stok extends AppCompatActivity {
    EditText acilisMiktari,karmarjiTxt,alisFiyat,satisFiyati,satisFiyati2;
    AutoCompleteTextView urunAdText;
    Spinner spBirim,spDepartman,yazici;
    DbContext db;
    long secilenDepartman=0,secilenBirim=0;
    int degisimYeri=0,secilenGrupId=0;
    AlertDialog alertGrup=null,alertBarkod;
    CheckBox chkAktif,chkPosdaGozukur;
    TextView grup;
    boolean barkodVerSoruldu=false;
    long stokId=0,stokBarkodId=0,secilenYazici =-1;
    EditText indirimTxt,urunBarkod;
    ImageView deleteBtn,cikisBtn;
    TextView grupBtn;
    boolean ekraniKapat=false;
    View mContentView;
    ImageView urunResim;
    AlertDialog dialogNumarator=null;
    int RESULT_LOAD_IMG=100;
    String fileUri="",secilenResimPath="";
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().hasExtra("barkod")) Util.stokId=0; //a barcode from outside is always a new product
        setContentView(R.layout.activity_stok);
        getSupportActionBar().hide();
        init();
        departman();
        birim();
        focusable();
        fiyat();
        grup();
        yazilariGetir();
        if(Util.stokId!=0){
            LinearLayout acilisMiktarLyt=findViewById(R.id.acilisMiktarLyt);
            acilisMiktarLyt.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            stokId=Util.stokId;
            KayitliStokGetir();
        }
        ekraniKapat=false;
        //Dışardan çağırıldıysa arama yapacak yöntem
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            String barkod=extras.getString("barkod");
            ekraniKapat=true;
            cloudSearch(barkod);
        }
    }
    private void yazilariGetir(){
        // YAZICI GETIR
        yazici.setAdapter(db.getSpinnerList(this,"SELECT ID,(AD || ' (' || IP ||')') AS AD FROM YAZICI"));
        yazici.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
                secilenYazici =item.getId();
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        //Yazıcı Getir
    }
    private void grup(){
        final ArrayList<StokGrup> gruplar=db.getStokGrup();
        GrupsuzKontrol(gruplar);

        grup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder grupSor=new AlertDialog.Builder(Stok.this);
                final ListView list=new ListView(Stok.this);
                StokGrupListele(list,db,null,true,gruplar);
                grupSor.setView(list);
                grupSor.setMessage(getString(R.string.grupSeciniz));
                grupSor.setPositiveButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        secilenGrupId=0;
                        grupBtn.setText("");
                        grupBtn.setTag(null);
                        dialog.dismiss();
                    }
                });
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
                        final StokGrup item=(StokGrup)parent.getItemAtPosition(position);
                        secilenGrupId=item.getId();
                        grupBtn.setText(item.getAd().trim());
                        grupBtn.setTag(item.getId());
                        //Yazıcı Getir
                        if(item.getKisayol()==1)
                            chkPosdaGozukur.setChecked(true);
                        else
                            chkPosdaGozukur.setChecked(false);

                        ArrayList<SpinnerItem> spinnerItems=db.getSpinnerArray(Stok.this,"SELECT ID,(AD || ' (' || IP ||')') AS AD FROM YAZICI");
                        int yaziciPosition=-1;
                        for (int i = 0; i <spinnerItems.size() ; i++) {
                            if (String.valueOf(spinnerItems.get(i).getId()).equals(item.getYazici())){
                                yaziciPosition=i;
                                break;
                            }
                        }
                        yazici.setSelection(yaziciPosition);
                        //Yazıcı Getir
                        //Departman Getir
                        ArrayList<Departman> departmen=db.getDepartmantArray();
                        int deparmantPosition=0;
                        for (int i = 0; i <departmen.size() ; i++) {
                            if (departmen.get(i).getId() == item.getDepartman()){
                                deparmantPosition=i;
                                break;
                            }
                        }
                        spDepartman.setSelection(deparmantPosition);
                        //Departman Getir
                        alertGrup.dismiss();
                    }
                });

                alertGrup=grupSor.create();
                alertGrup.show();
            }
        });
    }

    private void fiyat() {
        karmarjiTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*  ARTIŞ TUTARI FORMÜLÜ \(1+ARTIŞ ORANI/100\)*cost */
                if(degisimYeri==0) {
                    if (s.toString().trim().length() == 0 || s.toString().equals("-")) {
                        s = "0";
                    }

                    BigDecimal carpı = new BigDecimal("100").add(new BigDecimal(s.toString())).divide(new BigDecimal("100"), 4, 5);

                    BigDecimal sonuc = BigDecimal.ZERO;
                    try{
                        BigDecimal alişFiyati=new BigDecimal(alisFiyat.getText().toString());
                        sonuc=alişFiyati.multiply(carpı);
                    }catch (Exception ex){
                        sonuc=BigDecimal.ZERO;
                    }


                    satisFiyati.setText(sonuc.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        satisFiyati.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*  ARTIŞ TUTARI FORMÜLÜ  (SATILACAK FİYAT-ALIŞ FİYATI)*100/ALIŞ FİYATI */

                String alisFiyati = alisFiyat.getText().toString();
                if (alisFiyat.getText().toString().trim().length() == 0)
                    alisFiyati = "0";

                if (degisimYeri == 1) {
                    if (s.toString().trim().length() == 0 || s.toString().equals("-")) {
                        s = "0";
                    }

                    BigDecimal sonuc = BigDecimal.ZERO;
                    if(new BigDecimal(alisFiyati).compareTo(BigDecimal.ZERO)!=0) {
                        sonuc = new BigDecimal(s.toString()).subtract(new BigDecimal(alisFiyati)).multiply(new BigDecimal("100")).divide(new BigDecimal(alisFiyati), 2, 5);

                    }

                    karmarjiTxt.setText(sonuc.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alisFiyat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*  ARTIŞ TUTARI FORMÜLÜ \(1+ARTIŞ ORANI/100\)*cost */
                if(degisimYeri==2) {
                    if(karmarjiTxt.getText().toString().length()>0){
                        if (s.toString().trim().length() == 0 || s.toString().equals("-")) {
                            s = "0";
                        }
                        BigDecimal carpı = new BigDecimal("100").add(new BigDecimal(karmarjiTxt.getText().toString())).divide(new BigDecimal("100"), 4, 5);
                        BigDecimal sonuc=new BigDecimal(s.toString()).multiply(carpı);
                        satisFiyati.setText(sonuc.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void focusable() { // Bir EditTextin focuslandığını öğrenmek için kullanıldı
        karmarjiTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    degisimYeri=0;
            }
        });
        satisFiyati.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    degisimYeri=1;
            }
        });
        alisFiyat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    degisimYeri=2;
            }
        });
    }

    private void birim(){
        //BİRİM GETİR
        final BirimAdapter adapBirim=db.getBirim(this);
        spBirim.setAdapter(adapBirim);
        spBirim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Birim item = (Birim) parent.getItemAtPosition(position);
                secilenBirim = item.getId();

            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        spBirim.setSelection(1);   //defaultta adet seçili gelecek

    }

    private void departman(){
        secilenDepartman=0;
        //DEPARTMAN GETİR
        spDepartman.setAdapter(db.getDepartmant(this));
        spDepartman.setSelection(0);

        spDepartman.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                try {
                    Departman item = (Departman) parent.getItemAtPosition(position);
                    secilenDepartman = item.getId();
                }catch (Exception c){c.printStackTrace();}

            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    private void init(){
        db=DbContext.GetInstance(this);
        getSupportActionBar().hide();
        secilenDepartman=0;
        UtilGecici.secilenSira=0;

        spDepartman=findViewById(R.id.departman);
        cikisBtn=findViewById(R.id.cikisBtn);
        grupBtn=findViewById(R.id.grup);
        urunAdText =findViewById(R.id.urunAdText);
        acilisMiktari=findViewById(R.id.acilisMiktari);
        spBirim=findViewById(R.id.birim);
        urunResim=findViewById(R.id.urunResim);
        urunBarkod=findViewById(R.id.barkod);
        yazici=findViewById(R.id.yazici);
        deleteBtn=findViewById(R.id.delete);
        deleteBtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        satisFiyati=findViewById(R.id.satisFiyati);
        satisFiyati2=findViewById(R.id.satisFiyati2);
        alisFiyat=findViewById(R.id.alisFiyat);
        secilenGrupId=0;
        grup=findViewById(R.id.grup);
        indirimTxt=findViewById(R.id.indirim);
        karmarjiTxt=findViewById(R.id.karmarjiTxt);
        chkAktif=findViewById(R.id.chkAktif);
        chkPosdaGozukur=findViewById(R.id.chkPosdaGozukur);
        chkAktif.setChecked(true);
        chkPosdaGozukur.setChecked(true);
        EditorAction();
        if(Util.stokId==0){
            urunAdText.setAdapter(db.getStokAdList(this));
            urunAdText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    String urunAdi = adapterView.getItemAtPosition(position).toString();
                    stokId = db.getStokId(urunAdi,false);
                    KayitliStokGetir();
                }
            });
        }
        //Enter tuşu geçerli
        urunAdText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if(event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    String barkod=urunAdText.getText().toString();
                    stokId = db.getStokId(barkod,true);
                    if(stokId!=0)
                        KayitliStokGetir();
                    else
                        cloudSearch(barkod);
                    return true;
                }
                return false;
            }
        });
    }

    private  void KayitliStokGetir(){
        degisimYeri=-1;
        if(stokId!=0) {
            StokEntitiy stok = db.getStok(stokId);
            urunAdText.setText(stok.getAd());
            indirimTxt.setText(String.valueOf(stok.getIndirim()));
            karmarjiTxt.setText(stok.getKar().toString());
            chkAktif.setChecked(stok.isAktif());
            urunBarkod.setText(stok.getBarkod());
            satisFiyati.setText(stok.getFiyat().toString());
            satisFiyati2.setText(stok.getFiyat2().toString());
            alisFiyat.setText(stok.getAlisFiyat().toString());
            grup.setText(stok.getStokGrupAd());
            secilenGrupId = stok.getStokGrup();
            secilenBirim = stok.getBirim();
            secilenDepartman = stok.getDepartman();
            stokBarkodId = stok.getBarkodId();

            //Resim Gelir
            if (!stok.getResim().equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(stok.getResim());
                urunResim.setImageBitmap(bitmap);
                secilenResimPath = stok.getResim();
            }
            //Resim Gelir

            //Yazıcı Getir
            ArrayList<SpinnerItem> spinnerItems =db.getSpinnerArray(this,"SELECT ID,(AD || ' (' || IP ||')') AS AD FROM YAZICI");
            int yaziciPosition=-1;
            for (int i = 0; i <spinnerItems.size() ; i++) {
                if (String.valueOf(spinnerItems.get(i).getId()).equals(stok.getYazici())){
                    yaziciPosition=i;
                    break;
                }
            }
            yazici.setSelection(yaziciPosition);
            //Yazıcı Getir

            chkPosdaGozukur.setChecked(stok.getKisayol() == 1);

            ArrayList<Departman> departmen=db.getDepartmantArray();
            int deparmantPosition=0;
            for (int i = 0; i <departmen.size() ; i++) {
                Departman item=departmen.get(i);
                if (item.getId() == secilenDepartman){
                    deparmantPosition=i;
                    break;
                }
            }
            spDepartman.setSelection(deparmantPosition);

            //Birim Getir
            int birimPosition=0;
            ArrayList<Birim> birimler = db.getBirimArray(false);
            for (int i = 0; i <birimler.size() ; i++) {
                if (secilenBirim == birimler.get(i).getId()) {
                    birimPosition=i;
                    break;
                }
            }
            spBirim.setSelection(birimPosition);
            //Birim Getir

            if(!db.stokHareketKontrol(stokId))
                deleteBtn.setLayoutParams(new LinearLayout.LayoutParams(50,50));
            else
                deleteBtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
        else {
            String tempBarkod=urunAdText.getText().toString();
            yeniClick(null); //Kayıt yoksa ekranı temizle yeni giriş için...
            urunBarkod.setText(tempBarkod);
        }
        if(dialogNumarator!=null)
            dialogNumarator.dismiss();
    }

    private void EditorAction() {
        //Done Butonu
        acilisMiktari.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i== EditorInfo.IME_ACTION_DONE)
                    saveClick(null);
                return false;
            }
        });
        urunAdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i== EditorInfo.IME_ACTION_NEXT)
                    grup.callOnClick();
                return false;
            }
        });
        //Done Butonu
    }

    private void StokGrupListele(final ListView lstGrup, DbContext dbl, final View promptView,final boolean stokDan,final ArrayList<StokGrup> gruplar){

        StokGrupSimpleAdapter adap=new StokGrupSimpleAdapter(this,gruplar);
        lstGrup.setAdapter(adap);

        lstGrup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StokGrup gr = (StokGrup) parent.getItemAtPosition(position);
                if(!stokDan) {
                    ((TextView) promptView.findViewById(R.id.ustGrupTXT)).setText(gr.getAd().trim());
                    ((TextView) promptView.findViewById(R.id.ustGrupTXT)).setTag(gr.getId());
                }
            }
        });
    }

    private void GrupsuzKontrol(ArrayList<StokGrup> gruplar){
        String data1 ="";
        data1=db.GetValue("select ID from STOK_GRUP where AD='Genel'");

        if(data1.length()==0){
            Util.DatabaseMethod dataMethod=null;
            ArrayList<SqlGenerator> kategori=new ArrayList<>();
            dataMethod= Util.DatabaseMethod.INSERT;

            kategori.add(new SqlGenerator("USTID","0"));
            kategori.add(new SqlGenerator("AD","Genel"));
            kategori.add(new SqlGenerator("KISAYOL","0"));
            kategori.add(new SqlGenerator("AKTIF","1"));
            kategori.add(new SqlGenerator("SIRA","1"));
            kategori.add(new SqlGenerator("YAZICI","1"));
            kategori.add(new SqlGenerator("DEPARTMAN","1"));
            db.save(SqlGenerator.generate(kategori,dataMethod,"STOK_GRUP"));

            data1=db.GetValue("select ID from STOK_GRUP where AD='Genel'");
        }

        if(Util.stokId==0) {
            grup.setText("Genel");
            secilenGrupId = Integer.parseInt(data1);
        }
    }

    //Barkod Butonu,Otomatik barkod oluştur.
    public void barkodOlusturClick(View view) {
        Util.hideKeyboard(this);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        final CharSequence[] items = {
                getString(R.string.plu),
                getString(R.string.eanonuc),
                getString(R.string.eansekiz),
                getString(R.string.teraziTartim),
                getString(R.string.teraziAdet),
                getString(R.string.teraziTutar),
                getString(R.string.vazgec),
        };

        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String generateBarcode="";
                if(which==0)
                    generateBarcode=db.barkodOlustur(1);
                else if(which==1)
                    generateBarcode=db.barkodOlustur(3);
                else if(which==2)
                    generateBarcode=db.barkodOlustur(5);
                else if(which==3)
                    generateBarcode=db.barkodOlustur(2);
                else if(which==4)
                    generateBarcode=db.barkodOlustur(4);
                else if(which==5)
                    generateBarcode=db.barkodOlustur(6);
                if(which!=6)
                    urunBarkod.setText(generateBarcode);
                dialog.dismiss();
            }
        });
        alertBarkod = dialog.create();
        alertBarkod.show();
    }


    //KAyıt Butonu
    public void saveClick(View view) {
        //Ürün Adı Kontrolü
        if(urunAdText.getText().toString().trim().length()==0){
            urunAdText.setError(getString(R.string.zorunluAlan));
            urunAdText.requestFocus();
            return;
        }

        if(secilenGrupId==0){
            grupBtn.setError(getString(R.string.zorunluAlan));
            grupBtn.requestFocus();
            return;
        }
        if(secilenBirim==-1){
            Util.printMessage(getString(R.string.birimSecilmedi),Stok.this);
            return;
        }
        //Fiyat Kontrolü
        if(satisFiyati.getText().toString().trim().length()==0){
            satisFiyati.setError(getString(R.string.zorunluAlan));
            satisFiyati.requestFocus();
            return;
        }
        //Barkod oluştur
        if(urunBarkod.getText().toString().trim().length()==0 && !barkodVerSoruldu){
            barkodVerSoruldu=true;
            barkodOlusturmaSor();
            return;
        }

        //İndirim Kontrolü
        String indirim="0";
        if(indirimTxt.getText().toString().length()>0)
            indirim=indirimTxt.getText().toString();
        //Aktiflik Kontrolü
        int kullanimSuresi=0;
        int aktif=1;
        if(!chkAktif.isChecked())
            aktif=0;
        //Kar marjı
        BigDecimal kar= BigDecimal.ZERO;
        if(karmarjiTxt.getText().toString().length()>0)
            kar=new BigDecimal(karmarjiTxt.getText().toString());

        ArrayList<String> kayitSql=new ArrayList<>();
        Util.DatabaseMethod method=Util.DatabaseMethod.INSERT;
        boolean update=false;
        ArrayList<SqlGenerator> sqlStok=new ArrayList<>();
        ArrayList<SqlGenerator> sqlStokBirims=new ArrayList<>();
        String FOREGEN_KEY="FOREGEN_KEY";
        if(stokId!=0){
            FOREGEN_KEY = String.valueOf(stokId);
            method=Util.DatabaseMethod.UPDATE;
            update=true;

            sqlStok.add(new SqlGenerator("ID",stokId));   //Stok update sql cümlesinde lazım olacak.
            long birimId = DbContext.GetInstance(this).StokBarkodIdGetir(stokId);
            sqlStokBirims.add(new SqlGenerator("ID",birimId));   //Update sql cümlesinde lazım.
        }

        ArrayList<Barkod> barkods=new ArrayList<>();
        barkods.add(new Barkod(stokId,urunBarkod.getText().toString(),stokId));
        String barkodKontrol=db.barkoKontrol(barkods);
        if(!barkodKontrol.equals("")){
            Util.printMessage(barkodKontrol+" barkodu zaten var",this);
            return;
        }
        else{

            sqlStok.add(new SqlGenerator("AD",urunAdText.getText().toString().trim().replace("'"," ")));
            sqlStok.add(new SqlGenerator("STOK_GRUP",secilenGrupId));
            sqlStok.add(new SqlGenerator("DEPARTMAN",secilenDepartman));
            sqlStok.add(new SqlGenerator("INDIRIM",indirim));
            sqlStok.add(new SqlGenerator("KULLANIMSURESI",kullanimSuresi));
            sqlStok.add(new SqlGenerator("KAR",kar.toString()));
            sqlStok.add(new SqlGenerator("AKTIF",aktif));
            sqlStok.add(new SqlGenerator("KISAYOL",chkPosdaGozukur.isChecked()?"1":"0"));
            sqlStok.add(new SqlGenerator("YAZICI",secilenYazici));
            sqlStok.add(new SqlGenerator("RESIM",secilenResimPath));
            kayitSql.add(0,SqlGenerator.generate(sqlStok,method, "STOK"));

            sqlStokBirims.add(new SqlGenerator("STOK",FOREGEN_KEY));
            sqlStokBirims.add(new SqlGenerator("BIRIM",secilenBirim));
            sqlStokBirims.add(new SqlGenerator("BARKOD",urunBarkod.getText().toString()));
            sqlStokBirims.add(new SqlGenerator("ANABARKOD","1"));
            sqlStokBirims.add(new SqlGenerator("FIYAT1",satisFiyati.getText().toString()));
            sqlStokBirims.add(new SqlGenerator("FIYAT2",satisFiyati2.getText().toString()));
            sqlStokBirims.add(new SqlGenerator("ALISFIYATI",alisFiyat.getText().toString()));
            kayitSql.add(1,SqlGenerator.generate(sqlStokBirims,method, "STOK_BARKOD"));

            //Miktar hesaplama
            BigDecimal girisMiktar=BigDecimal.ZERO;
            if(acilisMiktari.getText().toString().length()>0)
                girisMiktar=new BigDecimal(acilisMiktari.getText().toString());

            if(db.saveStock(kayitSql,girisMiktar,update,urunBarkod.getText().toString(),secilenGrupId)>0 || update) {
                barkodVerSoruldu = false;
                mesaj(getString(R.string.stokBasarilisekildekaydedildi));
                if(ekraniKapat)
                    this.finish();
                yeniClick(null);
            }
            else
                Toast.makeText(this,getString(R.string.tekrarDeneyin),Toast.LENGTH_LONG).show();
        }
    }
    public void closeClick(View v){
        this.finish();
    }
    public void yeniClick(View v){
        degisimYeri=-1;
        alisFiyat.setText("");
        urunBarkod.setText("");
        karmarjiTxt.setText("");
        satisFiyati.setText("");
        satisFiyati2.setText("0");
        urunAdText.setText("");
        acilisMiktari.setText("");
        indirimTxt.setText("");
        stokId=0;
        Util.stokId=0;
        stokBarkodId=0;
        secilenResimPath="";
        urunResim.setImageResource(R.drawable.noimage);
        deleteBtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    }
    private void barkodOlusturmaSor(){
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.barkodgirilmediOtomatikBarkodVersinmi));
        alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                urunBarkod.setText(db.barkodOlustur(1));
                dialog.dismiss();
                saveClick(null);
            }
        });
        alert.create().show();
    }
    private void mesaj(String mesaj){
        Util.hideKeyboard(this);
        Toast toast=new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0,-150);
        toast.setDuration(Toast.LENGTH_SHORT);
        final View promptView = LayoutInflater.from(this).inflate(R.layout.activity_toast_mesaj, null);
        TextView mesajTXY=(TextView) promptView.findViewById(R.id.mesajTXY);

        mesajTXY.setText(mesaj);
        toast.setView(promptView);
        toast.show();
    }
    public void deleteClick(View view){
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.onay));
        alert.setMessage(getString(R.string.silmekIstediginizeEminmisiniz));
        alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.deleteStok(stokId);
                urunAdText.setAdapter(db.getStokAdList(Stok.this));
                yeniClick(null);
            }
        });
        alert.create().show();
    }
    public void numaratorClick(View v){
        final View promptView = LayoutInflater.from(this).inflate(R.layout.numarator, null);
        Button carpi= promptView.findViewById(R.id.carpi);
        Button nokta= promptView.findViewById(R.id.nokta);
        carpi.setEnabled(false);
        nokta.setEnabled(false);

        AlertDialog.Builder alert=new AlertDialog.Builder(this,R.style.NewDialog);

        alert.setView(promptView);
        dialogNumarator=alert.create();
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wmlp = dialogNumarator.getWindow().getAttributes();

        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;

        wmlp.x = v.getBottom()-20;   //x position
        wmlp.y = 95; //y position


        dialogNumarator.show();
    }

    public void numaratorGirisClick(View v){
        TextView txt=(TextView)v;
        urunAdText.setText(urunAdText.getText().toString()+txt.getText().toString());
    }
    public void barkodAraClick(View v){
        String barkod= urunAdText.getText().toString();
        stokId = db.getStokId(barkod,true);
        KayitliStokGetir();
    }
    public void temizleClick(View v){
        urunAdText.setText("");
    }
    public void silClick(View v){
        if(urunAdText.getText().toString().length()>0){
            urunAdText.setText(urunAdText.getText().toString().substring(0, urunAdText.getText().length()-1));
        }
    }
    //Bulut arama yeri burası. Buluttan bilgileri çekiyoruz.
    public void cloudSearch(String barkod){
        if(!db.getParametre(5).equals("0")){
            chkPosdaGozukur.setChecked(false);
            chkAktif.setChecked(true);
            urunBarkod.setText(barkod);
            spBirim.setSelection(1);
            Birim item=(Birim)spBirim.getAdapter().getItem(1);
            secilenBirim = item.getId();
            return;
        }
        final RequestQueue queue = Volley.newRequestQueue(this);
        final String servisUrl= ServiceUrl.stokUrl+"?barkod="+barkod;
        if(!Util.internetBaglantisiVarmi(this)){

            chkPosdaGozukur.setChecked(false);
            chkAktif.setChecked(true);
            urunBarkod.setText(barkod);
            spBirim.setSelection(1);
            Birim item=(Birim)spBirim.getAdapter().getItem(1);
            secilenBirim = item.getId();
            queue.stop();
            return;
        }
        pDialog = new ProgressDialog(Stok.this);
        pDialog.setMessage(getString(R.string.lutfenBekleyiniz));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.GET, servisUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(!response.equals("false"))
                        {
                            try {
                                JSONObject json=new JSONObject(response);
                                urunAdText.setText(json.getString("ad"));
                                urunBarkod.setText(json.getString("barkod"));
                                chkPosdaGozukur.setChecked(false);
                                chkAktif.setChecked(true);
                                if(json.getString("birim").equals("Adet")) {
                                    spBirim.setSelection(1);
                                    Birim item = (Birim) spBirim.getAdapter().getItem(1);
                                    secilenBirim = item.getId();
                                }
                                else {
                                    spBirim.setSelection(2);
                                    Birim item = (Birim) spBirim.getAdapter().getItem(2);
                                    secilenBirim = item.getId();
                                }
                                if(json.getInt("kdv")==0)
                                    spDepartman.setSelection(0);
                                else if(json.getInt("kdv")==1)
                                    spDepartman.setSelection(1);
                                else if(json.getInt("kdv")==8)
                                    spDepartman.setSelection(2);
                                else if(json.getInt("kdv")==18)
                                    spDepartman.setSelection(3);

                                secilenGrupId=db.cloudStokGrupOlustur(json.getString("grup"),false);
                                grup.setText(json.getString("grup"));
                                satisFiyati.requestFocus();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{

                            chkPosdaGozukur.setChecked(false);
                            chkAktif.setChecked(true);
                            urunAdText.setText("");
                            urunBarkod.setText(barkod);
                            spBirim.setSelection(1);
                            Birim item=(Birim)spBirim.getAdapter().getItem(1);
                            secilenBirim = item.getId();
                        }
                        pDialog.dismiss();
                        queue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        chkPosdaGozukur.setChecked(false);
                        chkAktif.setChecked(true);
                        urunBarkod.setText(barkod);
                        spBirim.setSelection(1);
                        Birim item=(Birim)spBirim.getAdapter().getItem(1);
                        secilenBirim = item.getId();
                        pDialog.dismiss();
                        queue.stop();
                    }
                }
        ){  @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String>  params = new HashMap<>();

            String deviceId = Settings.Secure.getString(Stok.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            params.put("token", deviceId);
            return params;
        }};
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000,
                1,
                1.0f));
        queue.add(postRequest);
    }

    public void resimSecClick(View view) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                createDirectoryAndSaveFile(selectedImage);
                urunResim.setImageBitmap(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

    }
    private void createDirectoryAndSaveFile(Bitmap imageToSave) {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "ToyaUrunResim");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder,String.valueOf(Util.unixTime()) + ".jpg");
        if (file.exists ()) file.delete ();

        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            secilenResimPath= file.getPath();

            if(stokId!=0)
                db.UruneResimEkle(secilenResimPath,stokId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void yazdirClick(View view) {
        try {
            ArrayList<Satir> list = new ArrayList<>();
            list.add(new Satir(urunAdText.getText().toString(), 2, false));
            list.add(new Satir(Util.Formatla(new BigDecimal(satisFiyati.getText().toString())) + " " + Util.getParaBirimiSimge(), 2, true));

            YazdirEtiket etiket = new YazdirEtiket(list, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                etiket.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                etiket.execute();
        }catch (Exception ex){

        }
    }
}
