package stok;

/**
 * A unit row as the unit settings screen (Birimler) edits it. It is the same STOK_BIRIM row as
 * Birim; an id of -1 marks a row not yet stored, which birimleriKaydet inserts.
 */
public class StokBirim extends Birim {

    public StokBirim(int id, String ad, int carpan) {
        super(id, ad, carpan);
    }
}
