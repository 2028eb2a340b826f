/*
 * A plain stand-in for Microsoft SQL Server, for the ERP link's connection test (data.IntegrationSetting
 * -> Integration.BaseIntegrationDbContext.isConnection over the jTDS driver). SQL Server cannot be had on
 * these machines, and no served package speaks its protocol. This is NOT a database: it speaks just enough
 * TDS (7.1) for a jTDS login on 127.0.0.1:
 * - a PRELOGIN packet gets the server's pre-login reply (version, encryption not supported);
 * - a LOGIN7 packet is read (user, password, database) and checked against the account it is given:
 *   LOGINACK, the session's ENVCHANGEs and DONE when they match, error 18456 (or 4060 for an unknown
 *   database) and a failed DONE when they don't;
 * - a SQL batch: SELECT @@MAX_PRECISION, which the driver asks after login, is answered with 38; SET
 *   statements are accepted; any other SQL gets an error, as this stand-in holds no tables.
 * Every login it accepts is kept (logins()).
 * Start: new SqlServerStandin("user", "password", "database").start() in a test (ENTEGRASYON.SERVER is then
 * "127.0.0.1:" + port()), or java -cp target/classes standin.SqlServerStandin <user> <password> <database> <port>.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SqlServerStandin {
    private static final int PRELOGIN = 0x12, LOGIN7 = 0x10, SQL_BATCH = 0x01, ATTENTION = 0x06, REPLY = 0x04;

    private final String user, password, database;
    private final ServerSocket socket;
    private final List<String> logins = Collections.synchronizedList(new ArrayList<>());

    public SqlServerStandin(String user, String password, String database) throws IOException {
        this(user, password, database, 0);
    }

    public SqlServerStandin(String user, String password, String database, int port) throws IOException {
        this.user = user;
        this.password = password;
        this.database = database;
        socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    public SqlServerStandin start() {
        Thread thread = new Thread(this::accept, "sqlserver-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The accepted logins, as "user@database". */
    public List<String> logins() {
        return new ArrayList<>(logins);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread session = new Thread(() -> serve(client), "sqlserver-stand-in-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // stopped
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            boolean loggedIn = false;
            while (true) {
                int[] type = new int[1];
                byte[] message = readMessage(in, type);
                if (message == null)
                    return;
                if (type[0] == PRELOGIN) {
                    send(out, preLoginReply());
                } else if (type[0] == LOGIN7) {
                    Tokens t = new Tokens();
                    loggedIn = login(message, t);
                    send(out, t.bytes());
                    if (!loggedIn)
                        return;
                } else if (type[0] == SQL_BATCH && loggedIn) {
                    send(out, batch(message));
                } else if (type[0] == ATTENTION) {
                    Tokens t = new Tokens();
                    t.done(0x0020, 0, 0);
                    send(out, t.bytes());
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One TDS message (its packets joined); null at end of stream. */
    private static byte[] readMessage(DataInputStream in, int[] type) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (true) {
            byte[] header = new byte[8];
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return null;
            }
            type[0] = header[0] & 0xFF;
            int length = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            byte[] body = new byte[length - 8];
            in.readFully(body);
            data.write(body);
            if ((header[1] & 0x01) != 0)
                return data.toByteArray();
        }
    }

    private static void send(OutputStream out, byte[] data) throws IOException {
        int max = 4096 - 8;
        int offset = 0;
        int packet = 1;
        do {
            int n = Math.min(max, data.length - offset);
            boolean last = offset + n >= data.length;
            byte[] header = {REPLY, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) packet++, 0};
            out.write(header);
            out.write(data, offset, n);
            offset += n;
        } while (offset < data.length);
        out.flush();
    }

    /** Options VERSION, ENCRYPTION (2: not supported), INSTOPT (0: the instance is this one). */
    private static byte[] preLoginReply() {
        int dataStart = 3 * 5 + 1;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int[][] options = {{0, 6}, {1, 1}, {2, 1}};
        int offset = dataStart;
        for (int[] o : options) {
            b.write(o[0]);
            b.write(offset >> 8);
            b.write(offset);
            b.write(o[1] >> 8);
            b.write(o[1]);
            offset += o[1];
        }
        b.write(0xFF);
        b.writeBytes(new byte[]{8, 0, 0x07, (byte) 0xD0, 0, 0}); // 8.0.2000
        b.write(2);
        b.write(0);
        return b.toByteArray();
    }

    /** Reads LOGIN7's user, password and database and answers as a server with one account does. */
    private boolean login(byte[] m, Tokens t) {
        String loginUser = field(m, 40);
        String loginPassword = password(m, 44);
        String loginDatabase = field(m, 68);
        if (!user.equals(loginUser) || !password.equals(loginPassword)) {
            t.error(18456, 1, 14, "Login failed for user '" + loginUser + "'.");
            t.done(0x0002, 0, 0);
            return false;
        }
        if (loginDatabase.length() > 0 && !database.equalsIgnoreCase(loginDatabase)) {
            t.error(4060, 1, 11, "Cannot open database \"" + loginDatabase + "\" requested by the login. The login failed.");
            t.done(0x0002, 0, 0);
            return false;
        }
        t.envChange(1, database, "master");
        t.collation();
        t.envChange(2, "us_english", "");
        t.info(5701, "Changed database context to '" + database + "'.");
        t.loginAck();
        t.envChange(4, "4096", "4096");
        t.done(0, 0, 0);
        logins.add(loginUser + "@" + database);
        return true;
    }

    private static String field(byte[] m, int at) {
        int offset = u16(m, at), chars = u16(m, at + 2);
        return new String(m, offset, chars * 2, StandardCharsets.UTF_16LE);
    }

    /** LOGIN7 sends the password with each byte's nibbles swapped and XORed with 0xA5. */
    private static String password(byte[] m, int at) {
        int offset = u16(m, at), chars = u16(m, at + 2);
        byte[] p = new byte[chars * 2];
        for (int i = 0; i < p.length; i++) {
            int x = (m[offset + i] & 0xFF) ^ 0xA5;
            p[i] = (byte) (((x & 0x0F) << 4) | ((x & 0xF0) >> 4));
        }
        return new String(p, StandardCharsets.UTF_16LE);
    }

    private static int u16(byte[] m, int at) {
        return (m[at] & 0xFF) | ((m[at + 1] & 0xFF) << 8);
    }

    /** A SQL batch (ALL_HEADERS first, from TDS 7.2 on) run statement by statement, as far as a stand-in can. */
    private static byte[] batch(byte[] m) {
        int start = 0;
        if (m.length >= 4) {
            int total = (m[0] & 0xFF) | ((m[1] & 0xFF) << 8) | ((m[2] & 0xFF) << 16) | ((m[3] & 0xFF) << 24);
            if (total >= 4 && total < m.length && total <= 1024)
                start = total;
        }
        String sql = new String(m, start, m.length - start, StandardCharsets.UTF_16LE);
        Tokens t = new Tokens();
        for (String statement : sql.split("(?i)[\\r\\n;]+|(?=\\bSET\\b)|(?=\\bSELECT\\b)")) {
            String s = statement.trim();
            if (s.isEmpty())
                continue;
            String upper = s.toUpperCase(Locale.ROOT);
            if (upper.equals("SELECT @@MAX_PRECISION")) {
                t.tinyIntResult(38);
            } else if (upper.startsWith("SET ")) {
                t.done(0x0001, 0xC7, 0);
            } else {
                t.error(208, 1, 16, "This SQL Server stand-in holds no tables: " + s);
                t.done(0x0003, 0xC1, 0);
            }
        }
        t.done(0, 0, 0);
        return t.bytes();
    }

    /** TDS 7.1 response tokens. */
    private static final class Tokens {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        byte[] bytes() {
            return b.toByteArray();
        }

        private void u8(int v) {
            b.write(v);
        }

        private void u16(int v) {
            b.write(v);
            b.write(v >> 8);
        }

        private void u32(int v) {
            u16(v & 0xFFFF);
            u16(v >>> 16);
        }

        private static byte[] ucs2(String s) {
            return s.getBytes(StandardCharsets.UTF_16LE);
        }

        void done(int status, int command, int rows) {
            u8(0xFD);
            u16(status);
            u16(command);
            u32(rows);
        }

        void envChange(int type, String now, String before) {
            byte[] n = ucs2(now), o = ucs2(before);
            u8(0xE3);
            u16(1 + 1 + n.length + 1 + o.length);
            u8(type);
            u8(now.length());
            b.writeBytes(n);
            u8(before.length());
            b.writeBytes(o);
        }

        /** SQL_Latin1_General_CP1_CI_AS. */
        void collation() {
            u8(0xE3);
            u16(1 + 1 + 5 + 1);
            u8(7);
            u8(5);
            b.writeBytes(new byte[]{0x09, 0x04, (byte) 0xD0, 0x00, 0x34});
            u8(0);
        }

        void loginAck() {
            byte[] name = ucs2("Microsoft SQL Server");
            u8(0xAD);
            u16(1 + 4 + 1 + name.length + 4);
            u8(1);
            b.writeBytes(new byte[]{0x71, 0x00, 0x00, 0x01});
            u8(name.length / 2);
            b.writeBytes(name);
            b.writeBytes(new byte[]{8, 0, 0x07, (byte) 0xD0});
        }

        void info(int number, String text) {
            message(0xAB, number, 1, 0, text);
        }

        void error(int number, int state, int severity, String text) {
            message(0xAA, number, state, severity, text);
        }

        private void message(int token, int number, int state, int severity, String text) {
            byte[] t = ucs2(text), server = ucs2("STANDIN");
            u8(token);
            u16(4 + 1 + 1 + 2 + t.length + 1 + server.length + 1 + 2);
            u32(number);
            u8(state);
            u8(severity);
            u16(text.length());
            b.writeBytes(t);
            u8(server.length / 2);
            b.writeBytes(server);
            u8(0);
            u16(1);
        }

        /** One unnamed TINYINT column (INTN of length 1), one row. */
        void tinyIntResult(int value) {
            u8(0x81);
            u16(1);
            u16(0);
            u16(0x0008);
            u8(0x26);
            u8(1);
            u8(0);
            u8(0xD1);
            u8(1);
            u8(value);
            done(0x0011, 0xC1, 1);
        }
    }

    public static void main(String[] args) throws IOException {
        SqlServerStandin server = new SqlServerStandin(args[0], args[1], args[2], Integer.parseInt(args[3]));
        System.out.println("SQL Server stand-in on 127.0.0.1:" + server.port());
        server.accept();
    }
}
