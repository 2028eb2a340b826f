package cari;

import data.CariEntity;

/**
 * The account found for a caller's phone number. It is an account record (CariEntity), of which
 * the caller-ID popup reads the id, name and address; a null name means the number belongs to
 * no account.
 */
public class CallerIdCari extends CariEntity {
}
