package data;

import Usb.events.DeviceAttachedEvent;
import Usb.events.DeviceDetachedEvent;
import Usb.events.PrepareDevicesListEvent;
import Usb.events.SelectDeviceEvent;
import Usb.events.ShowDevicesListEvent;
import Usb.events.USBDataReceiveEvent;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * USB HID reader of the caller-ID box (and of the HID scale), talking to the screens over the
 * default EventBus:
 * - PrepareDevicesListEvent: answers with ShowDevicesListEvent, the names of the USB devices
 *   attached (product name, else the device path), in a fixed order;
 * - SelectDeviceEvent(index): opens that device of the last list (an index outside it, e.g. -1,
 *   is ignored; the device already open stays open), asking the user for permission first when
 *   the app may not yet use it;
 * - each report the device sends is posted as USBDataReceiveEvent: as text (NUL bytes dropped)
 *   when the receive format is "text", otherwise as hex bytes; with a delimiter set, the text is
 *   gathered and posted piece by piece up to each delimiter.
 * The list is also offered once when the service starts, for a request made before it ran.
 * DeviceAttachedEvent and DeviceDetachedEvent follow the system's USB broadcasts; the open device
 * is closed when it is unplugged. Every event goes out on the main thread, as the subscribers
 * (GirisActivity, USBHIDTerminal, USBHIDTerazi) touch views from their onEvent methods.
 * The intent action "receiveDataFormat" with the extras "receiveDataFormat" and "delimiter" sets
 * the format and the delimiter.
 */
public class USBHIDService extends Service {

    private static final String TAG = "USBHIDService";
    private static final String ACTION_USB_PERMISSION = "com.selnevik.USB_HID_PERMISSION";

    private final Handler anaThread = new Handler(Looper.getMainLooper());
    private EventBus eventBus;
    private UsbManager usbManager;

    private final List<UsbDevice> cihazlar = new ArrayList<>();

    private UsbDevice acikCihaz;
    private UsbDeviceConnection baglanti;
    private UsbInterface arayuz;
    private UsbRequest istek;
    private Okuyucu okuyucu;

    private volatile String receiveDataFormat = "text";
    private volatile String delimiter = "";
    private final StringBuilder tampon = new StringBuilder();

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    cihazAc(device);
                else
                    Log.e(TAG, "USB izni verilmedi");
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                gonder(new DeviceAttachedEvent());
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if (device != null && acikCihaz != null && device.getDeviceName().equals(acikCihaz.getDeviceName()))
                    cihazKapat();
                gonder(new DeviceDetachedEvent());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        try {
            eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (EventBusException e) {
            eventBus = EventBus.getDefault();
        }
        eventBus.register(this);

        IntentFilter filtre = new IntentFilter();
        filtre.addAction(ACTION_USB_PERMISSION);
        filtre.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filtre.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(usbReceiver, filtre, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(usbReceiver, filtre);
        // A screen that asked for the list before the service was running (USBHIDTerazi asks in
        // the same call that starts it) reached no one: the list is offered once on start.
        onEvent(new PrepareDevicesListEvent());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "receiveDataFormat".equals(intent.getAction())) {
            String format = intent.getStringExtra("receiveDataFormat");
            String ayrac = intent.getStringExtra("delimiter");
            receiveDataFormat = format == null ? "text" : format;
            synchronized (tampon) {
                delimiter = ayrac == null ? "" : ayrac;
                tampon.setLength(0);
            }
        }
        return START_STICKY;
    }

    public void onEvent(PrepareDevicesListEvent event) {
        CharSequence[] adlar;
        synchronized (cihazlar) {
            cihazlar.clear();
            if (usbManager != null && usbManager.getDeviceList() != null)
                cihazlar.addAll(usbManager.getDeviceList().values());
            Collections.sort(cihazlar, new Comparator<UsbDevice>() {
                @Override
                public int compare(UsbDevice a, UsbDevice b) {
                    return a.getDeviceName().compareTo(b.getDeviceName());
                }
            });
            adlar = new CharSequence[cihazlar.size()];
            for (int i = 0; i < cihazlar.size(); i++) {
                adlar[i] = cihazAdi(cihazlar.get(i));
            }
        }
        gonder(new ShowDevicesListEvent(adlar));
    }

