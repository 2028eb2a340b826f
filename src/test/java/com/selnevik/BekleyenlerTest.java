/*
 * A single Robolectric test of the held-call list. A stored number that matches an account's
 * mobile phone is listed as number, hyphen, name. Tapping it opens the caller popup for that
 * account and removes the held call.
 */
package com.selnevik;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DbContext;
import support.TestSupport;

/** The calls held from the caller-ID popup (ARAYAN_NUMARALAR). */
@RunWith(RobolectricTestRunner.class)
public class BekleyenlerTest {

    @Test
    public void heldCallIsListedAndPickingItShowsItsPopupAndTakesItOff() {
        DbContext db = TestSupport.kurulmusIsletme(RuntimeEnvironment.getApplication(), 0);
        db.updateParametre(3, "0");
        db.save("INSERT INTO CARI (CARI_TUR, AD, TELEFONCEP) VALUES (1, 'Mehmet Kaya', '05324445566')");
        db.save("INSERT INTO ARAYAN_NUMARALAR (TELEFON) VALUES ('05324445566')");

        Bekleyenler ekran = Robolectric.buildActivity(Bekleyenler.class).setup().get();
        ListView liste = ekran.findViewById(R.id.bekleyenlerList);
        // The list text joins the held number with the name of the account found by that phone.
        assertEquals("05324445566-Mehmet Kaya", liste.getItemAtPosition(0).toString());

        liste.performItemClick(null, 0, 0);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mehmet Kaya", ((TextView) popup.findViewById(R.id.adsoyad)).getText().toString());
        // One click clears the entry from both the adapter and the ARAYAN_NUMARALAR table.
        assertEquals(0, liste.getCount());
        assertEquals("0", db.GetValue("SELECT COUNT(*) FROM ARAYAN_NUMARALAR"));
    }
}
