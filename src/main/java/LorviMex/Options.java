/*
 * One option row tied to a product through ProductId, with its name, price, row order and type.
 */
package LorviMex;

public class Options {
    public String text;
    public String id;

    public String ProductId;
    public String Id;
    public String Name;
    public double Price;
    public int rowOrder;
    public String Type;
}
