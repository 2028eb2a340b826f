/*
 * Holds a fixed SOAP 1.2 GetMenu response as XML text and walks it with the JDK DOM parser. The
 * constructor fills the public response field with an envelope whose body carries an inline XML
 * schema, followed by a diffgram of Menu rows of two kinds, Products and Options. GetMenu later
 * parses whatever string response holds at that moment. It then steps down a fixed path of child
 * indices to the Menu element and visits each row element in document order. The only shared state
 * is that field, so before GetMenu runs it must hold well-formed XML indented the same way, or
 * parsing fails or the positional path no longer lands on Menu.
 */
package LorviMex;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Instances keep no state besides response, so separate objects can each hold and parse a
 * different menu document without affecting one another.
 */
public class LorviMexBO extends Object {

    /**
     * Public and mutable: any caller may overwrite it between construction and GetMenu. GetMenu
     * reads it again on every call and builds a new Document each time, with no cached parse. A
     * null value makes the StringReader constructor throw NullPointerException, which none of
     * GetMenu's catch clauses handle.
     */
    public String response;

    /**
     * Only initialises response; nothing is parsed here, so construction cannot fail on malformed
     * XML and any such error first appears when GetMenu runs.
     */
    public LorviMexBO() {
        // The envelope nests Body, GetMenuResponse and GetMenuResult; inside GetMenuResult come an
        // xs:schema and then a diffgr:diffgram whose Menu element holds the rows. The schema caps
        // Products Id, Name and Title at 128 characters and Description at 2000; Options caps Id
        // and Type at 50, ProductId at 128 and Name at 2000; Price is xs:decimal and every field
        // is optional. There are 27 Products rows then 22 Options rows, each numbered by its own
        // zero-based msdata:rowOrder. An Options row names its product by copying that product's
        // Id into ProductId: the first four Options rows all point at the Products row with
        // rowOrder 4.
        response = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
                "    <soap:Body>\n" +
                "        <GetMenuResponse xmlns=\"http://tempuri.org/\">\n" +
                "            <GetMenuResult>\n" +
                "                <xs:schema id=\"Menu\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">\n" +
                "                    <xs:element name=\"Menu\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">\n" +
                "                        <xs:complexType>\n" +
                "                            <xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">\n" +
                "                                <xs:element name=\"Products\">\n" +
                "                                    <xs:complexType>\n" +
                "                                        <xs:sequence>\n" +
                "                                            <xs:element name=\"Id\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"128\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                            <xs:element name=\"Name\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"128\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                            <xs:element name=\"Title\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"128\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                            <xs:element name=\"Price\" type=\"xs:decimal\" minOccurs=\"0\" />\n" +
                "                                            <xs:element name=\"Description\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"2000\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                        </xs:sequence>\n" +
                "                                    </xs:complexType>\n" +
                "                                </xs:element>\n" +
                "                                <xs:element name=\"Options\">\n" +
                "                                    <xs:complexType>\n" +
                "                                        <xs:sequence>\n" +
                "                                            <xs:element name=\"Id\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"50\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                            <xs:element name=\"ProductId\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"128\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                            <xs:element name=\"Name\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"2000\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                            <xs:element name=\"Price\" type=\"xs:decimal\" minOccurs=\"0\" />\n" +
                "                                            <xs:element name=\"Type\" minOccurs=\"0\">\n" +
                "                                                <xs:simpleType>\n" +
                "                                                    <xs:restriction base=\"xs:string\">\n" +
                "                                                        <xs:maxLength value=\"50\" />\n" +
                "                                                    </xs:restriction>\n" +
                "                                                </xs:simpleType>\n" +
                "                                            </xs:element>\n" +
                "                                        </xs:sequence>\n" +
                "                                    </xs:complexType>\n" +
                "                                </xs:element>\n" +
                "                            </xs:choice>\n" +
                "                        </xs:complexType>\n" +
                "                    </xs:element>\n" +
                "                </xs:schema>\n" +
                "                <diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">\n" +
                "                    <Menu xmlns=\"\">\n" +
                "                        <Products diffgr:id=\"Products1\" msdata:rowOrder=\"0\">\n" +
                "                            <Id>775bb12ed8372742390c1b8b9b065e85</Id>\n" +
                "                            <Name>Coca-Cola (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>5.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products2\" msdata:rowOrder=\"1\">\n" +
                "                            <Id>ea5cdc05b89b862f512c47e41421bdf5</Id>\n" +
                "                            <Name>Coca-Cola Şekersiz (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>5.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products3\" msdata:rowOrder=\"2\">\n" +
                "                            <Id>8bd85d22389cb164f17cb1cef50ebb43</Id>\n" +
                "                            <Name>Fanta (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>5.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products4\" msdata:rowOrder=\"3\">\n" +
                "                            <Id>c7621901faebd547973c68dd8aa235c7</Id>\n" +
                "                            <Name>Sprite (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>4.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products5\" msdata:rowOrder=\"4\">\n" +
                "                            <Id>995758e28e38dfa5bda4d595d22f26a7</Id>\n" +
                "                            <Name>Cappy (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>4.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products6\" msdata:rowOrder=\"5\">\n" +
                "                            <Id>cf4d26ae350ce0f8aa1cf4dfcd41f65e</Id>\n" +
                "                            <Name>Fuse Tea (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>5.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products7\" msdata:rowOrder=\"6\">\n" +
                "                            <Id>0dedb9296390fbd3de2ed82741ba7404</Id>\n" +
                "                            <Name>Coca-Cola (20 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>4.0000</Price>\n" +
                "                            <Description>Cam şişe</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products8\" msdata:rowOrder=\"7\">\n" +
                "                            <Id>39e637d289449b955328ecea9ed44527</Id>\n" +
                "                            <Name>Fanta (20 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>4.0000</Price>\n" +
                "                            <Description>Cam şişe</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products9\" msdata:rowOrder=\"8\">\n" +
                "                            <Id>0a9b34f14c8acbd260df3df594470c64</Id>\n" +
                "                            <Name>Şalgam Suyu (33 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>4.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products10\" msdata:rowOrder=\"9\">\n" +
                "                            <Id>c5e21cf5a0f3857c8310234a22f6b856</Id>\n" +
                "                            <Name>Ayran (20 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>3.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products11\" msdata:rowOrder=\"10\">\n" +
                "                            <Id>f5894f9d886a434444e049b59e3082af</Id>\n" +
                "                            <Name>Limonlu Soda (25 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>3.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products12\" msdata:rowOrder=\"11\">\n" +
                "                            <Id>5920b7a34cbdd2a22b3196e3cd9d284a</Id>\n" +
                "                            <Name>Soda (25 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>3.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products13\" msdata:rowOrder=\"12\">\n" +
                "                            <Id>ff9cf9cb3b0ae68a59cdc0787ac4e95b</Id>\n" +
                "                            <Name>Su (50 cl.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>2.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products14\" msdata:rowOrder=\"13\">\n" +
                "                            <Id>76792b8e8053ecf8e2288603b90f79d2</Id>\n" +
                "                            <Name>Coca-Cola (1 L.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>7.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products15\" msdata:rowOrder=\"14\">\n" +
                "                            <Id>aa7d38081df7c4fbfe46d5bbcb4830bb</Id>\n" +
                "                            <Name>Fanta (1 L.)</Name>\n" +
                "                            <Title>İçecekler</Title>\n" +
                "                            <Price>7.0000</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products16\" msdata:rowOrder=\"15\">\n" +
                "                            <Id>cd40caad33b2a87d2f0a27c73f6dc674</Id>\n" +
                "                            <Name>Poşet</Name>\n" +
                "                            <Title>Poşet</Title>\n" +
                "                            <Price>0.2500</Price>\n" +
                "                            <Description>...</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products17\" msdata:rowOrder=\"16\">\n" +
                "                            <Id>bf86911ea4727b57745ffc0113971dcb</Id>\n" +
                "                            <Name>Joker 7 TL indirim</Name>\n" +
                "                            <Title>J o k e r_20_7</Title>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Description />\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products18\" msdata:rowOrder=\"17\">\n" +
                "                            <Id>4b0b370efcf72ede956211051c093085</Id>\n" +
                "                            <Name>Joker 15 TL indirim</Name>\n" +
                "                            <Title>J o k e r_40_15</Title>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Description />\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products19\" msdata:rowOrder=\"18\">\n" +
                "                            <Id>23946b252a67d22dc45ffbc212720830</Id>\n" +
                "                            <Name>Joker 45 TL indirim</Name>\n" +
                "                            <Title>J o k e r_120_45</Title>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Description />\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products20\" msdata:rowOrder=\"19\">\n" +
                "                            <Id>cb11c2170d5f51daa137b557d9d826a7</Id>\n" +
                "                            <Name>Joker 25 TL indirim</Name>\n" +
                "                            <Title>J o k e r_70_25</Title>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Description />\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products21\" msdata:rowOrder=\"20\">\n" +
                "                            <Id>8e2c282d79434ae3c14011bf2b02f373</Id>\n" +
                "                            <Name>Joker 10 TL indirim</Name>\n" +
                "                            <Title>J o k e r_30_10</Title>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Description />\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products22\" msdata:rowOrder=\"21\">\n" +
                "                            <Id>3969921e9cf0faf80c27ec97bea83c31</Id>\n" +
                "                            <Name>Et Tantuni Dürüm</Name>\n" +
                "                            <Title>Et Tantuniler</Title>\n" +
                "                            <Price>15.0000</Price>\n" +
                "                            <Description>Maydanoz, soğan</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products23\" msdata:rowOrder=\"22\">\n" +
                "                            <Id>0ba8588ee7346bc18181391dcd94b09e</Id>\n" +
                "                            <Name>Somun Ekmek Arası Et Tantuni</Name>\n" +
                "                            <Title>Et Tantuniler</Title>\n" +
                "                            <Price>15.0000</Price>\n" +
                "                            <Description>Maydanoz, soğan</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products24\" msdata:rowOrder=\"23\">\n" +
                "                            <Id>4ee0dd8d4eab0f108e9e6560a2ff8d5d</Id>\n" +
                "                            <Name>Yoğurtlu Et Tantuni</Name>\n" +
                "                            <Title>Et Tantuniler</Title>\n" +
                "                            <Price>18.0000</Price>\n" +
                "                            <Description>Maydanoz, soğan</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products25\" msdata:rowOrder=\"24\">\n" +
                "                            <Id>d35426a39b6d8da939897970124c94f9</Id>\n" +
                "                            <Name>Tavuk Tantuni Dürüm</Name>\n" +
                "                            <Title>Tavuk Tantuniler</Title>\n" +
                "                            <Price>13.0000</Price>\n" +
                "                            <Description>Maydanoz, soğan</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products26\" msdata:rowOrder=\"25\">\n" +
                "                            <Id>1f395d26467633de94d9a297d0c11602</Id>\n" +
                "                            <Name>Somun Ekmek Arası Tavuk Tantuni</Name>\n" +
                "                            <Title>Tavuk Tantuniler</Title>\n" +
                "                            <Price>13.0000</Price>\n" +
                "                            <Description>Maydanoz, soğan</Description>\n" +
                "                        </Products>\n" +
                "                        <Products diffgr:id=\"Products27\" msdata:rowOrder=\"26\">\n" +
                "                            <Id>ffd3b563ca063b4647e904541b089a00</Id>\n" +
                "                            <Name>Yoğurtlu Tavuk Tantuni</Name>\n" +
                "                            <Title>Tavuk Tantuniler</Title>\n" +
                "                            <Price>15.0000</Price>\n" +
                "                            <Description>Maydanoz, soğan</Description>\n" +
                "                        </Products>\n" +
                "                        <Options diffgr:id=\"Options1\" msdata:rowOrder=\"0\">\n" +
                "                            <Id>18a4b6c64a4704d76760645eb84cb151</Id>\n" +
                "                            <ProductId>995758e28e38dfa5bda4d595d22f26a7</ProductId>\n" +
                "                            <Name>Karışık</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options2\" msdata:rowOrder=\"1\">\n" +
                "                            <Id>1d95066c2f06e46ca4d44f277a086f17</Id>\n" +
                "                            <ProductId>995758e28e38dfa5bda4d595d22f26a7</ProductId>\n" +
                "                            <Name>Kayısı</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options3\" msdata:rowOrder=\"2\">\n" +
                "                            <Id>0cc2e676502592335732091b8b4ee9c2</Id>\n" +
                "                            <ProductId>995758e28e38dfa5bda4d595d22f26a7</ProductId>\n" +
                "                            <Name>Şeftali</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options4\" msdata:rowOrder=\"3\">\n" +
                "                            <Id>ea6b1fa541400e50a859774703022721</Id>\n" +
                "                            <ProductId>995758e28e38dfa5bda4d595d22f26a7</ProductId>\n" +
                "                            <Name>Vişne</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options5\" msdata:rowOrder=\"4\">\n" +
                "                            <Id>a913bdd67c003deb761cf56c9a76a68c</Id>\n" +
                "                            <ProductId>cf4d26ae350ce0f8aa1cf4dfcd41f65e</ProductId>\n" +
                "                            <Name>Şeftali</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options6\" msdata:rowOrder=\"5\">\n" +
                "                            <Id>a5f69a7784162760c94573b22038469e</Id>\n" +
                "                            <ProductId>cf4d26ae350ce0f8aa1cf4dfcd41f65e</ProductId>\n" +
                "                            <Name>Limon</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options7\" msdata:rowOrder=\"6\">\n" +
                "                            <Id>f00d0032e394716821667be4d901280e</Id>\n" +
                "                            <ProductId>cf4d26ae350ce0f8aa1cf4dfcd41f65e</ProductId>\n" +
                "                            <Name>Mango</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options8\" msdata:rowOrder=\"7\">\n" +
                "                            <Id>932f980c6d0dd101be23021445969fef</Id>\n" +
                "                            <ProductId>cf4d26ae350ce0f8aa1cf4dfcd41f65e</ProductId>\n" +
                "                            <Name>Karpuz</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options9\" msdata:rowOrder=\"8\">\n" +
                "                            <Id>ff826e99ee96188504afce8df9a8d60d</Id>\n" +
                "                            <ProductId>0a9b34f14c8acbd260df3df594470c64</ProductId>\n" +
                "                            <Name>Acılı</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options10\" msdata:rowOrder=\"9\">\n" +
                "                            <Id>8dbab304eec7ff1a3018b9c3ec2cb596</Id>\n" +
                "                            <ProductId>0a9b34f14c8acbd260df3df594470c64</ProductId>\n" +
                "                            <Name>Acısız</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>FreeText</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options11\" msdata:rowOrder=\"10\">\n" +
                "                            <Id>ec3f7b1397e39da6eec5429d28a03b2c</Id>\n" +
                "                            <ProductId>3969921e9cf0faf80c27ec97bea83c31</ProductId>\n" +
                "                            <Name>Soğan  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options12\" msdata:rowOrder=\"11\">\n" +
                "                            <Id>b42c58b0dd900a436687f98a00aa0e5e</Id>\n" +
                "                            <ProductId>3969921e9cf0faf80c27ec97bea83c31</ProductId>\n" +
                "                            <Name>Maydanoz  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options13\" msdata:rowOrder=\"12\">\n" +
                "                            <Id>fd2219edd3619b3b2c42ab0b0719d434</Id>\n" +
                "                            <ProductId>0ba8588ee7346bc18181391dcd94b09e</ProductId>\n" +
                "                            <Name>Soğan  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options14\" msdata:rowOrder=\"13\">\n" +
                "                            <Id>e54dd4329d707b66adf085b67fff4168</Id>\n" +
                "                            <ProductId>0ba8588ee7346bc18181391dcd94b09e</ProductId>\n" +
                "                            <Name>Maydanoz  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options15\" msdata:rowOrder=\"14\">\n" +
                "                            <Id>9f4cc3d2393f5f616f23fabb62af6a5f</Id>\n" +
                "                            <ProductId>4ee0dd8d4eab0f108e9e6560a2ff8d5d</ProductId>\n" +
                "                            <Name>Soğan  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options16\" msdata:rowOrder=\"15\">\n" +
                "                            <Id>06a499d27e160439e3f92b97942a5101</Id>\n" +
                "                            <ProductId>4ee0dd8d4eab0f108e9e6560a2ff8d5d</ProductId>\n" +
                "                            <Name>Maydanoz  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options17\" msdata:rowOrder=\"16\">\n" +
                "                            <Id>1401111bceb1729766ccd01bcda60640</Id>\n" +
                "                            <ProductId>d35426a39b6d8da939897970124c94f9</ProductId>\n" +
                "                            <Name>Soğan  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options18\" msdata:rowOrder=\"17\">\n" +
                "                            <Id>59fc05d6f44020f9a231ed93650300a0</Id>\n" +
                "                            <ProductId>d35426a39b6d8da939897970124c94f9</ProductId>\n" +
                "                            <Name>Maydanoz  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options19\" msdata:rowOrder=\"18\">\n" +
                "                            <Id>8f8d530ef3b281245a2be77d65d133a5</Id>\n" +
                "                            <ProductId>1f395d26467633de94d9a297d0c11602</ProductId>\n" +
                "                            <Name>Soğan  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options20\" msdata:rowOrder=\"19\">\n" +
                "                            <Id>c883724f32c95aa04860dc7c76a5f897</Id>\n" +
                "                            <ProductId>1f395d26467633de94d9a297d0c11602</ProductId>\n" +
                "                            <Name>Maydanoz  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options21\" msdata:rowOrder=\"20\">\n" +
                "                            <Id>0616da33ee305367b5da171ed22aebdb</Id>\n" +
                "                            <ProductId>ffd3b563ca063b4647e904541b089a00</ProductId>\n" +
                "                            <Name>Soğan  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                        <Options diffgr:id=\"Options22\" msdata:rowOrder=\"21\">\n" +
                "                            <Id>602d93447f2289146f37b9281ee3e91b</Id>\n" +
                "                            <ProductId>ffd3b563ca063b4647e904541b089a00</ProductId>\n" +
                "                            <Name>Maydanoz  istemiyorum</Name>\n" +
                "                            <Price>0.0000</Price>\n" +
                "                            <Type>Ingredient</Type>\n" +
                "                        </Options>\n" +
                "                    </Menu>\n" +
                "                </diffgr:diffgram>\n" +
                "            </GetMenuResult>\n" +
                "        </GetMenuResponse>\n" +
                "    </soap:Body>\n" +
                "</soap:Envelope>";
    }


