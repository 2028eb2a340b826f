/*
 * Plain data holder for the envelope's namespace strings, its text content and its Body.
 */
package LorviMex;

public class Envelope {
    public String xsi;
    public String xsd;
    public String text;
    public String soap;
    public Body Body;
}
