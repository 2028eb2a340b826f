/*
 * Runs the payment screen for one receipt, whose id arrives as the "fisId" intent extra. onCreate
 * resets the static state shared with the static keypad handler sayiGirisi, then loads the amount
 * due, the payments already stored, the totals and the sales list. Keypad and banknote taps fill
 * the paid field and the change line, and each payment-type tap appends an Odemeler entry. Once
 * the sum reaches the amount due, tahsilatKapatCikisClick closes and prints the receipt; closing
 * with a balance left saves the payments and paid rows and finishes. IndirimClick opens a dialog
 * that stores a discount and reloads the totals.
 */
package raporlar;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Secilenler;
import data.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;

import satis.Odemeler;
import satis.Tahsilat;

import galdalin.YazdirFis;

public class TahsilatEkrani extends AppCompatActivity {
    /**
     * Static so that the static sayiGirisi can read it; reloaded on every TahsilatBilgileriniGetir
     * call, so after a discount it holds the new totals.
     */
    static Tahsilat tahsilat;
    public static TextView txtOdenen;
    public static TextView txtParaUsu;
    /**
     * 0 means the paid field still shows a prefilled amount, so the next digit or banknote
     * replaces it instead of appending; payment taps and the clear key set it back to 0.
     */
    static int tahsilatAcilis = 0;
    /**
     * Payments taken on this screen and not yet stored; every total here is oncekiOdemeler plus
     * the sum of these entries.
     */
    static ArrayList<Odemeler> odemeler = new ArrayList<>();
    /**
     * Amount already paid on this receipt before the screen opened, read from the database in
     * onCreate.
     */
    static BigDecimal oncekiOdemeler = BigDecimal.ZERO;
    /**
     * Running sum of banknote taps since the screen opened; paraGirisiClick sends it to sayiGirisi
     * as one value.
     */
    static BigDecimal secilenFiyat = BigDecimal.ZERO;
    /**
     * Cash handed over, as a digit string; the change is this minus the paid field. It starts at
     * "0" so that the first appended digit still parses.
     */
    public static String girilenSayi = "0";
    Button _0;
    Button _1;
    Button _2;
    Button _3;
    Button _4;
    Button _5;
    Button _6;
    Button _7;
    Button _8;
    Button _9;
    Button _c;
    Button _nokta;
    DbContext db;
    TextView girilenSayilar;
    Button ipt;
    TextView kalan;
    ListView lstSatisListesi;
    TextView odenen;
    BigDecimal odenenTutarTahsilat;
    Button onay;
    TextView orantxt;
    TextView tutartxt;
    TextView txtToplam;
    /**
     * Stays 0 when the intent has no extras; tahsilatOdemelerClick then adds no payment.
     */
    long fisId = 0;
    /**
     * Which discount field the keypad writes to: true for the amount after discount, false for the
     * rate.
     */
    boolean tutarAktif = false;
    AlertDialog alertIndirim = null;

