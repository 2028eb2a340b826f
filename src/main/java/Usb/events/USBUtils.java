/*
 * Static helpers that convert between unsigned ints and bytes and format an int as a dotted IPv4
 * address.
 */
package Usb.events;

public class USBUtils {

    public static int toInt(byte b) {
        return  b & 0xFF;
    }

    public static byte toByte(int i) {

        if (i <= 0x7F) {
            return (byte) (i);
        }
        else {
            return (byte) ((i %128) -128);
        }
    }

    public static String getIpAddress(int ipAddress) {
        // The lowest byte comes first, so 0x0100007F gives 127.0.0.1.
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }
}
