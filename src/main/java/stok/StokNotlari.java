/*
 * Edits the list of stock notes, each a text with an extra price. Listele loads the notes into the
 * static notlarListesi and can add a blank row with id -1. kaydet turns each row into an INSERT
 * for id -1, or an UPDATE by ID, on STOK_NOTLARI, saves them together and then reloads. It refuses
 * the whole list when any row's text is empty.
 */
package stok;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SqlGenerator;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StokNotlari extends AppCompatActivity {
    public static ListView notList;
    DbContext db;
    /**
     * Static; Listele replaces it with a new list each time, so anything still holding the old
     * reference does not see later loads.
     */
    public static ArrayList<StokNotu> notlarListesi=new ArrayList<StokNotu>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_notlari);
        notlarListesi.clear();
        db= DbContext.GetInstance(this);
        notList=(ListView)findViewById(R.id.notList);
        Listele(true,this);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = findViewById(R.id.mainLyt);
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
    public static void Listele(boolean yeniSatir,Activity mContext){
        notlarListesi=DbContext.GetInstance(mContext).getStokNotlari();
        // The blank row has id -1, so kaydet writes it as an INSERT. Its empty text makes kaydet
        // refuse to save until it is filled in.
        if(yeniSatir)
            notlarListesi.add(new StokNotu(-1,"", BigDecimal.ZERO));
        StokNotuAdapter adap = new StokNotuAdapter(mContext, notlarListesi);
        notList.setAdapter(adap);
    }
    public void cikisClick(View v){
        finish();
    }
    public void yeniNotClick(View v){
        // A new blank row is added only after every existing row has saved. The list is reloaded
        // twice, once inside kaydet and once here.
        if(kaydet()){
            Listele(true,this);
        }else {
            Util.printMessage(getString(R.string.notAlaniBosOlamaz),this);
        }

    }
    public void kaydetClick(View view) {
        if(!kaydet()) {
            Util.printMessage(getString(R.string.notAlaniBosOlamaz),this);
        }
        else
        {
            Util.printMessage(getString(R.string.islembasariylatamamlandi),this);
        }
    }
    /**
     * Returns false at the first row with empty text, before saveList runs, so nothing is written.
     * A row of only spaces passes the check. After saving it reloads without a blank row.
     */
    private boolean kaydet(){
        ArrayList<String> sqliList=new ArrayList<>();
        for(StokNotu item:notlarListesi) {
            if (item.getAd().equals(""))
                return false;
            ArrayList<SqlGenerator> sqlG = new ArrayList<>();
            Util.DatabaseMethod method= Util.DatabaseMethod.INSERT;
            if(item.getId()!=-1) {
                method = Util.DatabaseMethod.UPDATE;
                sqlG.add(new SqlGenerator("ID", item.getId()));
            }
            sqlG.add(new SqlGenerator("STOK_NOTU", item.getAd()));
            sqlG.add(new SqlGenerator("FIYAT", item.getEkFiyat()));
            sqliList.add(SqlGenerator.generate(sqlG,method, "STOK_NOTLARI"));
        }
        db.saveList(sqliList);
        Listele(false,this);
        return true;
    }
}
