/*
 * Runs a cash sale through the sales screen with a printer registered in the shadowed USB manager,
 * then checks the text the printer received. The setup writes the device settings and one product
 * with its barcode, plugs the printer in and builds the sales screen. The test then looks up the
 * barcode, pays cash and broadcasts the permission grant, and the captured output must hold the
 * shop name and the price.
 */
package satis;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import data.DbContext;
import support.TestSupport;
import support.UsbCihaz;

/** The receipt on the USB ESC/POS printer (device type 2, galdalin.YazdirUsb). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbCihaz.KayitliUsbManager.class, UsbCihaz.KayitliBaglanti.class})
public class UsbYaziciTest {

    @Test
    public void cashSaleReceiptIsPrintedOnTheUsbPrinter() {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        // Sets CIHAZ_TIPI to 2, the device type the class comment names, and sets ADISYON_YAZDIR
        // to 0 in the same update.
        db.save("UPDATE SABITLER SET CIHAZ_TIPI=2, ADISYON_YAZDIR=0");
        db.save("INSERT INTO STOK (AD, STOK_GRUP) VALUES ('AYRAN', 1)");
        db.save("INSERT INTO STOK_BARKOD (STOK, BARKOD, FIYAT1) VALUES (1, '8690000000012', 12.5)");
        // The device is registered before the sales screen is built, so it is already listed when
        // the screen starts.
        UsbDevice yazici = UsbCihaz.tak("Thermal Printer", UsbCihaz.YAZICI, 64);
        SatisEkrani satis = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        ((TextView) satis.findViewById(R.id.urunAraTxt)).setText("8690000000012");
        satis.barkodAraClick(null);

        // The permission broadcast below is limited to the app's own package with setPackage and
        // carries the device and the granted flag as the USB manager's standard extras.
        satis.findViewById(R.id.nakitBtn).performClick();
        // the user lets the app use the printer
        satis.sendBroadcast(new Intent("com.selnevik.USB_PERMISSION").setPackage(satis.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, yazici).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));

        // The whole captured text is passed as the assertion message, so a failure shows what was
        // printed.
        String basilan = UsbCihaz.gonderilen("AYRAN");
        // "12.50" is the stored FIYAT1 of 12.5 written with two decimals.
        assertTrue(basilan, basilan.contains("TEST MARKET") && basilan.contains("12.50"));
    }
}
