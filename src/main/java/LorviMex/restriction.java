/*
 * Restriction of a simple type: its base type name and its maximum length.
 */
package LorviMex;

public class restriction {
    public String base;
    public maxLength maxLength;
}
