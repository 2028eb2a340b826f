/*
 * Declares an empty class with no fields or methods beyond the implicit constructor.
 */
package data;

public class Printer {
}
