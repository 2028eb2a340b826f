/*
 * Shares fixed byte sequences and two dash separator strings as public static fields; the arrays
 * stay mutable, so a change affects every user.
 */
package data;

public class PrintCommand {
    public static byte[] boldFontStart = {0x1B, 0x45};
    public static byte[] boldFontStop = {0x1B, 0x46};
    public static byte[] doubleStrike = {0x1B, 0x47};
    public static String satirCizgisi = "-----------------------------------------------";
    public static String satirCizgisi58mm = "--------------------------------";
}
