/*
 * Private id, notAciklama and stokNotu fields, with no constructor or accessors.
 */
package satis;

public class GeciciFisDetayNot {
    private int id;
    private String notAciklama;
    private String stokNotu;
}
