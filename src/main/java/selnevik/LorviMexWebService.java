/*
 * Talks to a SOAP web service over HTTP for the product menu and for delivery orders. Every
 * request goes through Post, which gets its envelope from DataHazirla using an operation code and
 * returns the raw response text. GetMenu and GetMessage parse that text with DOM by walking fixed
 * child positions. GetMessage also stores the received orders in the local database and only then
 * acknowledges each message. The stored credentials are read through Util.activeContext.
 */
package selnevik;

import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import ayarlar.LorviMexAyarTanim;

import data.DbContext;
import data.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import selnevik.LorviMex.LorviMexMessage;
import selnevik.LorviMex.LorviMexProduct;
import selnevik.LorviMex.YsUrun;

public class LorviMexWebService {

    /**
     * The endpoint can be overridden with a JVM system property; otherwise the built-in default
     * address is used.
     */
    static String  url = System.getProperty("toyapos.lorvimexUrl", "https://messaging.lorvimex.com/messagingwebservice/integration.asmx");

    /**
     * islem selects the operation in DataHazirla, and messageId is used only by codes 2 to 4. The
     * result is the response body, or an empty string if the request or reading throws. The HTTP
     * status is not inspected, so any body the server sends back is returned as is.
     */
    public static String Post(int islem,String messageId) {
        String result = "";

        String data = DataHazirla(islem,messageId);
        try {

            ////////////////////////////////////////////
            //internet işlemlerine izin veriliyor
            //////////////////////////////////////////
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // The relaxed policy stays in effect for the calling thread after this method returns,
            // so it also covers later calls made on that thread.
            StrictMode.setThreadPolicy(policy);

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/soap+xml");

            // The UTF-8 body with the application/soap+xml content type matches the SOAP 1.2
            // envelope namespace that DataHazirla writes.
            HttpEntity body = new ByteArrayEntity(data.getBytes("UTF-8"));
            httpPost.setEntity(body);
            //Response
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            InputStream is = entity.getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            // Each line is trimmed and rejoined with "\n", so indentation is dropped. For example,
            // a reply of "<a>", "  <b/>" and "</a>" becomes "<a>\n<b/>\n</a>\n", and the final
            // trim turns that into "<a>\n<b/>\n</a>".
            while ((line = reader.readLine()) != null) {
                sb.append(line.trim() + "\n");
            }
            result = sb.toString().trim();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<YsUrun> GetMenu() {

        // Code 0 asks for the menu. An empty reply cannot be parsed, so the exception is caught
        // and an empty list comes back.
        String result = LorviMexWebService.Post(0,"");

        ArrayList<YsUrun> urunler = new ArrayList<>();

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        //DOCTYPE ve dış varlıklar kapatılıyor, desteklenmiyorsa varsayılanla devam
        try {
            // On a parser that supports this feature, any DOCTYPE in the reply makes parse throw,
            // which ends in the catch below.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder dBuilder;
        try {

            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(result));

            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);

            doc.getDocumentElement().normalize();

            // Searching by the root's own name returns the root first in document order, so
            // envelope is the document element itself.
            String rootName = doc.getDocumentElement().getNodeName();
            NodeList nodeList = doc.getElementsByTagName(rootName);
            Node envelope = nodeList.item(0);
            // The path Envelope, Body, response, result, second child, first child uses fixed
            // indexes. DOM counts text nodes as children, so whitespace between elements shifts
            // these positions.
            Node body = envelope.getChildNodes().item(0);
            Node menuResponse = body.getChildNodes().item(0);
            Node menuResult = menuResponse.getChildNodes().item(0);
            Node diffgram = menuResult.getChildNodes().item(1);
            Node menu = diffgram.getChildNodes().item(0);

            // Each child of the menu node is read as one product row.
            for (int k=0; k < menu.getChildNodes().getLength();k++) {
                YsUrun u = new YsUrun();
                Node product = menu.getChildNodes().item(k);

                // Only the Id, Name, Title and Price children are read, and Title becomes the
                // group. Each value is the text of the field's first child, so an empty element
                // has no child and ends parsing with the products gathered so far.
                for (int i=0;i<product.getChildNodes().getLength();i++) {
                    Node field = product.getChildNodes().item(i);
                    String localName = field.getNodeName();
                    if (localName.equals("Id") || localName.equals("Name") ||
                            localName.equals("Title") || localName.equals("Price")) {
                        String value = field.getChildNodes().item(0).getNodeValue().toString();

                        if (localName.equals("Id")) {
                            u.setId(value);
                        } else if (localName.equals("Name")) {
                            u.setAd(value);
                        } else if (localName.equals("Title")) {
                            u.setGrup(value);
                        }
                        else if (localName.equals("Price")) {
                            // A Price that is not a plain decimal such as "12.50" throws
                            // NumberFormatException, which also stops the loop at this product.
                            u.setFiyat(new BigDecimal(value));
                        }
                    }
                }
                // Rows whose Title is empty are left out of the result.
                if (!u.getGrup().equals("")) {
                    urunler.add(u);
                }
            }

            return urunler;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Reached only after an exception; the list holds every product added before the failure.
        return urunler;
    }

    /**
     * Returns the first order of the batch, or null when there are no messages or the reply cannot
     * be parsed. Every order in the batch is stored, not just the returned one.
     */
    public static LorviMexMessage GetMessage(Context context) {

        LorviMexMessage ym = null;

        String result = LorviMexWebService.Post(1,"");

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        //DOCTYPE ve dış varlıklar kapatılıyor, desteklenmiyorsa varsayılanla devam
        try {
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder dBuilder;
        try {

            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(result));

            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);

            doc.getDocumentElement().normalize();

            String rootName = doc.getDocumentElement().getNodeName();
            NodeList nodeList = doc.getElementsByTagName(rootName);
            Node envelope = nodeList.item(0);
            Node body = envelope.getChildNodes().item(0);
            Node messagesResponse = body.getChildNodes().item(0);
            Node messagesResult = messagesResponse.getChildNodes().item(0);

            // The result element carries the orders as XML text, so the value of its first child
            // is parsed again below as a separate document.
            String data1 = messagesResult.getChildNodes().item(0).getNodeValue();

            // An empty text means there are no new messages, so ym stays null.
            if (data1.length() > 0) {
                is = new InputSource();
                is.setCharacterStream(new StringReader(data1));

                dBuilder = dbFactory.newDocumentBuilder();
                // The inner parse uses the same factory, so the DOCTYPE setting applies to it too.
                Document docMessage = dBuilder.parse(is);

                // Each child of the first node is an order: its attributes hold the order fields
                // and its own child nodes are its products.
                Node nodeMessage = docMessage.getChildNodes().item(0);

                ArrayList<LorviMexMessage> siparisler = new ArrayList<>();
                for (int i=0; i < nodeMessage.getChildNodes().getLength();i++) {
                    LorviMexMessage siparis = new LorviMexMessage();
                    Node order = nodeMessage.getChildNodes().item(i);
                    // Unknown attributes are ignored. An OrderTotal that is not a valid decimal
                    // throws, and nothing from the batch is saved or acknowledged, though ym may
                    // already hold an earlier order.
                    for (int attrIndex=0;attrIndex < order.getAttributes().getLength(); attrIndex++) {

                        String aName = order.getAttributes().item(attrIndex).getNodeName();
                        if (aName.equals("Id") || aName.equals("MessageId") || aName.equals("CustomerName") ||
                                aName.equals("OrderTotal") || aName.equals("PaymentNote") || aName.equals("CustomerPhone") ||
                                aName.equals("Address") || aName.equals("AddressDescription") || aName.equals("OrderNote") || aName.equals("DeliveryTime")) {

                            String aValue = order.getAttributes().item(attrIndex).getNodeValue();
                            if (aName.equals("Id"))
                                siparis.setId(aValue);
                            else if (aName.equals("MessageId"))
                                siparis.setMessageId(aValue);
                            else if (aName.equals("CustomerName"))
                                siparis.setCustomerName(aValue);
                            else if (aName.equals("OrderTotal"))
                                siparis.setOrderTotal(new BigDecimal(aValue));
                            else if (aName.equals("PaymentNote"))
                                siparis.setPaymentNote(aValue);
                            else if (aName.equals("CustomerPhone"))
                                siparis.setCustomerPhone(aValue);
                            else if (aName.equals("Address"))
                                siparis.setAddress(aValue);
                            else if (aName.equals("AddressDescription"))
                                siparis.setAddressDescription(aValue);
                            else if (aName.equals("OrderNote"))
                                siparis.setOrderNote(aValue);
                            else if (aName.equals("DeliveryTime"))
                                siparis.setDeliveryTime(aValue);
                        }
                    }
                    ArrayList<LorviMexProduct> lorviMexProducts = new ArrayList<>();
                    // Every child node of an order becomes one product. Product ids are read from
                    // a lowercase "id" attribute, unlike the order's "Id".
                    for (int productIndex=0;productIndex < order.getChildNodes().getLength(); productIndex++) {

                        Node product = order.getChildNodes().item(productIndex);
                        LorviMexProduct pr = new LorviMexProduct();

                        for (int p1 = 0; p1 < product.getAttributes().getLength(); p1++) {

                            String pName = product.getAttributes().item(p1).getNodeName();

                            if (pName.equals("id") || pName.equals("Name") || pName.equals("Price") || pName.equals("ListPrice") ||
                                    pName.equals("Quantity") || pName.equals("Options")) {

                                String aValue = product.getAttributes().item(p1).getNodeValue();
                                if (pName.equals("id"))
                                    pr.setId(aValue);
                                else if (pName.equals("Name"))
                                    pr.setName(aValue);
                                else if (pName.equals("Price"))
                                    pr.setPrice(new BigDecimal(aValue));
                                else if (pName.equals("ListPrice"))
                                    pr.setListPrice(new BigDecimal(aValue));
                                else if (pName.equals("Quantity"))
                                    pr.setQuantity(new BigDecimal(aValue));
                                else if (pName.equals("Options"))
                                    pr.setOptions(aValue);
                            }
                        }
                        lorviMexProducts.add(pr);
                    }
                    siparis.setProduct(lorviMexProducts);
                    // Only the first order parsed is kept as the return value.
                    if (ym == null)
                        ym = siparis;

                    siparisler.add(siparis);
                }
                // Saving comes before acknowledging, so if LorviMexSiparisKaydet throws, the loop
                // below never runs and no message in the batch is acknowledged.
                if (siparisler.size() > 0) {
                    //kaydet
                    DbContext.GetInstance(context).LorviMexSiparisKaydet(siparisler);

                    //onayla
                    for (LorviMexMessage y : siparisler) {
                        // Each acknowledgement is a separate code 2 request, and its response is
                        // not checked.
                        MessageSuccess(y.getMessageId());
                    }

                    return ym;
                }

                return ym;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return ym;
    }


    /**
     * Sends code 3, which sets the order state to Accepted, for the given order id. An empty
     * response, which Post also returns on failure, shows a short toast on Util.activeContext.
     */
    public static void OrderStatus(String OrderId) {
        ///yeni siparişi onaylama
        String result = LorviMexWebService.Post(3,OrderId);
        if (result.length() == 0) {
            Toast.makeText(Util.activeContext, "", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Works like OrderStatus but sends code 4, which sets the order state to OnDelivery.
     */
    public static void OrderStatusYolda(String OrderId) {
        ///sipariş yolda
        String result = LorviMexWebService.Post(4,OrderId);
        if (result.length() == 0) {
            Toast.makeText(Util.activeContext, "", Toast.LENGTH_SHORT).show();
        }
    }



    private static void MessageSuccess(String messageId) {
        //mesajı başarıyla aldım
        LorviMexWebService.Post(2,messageId);
    }

    //XML metin içeriği için özel karakterler kaçırılıyor
    private static String xmlKacis(String deger) {
        // A null input returns null, and string concatenation in DataHazirla then writes the text
        // "null" into the envelope.
        if (deger == null) {
            return null;
        }
        // "&" must be replaced first. Otherwise the entities added by the later replacements would
        // be escaped again, for example "<" would end up as "&amp;lt;".
        return deger.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * Builds the whole SOAP envelope as one string: an auth header with the stored user name and
     * password, then a body element chosen by islem. If anything throws, such as reading the
     * settings, it returns an empty string, and Post sends that as an empty request body.
     */
    private static String DataHazirla(int islem,String refId) {
        try {
            LorviMexAyarTanim t = DbContext.GetInstance(Util.activeContext).getLorviMexAyarlari();

            String username = "";
            String pass = "";
            // The stored user name and password are used only when a user name is stored;
            // otherwise both header fields go out empty.
            if (t.getKullanici().length() > 0) {
                username = t.getKullanici();
                pass = t.getSifre();
            }

            String data1 = "<soap:Envelope xmlns:soap='http://www.w3.org/2003/05/soap-envelope' xmlns:tem='http://tempuri.org/'>" +
                    "   <soap:Header>" +
                    "      <tem:AuthHeader>" +
                    "          <tem:UserName>"+xmlKacis(username)+"</tem:UserName>" +
                    "          <tem:Password>"+xmlKacis(pass)+"</tem:Password>" +
                    "      </tem:AuthHeader>" +
                    "   </soap:Header>" +
                    "   <soap:Body>";
            // Codes 3 and 4 both send UpdateOrder with an empty reason and differ only in
            // orderState. An islem outside 0 to 4 adds nothing, leaving an empty SOAP body.
            if (islem == 0) {
                //menü al
                data1 += "<tem:GetMenu/>";
            }
            else if (islem == 1) {
                //mesaj al
                data1 += "<tem:GetAllMessages/>";
            }
            else if (islem == 2) {
                //mesajın alındığını bildir
                data1 += "<tem:MessageSuccessful><tem:messageId>"+xmlKacis(refId)+"</tem:messageId></tem:MessageSuccessful>";
            }
            else if (islem == 3) {
                //gelen yeni sipariş onaylandı
                data1 += "<tem:UpdateOrder><tem:orderId>"+xmlKacis(refId)+"</tem:orderId><tem:orderState>Accepted</tem:orderState><tem:reason></tem:reason></tem:UpdateOrder>";
            }
            else if (islem == 4) {
                //sipariş yolda
                data1 += "<tem:UpdateOrder><tem:orderId>"+xmlKacis(refId)+"</tem:orderId><tem:orderState>OnDelivery</tem:orderState><tem:reason></tem:reason></tem:UpdateOrder>";
            }

            String data2 = "</soap:Body></soap:Envelope>";
            return data1 + data2;

        } catch (Exception ex) {
            return "";
        }
    }
}
