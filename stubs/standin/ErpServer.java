/*
 * Stand-in for the ERP's REST server (Integration.Transfer through data.BaseWebService; its address is the
 * ENTEGRASYON.SERVER setting), which cannot be reached from here. It runs on 127.0.0.1, holds the stock and the
 * staff that a run gives it (addStock, addUser) and keeps the receipts it receives:
 * - GET /stoklarwithsatisyeri?tarih=yyyy-MM-dd&saat=HH:mm:ss&satisyeri=n: the stock items changed since that
 *   moment (all of them when tarih is empty), as a JSON array in the keys model.EntStok reads;
 * - GET /kullanicilar: the staff, as a JSON array in the keys model.EntKullanici reads (Kod, Ad, Sifre);
 * - POST /androidbelgekaydet: a receipt (model.Satis as JSON: Belge, BelgeDetay, CariHareket) is kept and
 *   answered with {"Hata":false,"AktarimFisId":n}; a body without Belge and BelgeDetay lines gets
 *   {"Hata":true,...}.
 * Every request line is kept (requests()).
 * Start: new ErpServer().start() in a test, with url() as ENTEGRASYON.SERVER; or
 * java -cp target/classes:<gson jar> standin.ErpServer <port>.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpServer {
    private static final DateTimeFormatter ZAMAN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final List<JsonObject> stock = Collections.synchronizedList(new ArrayList<>());
    private final List<LocalDateTime> stockChanged = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> users = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> receipts = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ErpServer() throws IOException {
        this(0);
    }

    public ErpServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stoklarwithsatisyeri", ex -> {
            requests.add("GET " + ex.getRequestURI());
            Map<String, String> q = query(ex);
            String tarih = q.getOrDefault("tarih", "").trim();
            String saat = q.getOrDefault("saat", "").trim();
            LocalDateTime since = null;
            if (!tarih.isEmpty())
                since = LocalDateTime.parse(tarih + " " + (saat.isEmpty() ? "00:00:00" : saat), ZAMAN);
            JsonArray out = new JsonArray();
            synchronized (stock) {
                for (int i = 0; i < stock.size(); i++)
                    if (since == null || !stockChanged.get(i).isBefore(since))
                        out.add(stock.get(i));
            }
            reply(ex, 200, out.toString());
        });
        server.createContext("/kullanicilar", ex -> {
            requests.add("GET " + ex.getRequestURI());
            JsonArray out = new JsonArray();
            synchronized (users) {
                users.forEach(out::add);
            }
            reply(ex, 200, out.toString());
        });
        server.createContext("/androidbelgekaydet", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = new JsonObject();
            try {
                JsonObject satis = JsonParser.parseString(body).getAsJsonObject();
                JsonElement detay = satis.get("BelgeDetay");
                if (!"POST".equals(ex.getRequestMethod()) || !satis.has("Belge") || detay == null
                        || !detay.isJsonArray() || detay.getAsJsonArray().size() == 0)
                    throw new IllegalArgumentException("a receipt needs Belge and BelgeDetay lines");
                long id;
                synchronized (receipts) {
                    receipts.add(satis);
                    id = receipts.size();
                }
                answer.addProperty("Hata", false);
                answer.addProperty("AktarimFisId", id);
            } catch (RuntimeException e) {
                answer.addProperty("Hata", true);
                answer.addProperty("Mesaj", String.valueOf(e.getMessage()));
            }
            reply(ex, 200, answer.toString());
        });
    }

    public ErpServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address, for ENTEGRASYON.SERVER. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A stock item (changed now), in the fields model.EntStok reads. */
    public void addStock(long id, String kod, String barkod, String ad, String birim, String grup, String fiyat,
                         String alisFiyat, int kdv, boolean terazi) {
        JsonObject s = new JsonObject();
        s.addProperty("ID", id);
        s.addProperty("KOD", kod);
        s.addProperty("barkod", barkod);
        s.addProperty("AD", ad);
        s.addProperty("BIRIM", birim);
        s.addProperty("grup", grup);
        s.addProperty("FIYAT", new BigDecimal(fiyat));
        s.addProperty("SON_ALIS_FIYAT", new BigDecimal(alisFiyat));
        s.addProperty("KDV_PAREKENDE", kdv);
        s.addProperty("Terazi", terazi ? 1 : 0);
        s.addProperty("AKTIF", true);
        s.addProperty("KISAYOL", true);
        s.addProperty("grup_kisayol", true);
        synchronized (stock) {
            for (int i = 0; i < stock.size(); i++) {
                if (stock.get(i).get("ID").getAsLong() == id) {
                    stock.remove(i);
                    stockChanged.remove(i);
                    break;
                }
            }
            stock.add(s);
            stockChanged.add(LocalDateTime.now().withNano(0));
        }
    }

    /** A staff member, in the fields model.EntKullanici reads. */
    public void addUser(String kod, String ad, String sifre) {
        JsonObject u = new JsonObject();
        u.addProperty("Kod", kod);
        u.addProperty("Ad", ad);
        u.addProperty("Sifre", sifre);
        users.add(u);
    }

    /** The receipts received, as sent (model.Satis as JSON). */
    public List<JsonObject> receipts() {
        return new ArrayList<>(receipts);
    }

    /** The requests received, as "METHOD /path?query". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ErpServer s = new ErpServer(Integer.parseInt(args[0])).start();
        System.out.println("ERP stand-in at " + s.url());
    }
}
