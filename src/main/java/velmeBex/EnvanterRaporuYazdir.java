/*
 * Builds and prints the stock inventory report for a 58 mm printer. It reads inventory rows from
 * DbContext, lays out a title, a header and one line per item, then a separator and the totals
 * line. The finished list of Satir lines goes to a Yazdir task for printing.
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

import raporlar.StokEnvanterRaporu.StokEnvanter;

public class EnvanterRaporuYazdir {
    DbContext db;
    public void RaporOlustur58mm(Activity activity){

        ArrayList<StokEnvanter> list=DbContext.GetInstance(activity).getStokEnvaterRaporuList();
        ArrayList<Satir> liste=new ArrayList<Satir>();

        liste.add(new Satir(activity.getString(R.string.envanterraporu),1));
        liste.add(new Satir("",2));

        String printUrunAdi= activity.getString(R.string.ad);
        String printAlis= activity.getString(R.string.alis);
        String printSatis= activity.getString(R.string.satis);
        String printKar= activity.getString(R.string.kar);

        liste.add(new Satir( "-------------------------------" ,2));
        liste.add(new Satir(Util.satirDuzenle(printUrunAdi, 12, 0) + Util.satirDuzenle(printAlis, 7, 0) + Util.satirDuzenle(printSatis, 6, 1) + Util.satirDuzenle(printKar, 7, 1) , 2));
        liste.add(new Satir( "--------------------------------" ,2));

        // Data columns use satirDuzenle widths 12, 7, 7 and 6, 32 characters per line in total.
        // Only named rows with id above -2 go here; rows with id -2 are printed after the
        // separator, and ids below -2 are printed nowhere.
        for(StokEnvanter item:list) {
            if(item.getAd()!=null && item.getId()>-2) {
                liste.add(new Satir(Util.satirDuzenle(item.getAd(), 12, 0) + Util.satirDuzenle(Util.Formatla(item.getToplamAlis()), 7, 1) + Util.satirDuzenle(Util.Formatla(item.getToplamSatis()), 7, 1) + Util.satirDuzenle(Util.Formatla(item.getKar()), 6, 1), 2));
            }
        }
        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));

        // Id -2 marks the totals row
        for(StokEnvanter item:list) {
            if(item.getId()==-2) {
                liste.add(new Satir( Util.satirDuzenle(item.getAd(),12,0) + Util.satirDuzenle(Util.Formatla(item.getToplamAlis()),7,1) + Util.satirDuzenle(Util.Formatla(item.getToplamSatis()),7,1)+ Util.satirDuzenle(Util.Formatla(item.getKar()),6,1) , 2));
            }
        }

        Yazdir y = new Yazdir(liste,activity);
        // On Honeycomb and later the task runs on the thread pool, so it does not wait behind
        // other AsyncTasks; older versions use plain execute.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            y.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            y.execute();
        }
    }

}
