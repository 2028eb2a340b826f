/*
 * Holds the GetMenuResponse element nested inside the envelope's body.
 */
package LorviMex;

public class Body {
    public GetMenuResponse GetMenuResponse;
}
