/*
 * Reads a scale over USB HID and shows the weight, unit price and total in the views held in Util.
 * The constructor starts USBHIDService, sends it the text format with an empty delimiter,
 * subscribes this object to the event bus and asks for the device list. The service's
 * ShowDevicesListEvent reply selects a device. Each USBDataReceiveEvent is parsed as a weight and
 * passed to KgGonder.
 */
package com.selnevik;

import Terazi.Terazi;

import Usb.events.PrepareDevicesListEvent;
import Usb.events.SelectDeviceEvent;
import Usb.events.ShowDevicesListEvent;
import Usb.events.USBDataReceiveEvent;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import data.USBHIDService;
import data.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class USBHIDTerazi {

    private EditText edtlogText;
    private Button btnSelectHIDDevice;


    String tempData = "";
    Context context;
    protected EventBus eventBus;
    private Intent usbService;
    private String receiveDataFormat;
TextView kgText;
    public USBHIDTerazi(Context cntx,TextView txt)
    {
        context=cntx;
        kgText=txt;
        try {
            // installDefaultEventBus throws EventBusException when a default bus already exists,
            // so the existing default is used instead.
            eventBus = EventBus.builder().
                    logNoSubscriberMessages(false).
                    sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (EventBusException e) {
            eventBus = EventBus.getDefault();
        }


        receiveDataFormat = "text";
        prepareServices();
        setDelimiter();
        // Registering before the device list is requested gives the ShowDevicesListEvent reply a
        // subscriber.
        eventBus.register(this);
        eventBus.post(new PrepareDevicesListEvent());
    }


    private void prepareServices() {
        usbService = new Intent(context, USBHIDService.class);
        context.startService(usbService);
    }

    void setDevices(CharSequence[] devicesName) {
        // pick the last device whose name starts with "USB2"
        int index = -1;
        List<String> devicesNames = new ArrayList<>();
        for (int i = 0; i < devicesName.length; i++) {
            devicesNames.add(devicesName[i].toString());
            if (devicesName[i].toString().startsWith("USB2")){
                // The last name starting with "USB2" wins; e.g. "USB2 A", "HID", "USB2 B" gives
                // index 2, and with no match -1 is posted.
                index = i;
            }
        }
        eventBus.post(new SelectDeviceEvent(index));
    }

    public void onEvent(USBDataReceiveEvent event) {
        // Data looks like "S +000.20kg" or "U +0.000kg"
        byte[] veri=event.getData().getBytes();
        String okunan=new String(veri);
        Terazi terazi = new Terazi();
        // "S +000.20kg" loses its S, "kg" and spaces, leaving "+000.20", which becomes 0.20. Any
        // text not starting with S goes through the U branch, and text that still doesn't parse
        // throws NumberFormatException from this handler.
        if (okunan.startsWith("S")) {
            terazi.setType("S");
            terazi.setValue(new BigDecimal(okunan.replace("S", "").replace("kg", "").replace(" ", "").trim()));
        } else {
            terazi.setType("U");
            terazi.setValue(new BigDecimal(okunan.replace("U", "").replace("kg", "").replace(" ", "").trim()));
        }

        KgGonder(terazi.getValue().toString());
    }

    public void onEvent(ShowDevicesListEvent event) {
        setDevices(event.getCharSequenceArray());
    }

    private void setDelimiter() {
        usbService.setAction("receiveDataFormat");
        usbService.putExtra("receiveDataFormat", receiveDataFormat);
        usbService.putExtra("delimiter", "");
        context.startService(usbService);
    }

    private void KgGonder(String Kg)
    {
        Toast.makeText(context,Kg,Toast.LENGTH_SHORT).show();
        try {
            BigDecimal teraziDeger = new BigDecimal(Kg);
            Util.terazideger.setText(Kg);
            Util.teraziBirimFiyat.setText(Util.Formatla(Util.teraziUrunFiyat) + Util.paraBirimi);
            // For a weight of "0.20" and a unit price of 50, the total before formatting is 50
            // times 0.20 = 10.00.
            Util.teraziTutar.setText(Util.Formatla(Util.teraziUrunFiyat.multiply(teraziDeger)) + Util.paraBirimi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
