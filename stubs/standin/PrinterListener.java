/*
 * Stand-in for a network receipt or kitchen printer (table YAZICI: name and IP), which these machines lack.
 * It listens on 127.0.0.1 and keeps every byte it receives, as a raw-TCP printer would print them.
 * Start: new PrinterListener().start() in a test (its port goes into YAZICI.IP as "127.0.0.1:port"), or
 * java -cp target/classes standin.PrinterListener <port>, which prints what it receives.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PrinterListener {
    private final ServerSocket socket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private boolean echo;

    public PrinterListener() throws IOException {
        this(0);
    }

    public PrinterListener(int port) throws IOException {
        socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    public PrinterListener start() {
        Thread thread = new Thread(this::accept, "printer-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** What the printer has received so far, as text. */
    public synchronized String text() {
        return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept(); InputStream in = client.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    synchronized (this) {
                        received.write(buffer, 0, n);
                    }
                    if (echo) {
                        System.out.write(buffer, 0, n);
                        System.out.flush();
                    }
                }
            } catch (IOException e) {
                // the listener was stopped, or the client went away: keep listening while open
            }
        }
    }

    public static void main(String[] args) throws IOException {
        PrinterListener listener = new PrinterListener(Integer.parseInt(args[0]));
        listener.echo = true;
        listener.accept();
    }
}
