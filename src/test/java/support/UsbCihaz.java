package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * USB devices for the device tests: a device plugged in (Robolectric's UsbManager lists it), the
 * connection the app opens to it, the bytes a device sends (fed one packet at a time) and those the
 * app sent. Tests that use it run with
 * {@code @Config(shadows = {UsbCihaz.KayitliUsbManager.class, UsbCihaz.KayitliBaglanti.class})}.
 */
public final class UsbCihaz {

    /** Robolectric's UsbManager, keeping each connection the app opens (it makes a new one per openDevice). */
    @Implements(UsbManager.class)
    public static class KayitliUsbManager extends ShadowUsbManager {
        static final List<UsbDeviceConnection> ACILANLAR = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            UsbDeviceConnection baglanti = super.openDevice(device);
            ACILANLAR.add(baglanti);
            return baglanti;
        }
    }

    /**
     * Robolectric's connection, with what the app sends taken off its pipe as it comes (the pipe holds
     * 1 KB; a longer write from the main thread would otherwise wait for a reader forever).
     */
    @Implements(UsbDeviceConnection.class)
    public static class KayitliBaglanti extends ShadowUsbDeviceConnection {
        final ByteArrayOutputStream giden = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected boolean claimInterface(UsbInterface arayuz, boolean zorla) {
            boolean alindi = super.claimInterface(arayuz, zorla);
            InputStream boru = getOutgoingDataStream();
            Thread okuyucu = new Thread(() -> {
                byte[] b = new byte[256];
                while (true) {
                    try {
                        int n = boru.read(b);
                        if (n < 0)
                            return;
                        synchronized (giden) {
                            giden.write(b, 0, n);
                        }
                    } catch (IOException e) {
                        if (String.valueOf(e.getMessage()).contains("closed"))
                            return;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException bitti) {
                            return;
                        }
                    }
                }
            });
            okuyucu.setDaemon(true);
            okuyucu.start();
            return alindi;
        }
    }

    public static final int HID = UsbConstants.USB_CLASS_HID;
    public static final int CDC = UsbConstants.USB_CLASS_COMM;
    public static final int YAZICI = UsbConstants.USB_CLASS_PRINTER;

    private UsbCihaz() {
    }

    /**
     * Plugs in a device named urunAdi, with one interface of the class given: an interrupt IN endpoint
     * for HID, bulk IN and OUT for CDC serial, a bulk OUT for a printer; paket is the IN packet size.
     * The app may use it.
     */
    public static UsbDevice tak(String urunAdi, int sinif, int paket) {
        ACILANLAR().clear();
        UsbInterface arayuz = new UsbInterface(0, 0, urunAdi, sinif, 0, 0);
        if (sinif == HID)
            arayuz.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, paket, 10)});
        else if (sinif == CDC)
            arayuz.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, paket, 0),
                    new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        else
            arayuz.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration ayar = new UsbConfiguration(1, "", 0x80, 50);
        ayar.setInterfaces(new Parcelable[]{arayuz});
        UsbDevice cihaz = new UsbDevice.Builder("/dev/bus/usb/001/00" + (sinif % 10), 0x1234, 0x5678, 0, 0, 0,
                "Test", urunAdi, "1.0", new UsbConfiguration[]{ayar}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String paket) {
                        return "1";
                    }
                });
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(cihaz, true);
        return cihaz;
    }

    private static List<UsbDeviceConnection> ACILANLAR() {
        return KayitliUsbManager.ACILANLAR;
    }

    /** The connection the app opened last, waiting for it while the main looper runs. */
    public static UsbDeviceConnection baglanti() {
        TestSupport.bekle(() -> !ACILANLAR().isEmpty());
        return ACILANLAR().get(ACILANLAR().size() - 1);
    }

    /** The device sends the text as one packet of exactly paket bytes (the rest zeros), as its reader waits for. */
    public static void gonder(String metin, int paket) {
        UsbDeviceConnection baglanti = baglanti();
        byte[] veri = Arrays.copyOf(metin.getBytes(), paket);
        // the app's reader may still be setting up its request
        TestSupport.bekle(() -> {
            try {
                shadowOf(baglanti).writeIncomingData(veri);
                return true;
            } catch (IllegalStateException henuzYok) {
                return false;
            }
        });
    }

    /** What the app has sent to the device, as text, once it holds icerik (waiting for it while the main looper runs). */
    public static String gonderilen(String icerik) {
        KayitliBaglanti baglanti = Shadow.extract(baglanti());
        String[] metin = new String[1];
        TestSupport.bekle(() -> {
            synchronized (baglanti.giden) {
                metin[0] = new String(baglanti.giden.toByteArray(), StandardCharsets.ISO_8859_1);
            }
            return metin[0].contains(icerik);
        });
        return metin[0];
    }
}
