/*
 * Stand-in for ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter, served only by JitPack): only the
 * members the app calls. Printers are reached for real through android.hardware.usb (bulk transfers) or a
 * Bluetooth RFCOMM socket, so a device that the platform holds, or Robolectric's UsbManager, gets the bytes.
 */
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

import java.nio.charset.StandardCharsets;

public class EscPosPrinter {
    private static final byte[] RESET = {0x1B, 0x40};
    private static final byte[] CUT = {0x1D, 0x56, 0x01};

    private final DeviceConnection connection;

    public EscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine)
            throws EscPosConnectionException {
        if (connection == null) {
            throw new EscPosConnectionException("No printer connection.");
        }
        this.connection = connection.connect();
    }

    /** Prints the text line by line, the alignment tags [L], [C] and [R] left out, then feeds and cuts. */
    public EscPosPrinter printFormattedTextAndCut(String text)
            throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        connection.write(RESET);
        for (String line : text.split("\n", -1)) {
            connection.write(line.replaceAll("\\[[LCR]\\]", "").getBytes(StandardCharsets.ISO_8859_1));
            connection.write(new byte[]{'\n'});
        }
        connection.write(new byte[]{'\n', '\n', '\n'});
        connection.write(CUT);
        connection.send();
        return this;
    }
}