    public void onEvent(SelectDeviceEvent event) {
        UsbDevice device;
        synchronized (cihazlar) {
            int index = event.getIndex();
            if (index < 0 || index >= cihazlar.size())
                return;
            device = cihazlar.get(index);
        }
        Okuyucu o = okuyucu;
        if (acikCihaz != null && acikCihaz.getDeviceName().equals(device.getDeviceName()) && o != null && o.calisiyor)
            return;
        if (usbManager.hasPermission(device)) {
            cihazAc(device);
        } else {
            Intent izin = new Intent(ACTION_USB_PERMISSION);
            izin.setPackage(getPackageName());
            int bayrak = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, izin, bayrak));
        }
    }

    private static String cihazAdi(UsbDevice device) {
        String ad = Build.VERSION.SDK_INT >= 21 ? device.getProductName() : null;
        return ad != null && ad.length() > 0 ? ad : device.getDeviceName();
    }

    /**
     * Opens the device's HID interface (or, failing that, the first interface with an IN
     * endpoint) and starts reading its reports.
     */
    private synchronized void cihazAc(UsbDevice device) {
        cihazKapat();
        UsbInterface secilenArayuz = null;
        UsbEndpoint giris = null;
        for (int tur = 0; tur < 2 && giris == null; tur++) {
            for (int i = 0; i < device.getInterfaceCount() && giris == null; i++) {
                UsbInterface intf = device.getInterface(i);
                if (tur == 0 && intf.getInterfaceClass() != UsbConstants.USB_CLASS_HID)
                    continue;
                for (int j = 0; j < intf.getEndpointCount(); j++) {
                    UsbEndpoint ep = intf.getEndpoint(j);
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN
                            && (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT || ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                        secilenArayuz = intf;
                        giris = ep;
                        break;
                    }
                }
            }
        }
        if (giris == null) {
            Log.e(TAG, "okunacak uc yok: " + device.getDeviceName());
            return;
        }
        UsbDeviceConnection con = usbManager.openDevice(device);
        if (con == null) {
            Log.e(TAG, "acilamadi: " + device.getDeviceName());
            return;
        }
        if (!con.claimInterface(secilenArayuz, true)) {
            con.close();
            Log.e(TAG, "arayuz alinamadi: " + device.getDeviceName());
            return;
        }
        UsbRequest req = new UsbRequest();
        if (!req.initialize(con, giris)) {
            con.releaseInterface(secilenArayuz);
            con.close();
            Log.e(TAG, "okuma baslatilamadi: " + device.getDeviceName());
            return;
        }
        acikCihaz = device;
        baglanti = con;
        arayuz = secilenArayuz;
        istek = req;
        synchronized (tampon) {
            tampon.setLength(0);
        }
        okuyucu = new Okuyucu(con, req, Math.max(giris.getMaxPacketSize(), 1));
        okuyucu.start();
    }

    /**
     * Reads the reports of one opened device until it is closed; each reader has its own flag, so
     * a reader left from a closed device cannot stop the next one.
     */
    private class Okuyucu extends Thread {
        volatile boolean calisiyor = true;
        private final UsbDeviceConnection con;
        private final UsbRequest req;
        private final int boy;

        Okuyucu(UsbDeviceConnection con, UsbRequest req, int boy) {
            super("USBHIDService-okuyucu");
            setDaemon(true);
            this.con = con;
            this.req = req;
            this.boy = boy;
        }

        @Override
        public void run() {
            while (calisiyor) {
                try {
                    ByteBuffer buf = ByteBuffer.allocate(boy);
                    boolean kuyrukta = Build.VERSION.SDK_INT >= 26 ? req.queue(buf) : req.queue(buf, boy);
                    if (!kuyrukta)
                        break;
                    UsbRequest biten = con.requestWait();
                    if (!calisiyor || biten == null)
                        break;
                    if (biten != req)
                        continue;
                    int n = Build.VERSION.SDK_INT >= 26 ? buf.position() : boy;
                    if (n > 0) {
                        byte[] veri = new byte[n];
                        System.arraycopy(buf.array(), 0, veri, 0, n);
                        veriGeldi(veri);
                    }
                } catch (Exception e) {
                    if (calisiyor)
                        Log.e(TAG, "okuma: " + e);
                    break;
                }
            }
            calisiyor = false;
        }
    }

    private synchronized void cihazKapat() {
        if (okuyucu != null)
            okuyucu.calisiyor = false;
        if (istek != null) {
            try {
                istek.cancel();
                istek.close();
            } catch (Throwable ignored) {
            }
            istek = null;
        }
        if (baglanti != null) {
            try {
                if (arayuz != null)
                    baglanti.releaseInterface(arayuz);
                baglanti.close();
            } catch (Throwable ignored) {
            }
            baglanti = null;
        }
        arayuz = null;
        acikCihaz = null;
        okuyucu = null;
    }

    private void veriGeldi(byte[] veri) {
        String metin;
        if ("text".equalsIgnoreCase(receiveDataFormat)) {
            StringBuilder sb = new StringBuilder();
            String ham = new String(veri, StandardCharsets.ISO_8859_1);
            for (int i = 0; i < ham.length(); i++) {
                char c = ham.charAt(i);
                if (c != 0)
                    sb.append(c);
            }
            metin = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            for (byte b : veri) {
                if (sb.length() > 0)
                    sb.append(' ');
                sb.append(String.format("%02X", b & 0xFF));
            }
            metin = sb.toString();
        }
        if (metin.length() == 0)
            return;
        synchronized (tampon) {
            if (delimiter.length() == 0) {
                gonder(new USBDataReceiveEvent(metin));
                return;
            }
            tampon.append(metin);
            int yer;
            while ((yer = tampon.indexOf(delimiter)) >= 0) {
                String parca = tampon.substring(0, yer);
                tampon.delete(0, yer + delimiter.length());
                if (parca.length() > 0)
                    gonder(new USBDataReceiveEvent(parca));
            }
        }
    }

    /**
     * Posts on the main thread: at once when already there, otherwise through its handler.
     */
    private void gonder(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventBus.post(event);
        } else {
            anaThread.post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(event);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        cihazKapat();
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception ignored) {
        }
        if (eventBus != null && eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
