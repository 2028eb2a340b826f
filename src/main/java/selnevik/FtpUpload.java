/*
 * Declares an empty public class with no declared members.
 */
package selnevik;

public class FtpUpload {
}
