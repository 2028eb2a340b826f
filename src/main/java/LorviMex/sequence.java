/*
 * Ordered list of child elements inside a schema complex type.
 */
package LorviMex;

import java.util.List;

public class sequence {
    public List<element> element;
}
