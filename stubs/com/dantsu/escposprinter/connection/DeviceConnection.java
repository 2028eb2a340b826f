/*
 * Stand-in for ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter, served only by JitPack): only the
 * members the app calls. Printers are reached for real through android.hardware.usb (bulk transfers) or a
 * Bluetooth RFCOMM socket, so a device that the platform holds, or Robolectric's UsbManager, gets the bytes.
 */
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;

public abstract class DeviceConnection {
    protected final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public abstract DeviceConnection connect() throws EscPosConnectionException;

    /** Sends the bytes written so far to the printer. */
    protected abstract void transfer(byte[] bytes) throws EscPosConnectionException;

    public void write(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    public void send() throws EscPosConnectionException {
        send(0);
    }

    public void send(int addWaitingTime) throws EscPosConnectionException {
        byte[] bytes = data.toByteArray();
        data.reset();
        transfer(bytes);
        if (addWaitingTime > 0) {
            try {
                Thread.sleep(addWaitingTime);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
