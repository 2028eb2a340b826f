package stok;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import data.DbContext;

/** Shared steps of the stock tests: products given as data, and what the app's message toast says. */
final class Urunler {

    private Urunler() {
    }

    /** A product as the product form saves it (main barcode row, department KDV 18), with an opening stock. */
    static long ekle(DbContext db, String ad, String barkod, String fiyat, String alis, long grup, String acilis) {
        ArrayList<String> sql = new ArrayList<>();
        sql.add("INSERT INTO STOK (AD, STOK_GRUP, DEPARTMAN, KAR, AKTIF, KISAYOL, YAZICI) VALUES ('" + ad + "', "
                + grup + ", 4, 0, 1, 1, -1)");
        sql.add("INSERT INTO STOK_BARKOD (STOK, BIRIM, BARKOD, ANABARKOD, FIYAT1, FIYAT2, ALISFIYATI) VALUES "
                + "(FOREGEN_KEY, 1, '" + barkod + "', 1, " + fiyat + ", 0, " + alis + ")");
        return db.saveStock(sql, new BigDecimal(acilis), false, barkod, (int) grup);
    }

    /**
     * Robolectric's own switch for spinners that select as on a device, on for the test class: setSelection(-1)
     * (the forms' "nothing stored") changes nothing, where Robolectric's default calls the listener at once with
     * position -1.
     */
    static TestRule spinnerCihazdakiGibi() {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }

    /** Presses the dialog's positive button (its listener runs from the main looper). */
    static void tamam(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long grup(DbContext db, String ad) {
        return Long.parseLong(db.GetValue("SELECT ID FROM STOK_GRUP WHERE AD='" + ad + "'"));
    }

    /** The text of the app's latest message toast (Util.printMessage and the forms' own toasts). */
    static String sonMesaj() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null)
            return null;
        if (toast.getView() == null)
            return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.mesajTXY)).getText().toString();
    }
}