    /**
     * Builds the discount dialog: a keypad writes into whichever of the two fields is highlighted
     * red, each edit recomputes the other field, and the confirm button stores the discount.
     */
    public void IndirimClick(View v) {
        tutarAktif = true;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.iskonto_girisi, null);
        LinearLayout layout = promptView.findViewById(R.id.anaLyt);
        _1 = promptView.findViewById(R.id._1);
        _2 = promptView.findViewById(R.id._2);
        _3 = promptView.findViewById(R.id._3);
        _4 = promptView.findViewById(R.id._4);
        _5 = promptView.findViewById(R.id._5);
        _6 = promptView.findViewById(R.id._6);
        _7 = promptView.findViewById(R.id._7);
        _8 = promptView.findViewById(R.id._8);
        _9 = promptView.findViewById(R.id._9);
        _nokta = promptView.findViewById(R.id._nokta);
        _0 = promptView.findViewById(R.id._0);
        _c = promptView.findViewById(R.id._c);
        onay = promptView.findViewById(R.id.onay);
        ipt = promptView.findViewById(R.id.ipt);
        // One listener serves every key and reads the key's tag: "." adds a point once (as "0."
        // into an empty field), "c" empties the field, and anything else is appended as a digit.
        View.OnClickListener iskontoSayiGirisiClick = new View.OnClickListener() {
            public void onClick(View v) {
                TextView aktifView;
                if (tutarAktif) {
                    aktifView = tutartxt;
                } else {
                    aktifView = orantxt;
                }
                String tag = v.getTag().toString();
                if (tag.contains(".")) {
                    if (!aktifView.getText().toString().contains(".")) {
                        String nokta = ".";
                        if (aktifView.getText().toString().length() == 0) {
                            nokta = "0.";
                        }
                        aktifView.setText(aktifView.getText() + nokta);
                    }
                } else if (tag.contains("c")) {
                    aktifView.setText("");
                } else {
                    aktifView.setText(aktifView.getText() + tag);
                }
                // Skipped when the field has just been cleared, so BigDecimal is not given an
                // empty string.
                if (aktifView.getText().toString().length() > 0) {
                    BigDecimal girilenDeger = new BigDecimal(aktifView.getText().toString().replace(",", ""));
                    // compareTo returning 1 means greater. An amount above tahsilat.tutar is
                    // pulled back to the full amount, a rate above 99 to 99.
                    if (tutarAktif && girilenDeger.compareTo(tahsilat.tutar) == 1) {
                        girilenDeger = tahsilat.tutar;
                        aktifView.setText(Util.Formatla(girilenDeger));
                        Toast.makeText(TahsilatEkrani.this, getString(R.string.tutardanbuyukolamaz), Toast.LENGTH_SHORT).show();
                    } else if (!tutarAktif && girilenDeger.compareTo(new BigDecimal("99")) == 1) {
                        girilenDeger = new BigDecimal("99");
                        aktifView.setText(Util.Formatla(girilenDeger));
                        Toast.makeText(TahsilatEkrani.this, getString(R.string.iskontobuyukolamaz), Toast.LENGTH_SHORT).show();
                    }
                    // girilenDeger is the value the field shows. If Util.yuz is 100, tutar 200 and
                    // amount 150 give 100 - 75 = 25, truncated to 8 places.
                    if (tutarAktif) {
                        orantxt.setText(Util.Formatla(Util.yuz.subtract(girilenDeger.multiply(Util.yuz).divide(tahsilat.tutar, 8, RoundingMode.DOWN))));
                    } else {
                        // Rate to amount. For example, if Util.yuz is 100, rate 10 with tutar 200
                        // gives (100 - 10) / 100 = 0.90000000, times 200 = 180.
                        BigDecimal oran = Util.yuz.subtract(girilenDeger).divide(Util.yuz, 8, RoundingMode.HALF_DOWN);
                        BigDecimal tutar = tahsilat.tutar;
                        tutartxt.setText(Util.Formatla(oran.multiply(tutar)));
                    }
                }
            }
        };
        _1.setOnClickListener(iskontoSayiGirisiClick);
        _2.setOnClickListener(iskontoSayiGirisiClick);
        _3.setOnClickListener(iskontoSayiGirisiClick);
        _4.setOnClickListener(iskontoSayiGirisiClick);
        _5.setOnClickListener(iskontoSayiGirisiClick);
        _6.setOnClickListener(iskontoSayiGirisiClick);
        _7.setOnClickListener(iskontoSayiGirisiClick);
        _8.setOnClickListener(iskontoSayiGirisiClick);
        _9.setOnClickListener(iskontoSayiGirisiClick);
        _0.setOnClickListener(iskontoSayiGirisiClick);
        _nokta.setOnClickListener(iskontoSayiGirisiClick);
        _c.setOnClickListener(iskontoSayiGirisiClick);
        // The listener above reads these fields only when a key is tapped, so finding them after
        // it is attached is enough.
        orantxt = promptView.findViewById(R.id.orantxt);
        tutartxt = promptView.findViewById(R.id.tutartxt);
        orantxt.setBackgroundColor(Color.WHITE);
        orantxt.setTextColor(Color.BLACK);
        tutartxt.setBackgroundColor(Color.RED);
        tutartxt.setTextColor(Color.WHITE);
        // Opens on the amount field with the undiscounted total, matching tutarAktif = true and
        // the red highlight.
        tutartxt.setText(Util.Formatla(tahsilat.tutar));
        // Tapping a field makes it the keypad target and moves the red highlight onto it.
        orantxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tutarAktif = false;
                orantxt.setBackgroundColor(Color.RED);
                orantxt.setTextColor(Color.WHITE);
                tutartxt.setBackgroundColor(Color.WHITE);
                tutartxt.setTextColor(Color.BLACK);
            }
        });
        tutartxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tutarAktif = true;
                orantxt.setBackgroundColor(Color.WHITE);
                orantxt.setTextColor(Color.BLACK);
                tutartxt.setBackgroundColor(Color.RED);
                tutartxt.setTextColor(Color.WHITE);
            }
        });
        ipt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertIndirim.dismiss();
            }
        });
        onay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The amount field holds the price after discount, so the stored discount is tutar
                // minus that value. An amount emptied by the clear key stores nothing.
                if (tutartxt.getText().length() == 0) {
                    return;
                }
                BigDecimal odenenTutarTahsilat = new BigDecimal(tutartxt.getText().toString().replace(",", ""));
                BigDecimal tutar = tahsilat.tutar;
                DbContext.GetInstance(TahsilatEkrani.this).SetTahsilatIndirimTutar(fisId, odenenTutarTahsilat, tutar.subtract(odenenTutarTahsilat));
                // Reloads the stored totals, so the labels and the static tahsilat show the
                // discounted amount.
                TahsilatBilgileriniGetir();
                alertIndirim.dismiss();
            }
        });
        dialog.setView(promptView);
        alertIndirim = dialog.create();
        alertIndirim.show();
    }

    /**
     * Static fields keep their values beyond one activity instance, so they are reset first. init
     * must run before oncekiOdemeler is fetched, because it reads the fisId the query needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tahsilat);
        getSupportActionBar().hide();
        db = DbContext.GetInstance(this);
        Util.tahsilatEkraniAktif = true;
        Util.odemesiYapilmisSatirlar.clear();
        Util.secilenler.clear();
        odemeler.clear();
        girilenSayi = "0";
        secilenFiyat = BigDecimal.ZERO;
        init();
        Util.displaySetting(this);
        oncekiOdemeler = BigDecimal.ZERO;
        oncekiOdemeler = db.oncekiOdemeleriGetir(fisId);
        Util.fisKapatildi = false;
        Util.paraUstu = "0";
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fisId = extras.getLong("fisId");
        }
        TahsilatBilgileriniGetir();
    }

    /**
     * Reads the receipt's totals and fills the labels: total, balance (in both the paid field and
     * the remaining label) and paid so far. A discount calls it again, so it finds the views again
     * on each call.
     */
    private void TahsilatBilgileriniGetir() {
        tahsilat = db.tahsilatBilgileriniGetir(fisId);
        txtOdenen = findViewById(R.id.tahsilatToplam);
        txtToplam = findViewById(R.id.toplam);
        odenen = findViewById(R.id.odenen);
        kalan = findViewById(R.id.kalan);
        txtParaUsu = findViewById(R.id.paraUstu);

        txtToplam.setText(Util.Formatla(tahsilat.tutar) + Util.getParaBirimiSimge());
        // The paid field starts with the whole balance, so tapping a payment type right away pays
        // all of it.
        txtOdenen.setText(Util.Formatla(tahsilat.tutar.subtract(tahsilat.odenenTutar)));
        kalan.setText(Util.Formatla(tahsilat.tutar.subtract(tahsilat.odenenTutar)) + Util.getParaBirimiSimge());
        odenen.setText(Util.Formatla(tahsilat.odenenTutar) + Util.getParaBirimiSimge());
        this.lstSatisListesi = (ListView) findViewById(R.id.lstSatisListesi);
        satisListesiniGetir();
        this.lstSatisListesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Util.secilenler is cleared before the adapter is rebuilt, so selections made in the old list
     * don't carry over.
     */
    private void satisListesiniGetir() {
        Util.secilenler.clear();
        lstSatisListesi.setAdapter(db.getSatisListesi(TahsilatEkrani.this, fisId));
    }

    /**
     * Records the paid field as one payment whose type is the tapped button's numeric tag, then
     * updates the totals.
     */
    public void tahsilatOdemelerClick(View v) {
        // After the clear key the paid field is empty, and nothing is paid.
        if (txtOdenen.getText().length() == 0) {
            return;
        }
        girilenSayi = "0";
        tahsilatAcilis = 0;
        int finansTuru = Integer.parseInt(v.getTag().toString());
        // Type 8 is refused with a message when the receipt's account id is 2; nothing is added.
        if (finansTuru == 8 && db.getFisCarisi(fisId) == 2) {
            Util.printMessage(getString(R.string.pesinSatisCarisineVeresiyeVerilemez), this);
            Util.fisKapatildi = false;
            return;
        }
        // Total paid is the prior payments plus every entry of odemeler, the new one included.
        // E.g. prior 10, entries 20 and 15, tutar 50: the total is 45 and the paid field is
        // prefilled with the 5 left.
        BigDecimal toplamOdenen = oncekiOdemeler;
        if (this.fisId != 0) {
            odemeler.add(new Odemeler(finansTuru, new BigDecimal(this.txtOdenen.getText().toString().replace(",", ""))));
            for (int i = 0; i < odemeler.size(); i++) {
                toplamOdenen = toplamOdenen.add(odemeler.get(i).getTutar());
            }
            if (toplamOdenen.compareTo(tahsilat.tutar) == -1) {
                txtOdenen.setText(tahsilat.tutar.subtract(toplamOdenen).toString());
            } else if (toplamOdenen.compareTo(tahsilat.tutar) == 0) {
                txtOdenen.setText(tahsilat.tutar.subtract(toplamOdenen).toString());
            }
        }
        this.odenen.setText(Util.Formatla(toplamOdenen) + Util.getParaBirimiSimge());
        this.kalan.setText(Util.Formatla(tahsilat.tutar.subtract(toplamOdenen)) + Util.getParaBirimiSimge());
        // A balance of zero or less closes the receipt. Otherwise, any selected sale rows are
        // marked as paid and the list is rebuilt.
        if (tahsilat.tutar.subtract(toplamOdenen).compareTo(BigDecimal.ZERO) != 1) {
            tahsilatKapatCikisClick(null);
        } else if (Util.secilenler.size() > 0) {
            Iterator<Secilenler> it = Util.secilenler.iterator();
            while (it.hasNext()) {
                Util.odemesiYapilmisSatirlar.add(Long.valueOf(it.next().getId()));
            }
            satisListesiniGetir();
        }
    }

    /**
     * With no payment taken, it only finishes. With a balance left, or no receipt id, it saves the
     * payments together with one update per paid row and finishes. A full payment goes through
     * tahsilatOdeme, and the id it returns is printed.
     */
    public void tahsilatKapatCikisClick(View v) {
        if (odemeler.size() > 0) {
            BigDecimal toplamOdenen = oncekiOdemeler;
            for (Odemeler item : odemeler) {
                toplamOdenen = toplamOdenen.add(item.getTutar());
            }
            BigDecimal fark = tahsilat.tutar.subtract(toplamOdenen);
            Util.fisKapatildi = false;
            if (fisId == 0 || fark.compareTo(BigDecimal.ZERO) == 1) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < Util.odemesiYapilmisSatirlar.size(); i++) {
                    // One statement per row id, which marks that row as paid in GECICIFISDETAY.
                    list.add("UPDATE GECICIFISDETAY SET ODENDI=1 WHERE ID="
                            + String.valueOf(Util.odemesiYapilmisSatirlar.get(i)));
                }
                db.saveListOdemeler(list, fisId, odemeler);
                finish();
                return;
            }
            Long AnaFisId = db.tahsilatOdeme(fisId, odemeler);
            Util.fisKapatildi = true;
            new YazdirFis().yazdir(AnaFisId, this, false, true);
            return;
        }
        finish();
    }

    /**
     * Static keypad handler shared by the split keys, the clear key, the digit keys and banknote
     * taps. It writes to the static views and fields that the activity sets up.
     */
    public static void sayiGirisi(View v) {
        BigDecimal toplamOdenen;
        String value;
        // Split keys divide the open balance by the tag, or by the number typed in the paid field
        // when the tag is "n". E.g. balance 100 with tag 3 shows 33.33, rounded to 2 places.
        if (v.getId() == R.id.birboluiki || v.getId() == R.id.birboluuc || v.getId() == R.id.birboludort || v.getId() == R.id.birbolun) {
            toplamOdenen = oncekiOdemeler;
            for (int i = 0; i < odemeler.size(); i++) {
                toplamOdenen = toplamOdenen.add(odemeler.get(i).getTutar());
            }
            BigDecimal odenecek = tahsilat.tutar.subtract(toplamOdenen);
            BigDecimal divider;
            if (v.getTag().equals("n")) {
                divider = new BigDecimal(txtOdenen.getText().length() == 0 ? "0" : txtOdenen.getText().toString().replace(",", ""));
                // An empty field (the clear key) or a typed 0 splits nothing.
                if (divider.signum() == 0) {
                    return;
                }
            } else {
                divider = new BigDecimal(v.getTag().toString());
            }
            txtOdenen.setText(odenecek.divide(divider, 2, RoundingMode.HALF_DOWN).toString());
        } else if (v.getId() == R.id.clear) {
            tahsilatAcilis = 0;
            txtOdenen.setText("");
            girilenSayi = "";
            secilenFiyat = BigDecimal.ZERO;
            txtParaUsu.setText(girilenSayi);
        } else {
            if (tahsilatAcilis == 0) {
                txtOdenen.setText("");
                tahsilatAcilis++;
            }
            toplamOdenen = oncekiOdemeler;
            for (int i = 0; i < odemeler.size(); i++) {
                toplamOdenen = toplamOdenen.add(odemeler.get(i).getTutar());
            }

            // A view with no id comes from paraGirisiClick and carries the whole banknote sum,
            // which replaces the field. A keypad key appends its tag to the current text.
            if (v.getId() == View.NO_ID) {
                value = v.getTag().toString();
            } else {
                value = txtOdenen.getText().toString().replace(",", "") + v.getTag().toString();
                if (value.equals(".")) {
                    value = "0";
                }
            }
            // A value above the open balance is capped at that balance.
            if (new BigDecimal(value).compareTo(tahsilat.tutar.subtract(toplamOdenen)) == 1) {
                txtOdenen.setText(Util.Formatla(tahsilat.tutar.subtract(toplamOdenen)));
            } else {
                txtOdenen.setText(value);
            }
            // Change is the handed cash minus the shown amount. E.g. balance 30, keys 5 then 0:
            // "50" is capped to 30, girilenSayi "050" parses as 50, and the change is 20.
            girilenSayi += v.getTag().toString();
            String odenenTemp = txtOdenen.getText().toString().replace(",", "");
            String paraUstu = new BigDecimal(girilenSayi).subtract(new BigDecimal(odenenTemp)).toString();
            Util.paraUstu = paraUstu;
            txtParaUsu.setText("(" + new BigDecimal(girilenSayi) + ")" + " " + paraUstu + Util.paraBirimi);
        }
    }

    /**
     * Cancels all of this receipt's stored payments in the database and closes the screen.
     */
    public void tahsilatlariIptalEtClick(View view) {
        db.tahsilatlariIptalEt(fisId);
        finish();
    }


    /**
     * Each banknote tap adds its tag to secilenFiyat and sends the new sum through sayiGirisi on a
     * button with no id. E.g. two taps of 20 against a balance of 35: 40 is capped to 35,
     * girilenSayi "040" gives 40, and the change is 5.
     */
    public void paraGirisiClick(View view) {
        girilenSayi = "0";
        secilenFiyat = secilenFiyat.add(new BigDecimal(view.getTag().toString()));
        Button btn = new Button(this);
        btn.setTag(secilenFiyat);
        sayiGirisi(btn);
    }
}
