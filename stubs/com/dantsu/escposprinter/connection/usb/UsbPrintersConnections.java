/*
 * Stand-in for ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter, served only by JitPack): only the
 * members the app calls. Printers are reached for real through android.hardware.usb (bulk transfers) or a
 * Bluetooth RFCOMM socket, so a device that the platform holds, or Robolectric's UsbManager, gets the bytes.
 */
package com.dantsu.escposprinter.connection.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbPrintersConnections {
    private final Context context;

    public UsbPrintersConnections(Context context) {
        this.context = context;
    }

    /** The attached USB devices that have a printer interface. */
    public UsbConnection[] getList() {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbConnection> printers = new ArrayList<>();
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                        printers.add(new UsbConnection(usbManager, device));
                        break;
                    }
                }
            }
        }
        return printers.toArray(new UsbConnection[0]);
    }
}
