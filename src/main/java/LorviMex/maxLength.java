/*
 * Length limit of a schema restriction, stored as an integer value.
 */
package LorviMex;

public class maxLength {
    public int value;
}
