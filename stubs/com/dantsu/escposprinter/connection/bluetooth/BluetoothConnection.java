/*
 * Stand-in for ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter, served only by JitPack): only the
 * members the app calls. Printers are reached for real through android.hardware.usb (bulk transfers) or a
 * Bluetooth RFCOMM socket, so a device that the platform holds, or Robolectric's UsbManager, gets the bytes.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnection extends DeviceConnection {
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public BluetoothConnection connect() throws EscPosConnectionException {
        if (socket != null) {
            return this;
        }
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
            socket.connect();
        } catch (IOException | SecurityException e) {
            socket = null;
            throw new EscPosConnectionException("Unable to connect to the Bluetooth printer.");
        }
        return this;
    }

    @Override
    protected void transfer(byte[] bytes) throws EscPosConnectionException {
        connect();
        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to send data to the Bluetooth printer.");
        }
    }
}
