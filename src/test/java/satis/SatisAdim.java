package satis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selnevik.R;

import data.DbContext;
import data.Util;

/** Steps of the sales tests: a product in the database, a button found by its text, a line tapped. */
public final class SatisAdim {

    private SatisAdim() {
    }

    /** Clears the screen state that Util keeps in statics between tests. */
    public static void utilSifirla() {
        Util.masaId = 0;
        Util.secilenler.clear();
        Util.secilenlerTemp.clear();
        Util.masadanUrunTasi = false;
        Util.teraziAcik = false;
        Util.teraziEkraniAcik = false;
        Util.terazideger = null;
        Util.tahsilatEkraniAktif = false;
        Util.fisKapatildi = false;
        Util.odemesiYapilmisSatirlar.clear();
        Util.aktifPersonel = 1;
    }

    /** A product shown in the first group's grid; unit 1 Adet, 2 KG, 3 P. Returns the STOK id. */
    public static long urun(DbContext db, String ad, String barkod, String fiyat, int birim) {
        long stok = db.insert("INSERT INTO STOK (AD, STOK_GRUP, KISAYOL) VALUES ('" + ad
                + "', (SELECT MIN(ID) FROM STOK_GRUP), 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BIRIM, BARKOD, FIYAT1, FIYAT2) VALUES (" + stok + "," + birim + ",'"
                + barkod + "'," + fiyat + ", 0)");
        return stok;
    }

    /** The button (or other clickable view) whose text is the given one, inside v. */
    public static View bul(View v, String yazi) {
        if (v instanceof Button && yazi.contentEquals(((Button) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = bul(((ViewGroup) v).getChildAt(i), yazi);
                if (b != null)
                    return b;
            }
        return null;
    }

    public static void tikla(android.app.Activity a, String yazi) {
        View b = bul(a.findViewById(R.id.mainLyt), yazi);
        if (b == null)
            throw new AssertionError("no button " + yazi);
        b.performClick();
    }

    /** Taps the name of line i of the receipt list, as the user selects a line. */
    public static void satirSec(ListView liste, int i) {
        View satir = liste.getAdapter().getView(i, null, liste);
        satir.findViewById(R.id.AD).performClick();
    }

    /** Picks item i of a list or grid, as a tap on it does. */
    public static void sec(AdapterView<?> liste, int i) {
        liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, liste.getAdapter().getItemId(i));
    }
}
