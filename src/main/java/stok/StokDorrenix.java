/*
 * Builds a stock count document from entries typed, scanned or picked in the barcode field. Each
 * lookup returns a Dorrenix, and SatirEkle either adds it to listDorrenix or adds its quantity to
 * the row with the same id. Listele then rebinds the list view and puts focus back on the field.
 * An unknown barcode opens the Stok screen instead of adding a row. Saving passes the shown date,
 * document number, note and list to dbl and closes the screen.
 */
package stok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.BarkodKontrol;
import data.DbContext;
import data.Util;

import java.math.BigDecimal;
import java.util.ArrayList;

import dorrenix.Dorrenix;
import dorrenix.DorrenixAdapter;

/**
 * Count screen: rows are built from barcode or name lookups and saved as one document through
 * dbl.dorrenixKaydet.
 */
public class StokDorrenix extends AppCompatActivity {

    AutoCompleteTextView eBarkod;
    DbContext dbl;
    ListView lstDorrenix;
    TextView tarih, belgeNo, dorrenixAciklama;
    /**
     * Rows of the document, one per product id because SatirEkle merges repeats; shown by Listele
     * and handed whole to dorrenixKaydet.
     */
    ArrayList<Dorrenix> listDorrenix = new ArrayList<>();

    boolean listedeOlmayanlariSifirla = false;

