/*
 * Callbacks a serial connection reports: connect, connect failure, received bytes, I/O failure.
 */
package com.selnevik.Usb;

interface SerialListener {
    void onSerialConnect      ();
    void onSerialConnectError (Exception e);
    void onSerialRead         (byte[] data);
    void onSerialIoError      (Exception e);
}
