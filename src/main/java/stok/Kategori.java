/*
 * Form for creating or editing one row of the STOK_GRUP table. The static Util.kategoriId picks
 * the mode: nonzero loads that row, zero starts a blank insert. onCreate fills the parent-group,
 * department and printer spinners from DbContext. Their listeners copy the selected item's id into
 * fields that saveClick later writes through SqlGenerator as an INSERT or UPDATE. After an update
 * of a category that has linked products, a dialog offers to push the change to them. newClick
 * returns the form to insert mode.
 */
package stok;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SpinnerItem;
import ayarlar.SqlGenerator;

import com.selnevik.R;

import data.DbContext;
import data.KategoriEntitiy;
import data.Util;

import java.util.ArrayList;

import satis.Grup;

public class Kategori extends AppCompatActivity {
    Spinner yazici;
    Spinner bagliKategori;
    Spinner departman;
    Switch kisayol;
    Switch aktif;
    ImageView delete;
    EditText sira;
    EditText kategoriAdi;
    /**
     * Ids copied from spinner selections; each stays 0 until its listener fires.
     */
    long bagliKategoriId=0;
    long departmanId=0;
    /**
     * 0 means insert mode; any other value is the row being edited and makes saveClick issue an
     * UPDATE.
     */
    long kategoriId=0;
    long secilenYazici=0;
    DbContext db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);
        getSupportActionBar().hide();
        db = DbContext.GetInstance(this);
        delete=findViewById(R.id.delete);
        // The delete button is hidden by giving it zero size. It is shown at 50x50 only when
        // editing a category with no linked products.
        delete.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        sira=findViewById(R.id.sira);
        kategoriAdi=findViewById(R.id.kategoriAdi);
        yazici=findViewById(R.id.yazici);
        bagliKategori=findViewById(R.id.bagliKategori);
        departman=findViewById(R.id.departman);
        kisayol=findViewById(R.id.kisayol);
        aktif=findViewById(R.id.aktif);
        bagliKategori.setAdapter(db.getGrup(this,Util.kategoriId));
        bagliKategori.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Requires the adapter from getGrup to hold Grup items; the cast fails
                        // otherwise.
                        Grup bagliKategori = (Grup) parent.getItemAtPosition(position);
                        bagliKategoriId=bagliKategori.getId();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
        departman.setAdapter(db.getDepartmant(this));
        departman.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Departman departman = (Departman) parent.getItemAtPosition(position);
                        departmanId=departman.getId();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
        departman.setSelection(0);
        // The label is built in SQL as AD followed by IP in parentheses; AD "A" with IP "X" shows
        // "A (X)".
        yazici.setAdapter(db.getSpinnerList(this,"SELECT ID,(AD || \' (\' || IP ||\')\') AS AD FROM YAZICI"));
        yazici.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SpinnerItem yazici = (SpinnerItem) parent.getItemAtPosition(position);
                        secilenYazici=yazici.getId();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
        // New categories default to shortcut on and active.
        kisayol.setChecked(true);
        aktif.setChecked(true);
        if(Util.kategoriId!=0)
        {
            kategoriId=Util.kategoriId;
            if(db.KategoriyeBagliUrunVarmi(kategoriId))
                delete.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            else
                delete.setLayoutParams(new LinearLayout.LayoutParams(50,50));

            KategoriEntitiy kate=db.getKategori(Util.kategoriId);
            sira.setText(String.valueOf(kate.getSira()));
            kategoriAdi.setText(kate.getAd());
            // Flags are stored as ints; only 1 checks a switch, and any other value unchecks it.
            if(kate.getKisayol()==1)
                kisayol.setChecked(true);
            else
                kisayol.setChecked(false);
            if(kate.getAktif()==1)
                aktif.setChecked(true);
            else
                aktif.setChecked(false);
            // The position is searched in getAnaGrupArray but applied to the spinner filled by
            // getGrup, so both must return rows in the same order. i stays -1 when nothing
            // matches.
            int i=-1;
            ArrayList<Grup> ustgrup= db.getAnaGrupArray();
            for (int j = 0; j < ustgrup.size(); j++) {
                if(ustgrup.get(j).getId()==kate.getUstId())
                {
                    i=j;
                    break;
                }
            }
            bagliKategori.setSelection(i);
            i=-1;
            ArrayList<SpinnerItem> yaziciArray= db.getSpinnerArray(this,"SELECT ID,(AD || \' (\' || IP ||\')\') AS AD FROM YAZICI");
            for (int j = 0; j < yaziciArray.size(); j++) {
                // The entity holds the printer as a String, so the id is turned into text first;
                // id 3 matches "3".
                if(String.valueOf(yaziciArray.get(j).getId()).equals(kate.getYazici()))
                {
                    i=j;
                    break;
                }
            }
            yazici.setSelection(i);
            i=-1;
            ArrayList<Departman> depArr=db.getDepartmantArray();
            for (int j = 0; j < depArr.size(); j++) {
                // Department ids are compared as numbers, unlike the printer.
                if(depArr.get(j).getId()==kate.getDepartman())
                {
                    i=j;
                    break;
                }
            }
            departman.setSelection(i);
        }
    }
    public void closeClick(View v)
    {
        this.finish();
    }
    public void saveClick(View v)
    {
        // Switch states map to 1 or 0, the same encoding onCreate reads back.
        int kisayolStatus=0,aktifStatus=0;
        if(kisayol.isChecked())
            kisayolStatus=1;
        if(aktif.isChecked())
            aktifStatus=1;
        // A blank or all-space name sets an error and returns before anything is written.
        if(kategoriAdi.getText().toString().trim().length()==0)
        {
            kategoriAdi.setError(getString(R.string.zorunluAlan));
            return;
        }
        ArrayList<SqlGenerator> mapper = new ArrayList<>();
        Util.DatabaseMethod cmd = Util.DatabaseMethod.INSERT;

        // The ID pair is added only for an update, so an insert carries no ID column.
        if(this.kategoriId!=0){
            cmd = Util.DatabaseMethod.UPDATE;
            mapper.add(new SqlGenerator("ID", kategoriId));
        }
        mapper.add(new SqlGenerator("USTID",  bagliKategoriId));
        mapper.add(new SqlGenerator("AD",  kategoriAdi.getText().toString()));
        mapper.add(new SqlGenerator("KISAYOL",  kisayolStatus));
        mapper.add(new SqlGenerator("AKTIF",  aktifStatus));
        // SIRA is passed as raw text and may be empty.
        mapper.add(new SqlGenerator("SIRA",  sira.getText().toString()));
        mapper.add(new SqlGenerator("YAZICI",  secilenYazici));
        mapper.add(new SqlGenerator("DEPARTMAN",  departmanId));
        db.save(SqlGenerator.generate(mapper,cmd,"STOK_GRUP"));
        // Asked only after an update of a category with linked products. Both buttons reset the
        // form; OK first applies the change to those products.
        if(this.kategoriId!=0 && db.KategoriyeBagliUrunVarmi(kategoriId))
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getString(R.string.kategoriyeBagliUrunlerdeDegisiklikYapilsinmi));
            alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    newClick(null);
                }
            });
            alert.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichother) {
                    db.KategoriyeBagliUrunlereDegisiklikUygula(kategoriId);
                    newClick(null);
                }
            });
            alert.create().show();
        }
        else{
            newClick(null);
        }

    }
    /**
     * Clears the inputs and returns to insert mode by zeroing kategoriId and hiding delete.
     */
    public void newClick(View v)
    {
        sira.setText("");
        kategoriAdi.setText("");
        bagliKategori.setSelection(0);
        departman.setSelection(0);
        kisayol.setChecked(true);
        aktif.setChecked(true);
        kategoriId=0;
        delete.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    }
    /**
     * After confirmation, deletes the row in kategoriId and resets the form.
     */
    public void silClick(View view)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.onay));
        alert.setMessage(getString(R.string.silmekIstediginizeEminmisiniz));
        alert.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichother) {
                db.deleteKategori(kategoriId);
                newClick(null);
            }
        });
        alert.create().show();
    }
}
