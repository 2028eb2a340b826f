/*
 * Schema choice node: occurrence bounds and the elements it may pick from.
 */
package LorviMex;

import java.util.List;

public class choice {
    public int minOccurs;
    public String maxOccurs;
    public List<element> element;
}
