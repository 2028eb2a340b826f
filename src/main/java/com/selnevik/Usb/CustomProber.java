/*
 * Builds a serial prober that knows only one extra device, matched by its vendor and product id.
 */
package com.selnevik.Usb;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialProber;

class CustomProber {

    static UsbSerialProber getCustomProber() {
        ProbeTable customTable = new ProbeTable();
        // The arguments are vendor id, then product id; a device matching both is driven as
        // CDC-ACM.
        customTable.addProduct(5840, 2174, CdcAcmSerialDriver.class);
        return new UsbSerialProber(customTable);
    }

}
