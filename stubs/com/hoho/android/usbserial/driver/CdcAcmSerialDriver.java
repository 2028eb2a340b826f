/*
 * Stand-in for usb-serial-for-android (com.hoho.android.usbserial, served only by JitPack): only the members
 * the app calls. It drives the device through android.hardware.usb for real (CDC-ACM: line coding and bulk
 * transfers, reads through a UsbRequest), so a device that the platform's UsbManager holds, or Robolectric's, carries the bytes.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;

    private final UsbDevice device;
    private final UsbSerialPort port = new CdcAcmPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CdcAcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            // There is no already-open check here, unlike the library, whose open throws an
            // IOException when the port is already open.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        readEndpoint = endpoint;
                    } else {
                        writeEndpoint = endpoint;
                    }
                    connection.claimInterface(usbInterface, true);
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("no bulk endpoints");
            }
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // Only 2 is kept as a stop-bit code and every other value gives 0, so the library's
            // one-and-a-half setting (3), which the library sends as 1, becomes one stop bit; nor
            // is the baud rate checked, where the library throws IllegalArgumentException for one
            // of zero or less.
            byte stopBitsByte = (byte) (stopBits == 2 ? 2 : 0);
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stopBitsByte, (byte) parity, (byte) dataBits};
            if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, 0, lineCoding, lineCoding.length, 5000) < 0) {
                throw new IOException("line coding refused");
            }
        }

        /** One bulk IN transfer of at most a packet, through a UsbRequest; 0 bytes when the timeout passes. */
        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            if (readRequest == null) {
                readRequest = new UsbRequest();
                if (!readRequest.initialize(connection, readEndpoint)) {
                    readRequest = null;
                    throw new IOException("read request refused");
                }
            }
            ByteBuffer buffer = ByteBuffer.wrap(dest, 0, Math.min(dest.length, readEndpoint.getMaxPacketSize()));
            if (!readRequest.queue(buffer)) {
                throw new IOException("read failed");
            }
            UsbRequest done;
            try {
                done = connection.requestWait(timeout);
            } catch (TimeoutException e) {
                readRequest.cancel();
                return 0;
            }
            return done == readRequest ? buffer.position() : 0;
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection.bulkTransfer(writeEndpoint, src, src.length, timeout) < 0) {
                throw new IOException("write failed");
            }
        }
    }
}
