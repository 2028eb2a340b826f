/*
 * Serves as the report menu. Each click handler is bound from the layout by method name and starts
 * one report screen with a plain Intent carrying no extras. cikisClick closes the menu. The only
 * shared state touched is Util.aktifZno, which is set to 0 just before the Z report opens.
 */
package raporlar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ayarlar.GundurSatilmayanlarRaporu;

import com.selnevik.R;

import data.Util;

import raporlar.StokEnvanterRaporu.StokEnvanterRaporu;

public class Raporlar extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raporlar);
        getSupportActionBar().hide();
        Util.displaySettingActive(this);
    }

    public void ZRaporuClick(View v)
    {
        // Cleared before launching, so ZRaporu does not start with whatever value an earlier
        // screen left in this static field.
        Util.aktifZno=0;
        startActivity(new Intent(this,ZRaporu.class));
    }
    public void zGoreSarisRaporuClick(View v)
    {
        startActivity(new Intent(this, ZGoreSatisRaporlari.class));
    }
    public void gruppSatislarClick(View v)
    {
        startActivity(new Intent(this,GrubSatislar.class));
    }
    public void stokEntanterClick(View v)
    {
        // Stock inventory and cancellations open screens from the stok package. The inventory
        // report near the end instead uses StokEnvanterRaporu from raporlar.StokEnvanterRaporu.
        startActivity(new Intent(this, stok.StokEnvanteri.class));
    }
    public void iptallerClick(View v)
    {
        startActivity(new Intent(this, stok.Iptaller.class));
    }
    public void satisTahsilatToplamlariClick(View v)
    {
        startActivity(new Intent(this,SatisTahsilatToplamlari.class));
    }
    public void personelBazliSatisRaporuClick(View v)
    {
        startActivity(new Intent(this,SatisElemaniDagilimi.class));
    }
    public void enCokSatilanlarClick(View v)
    {
        startActivity(new Intent(this,EnCokSatilanUrunler.class));
    }
    public void stokDurumRaporuClick(View v)
    {
        startActivity(new Intent(this,StokDurumRaporu.class));
    }
    public void tarihAralikliSatisRaporuClick(View v)
    {
        startActivity(new Intent(this,TarihAralikliSatisRaporu.class));
    }

    public void gundurSatilmayanUrunler(View v)
    {
        // GundurSatilmayanlarRaporu is imported from the ayarlar package, not from raporlar.
        startActivity(new Intent(this, GundurSatilmayanlarRaporu.class));
    }

    public void cikisClick(View v)
    {
        finish();
    }

    public void kasaDefteriClick(View v)
    {
        // kasaDefteriClick opens MeldeTra, whose layout is activity_kasa_defteri.
        startActivity(new Intent(this, MeldeTra.class));
    }

    public void karZararRaporuClick(View view) {
        startActivity(new Intent(this,KarZararRaporu.class));
    }

    public void cariExtreClick(View view) {
        startActivity(new Intent(this,CariExtreRaporu.class));
    }

    public void stokEnvanterRaporu(View view) {
        startActivity(new Intent(this, StokEnvanterRaporu.class));
    }
}
