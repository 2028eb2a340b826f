/*
 * Schema complex type, with one field for a sequence and one for a choice.
 */
package LorviMex;

public class complexType {
    public sequence sequence;
    public choice choice;
}
