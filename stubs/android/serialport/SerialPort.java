/*
 * Stand-in for licheedev's Android-SerialPort-API (package android.serialport), an AAR with a native library
 * that no registry here serves. These machines have no serial ports: each device path (/dev/ttyS1, ...) is a
 * plain stand-in port whose incoming bytes a run feeds (feed) and whose outgoing bytes a run reads (written).
 */
package android.serialport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialPort {
    private static final Map<String, SerialPort> PORTS = new HashMap<>();
    private static String suPath = "/system/bin/su";

    private final LinkedBlockingQueue<Integer> incoming = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream outgoing = new ByteArrayOutputStream();

    public static void setSuPath(String path) {
        suPath = path;
    }

    public static Builder newBuilder(String device, int baudrate) {
        return new Builder(device);
    }

    /** The stand-in port at this device path, the same one the app opens. */
    public static synchronized SerialPort device(String path) {
        SerialPort port = PORTS.get(path);
        if (port == null) {
            port = new SerialPort();
            PORTS.put(path, port);
        }
        return port;
    }

    /** Bytes that the device sends to the app. */
    public void feed(byte[] data) {
        for (byte b : data) {
            incoming.add(b & 0xff);
        }
    }

    /** Bytes that the app has sent to the device. */
    public synchronized byte[] written() {
        return outgoing.toByteArray();
    }

    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    return incoming.take();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (len == 0) {
                    return 0;
                }
                b[off] = (byte) read();
                int n = 1;
                Integer next;
                while (n < len && (next = incoming.poll()) != null) {
                    b[off + n++] = (byte) (int) next;
                }
                return n;
            }
        };
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (SerialPort.this) {
                    outgoing.write(b);
                }
            }
        };
    }

    public static class Builder {
        private final String device;

        Builder(String device) {
            this.device = device;
        }

        public SerialPort build() throws IOException {
            return device(device);
        }
    }
}
