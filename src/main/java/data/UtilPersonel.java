/*
 * Holds one static name string, which stays null until some code assigns it.
 */
package data;

public class UtilPersonel {
    public static String ad;

}
