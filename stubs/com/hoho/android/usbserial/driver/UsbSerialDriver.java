/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served only by JitPack): only the members
 * the app calls. It drives the device through android.hardware.usb for real (CDC-ACM: line coding and bulk
 * transfers), so a device that the platform's UsbManager holds, or Robolectric's, carries the bytes.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
