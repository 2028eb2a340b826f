/*
 * One product row: identifiers, title, description, name, price and its position in rowOrder.
 */
package LorviMex;

public class Products {
    public String text;
    public String id;
    public String Id;
    public String Title;
    public String Description;
    public double Price;
    public int rowOrder;
    public String Name;
}
