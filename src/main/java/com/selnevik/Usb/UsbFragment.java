package com.selnevik.Usb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * USB check of the main menu: finds the USB serial devices attached (the scale), by the default
 * prober and by the custom table of CustomProber, and asks the user for permission on each one the
 * app may not yet open, so that the scale reader (com.selnevik.UsbReader), which opens the device
 * without asking, can read it. A device is asked for once per process run; a device already
 * allowed is left alone.
 */
public class UsbFragment {

    private static final Set<String> sorulanlar = new HashSet<>();

    public UsbFragment(Activity activity) {
        try {
            UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            if (manager == null)
                return;
            List<UsbSerialDriver> suruculer = new ArrayList<>();
            suruculer.addAll(UsbSerialProber.getDefaultProber().findAllDrivers(manager));
            suruculer.addAll(CustomProber.getCustomProber().findAllDrivers(manager));
            for (UsbSerialDriver surucu : suruculer) {
                UsbDevice device = surucu.getDevice();
                if (device == null || manager.hasPermission(device))
                    continue;
                synchronized (sorulanlar) {
                    if (!sorulanlar.add(device.getDeviceName()))
                        continue;
                }
                Intent izin = new Intent(Constants.INTENT_ACTION_GRANT_USB);
                izin.setPackage(activity.getPackageName());
                int bayrak = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
                PendingIntent pi = PendingIntent.getBroadcast(activity, 0, izin, bayrak);
                manager.requestPermission(device, pi);
            }
        } catch (Exception e) {
            Log.e("UsbFragment", "USB kontrol: " + e);
        }
    }
}
