/*
 * Schema element description: name, type, minimum occurrences, dataset flags and nested complex or
 * simple type definitions.
 */
package LorviMex;

public class element {
    public int minOccurs;
    public String name;
    public String type;
    public boolean IsDataSet;
    public boolean UseCurrentLocale;
    public complexType complexType;
    public simpleType simpleType;
}
