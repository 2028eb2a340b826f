/*
 * Builds and prints a profit report for a date range on a 58 mm printer. DbContext supplies the
 * rows for the given start and end dates, and both dates are printed in the header after going
 * through Util.tarihDuzelt. Named rows become item lines with purchase total, price and profit.
 * Rows without a name are printed after the separator as totals, and a Yazdir task then prints the
 * whole list.
 */
package velmeBex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.selnevik.R;

import data.DbContext;
import data.PrintCommand;
import data.Satir;
import data.Util;
import data.Yazdir;

import java.util.ArrayList;

import raporlar.KarRaporu;

public class KarZararRaporuYazdir {
    DbContext db;

    public void RaporOlustur58mm(Activity activity, String baslamaTarihi, String bitisTarihi){

        ArrayList<KarRaporu> list=DbContext.GetInstance(activity).getKarRaporuList(baslamaTarihi,bitisTarihi);
        ArrayList<Satir> liste=new ArrayList<Satir>();

        liste.add(new Satir(activity.getString(R.string.karRaporu),1));
        liste.add(new Satir(activity.getString(R.string.baslamaTarihi) + " " +  Util.tarihDuzelt(baslamaTarihi),2));
        liste.add(new Satir(activity.getString(R.string.bitisTarihi) + " " +  Util.tarihDuzelt(bitisTarihi),2));
        liste.add(new Satir("",2));

        String printUrunAdi= activity.getString(R.string.ad);
        String printAlis= activity.getString(R.string.alis);
        String printSatis= activity.getString(R.string.satis);
        String printKar= activity.getString(R.string.kar);

        liste.add(new Satir( "-------------------------------" ,2));
        liste.add(new Satir(Util.satirDuzenle(printUrunAdi, 12, 0) + Util.satirDuzenle(printAlis, 7, 0) + Util.satirDuzenle(printSatis, 6, 1) + Util.satirDuzenle(printKar, 7, 1) , 2));
        liste.add(new Satir( "--------------------------------" ,2));

        // Item lines use widths 12, 7, 7 and 6, so each is 32 characters wide.
        for(KarRaporu item:list) {
            if(item.getAd()!=null) {
                liste.add(new Satir(Util.satirDuzenle(item.getAd(), 12, 0) + Util.satirDuzenle(Util.Formatla(item.getToplamAlisFiyati()), 7, 1) + Util.satirDuzenle(Util.Formatla(item.getFiyat()), 7, 1) + Util.satirDuzenle(Util.Formatla(item.getKar()), 6, 1), 2));
            }
        }
        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));

        // Rows without a name hold the totals
        for(KarRaporu item:list) {
            if(item.getAd()==null) {
                // A totals line shows only the label and the profit column, 12 plus 6 characters,
                // without purchase or sale sums.
                liste.add(new Satir( Util.satirDuzenle("Toplam : ",12,0)+ Util.satirDuzenle(Util.Formatla(item.getKar()),6,1) , 2));
            }
        }

        Yazdir y = new Yazdir(liste,activity);
        // Same choice as the inventory report: thread pool on Honeycomb and later, serial execute
        // before it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            y.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            y.execute();
        }
    }
}
