/*
 * Prints the text lines queued in Util.usbYazdirilacakList as one ESC/POS receipt, through a USB
 * printer or a paired Bluetooth printer, depending on a flag in the business settings. On the USB
 * path, printUsb picks a device, registers usbReceiver and asks Android for permission. The
 * printing itself runs later in onReceive, and only if permission is granted. Both paths join the
 * lines the same way, strip Turkish characters and print with a cut. The queue is cleared only
 * after a successful USB print.
 */
package galdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import ayarlar.IsletmeBilgileri;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.connection.usb.UsbConnection;
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.selnevik.R;

import data.DbContext;
import data.Satir;
import data.Util;

public class YazdirUsb {

    // USB izin isteğinin sonucu için kullanılan broadcast action.
    private static final String ACTION_USB_PERMISSION = "com.selnevik.USB_PERMISSION";
    /**
     * Host activity, used for system services, receiver registration, string resources and
     * dialogs.
     */
    Activity activity;

    public YazdirUsb(Activity activity) {
        this.activity = activity;
    }

    /**
     * Guards against printing twice from one instance. It is set before Yazdir runs, so it stays
     * true even if the print throws. Nothing here resets it, so later permission answers to the
     * same instance print nothing.
     */
    boolean yazildi = false;

    // BroadcastReceiver sınıfı, USB işlemleriyle ilgili bildirimleri dinlemek için kullanılıyor.
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Each print registers its own receiver, which goes once the answer has come.
                activity.unregisterReceiver(this);
                synchronized (this) {
                    UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
                    // The device the permission answer refers to. The receiver prints to this
                    // device, not to a connection kept from printUsb.
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // İzin verildiyse, işlem burada yapılır.
                        if (usbManager != null && usbDevice != null) {
                            try {
                                if (!yazildi) {
                                    yazildi = true;
                                    Yazdir(usbDevice, usbManager);
                                    // The queue is emptied only when Yazdir returns normally. If
                                    // Yazdir throws, the lines stay queued and the user sees the
                                    // printer-not-found message instead.
                                    Util.usbYazdirilacakList.clear();
                                }
                            } catch (Exception exx) {
                                exx.printStackTrace();
                                Util.printMessage(activity.getString(R.string.yaziciBulunamadiKontrolediniz), activity);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds the receipt text by appending each queued line followed by a newline; for lines "A"
     * and "B" the text is "A\nB\n". It then cleans the text of Turkish characters and sends it to
     * the given USB device.
     */
    private void Yazdir(UsbDevice usbDevice, UsbManager usbManager) throws EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        String yazdirStr = "";
        for (Satir item : Util.usbYazdirilacakList) {
            yazdirStr += "" + item.getYazi() + "\n";
        }
        yazdirStr = Util.TurkceKarakterTemizle(yazdirStr);
        UsbConnection con = new UsbConnection(usbManager, usbDevice);
        BluetoothPrintersConnections s = new BluetoothPrintersConnections();
        BluetoothConnection[] bList = s.getList();
        // The EscPosPrinter arguments are printer resolution (203 dpi), paper width in millimetres
        // (48) and characters per line (32). The Bluetooth path uses the same values.
        EscPosPrinter printer = new EscPosPrinter(con, 203, 48f, 32);
        printer.printFormattedTextAndCut(yazdirStr);
        int channel = 0;
        if (channel == 0) {
            con.write(new byte[]{});
            con.send(100);
        } else {
            con.write(new byte[]{});
        }

    }

    /**
     * Same text building as Yazdir, but prints to the connection returned by selectFirstPaired
     * instead of a chosen device.
     */
    private void YazdirBt() throws EscPosConnectionException, EscPosBarcodeException, EscPosParserException, EscPosEncodingException {
        String yazdirStr = "";
        for (Satir item : Util.usbYazdirilacakList) {
            yazdirStr += "" + item.getYazi() + "\n";
        }
        yazdirStr = Util.TurkceKarakterTemizle(yazdirStr);
        EscPosPrinter printer = new EscPosPrinter(BluetoothPrintersConnections.selectFirstPaired(), 203, 48f, 32);
        printer.printFormattedTextAndCut(yazdirStr);
    }

    // USB işlemleri başlatmak için kullanılan method.
    public void printUsb() {
        // İşletme bilgilerini al.
        IsletmeBilgileri ib = DbContext.GetInstance(activity).getIsletmeBilgileri();
        // Bluetooth yazıcı kullanılmıyorsa.
        if (ib.getBluetoohYaziciKullan() != 1) {
            // Android USB işlemleri için kullanılıyor.
            UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            // Android'de USB cihazlarını almak için kullanılıyor.
            UsbPrintersConnections usb = new UsbPrintersConnections(activity);
            // Loops over the USB printers the library finds and keeps the first one whose product
            // name passes the test below.
            UsbConnection[] list = usb.getList();
            UsbConnection usbConnection = null;
            // USB cihazı seçiliyor.
            for (UsbConnection item : list) {
                if (item.getDevice().getProductName().contains("") ||
                        item.getDevice().getProductName().toLowerCase().contains("printer") ||
                        item.getDevice().getProductName().contains("")) {
                    usbConnection = item;
                    break;
                }
            }
            // USB cihazı seçildiyse.
            if (usbConnection != null && usbManager != null) {
                // İzin isteniyor.
                PendingIntent permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION), 0);
                IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                // Registered before requestPermission so that an immediate answer is not missed.
                // The receiver unregisters itself when the answer arrives.
                activity.registerReceiver(usbReceiver, filter);
                usbManager.requestPermission(usbConnection.getDevice(), permissionIntent);
            }
            // The method returns before anything is printed; the USB print happens later in
            // onReceive. If no device matches, nothing prints and no message is shown.
            return;
        } else {
            // Bluetooth yazıcı seçiliyor.
            BluetoothPrintersConnections s = new BluetoothPrintersConnections();
            BluetoothConnection[] bList = s.getList();
            // A non-empty list is the only check made here; YazdirBt then picks its own
            // connection.
            if (bList.length > 0) {
                try {
                    // Bluetooth yazıcı ile yazdırma işlemi yapılıyor.
                    YazdirBt();
                } catch (Exception exx) {
                    // Bluetooth print failures are only logged, and the user gets no message. The
                    // queue is not cleared on this path, even after a successful print.
                    exx.printStackTrace();
                }
            } else {
                // Yazıcı bulunamazsa uyarı mesajı gösteriliyor.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                // Shown only when the Bluetooth list is empty; the button just closes the dialog.
                alert.setMessage(activity.getString(R.string.yaziciBulunamadiKontrolediniz));
                alert.setPositiveButton(activity.getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
            }
        }
    }
}
