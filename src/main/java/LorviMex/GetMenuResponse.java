/*
 * Response node carrying its namespace, its text content and the GetMenuResult payload.
 */
package LorviMex;

public class GetMenuResponse {
    public String xmlns;
    public String text;
    public GetMenuResult GetMenuResult;
}
