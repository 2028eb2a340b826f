/*
 * Simple schema type, defined only through its restriction.
 */
package LorviMex;

public class simpleType {
    public restriction restriction;
}
