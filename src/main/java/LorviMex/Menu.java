/*
 * Menu data: a product list and an option list, plus text and namespace.
 */
package LorviMex;

import java.util.List;

public class Menu {
    public String text;
    public Object xmlns;
    public List<Products> Products;
    public List<Options> Options;
}
