/*
 * Checks the sales screen's two serial devices through the SerialPort class. Bytes fed into
 * /dev/ttyS3 are taken as a scanned code and sold. A cash sale without a printed receipt writes
 * the drawer command to /dev/ttyS1. Each test sets its parameter before building the screen.
 */
package satis;

import static org.junit.Assert.assertEquals;

import android.serialport.SerialPort;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import data.DbContext;
import support.TestSupport;

/** The serial barcode reader (/dev/ttyS3, parameter 4) and the cash drawer (/dev/ttyS1, parameter 2) of the sales screen. */
@RunWith(RobolectricTestRunner.class)
public class SeriPortTest {

    /**
     * These are the exact bytes expected on the drawer port after the cash sale.
     */
    private static final byte[] CEKMECE_AC = {0x1b, 0x70, 0x00, 0x64, (byte) 0xFA};

    private DbContext db;

    @Before
    public void urunluMarket() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        db.save("INSERT INTO STOK (AD, STOK_GRUP) VALUES ('AYRAN', 1)");
        // The barcode row points at STOK 1, so it relies on AYRAN being the first stock row of the
        // newly set-up database.
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (1, '8690000000012', 12.5)");
    }

    @Test
    public void scannedCodeGoesIntoTheSearchBoxAndIsSold() {
        db.updateParametre(4, "0");
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();

        // The code arrives ended by CR LF, and the screen sells it at 12.50 with no button
        // pressed.
        SerialPort.device("/dev/ttyS3").feed("8690000000012\r\n".getBytes());

        TextView genelToplam = satis.findViewById(R.id.genelToplam);
        TestSupport.bekle(() -> genelToplam.getText().toString().contains("12.50"));
        AutoCompleteTextView aramaKutusu = satis.findViewById(R.id.urunAraTxt);
        // After a serial scan the search box still keeps its product-name adapter.
        TestSupport.bekle(() -> aramaKutusu.getAdapter() != null); // product names still offered
    }

    @Test
    public void cashSaleWithoutReceiptOpensTheDrawerWhenSetToYes() {
        db.updateParametre(2, "0"); // Evet
        db.save("UPDATE SABITLER SET ADISYON_YAZDIR=2");
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        ((TextView) satis.findViewById(R.id.urunAraTxt)).setText("8690000000012");
        satis.barkodAraClick(null);
        // The bytes already written are counted first, so only what the cash sale writes is
        // compared.
        int once = SerialPort.device("/dev/ttyS1").written().length;

        satis.findViewById(R.id.nakitBtn).performClick();

        TestSupport.bekle(() -> SerialPort.device("/dev/ttyS1").written().length >= once + CEKMECE_AC.length);
        byte[] yazilan = SerialPort.device("/dev/ttyS1").written();
        assertEquals(Arrays.toString(CEKMECE_AC), Arrays.toString(Arrays.copyOfRange(yazilan, once, yazilan.length)));
    }
}
