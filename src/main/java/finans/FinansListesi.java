package finans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Receipts and payments (main menu, finance): every entry, newest first, with the totals
 * received and paid. Yeni opens an empty FinansEkle; a row's edit button (FinansAdapter) opens
 * that entry. The list is read again whenever FinansEkle closes.
 */
public class FinansListesi extends AppCompatActivity {

    static final int REQUEST_CODE_FINANS = 0;

    DbContext db;
    ListView finansList;
    TextView toplamAlinan, toplamVerilen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finans_listesi);
        getSupportActionBar().hide();
        Util.displaySetting(this);

        db = DbContext.GetInstance(this);
        finansList = (ListView) findViewById(R.id.finansList);
        toplamAlinan = (TextView) findViewById(R.id.toplamAlinan);
        toplamVerilen = (TextView) findViewById(R.id.toplamVerilen);

        Listele();
    }

    private void Listele() {
        ArrayList<Finans> liste = db.finansListesi();
        BigDecimal alinan = BigDecimal.ZERO;
        BigDecimal verilen = BigDecimal.ZERO;
        for (Finans f : liste) {
            if (f.getAlinan() != null)
                alinan = alinan.add(f.getAlinan());
            if (f.getVerilen() != null)
                verilen = verilen.add(f.getVerilen());
        }
        finansList.setAdapter(new FinansAdapter(this, liste));
        toplamAlinan.setText(Util.Formatla(alinan));
        toplamVerilen.setText(Util.Formatla(verilen));
    }

    /**
     * Opens FinansEkle: for the entry whose id is in Util.tahsilatId, or a new one when it is 0.
     */
    public static void yeniFinans(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FinansEkle.class), REQUEST_CODE_FINANS);
    }

    public void yeniClick(View view) {
        yeniFinans(this);
    }

    public void cikisClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Util.displaySetting(this);
        Listele();
    }
}
