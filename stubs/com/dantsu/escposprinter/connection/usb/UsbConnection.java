/*
 * Stand-in for ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter, served only by JitPack): only the
 * members the app calls. Printers are reached for real through android.hardware.usb (bulk transfers) or a
 * Bluetooth RFCOMM socket, so a device that the platform holds, or Robolectric's UsbManager, gets the bytes.
 */
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public class UsbConnection extends DeviceConnection {
    private final UsbManager usbManager;
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;

    public UsbConnection(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public UsbConnection connect() throws EscPosConnectionException {
        if (connection != null) {
            return this;
        }
        for (int i = 0; i < device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint candidate = usbInterface.getEndpoint(e);
                // Takes the first bulk OUT endpoint of whichever interface has one, whereas the
                // library's own helper looks for an interface of the USB printer class before
                // falling back to the first interface.
                if (candidate.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && candidate.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = usbManager.openDevice(device);
                    if (connection == null) {
                        throw new EscPosConnectionException("Unable to open the USB printer.");
                    }
                    connection.claimInterface(usbInterface, true);
                    endpoint = candidate;
                    break;
                }
            }
        }
        if (endpoint == null) {
            throw new EscPosConnectionException("No bulk output endpoint on the USB printer.");
        }
        return this;
    }

    @Override
    protected void transfer(byte[] bytes) throws EscPosConnectionException {
        connect();
        if (connection.bulkTransfer(endpoint, bytes, bytes.length, 5000) < 0) {
            throw new EscPosConnectionException("Unable to send data to the USB printer.");
        }
    }
}
