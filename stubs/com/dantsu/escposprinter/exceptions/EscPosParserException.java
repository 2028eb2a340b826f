/*
 * Stand-in for ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter, served only by JitPack): only the
 * members the app calls. Printers are reached for real through android.hardware.usb (bulk transfers) or a
 * Bluetooth RFCOMM socket, so a device that the platform holds, or Robolectric's UsbManager, gets the bytes.
 */
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String message) {
        super(message);
    }
}
