/*
 * Lists the stored menus and opens StokMenu either for one of them or for a new one. The handoff
 * goes through Util: a tap stores the menu's id and name in Util.menuId and Util.menuStokAdi,
 * while yeniClick sets Util.menuId to 0. When StokMenu closes, onActivityResult reloads the list
 * whatever the result was.
 */
package com.selnevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import data.DbContext;
import data.Util;

public class StokMenuler extends AppCompatActivity {

    DbContext db;
    /**
     * Static so the static Listele can reach it; onCreate must set this field before Listele is
     * called.
     */
    static ListView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok_menuler);
        getSupportActionBar().hide();
        Util.displaySetting(StokMenuler.this);
        Util.hideKeyboard(StokMenuler.this);
        db = DbContext.GetInstance(StokMenuler.this);
        menuList = (ListView) findViewById(R.id.menuList);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items from getMenu's adapter are cast to StokMenulerItem.
                StokMenulerItem item = (StokMenulerItem)parent.getItemAtPosition(position);
                Util.menuId = item.getId();
                Util.menuStokAdi = item.getAd();
                startActivityForResult(new Intent(StokMenuler.this, StokMenu.class), 0);
            }
        });
        Listele(StokMenuler.this);
    }

    public static void Listele(Activity activity)
    {
        menuList.setAdapter(DbContext.GetInstance(activity).getMenu(activity));
    }

    public void yeniClick(View view)
    {
        // Util.menuId keeps the id of the last tapped menu, so it is reset here; otherwise
        // StokMenu would reopen that menu.
        Util.menuId = 0;
        startActivityForResult(new Intent(StokMenuler.this, StokMenu.class), 0);
    }

    public void closeClick(View view)
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Listele(StokMenuler.this);
    }
}
