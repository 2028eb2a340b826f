/*
 * Table picker that shows one button per section in a horizontal bar and the active section's
 * tables in a grid, and records the tapped table in Util.masaId. aktifBolum holds the selected
 * section id. It starts as the first section's id, or stays 0 when there are none, changes on each
 * section click, and MasalariGetir reads it to rebuild the grid adapter. A section tag of -2
 * closes the screen instead of loading tables. Tapping a table either finishes the screen, when
 * Util.SatisEkranindan is set, or opens the sales screen for a result. On return the grid is
 * reloaded and Util.activeContext points back here.
 */
package selnevik;

import Masa.Bolum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;

import satis.SatisEkrani;

public class Masalar extends AppCompatActivity {

    DbContext dbl;
    LinearLayout bolumler;
    GridView masalar;
    /**
     * Stays 0 only if the database returns no sections; otherwise onCreate sets it to the first
     * section's id.
     */
    int aktifBolum=0;

    //region Click eventleri bölümler için
    View.OnClickListener bolumClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Tags hold section ids as set in onCreate, so parseInt turns them back into the id; a
            // non-numeric tag would throw here.
            aktifBolum = Integer.parseInt(v.getTag().toString());
            // A section id of -2 acts as a close button rather than a section.
            if(aktifBolum==-2)
                finish();
            else
                MasalariGetir();
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masalar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        dbl=DbContext.GetInstance(this);
        bolumler=(LinearLayout)findViewById(R.id.bolumler);
        masalar=(GridView)findViewById(R.id.masalar);
        Util.activeContext=this;

        ArrayList<Bolum> bolumList=dbl.getBolumler(this);

        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        for(int i=0;i<bolumList.size();i++){
            Button bolum=new Button(this);
            LinearLayout.LayoutParams params;
            // Zero width with weight 1 splits the bar's width equally among all section buttons.
            params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            params.setMargins(1, 1, 1, 1);
            bolum.setLayoutParams(params);
            bolum.setText(bolumList.get(i).getAd());
            bolum.setTag(bolumList.get(i).getId());
            bolum.setGravity(Gravity.CENTER);
            bolum.setBackgroundColor(Color.parseColor("#9932cc"));
            bolum.setTextColor(Color.WHITE);
            bolum.setOnClickListener(bolumClick);
            bolumler.addView(bolum);
            // The first section becomes the one shown when the screen opens.
            if(i==0)
                aktifBolum=bolumList.get(i).getId();
        }

        // Runs after the loop so the grid uses the default section chosen above.
        MasalariGetir();

        displaySetting();

        masalar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Grid items are Masa objects, so the tapped table's id can be read directly.
                Masa.Masa item = (Masa.Masa)parent.getItemAtPosition(position);
                Util.masaId=item.getId();
                // When opened from the sales screen, the chosen id is simply left in Util.masaId
                // and this screen closes.
                if(Util.SatisEkranindan){
                    finish();
                }else{
                    Intent iSatisEkrani=new Intent(Masalar.this, SatisEkrani.class);
                    // Request code 0; onActivityResult reloads the grid when the sales screen
                    // returns.
                    startActivityForResult(iSatisEkrani,0);
                }
            }
        });
    }

    private void displaySetting(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.mainLyt).setSystemUiVisibility(4871);
    }

    private void MasalariGetir(){
        // The adapter is rebuilt from the database for the current aktifBolum on every call.
        masalar.setAdapter(dbl.getMasalar(aktifBolum,this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Points Util.activeContext back at this activity and then reloads the grid from the
        // database.
        Util.activeContext=this;
        MasalariGetir();
    }
}
