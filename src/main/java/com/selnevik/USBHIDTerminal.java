/*
 * Screen that connects to a USB HID device and shows each string it sends in a text box. onCreate
 * starts USBHIDService with the text format and an empty delimiter and subscribes to the event
 * bus. The button then posts PrepareDevicesListEvent, and the service's ShowDevicesListEvent reply
 * reaches setDevices, which selects a device by name and offers a dialog to pick another. Received
 * data goes through onEvent to NumarayiEkranaAl, and onDestroy unsubscribes.
 */
package com.selnevik;

import Usb.events.PrepareDevicesListEvent;
import Usb.events.SelectDeviceEvent;
import Usb.events.ShowDevicesListEvent;
import Usb.events.USBDataReceiveEvent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import data.USBHIDService;
import data.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.List;

public class USBHIDTerminal extends AppCompatActivity implements View.OnClickListener {

    private EditText edtlogText;
    private Button btnSelectHIDDevice;

    String tempData = "";

    protected EventBus eventBus;
    private Intent usbService;
    private String receiveDataFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usbhidterminal);
        Util.activeContext = USBHIDTerminal.this;
        try {
            // installDefaultEventBus throws EventBusException if a default bus already exists, and
            // then that default is reused.
            eventBus = EventBus.builder().
                    logNoSubscriberMessages(false).
                    sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (EventBusException e) {
            eventBus = EventBus.getDefault();
        }

        btnSelectHIDDevice = (Button) findViewById(R.id.btnSelectHIDDevice);
        btnSelectHIDDevice.setOnClickListener(this);
        edtlogText = (EditText) findViewById(R.id.edtlogText);
        receiveDataFormat = "text";

        prepareServices();
        setDelimiter();
        eventBus.register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing while the activity is torn down stops the bus from delivering events to a
        // destroyed screen.
        eventBus.unregister(this);
        super.onDestroy();
    }

    private void prepareServices() {
        usbService = new Intent(this, USBHIDService.class);
        startService(usbService);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // The device names come back as a ShowDevicesListEvent, which the onEvent overload below
        // handles.
        eventBus.post(new PrepareDevicesListEvent());
        Util.printMessage("Caller Id Aktif Edildi",USBHIDTerminal.this);

    }

    void setDevices(CharSequence[] devicesName) {
        //convert CharSequence array to List for the dialog items
        int index = -1;
        List<String> devicesNames = new ArrayList<>();
        for (int i = 0; i < devicesName.length; i++) {
            devicesNames.add(devicesName[i].toString());
            // The last name starting with "USB" or "FT232" is chosen; e.g. "HID", "FT232R", "USB
            // Serial" gives index 2, and with no match -1 is posted.
            if (devicesName[i].toString().startsWith("USB") || devicesName[i].toString().startsWith("FT232")){
                index = i;
            }
        }
        // A matching device is selected before the dialog opens; tapping an entry selects that
        // device instead.
        eventBus.post(new SelectDeviceEvent(index));
        //build a dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(devicesNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // i indexes devicesNames, which keeps the order of devicesName, so it matches the
                // service's list.
                eventBus.post(new SelectDeviceEvent(i));
            }
        });

        //display dialog
        dialog.create().show();
    }

    public void onEvent(USBDataReceiveEvent event) {
        NumarayiEkranaAl(event.getData(), USBHIDTerminal.this);
    }

    public void onEvent(ShowDevicesListEvent event) {
        setDevices(event.getCharSequenceArray());
    }

    /**
     * Calling startService again with the same intent delivers the format and delimiter extras to
     * the running service's onStartCommand.
     */
    private void setDelimiter() {
        usbService.setAction("receiveDataFormat");
        usbService.putExtra("receiveDataFormat", receiveDataFormat);
        usbService.putExtra("delimiter", "");
        startService(usbService);
    }
    /**
     * Replaces the text box content with each received string; a failure is shown as a long toast
     * with the exception message.
     */
    private void NumarayiEkranaAl(String o, Context context) {
        try {
            edtlogText.setText(o);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