    /**
     * Parses response into a DOM tree, finds the Menu element by position rather than by name, and
     * loops over its children, letting only element nodes through the type test. Checked
     * exceptions from parser setup, parsing or reading are caught and printed, so the caller sees
     * a normal void return even when the document could not be read. Runtime exceptions, such as a
     * NullPointerException when the positional path hits a missing child, are not caught and
     * propagate to the caller.
     */
    public void GetMenu() {
        // Used with its defaults: not namespace aware and keeping whitespace-only text, so element
        // names carry their prefixes (soap:Envelope, diffgr:diffgram) and the indentation inside
        // response survives as text nodes that the index path below has to step over. A new
        // factory is created on every call, so concurrent GetMenu calls share no parser objects.
        DocumentBuilderFactory dbFactory
                = DocumentBuilderFactory.newInstance();

        // Starts null and is assigned inside the try, where newDocumentBuilder may throw
        // ParserConfigurationException before any value is stored.
        DocumentBuilder dBuilder = null;
        // Three checked exceptions can leave this block, from newDocumentBuilder, from parse and
        // from reading the input; each has its own catch clause below.
        try {
            // Wrapping the string in an InputSource lets the parser read the in-memory text
            // directly, with no file, URL or byte array involved.
            InputSource is = new InputSource();
            // Because the source is a character stream, the parser takes the characters as Java
            // already holds them and ignores the encoding named in the XML declaration, so the
            // non-ASCII letters in the Name, Title and Description values arrive unchanged
            // whatever the platform default charset is.
            is.setCharacterStream(new StringReader(response));
            // Throws ParserConfigurationException if the factory cannot produce a builder for its
            // current settings; that exception is handled by the second catch clause.
            dBuilder = dbFactory.newDocumentBuilder();
            // Throws SAXException when the text is not well-formed XML, for example an unclosed
            // tag or a bare ampersand inside a value. The whole response is read into memory as a
            // Document before any navigation begins, so nothing is visited for a document that
            // fails here.
            Document doc = dBuilder.parse(is);
            // normalize merges adjacent text nodes and drops empty ones, leaving exactly one Text
            // node for each run of indentation between sibling elements; the odd child indices
            // used below count on that single node between consecutive elements.
            doc.getDocumentElement().normalize();
            // Without namespace awareness getNodeName returns the qualified name soap:Envelope,
            // and looking that name up with getElementsByTagName gives back the root itself as
            // item 0. Along the path that follows, each element's item(0) is the indentation
            // before its first child, so item(1) is its first child element; under GetMenuResult,
            // item(1) is xs:schema and item(3) steps past the text after it to diffgr:diffgram.
            // Reflowing or minifying response shifts these indices, and an index past the end
            // yields null and then a NullPointerException.
            String rootNode = doc.getDocumentElement().getNodeName();

            // Envelope -> Body -> GetMenuResponse -> GetMenuResult -> diffgram -> Menu
            Node row = doc.getElementsByTagName(rootNode).item(0).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(3).getChildNodes().item(1);

            // Menu holds 49 row elements, 27 Products followed by 22 Options, each preceded by a
            // whitespace text node, plus one more text node before the closing tag, so the loop
            // runs over 99 children. getChildNodes returns a live NodeList and is fetched again
            // for the bound and for each item, so changing Menu's children inside the loop would
            // change what the loop walks.
            for (int i = 0; i < row.getChildNodes().getLength(); i++) {
                // Even indices hold text and odd ones hold elements: i = 0 is the indentation
                // before the first Products row, i = 1 is that row, i = 55 is the first Options
                // row, and i = 98 is the text before the closing Menu tag.
                Node node = row.getChildNodes().item(i);

                // Filters out the 50 whitespace text nodes so only Products and Options elements
                // reach the body; the two kinds are not separated by this test, and a row's kind
                // is given by its getNodeName.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    // Inside a row, item(0) is again the indentation text before the row's first
                    // field, not the Id element. Fields sit at odd indices: in Products, Id 1,
                    // Name 3, Title 5, Price 7, Description 9; in Options, Id 1, ProductId 3, Name
                    // 5, Price 7, Type 9. The value of a field is the single text child of that
                    // field element.
                    node.getChildNodes().item(0);
                    // An empty field written as a self-closing Description element, as in the five
                    // Products rows with rowOrder 16 to 20, has no child nodes at all, so asking
                    // that field element for its item(0) or first child returns null.
                    node.getChildNodes().item(0);
                }

            }

        } catch (SAXException ex) {
            // Reached when response is not well-formed XML; the stack trace goes to standard error
            // and the method then returns normally having visited no rows.
            ex.printStackTrace();

        } catch (ParserConfigurationException e) {
            // Raised only by newDocumentBuilder; it is handled the same way, by printing and
            // returning, so the caller cannot tell a parser setup failure from a successful run.
            e.printStackTrace();
        } catch (IOException e) {
            // parse declares IOException for any input source, so it is caught here even though
            // the input is an in-memory string; handling again is print and return with no
            // rethrow.
            e.printStackTrace();
        }

    }
}
