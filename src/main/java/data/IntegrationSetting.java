/*
 * A settings screen for the SQL Server integration. onCreate fills eight fields from the stored
 * ENTEGRASYON values. The test and save buttons both first write all eight fields back to
 * ENTEGRASYON with an UPDATE. The test button then reports whether a new SQL Server context
 * connects. The save button instead creates a Transfer and starts TransferService.
 */
package data;

import Integration.DbContextSQLServer;
import Integration.Transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.SqlGenerator;

import com.selnevik.R;

import finans.EntegrasyonBilgileri;

import java.util.ArrayList;

public class IntegrationSetting extends AppCompatActivity {
    EditText serverAdresi,username,pass,dbName,lokasyon,fiyat,pesinSatisCarisi,kasa;
    DbContext db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_integration_setting);
        db=DbContext.GetInstance(this);
        serverAdresi=(EditText)findViewById(R.id.serverAdresi);
        username=(EditText)findViewById(R.id.username);
        pass=(EditText)findViewById(R.id.pass);
        dbName=(EditText)findViewById(R.id.dbName);
        lokasyon=(EditText)findViewById(R.id.lokasyon);
        fiyat=(EditText)findViewById(R.id.fiyat);
        pesinSatisCarisi=(EditText)findViewById(R.id.pesinSatisCarisi);
        kasa=(EditText)findViewById(R.id.kasa);
        // Values come from the local store only once, when the screen is created.
        EntegrasyonBilgileri entegrasyonBilgileri=db.getEntegrasyonBilgileri();
        serverAdresi.setText(entegrasyonBilgileri.getServer());
        username.setText(entegrasyonBilgileri.getUser());
        pass.setText(entegrasyonBilgileri.getPass());
        dbName.setText(entegrasyonBilgileri.getDbName());
        lokasyon.setText(entegrasyonBilgileri.getLokasyon());
        fiyat.setText(entegrasyonBilgileri.getFiyat());
        pesinSatisCarisi.setText(entegrasyonBilgileri.getPesinSatisCarisi());
        kasa.setText(entegrasyonBilgileri.getKasa());
    }

    public void cikisClick(View view) {
        finish();
    }

    public void baglanKontrolClick(View view) {
        ArrayList<SqlGenerator> list=new ArrayList<SqlGenerator>();
        // The keys SERVER to KASA match the ENTEGRASYON columns that onCreate reads back into the
        // same fields.
        list.add(new SqlGenerator("SERVER",serverAdresi.getText().toString()));
        list.add(new SqlGenerator("USER",username.getText().toString()));
        list.add(new SqlGenerator("PASS",pass.getText().toString()));
        list.add(new SqlGenerator("DATABASE_NAME",dbName.getText().toString()));
        list.add(new SqlGenerator("LOKASYON",lokasyon.getText().toString()));
        list.add(new SqlGenerator("FIYAT",fiyat.getText().toString()));
        list.add(new SqlGenerator("PESIN_SATIS_CARISI",pesinSatisCarisi.getText().toString()));
        list.add(new SqlGenerator("KASA",kasa.getText().toString()));
        // Saving happens before the test, so the values just typed are stored even if the
        // connection then fails.
        db.insert(SqlGenerator.generate(list, Util.DatabaseMethod.UPDATE,"ENTEGRASYON"));
        // The SQL Server context is created only after the update, and the toast reports the
        // result of isConnection.
        DbContextSQLServer dbContextSQLServer=new DbContextSQLServer(this);
        if (dbContextSQLServer.isConnection())
            Util.printMessage(getString(R.string.baglantiBasarili),this);
        else
            Util.printMessage(getString(R.string.baglantiBasarisiz),this);
    }

    public void kaydetClick(View view) {
        ArrayList<SqlGenerator> list=new ArrayList<SqlGenerator>();
        list.add(new SqlGenerator("SERVER",serverAdresi.getText().toString()));
        list.add(new SqlGenerator("USER",username.getText().toString()));
        list.add(new SqlGenerator("PASS",pass.getText().toString()));
        list.add(new SqlGenerator("DATABASE_NAME",dbName.getText().toString()));
        list.add(new SqlGenerator("LOKASYON",lokasyon.getText().toString()));
        list.add(new SqlGenerator("FIYAT",fiyat.getText().toString()));
        list.add(new SqlGenerator("PESIN_SATIS_CARISI",pesinSatisCarisi.getText().toString()));
        list.add(new SqlGenerator("KASA",kasa.getText().toString()));
        // This UPDATE is the same as the test button's, so both buttons leave ENTEGRASYON in the
        // same state.
        db.insert(SqlGenerator.generate(list, Util.DatabaseMethod.UPDATE,"ENTEGRASYON"));
        // A Transfer is constructed and the instance is not kept.
        new Transfer(this,true,true);
        Intent iServis = new Intent(getBaseContext(), TransferService.class);
        // The service is started with the base context after the settings are stored.
        startService(iServis);
    }
}
