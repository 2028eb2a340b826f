/*
 * Pairs the result's schema description with the diffgram that carries the menu data.
 */
package LorviMex;

public class GetMenuResult {
    public schema schema;
    public diffgram diffgram;
}