    /**
     * Null until numaratorClick first runs; each later call replaces it with a new dialog.
     */
    AlertDialog dialogNumarator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorrenix);
        getSupportActionBar().hide();
        Util.displaySetting(this);

        dbl = DbContext.GetInstance(this);

        eBarkod = (AutoCompleteTextView) findViewById(R.id.barkod);

        lstDorrenix = (ListView) findViewById(R.id.lstDorrenix);

        eBarkod.setFocusable(true);

        tarih = (TextView) findViewById(R.id.tarih);
        belgeNo = (TextView) findViewById(R.id.belgeNo);
        dorrenixAciklama = (TextView) findViewById(R.id.dorrenixAciklama);

        // The document number is today's date with hyphens removed, then "-", then the current
        // time with colons removed.
        belgeNo.setText(Util.gununTarihi().replace("-", "") + "-" + Util.gununSaati().replace(":", ""));

        tarih.setText(Util.gununTarihiDuz());
        // The tag keeps the hyphenated form from gununTarihi, but kaydet reads the displayed text,
        // not the tag.
        tarih.setTag(Util.gununTarihi());

        Listele();

        // The soft keyboard stays hidden, so input arrives through key events, the name dropdown
        // or the numerator dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        eBarkod.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().contains("-")) {  // disallow the "-"

                    // setText calls this listener again. The new text no longer contains "-", so
                    // the second call does nothing. Example: "12-3" becomes "123" with the cursor
                    // at the end.
                    eBarkod.setText(s.toString().replace("-", ""));

                    if (eBarkod.getText().toString().length() > 0) {
                        eBarkod.setSelection(eBarkod.getText().toString().length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eBarkod.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is not consumed, so the activity still handles it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only key-down is handled, so one Enter press runs one search and key-up does not
                // run a second one.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    BarkoddanAra();

                    return true;
                }
                return false;
            }
        });

        eBarkod.setAdapter(dbl.getStokAdList(this));
        eBarkod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A name with no match gives null, which SatirEkle ignores; the field is still
                // cleared below.
                Dorrenix stk = dbl.urunAdindanAra(parent.getItemAtPosition(position).toString());

                SatirEkle(BigDecimal.ONE, stk);

                eBarkod.setText("");
                eBarkod.requestFocus(View.FOCUS_BACKWARD);
                eBarkod.setFocusable(true);
            }
        });
    }


    /**
     * Uses startActivity with no result, so a product created there is not added to this count
     * until it is entered again.
     */
    private void yeniStok(String barkod) {

        Intent i = new Intent(this,
                Stok.class);
        i.putExtra("barkod", barkod);
        startActivity(i);
    }

    private void BarkoddanAra() {

        // The "*" is escaped because split takes a regex. "3*ABC" gives quantity 3 of "ABC".
        // "ABC*" splits to one part because trailing empty strings are dropped, so the whole text
        // "ABC*" is used as the barcode. "2*A*B" reads only the first two parts.
        String barkodArray[] = eBarkod.getText().toString().split("\\*");
        String tempBarkod = eBarkod.getText().toString();
        BigDecimal miktar = BigDecimal.ONE;
        try {
            if (barkodArray.length > 1) {
                tempBarkod = barkodArray[1];
                // A non-numeric or empty prefix, as in "x*ABC" or "*ABC", throws here; the catch
                // clears the field and adds nothing.
                miktar = new BigDecimal(barkodArray[0]);
            }
        } catch (Exception e) {

            eBarkod.setText("");

            return;
        }

        BarkodKontrol barkodKontrol = new data.BarkodKontrol();
        barkodKontrol.barkoddanAra(tempBarkod);

        // When BarkodKontrol sets terazimi, its quantity replaces any typed "n*" quantity.
        if (barkodKontrol.terazimi) {
            miktar = barkodKontrol.miktar;
        }

        // The lookup uses barkodKontrol.barkod, but on a miss yeniStok gets the typed tempBarkod.
        Dorrenix stk = dbl.barkodDanAra(barkodKontrol.barkod);

        if (stk == null) {

            yeniStok(tempBarkod);
        } else {

            SatirEkle(miktar, stk);
        }

        eBarkod.setText("");
        eBarkod.requestFocus(View.FOCUS_BACKWARD);
        eBarkod.setFocusable(true);
    }

    /**
     * Scanning the same product with 2 and then 3 gives one row holding 5. The on-hand amount from
     * getEldekiMiktar is read only when the row is first created. Later merges leave it unchanged.
     */
    private void SatirEkle(BigDecimal miktar, Dorrenix item) {

        if (item != null) {
            int ayniKayitPosition = -1;

            for (int i = 0; i < listDorrenix.size(); i++) {
                if (listDorrenix.get(i).getId() == item.getId()) {
                    ayniKayitPosition = i;
                    break;
                }
            }

            if (ayniKayitPosition != -1) {

                listDorrenix.get(ayniKayitPosition).setMiktar(listDorrenix.get(ayniKayitPosition).getMiktar().add(miktar));
            } else {

                Dorrenix dorrenix = new Dorrenix(item.getId(), item.getAd(),
                        item.getBarkod(), miktar, dbl.getEldekiMiktar(item.getBarkod()));

                listDorrenix.add
                        (
                                dorrenix
                        );

            }

            Listele();
        }
    }

    private void Listele() {
        // A new adapter is built over the same list on every call, so rows added since the last
        // call appear.
        DorrenixAdapter adap = new DorrenixAdapter(this, listDorrenix);
        lstDorrenix.setAdapter(adap);
        lstDorrenix.setFocusable(false);

        // Clearing before requesting focus makes the field take focus again even if it already had
        // it.
        eBarkod.clearFocus();
        eBarkod.requestFocus();

        eBarkod.setFocusableInTouchMode(true);
        eBarkod.setFocusable(true);
    }

    public void cikisClick(View view) {

        finish();
    }

    public void kaydetClick(View view) {
        // Always false from this button; it is passed to dorrenixKaydet unchanged.
        listedeOlmayanlariSifirla = false;

        kaydet();
    }

    private void kaydet() {

        // The date is sent in its displayed gununTarihiDuz form. The screen closes after this call
        // returns, whatever the outcome.
        dbl.dorrenixKaydet(tarih.getText().toString(), belgeNo.getText().toString(), dorrenixAciklama.getText().toString(), listDorrenix, listedeOlmayanlariSifirla);

        finish();
    }

    public void silClick(View v) {
        eBarkod.setText("");
    }

    public void numaratorClick(View v) {

        View promptView = LayoutInflater.from(this).inflate(R.layout.numarator, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.NewDialog);

        alert.setView(promptView);

        dialogNumarator = alert.create();
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNumarator.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wmlp = dialogNumarator.getWindow().getAttributes();
        // Anchors the dialog to the top right; x is taken from the tapped view's bottom edge minus
        // 20, and y is fixed at 95.
        wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
        wmlp.x = v.getBottom() - 20;
        wmlp.y = 95;
        dialogNumarator.show();

    }

    /**
     * Each key's label is appended to the field. Tapping "1", "2", "*" leaves "12*" and closes the
     * dialog, ready for the barcode. If dialogNumarator is still null, the dismiss call throws and
     * the catch below handles it.
     */
    public void numaratorGirisClick(View v) {
        TextView txt = (TextView) v;

        eBarkod.setText(eBarkod.getText().toString() + txt.getText().toString());

        eBarkod.setSelection(eBarkod.getText().length());

        try {
            if (((TextView) v).getText().toString().equals("*")) {
                dialogNumarator.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void temizleClick(View v) {
        eBarkod.setText("");
    }

    public void barkodAraClick(View v) {
        BarkoddanAra();
    }

    /**
     * Each time, the dialog opens with an empty box. OK replaces the previous note, and Cancel
     * keeps it.
     */
    public void aciklamaClick(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(
                this);


        final EditText dorrenixNotu = new EditText(this);


        alert.setView(dorrenixNotu);


        alert.setPositiveButton(getString(R.string.tamam),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dorrenixAciklama.setText(dorrenixNotu.getText().toString());

                        dialog.dismiss();
                    }
                });

        alert.setNegativeButton(getString(R.string.iptal),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();
    }
}
