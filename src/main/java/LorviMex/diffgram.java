/*
 * Diffgram node with its namespace strings, its text and the Menu it carries.
 */
package LorviMex;

public class diffgram {
    public String text;
    public String msdata;
    public String diffgr;
    public Menu Menu;
}
