/*
 * Checks that the USB scale reader shows weights in Util.terazideger for each scale model. It uses
 * UsbCihaz and the shadows in @Config to attach a USB device and send it frames. tart() stores the
 * device and scale type, plugs in the device, starts the screen and then sends the frames, and
 * ekrandaki() waits until the display shows the expected text. Further tests read the built-in
 * serial scale through SerialPort, and a HID scale through USBHIDTerazi and USBHIDService, whose
 * weight is priced into Util.teraziTutar.
 */
package satis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.serialport.SerialPort;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.selnevik.R;
import com.selnevik.USBHIDTerazi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import data.DbContext;
import data.USBHIDService;
import data.Util;
import de.greenrobot.event.EventBus;
import support.TestSupport;
import support.UsbCihaz;

/** The USB serial scale (com.selnevik.UsbReader) on the weighing shop's sales screen, per scale model. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbCihaz.KayitliUsbManager.class, UsbCihaz.KayitliBaglanti.class})
public class TeraziTest {

    private DbContext db;

    @Before
    public void tartiliIsletme() {
        db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 2);
        Util.teraziAcik = false; // a new app process: no scale reader running yet
    }

    /** Opens the sales screen with the scale plugged in; the scale then sends the frame. */
    private void tart(int teraziTipi, String... cerceveler) {
        // CIHAZ_TIPI=1 and the scale type are stored before the screen is built, and the device's
        // packet size is set to the first frame's length.
        db.save("UPDATE SABITLER SET CIHAZ_TIPI=1, TERAZI_TIPI=" + teraziTipi);
        UsbCihaz.tak("USB Serial", UsbCihaz.CDC, cerceveler[0].length());
        Robolectric.buildActivity(SatisEkrani.class).setup();
        for (String cerceve : cerceveler)
            UsbCihaz.gonder(cerceve, cerceve.length());
    }

    private static void ekrandaki(String kilo) {
        // Waits until the display's text equals the reading exactly, so 1.250 and 1.25 do not
        // match.
        TestSupport.bekle(() -> kilo.equals(Util.terazideger.getText().toString()));
    }

    @Test
    public void casErJrWeightIsShownAndANegativeReadingTaresTheScale() {
        tart(0, "S  1.250kg\r\n");
        ekrandaki("1.250");

        UsbCihaz.gonder("S -0.020kg\r\n", 12);
        ekrandaki("-0.020");
        // A negative reading is shown as it is and makes the reader send T to the scale, which the
        // check finds at the end of what was sent.
        assertTrue(UsbCihaz.gonderilen("T").endsWith("T"));
    }

    @Test
    public void temEgeWeightIsShown() {
        tart(1, "+  0.500 kg\r\n");
        ekrandaki("0.500");
    }

    @Test
    public void selesWeightIsShown() {
        tart(2, "ST,GS:  2.345kg\r\n");
        ekrandaki("2.345");
    }

    @Test
    public void aScaleThatGivesNoProductNameIsRead() {
        db.save("UPDATE SABITLER SET CIHAZ_TIPI=1, TERAZI_TIPI=0");
        // A device with a null product name is still opened and read as the scale.
        UsbCihaz.tak(null, UsbCihaz.CDC, 12);
        Robolectric.buildActivity(SatisEkrani.class).setup();
        UsbCihaz.gonder("S  1.250kg\r\n", 12);
        ekrandaki("1.250");
    }

    /** The built-in serial scale (/dev/ttyS3), whose reader starts with the first print on the built-in printer. */
    @Test
    public void theBuiltInScaleIsStillReadAfterALineItCannotRead() {
        SatisAdim.urun(db, "AYRAN", "8690000000012", "12.50", 1);
        SatisEkrani s = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        ((AutoCompleteTextView) s.findViewById(R.id.urunAraTxt)).setText("8690000000012");
        s.barkodAraClick(null);
        // Printing on the built-in printer is what starts this reader, so the sale and the print
        // come first.
        s.findViewById(R.id.adisyonYazBtn).performClick();
        SerialPort terazi = SerialPort.device("/dev/ttyS3");
        terazi.feed("S  1.250kg\r\n".getBytes());
        ekrandaki("1.250");
        // the reader leaves the app's other background work running: a new screen gets its product names
        AutoCompleteTextView arama = Robolectric.buildActivity(SatisEkrani.class).setup().get().findViewById(R.id.urunAraTxt);
        TestSupport.bekle(() -> arama.getAdapter() != null);
        // The OL line has no weight and is skipped; the reader keeps going and shows the next
        // line's 0.500.
        terazi.feed("S  OL kg\r\nS  0.500kg\r\n".getBytes());   // overload (no weight in the line), then a weight
        ekrandaki("0.500");
    }

    @Test
    public void theFirstHidScaleReaderShowsTheReadingsOnTheWeighingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SatisAdim.urun(db, "KIYMA", "2700002", "96.40", 2);
        UsbCihaz.tak("USB2 Terazi", UsbCihaz.HID, 16);
        SatisEkrani s = Robolectric.buildActivity(SatisEkrani.class).setup().get();
        SatisAdim.sec((GridView) s.findViewById(R.id.urunlerGrd), 0);
        // The reader is built by hand with the screen and its display; it asks for USBHIDService,
        // which the test then creates itself.
        USBHIDTerazi okuyucu = new USBHIDTerazi(s, Util.terazideger);
        // the system then starts the service that the reader asked for
        ServiceController<USBHIDService> servis =
                Robolectric.buildService(USBHIDService.class, shadowOf(app).getNextStartedService()).create();
        try {
            UsbCihaz.gonder("S +001.35kg", 16);
            ekrandaki("1.35");
            // At 96.40, 1.35 kg gives 130.14, and later 0.50 kg gives 48.20.
            assertTrue(Util.teraziTutar.getText().toString().startsWith("130.14"));
            UsbCihaz.gonder("S +000.50kg", 16);
            ekrandaki("0.50");
            assertTrue(Util.teraziTutar.getText().toString().startsWith("48.20"));
        } finally {
            // The service is destroyed and the reader is unregistered from the default EventBus,
            // so later tests do not receive its events.
            servis.destroy();
            EventBus.getDefault().unregister(okuyucu);
        }
    }
}
