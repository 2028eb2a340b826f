/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served only by JitPack): only the members
 * the app calls. It drives the device through android.hardware.usb for real (CDC-ACM: line coding and bulk
 * transfers), so a device that the platform's UsbManager holds, or Robolectric's, carries the bytes.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    int read(byte[] dest, int timeout) throws IOException;

    void write(byte[] src, int timeout) throws IOException;
}
