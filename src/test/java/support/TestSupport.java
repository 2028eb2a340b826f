package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import data.DbContext;

/** Shared steps of the job tests: waiting for the app's background work, and a business already set up. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it), at most 10 s. */
    public static void bekle(BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean())
                return;
            if (System.currentTimeMillis() > son)
                throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * A business as the setup wizard leaves it: name, currency, type (0 market, 1 restaurant, 2 weighing shop),
     * receipt headers and one product group. The default staff member (PIN 1234) logs in.
     */
    public static DbContext kurulmusIsletme(Context context, int isletmeTipi) {
        DbContext db = DbContext.GetInstance(context);
        db.setup();
        db.save("UPDATE SABITLER SET AD='Test Market', PARA_BIRIMI='₺', ISLETME_TIPI=" + isletmeTipi
                + ", VERGINO='1234567890'");
        db.save("DELETE FROM FISBASLIKLARI");
        db.save("INSERT INTO FISBASLIKLARI (BASLIK1, BASLIK2) VALUES ('TEST MARKET', 'MERKEZ')");
        db.save("INSERT INTO STOK_GRUP (AD, SIRA, KISAYOL) VALUES ('İÇECEK', 1, 1)");
        return db;
    }
}
