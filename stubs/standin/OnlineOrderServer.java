/*
 * Stand-in for the online-order platform's SOAP 1.2 messaging service (selnevik.LorviMexWebService, default
 * https://messaging.lorvimex.com/messagingwebservice/integration.asmx), which cannot be reached from here.
 * It runs on 127.0.0.1, holds the menu and the orders that a run gives it (addMenuItem, addOrder), and answers
 * the four operations the app calls, routed on the first element of the SOAP Body:
 * - GetMenu: the menu as a DataSet (schema, then diffgram/Menu/Products rows with Id, Name, Title, Price);
 * - GetAllMessages: the orders whose message is not yet acknowledged, as escaped XML (an order element with
 *   its fields as attributes, its products as child elements); empty when there are none;
 * - MessageSuccessful(messageId): the message is acknowledged and no longer sent;
 * - UpdateOrder(orderId, orderState, reason): the state is recorded for the order (states(orderId)).
 * Replies are written without whitespace between elements and without a SOAP Header, as the app's parser
 * walks them by position. With an account set (account(user, password)), a request whose AuthHeader differs
 * gets a SOAP fault.
 * Start: new OnlineOrderServer().start() in a test and point the app at url(); or
 * java -cp target/classes standin.OnlineOrderServer <port>, with the app's system property
 * toyapos.lorvimexUrl=http://127.0.0.1:<port>/ (read into selnevik.LorviMexWebService.url).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class OnlineOrderServer {
    private static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";

    /** An order the platform holds, with its products. */
    public static final class Order {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Map<String, String>> products = new ArrayList<>();
        boolean acknowledged;

        /** Adds a product line: the platform's product id, name, unit price, quantity and chosen options. */
        public Order product(String id, String name, String price, String quantity, String options) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("id", id);
            p.put("Name", name);
            p.put("Price", new BigDecimal(price).toPlainString());
            p.put("ListPrice", new BigDecimal(price).toPlainString());
            p.put("Quantity", new BigDecimal(quantity).toPlainString());
            p.put("Options", options == null ? "" : options);
            products.add(p);
            BigDecimal total = new BigDecimal(fields.get("OrderTotal"))
                    .add(new BigDecimal(price).multiply(new BigDecimal(quantity)));
            fields.put("OrderTotal", total.toPlainString());
            return this;
        }
    }

    private final HttpServer server;
    private final List<String[]> menu = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<String>> states = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> acknowledged = Collections.synchronizedList(new ArrayList<>());
    private String user, password;

    public OnlineOrderServer() throws IOException {
        this(0);
    }

    public OnlineOrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public OnlineOrderServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The service URL the app posts to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/messagingwebservice/integration.asmx";
    }

    /** The account requests must carry in their AuthHeader. */
    public void account(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void addMenuItem(String id, String name, String title, String price) {
        menu.add(new String[]{id, name, title, new BigDecimal(price).toPlainString()});
    }

    /** A new order with its message; add its products with Order.product(...). */
    public Order addOrder(String id, String messageId, String customerName, String phone, String address,
                          String addressDescription, String orderNote, String paymentNote) {
        Order o = new Order();
        o.fields.put("Id", id);
        o.fields.put("MessageId", messageId);
        o.fields.put("CustomerName", customerName);
        o.fields.put("OrderTotal", "0");
        o.fields.put("PaymentNote", paymentNote);
        o.fields.put("CustomerPhone", phone);
        o.fields.put("Address", address);
        o.fields.put("AddressDescription", addressDescription);
        o.fields.put("OrderNote", orderNote);
        o.fields.put("DeliveryTime", "");
        orders.put(id, o);
        return o;
    }

    /** The states received for an order through UpdateOrder, in order. */
    public List<String> states(String orderId) {
        List<String> s = states.get(orderId);
        return s == null ? new ArrayList<>() : new ArrayList<>(s);
    }

    /** The message ids acknowledged through MessageSuccessful. */
    public List<String> acknowledged() {
        return new ArrayList<>(acknowledged);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            if (user != null && !(user.equals(text(doc, "UserName")) && password.equals(text(doc, "Password")))) {
                fault(ex, "soap:Sender", "Invalid user name or password");
                return;
            }
            Element operation = firstElement(doc.getElementsByTagNameNS(SOAP, "Body").item(0));
            if (operation == null) {
                fault(ex, "soap:Sender", "Empty body");
                return;
            }
            String name = operation.getLocalName();
            String result;
            switch (name) {
                case "GetMenu":
                    result = "<GetMenuResult>" + schema() + menuRows() + "</GetMenuResult>";
                    break;
                case "GetAllMessages":
                    String messages = messages();
                    result = messages.isEmpty() ? "<GetAllMessagesResult/>"
                            : "<GetAllMessagesResult>" + escape(messages) + "</GetAllMessagesResult>";
                    break;
                case "MessageSuccessful":
                    String messageId = text(doc, "messageId");
                    Order acked = null;
                    synchronized (orders) {
                        for (Order o : orders.values())
                            if (o.fields.get("MessageId").equals(messageId))
                                acked = o;
                    }
                    if (acked == null) {
                        fault(ex, "soap:Sender", "Unknown message " + messageId);
                        return;
                    }
                    acked.acknowledged = true;
                    acknowledged.add(messageId);
                    result = "<MessageSuccessfulResult>true</MessageSuccessfulResult>";
                    break;
                case "UpdateOrder":
                    String orderId = text(doc, "orderId");
                    if (!orders.containsKey(orderId)) {
                        fault(ex, "soap:Sender", "Unknown order " + orderId);
                        return;
                    }
                    states.computeIfAbsent(orderId, k -> Collections.synchronizedList(new ArrayList<>()))
                            .add(text(doc, "orderState"));
                    result = "<UpdateOrderResult>true</UpdateOrderResult>";
                    break;
                default:
                    fault(ex, "soap:Sender", "Unknown operation " + name);
                    return;
            }
            reply(ex, 200, envelope("<" + name + "Response xmlns=\"http://tempuri.org/\">" + result + "</" + name + "Response>"));
        } catch (Exception e) {
            fault(ex, "soap:Receiver", String.valueOf(e));
        }
    }

    private String menuRows() {
        StringBuilder rows = new StringBuilder();
        rows.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" ")
                .append("xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><Menu xmlns=\"\">");
        synchronized (menu) {
            int i = 0;
            for (String[] m : menu) {
                rows.append("<Products diffgr:id=\"Products").append(++i).append("\" msdata:rowOrder=\"").append(i - 1)
                        .append("\"><Id>").append(escape(m[0])).append("</Id><Name>").append(escape(m[1]))
                        .append("</Name><Title>").append(escape(m[2])).append("</Title><Price>").append(m[3])
                        .append("</Price></Products>");
            }
        }
        return rows.append("</Menu></diffgr:diffgram>").toString();
    }

    private static String schema() {
        return "<xs:schema id=\"Menu\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
                + "xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"Menu\" msdata:IsDataSet=\"true\">"
                + "<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"Products\">"
                + "<xs:complexType><xs:sequence><xs:element name=\"Id\" type=\"xs:string\" minOccurs=\"0\"/>"
                + "<xs:element name=\"Name\" type=\"xs:string\" minOccurs=\"0\"/><xs:element name=\"Title\" type=\"xs:string\" minOccurs=\"0\"/>"
                + "<xs:element name=\"Price\" type=\"xs:decimal\" minOccurs=\"0\"/></xs:sequence></xs:complexType></xs:element>"
                + "</xs:choice></xs:complexType></xs:element></xs:schema>";
    }

    /** The unacknowledged orders as the inner XML document; "" when there are none. */
    private String messages() {
        StringBuilder x = new StringBuilder();
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (o.acknowledged)
                    continue;
                x.append("<Order");
                for (Map.Entry<String, String> e : o.fields.entrySet())
                    x.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
                x.append('>');
                for (Map<String, String> p : o.products) {
                    x.append("<Product");
                    for (Map.Entry<String, String> e : p.entrySet())
                        x.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
                    x.append("/>");
                }
                x.append("</Order>");
            }
        }
        return x.length() == 0 ? "" : "<Messages>" + x + "</Messages>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private void fault(HttpExchange ex, String code, String reason) throws IOException {
        reply(ex, 500, envelope("<soap:Fault><soap:Code><soap:Value>" + code + "</soap:Value></soap:Code>"
                + "<soap:Reason><soap:Text xml:lang=\"en\">" + escape(reason) + "</soap:Text></soap:Reason></soap:Fault>"));
    }

    private static Element firstElement(Node parent) {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                return (Element) n;
        return null;
    }

    private static String text(Document doc, String localName) {
        Node n = doc.getElementsByTagNameNS("*", localName).item(0);
        return n == null ? "" : n.getTextContent();
    }

    private static String escape(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        OnlineOrderServer s = new OnlineOrderServer(Integer.parseInt(args[0])).start();
        System.out.println("Online-order stand-in at " + s.url());
    }
}
