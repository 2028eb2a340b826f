/*
 * Adapter for sale lines that also drives line selection for payment. Each row shows quantity, a
 * name with an iade or ikram prefix, the line note with any added menu items read from DbContext,
 * and the price plus the note's extra price. Tapping the name or the note toggles the line in the
 * shared Util.secilenler list, recolors the row and swaps the weights of Util.satirLayout and
 * Util.genelLayout. When Util.tahsilatEkraniAktif is set, the tap also pushes the selection total
 * into the static fields of TahsilatEkrani. Those static views need to hold live views before a
 * row is tapped; otherwise the call throws and the exception is only printed.
 */
package satis;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.R;

import data.DbContext;
import data.Secilenler;
import data.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import raporlar.TahsilatEkrani;

public class SatisListesiAdapter extends BaseAdapter {

    private Activity activity;
    private List<SatisListesi> liste;

    public SatisListesiAdapter(Activity activity, List<SatisListesi> liste) {
        this.activity = activity;
        this.liste = liste;
    }

    @Override
    public int getCount() {
        return this.liste.size();
    }

    @Override
    public Object getItem(int i) {
        return this.liste.get(i);
    }

    @Override
    public long getItemId(int i) {
        return liste.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = activity.getLayoutInflater().inflate(R.layout.satis_listesi_satir, null);
        final SatisListesi d = liste.get(i);

        TextView MIKTAR = v.findViewById(R.id.MIKTAR);
        TextView AD = v.findViewById(R.id.AD);
        TextView not = v.findViewById(R.id.not);
        TextView FIYAT = v.findViewById(R.id.FIYAT);
        final LinearLayout lytSatir = v.findViewById(R.id.lytSatir);

        String miktar = d.getMiktar().toString();
        MIKTAR.setText(miktar);
        String urunAdi = d.getAd();
        // compareTo returning -1 marks a negative quantity. The zero-price test runs next and
        // replaces the name outright, so a line with quantity -1 and price 0 shows only the ikram
        // prefix.
        if (d.getMiktar().compareTo(BigDecimal.ZERO) == -1)
            urunAdi = "{" + activity.getString(R.string.iade) + "}" + d.getAd();
        if (d.getFiyat().compareTo(BigDecimal.ZERO) == 0)
            urunAdi = "{" + activity.getString(R.string.ikram) + "}" + d.getAd();
        AD.setText(urunAdi);

        // Two database reads per row on every getView call, the line's note and its added menu
        // items, both keyed by the line id.
        SatirNot satirNot = DbContext.GetInstance(activity).getSatirNot(d.getId(), activity);
        ArrayList<MenuUrunleri> menuUrunleri = DbContext.GetInstance(activity).getEklenenMenuUrunleri(d.getId());

        String menuUrun = "";
        if (satirNot.getAciklama().length() != 0) menuUrun = satirNot.getAciklama() + "\n";
        // Each menu item goes in front of the text built so far, so items A then B with note N
        // show B indented by six spaces, then A, then N.
        for (MenuUrunleri x : menuUrunleri) {
            menuUrun = "      " + x.getAd() + "\n" + menuUrun;
        }
        not.setText(menuUrun);

        BigDecimal ekFiyat = satirNot.getToplamEkFiyat();

        // A line is gray if it was paid in this session or is stored with odendi 1, and cyan
        // while it is selected.
        if (Util.odemesiYapilmisSatirlar.contains(d.getId()) || d.getOdendi() == 1) lytSatir.setBackgroundColor(Color.GRAY);
        else lytSatir.setBackgroundColor(Color.WHITE);
        // Cyan is applied after gray or white, so a selected line shows cyan even when it also
        // counts as paid.
        for (Secilenler s : Util.secilenler) {
            if (s.getId() == d.getId()) lytSatir.setBackgroundColor(Color.CYAN);
        }

        // The shown price includes ekFiyat, and Secilenler keeps the price as shown.
        FIYAT.setText(Util.Formatla(d.getFiyat().add(ekFiyat)) + Util.getParaBirimiSimge());

        AD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // On the payment screen a line stored as paid is not taken again.
                    if (Util.tahsilatEkraniAktif && d.getOdendi() == 1) return;
                    // odemesiYapilmisSatirlar blocks toggling.
                    if (!Util.odemesiYapilmisSatirlar.contains(d.getId())) {
                        Secilenler secili = new Secilenler(d.getId(), d.getFiyat().add(ekFiyat));
                        // Entries are matched by id only: a first tap adds the line with the price
                        // at that moment, and a second tap finds the same id and removes that
                        // entry.
                        boolean ekli = false;
                        for (Secilenler s : Util.secilenler) {
                            if (s.getId() == secili.getId()) {
                                ekli = true;
                                break;
                            }
                        }
                        if (!ekli) {
                            lytSatir.setBackgroundColor(Color.CYAN);
                            Util.secilenler.add(secili);
                        } else {
                            // Only the first entry with this id is removed; since an entry is
                            // added only when no entry has its id, at most one exists.
                            for (int i = 0; i < Util.secilenler.size(); i++) {
                                if (Util.secilenler.get(i).getId() == d.getId()) {
                                    Util.secilenler.remove(i);
                                    break;
                                }
                            }
                            lytSatir.setBackgroundColor(Color.WHITE);
                        }
                    }

                    // Both panes have width 0 and a weight, so the weight alone sets the width:
                    // with nothing selected satirLayout collapses and genelLayout takes all the
                    // space, and with any selection it is the other way round. This runs even when
                    // the toggle above was skipped.
                    if (Util.secilenler.size() == 0) {
                        Util.satirLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                        Util.genelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    } else {
                        Util.satirLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                        Util.genelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                    }

                    if (Util.tahsilatEkraniAktif) {
                        // Sums the captured prices: selections of 12.50 and 7.50 give 20.00, which
                        // becomes both the txtOdenen text and the tag of a throwaway View.
                        BigDecimal toplamFiyat = BigDecimal.ZERO;
                        for (Secilenler s : Util.secilenler) {
                            toplamFiyat = toplamFiyat.add(s.getFiyat());
                        }
                        TahsilatEkrani.girilenSayi = "";
                        TahsilatEkrani.txtOdenen.setText(toplamFiyat.toString());

                        // sayiGirisi takes a View, so a new View with NO_ID and the total as its
                        // tag is built to feed it, after girilenSayi has been emptied.
                        View v = new View(activity);
                        v.setId(View.NO_ID);
                        v.setTag(toplamFiyat.toString());

                        TahsilatEkrani.sayiGirisi(v);
                    }

                } catch (Exception eee) {
                    // Any exception ends the tap here, printed only; changes made to secilenler,
                    // colors or layouts before it stay in place.
                    eee.printStackTrace();
                }
            }
        });

        // Same steps as the name cell's listener, so tapping the note text toggles the line too; a
        // change to one listener needs the same change here.
        not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Util.tahsilatEkraniAktif && d.getOdendi() == 1) return;
                    if (!Util.odemesiYapilmisSatirlar.contains(d.getId())) {
                        Secilenler secili = new Secilenler(d.getId(), d.getFiyat().add(ekFiyat));
                        boolean ekli = false;
                        for (Secilenler s : Util.secilenler) {
                            if (s.getId() == secili.getId()) {
                                ekli = true;
                                break;
                            }
                        }
                        if (!ekli) {
                            lytSatir.setBackgroundColor(Color.CYAN);
                            Util.secilenler.add(secili);
                        } else {
                            for (int i = 0; i < Util.secilenler.size(); i++) {
                                if (Util.secilenler.get(i).getId() == d.getId()) {
                                    Util.secilenler.remove(i);
                                    break;
                                }
                            }
                            lytSatir.setBackgroundColor(Color.WHITE);
                        }
                    }

                    if (Util.secilenler.size() == 0) {
                        Util.satirLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                        Util.genelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    } else {
                        Util.satirLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                        Util.genelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                    }

                    if (Util.tahsilatEkraniAktif) {
                        BigDecimal toplamFiyat = BigDecimal.ZERO;
                        for (Secilenler s : Util.secilenler) {
                            toplamFiyat = toplamFiyat.add(s.getFiyat());
                        }
                        TahsilatEkrani.girilenSayi = "";
                        TahsilatEkrani.txtOdenen.setText(toplamFiyat.toString());

                        View v = new View(activity);
                        v.setId(View.NO_ID);
                        v.setTag(toplamFiyat.toString());

                        TahsilatEkrani.sayiGirisi(v);
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        });
        return v;
    }
}
