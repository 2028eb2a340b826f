/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served only by JitPack): only the members
 * the app calls. It drives the device through android.hardware.usb for real (CDC-ACM: line coding and bulk
 * transfers), so a device that the platform's UsbManager holds, or Robolectric's, carries the bytes.
 */
package com.hoho.android.usbserial.driver;

import java.util.HashMap;
import java.util.Map;

public class ProbeTable {
    private final Map<String, Class<? extends UsbSerialDriver>> products = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        products.put(vendorId + ":" + productId, driverClass);
        return this;
    }

    Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return products.get(vendorId + ":" + productId);
    }
}
