/*
 * Schema root with namespace strings, an id and the top element it declares.
 */
package LorviMex;

public class schema {
    public Object xmlns;
    public String id;
    public String xs;
    public String msdata;
    public element element;
}
