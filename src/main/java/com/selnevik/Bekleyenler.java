/*
 * Shows the rows returned by DbContext.getAramaBekleyenler in a list. Tapping a row hands its
 * number to GirisActivity.NumarayiEkranaAl with the prefix "L1:", deletes that number's rows from
 * ARAYAN_NUMARALAR and reloads the list so the row disappears.
 */
package com.selnevik;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import data.DbContext;
import data.Util;

import selnevik.GirisActivity;

public class Bekleyenler extends AppCompatActivity{

    ListView bekleyenlerList;
    DbContext db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bekleyenler);
        db = DbContext.GetInstance(Bekleyenler.this);
        getSupportActionBar().hide();
        Util.displaySetting(this);
        bekleyenlerList = (ListView) findViewById(R.id.bekleyenlerList);
        listele();

        bekleyenlerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String numara = parent.getItemAtPosition(position).toString();
                // Keeps only the text before the first "-", so "5551234-Ali" becomes "5551234";
                // text without a "-" is used whole.
                if (numara.contains("-")) {numara = numara.split("-")[0];}
                GirisActivity.NumarayiEkranaAl("L1:" + numara, Bekleyenler.this);
                // escape quotes so the number cannot break out of the SQL literal
                db.save("DELETE FROM ARAYAN_NUMARALAR WHERE TELEFON='" + numara.replace("'", "''") + "'");
                listele();
            }
        });
    }

    /**
     * Builds a fresh adapter from the database on each call, so the list reflects rows deleted by
     * the click handler.
     */
    private void listele() {
        bekleyenlerList.setAdapter(db.getAramaBekleyenler(Bekleyenler.this));
    }

    public void cikisClick(View view){
        finish();
    }
}
