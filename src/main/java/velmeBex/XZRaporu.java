/*
 * Builds an X or Z end-of-period report for one report id out of database totals, and sends the
 * finished lines to a printing task. RaporOlustur gets the DbContext first. When the device type
 * is 1 it hands off to RaporOlustur58mm, which uses that same db field; otherwise it lays out the
 * wide format itself. Both layouts run the same queries, append Satir lines in print order while
 * keeping running totals, and end by starting a Yazdir AsyncTask on the list. raporTuru picks the
 * title, whether the Z number is printed and whether the product sections appear.
 */
package velmeBex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.selnevik.R;

import data.DbContext;
import data.FisBasliklari;
import data.PrintCommand;
import data.Satir;
import data.Toplamlar;
import data.Util;
import data.Yazdir;

import java.math.BigDecimal;
import java.util.ArrayList;

import satis.SatisListesi;

/**
 * Holds the report fields and the two layout builders; the DbContext obtained by RaporOlustur
 * stays in db for RaporOlustur58mm to use.
 */
public class XZRaporu {
    /**
     * Assigned only at the top of RaporOlustur; RaporOlustur58mm reads it without assigning it, so
     * db must already be set before that method is called on its own.
     */
    DbContext db;
    public String no;
    public String bittar;
    public String bastar;
    public String kullanici;
    public BigDecimal nakit;
    public BigDecimal kart;
    public BigDecimal veresiye;
    public BigDecimal tahsilatTutari;
    public BigDecimal tahsilatNakit;
    public BigDecimal tahsilatKart;
    public int kesilenFisSayisi;
    public int iptalEdilenFisSayisi;
    public BigDecimal iptalEdilenUrunSayisi;
    public BigDecimal kasaMevcudu;
    public BigDecimal fisTutari;
    public BigDecimal toplamCiro;
    public BigDecimal toplamOdeme;
    public ArrayList<GruplaraGoreSatislar> gruplaraGoreSatislar;
    public BigDecimal toplamIndirim;
    public BigDecimal iadeEdilenSatisSayisi;
    public BigDecimal toplamSatilanUrunSayisi;
    public ArrayList<IptalEdilenUrunler> iptalEdilenUrunler;

    /**
     * Builds the wide report for id and prints it; raporTuru 2 and 4 add the sold and cancelled
     * product lists, and 3 and 4 leave the Z number blank.
     */
    public void RaporOlustur(Activity activity, long id, int raporTuru) {
        // Must come first: both this method and the 58mm method query through db.
        db=DbContext.GetInstance(activity);
        // 58mm cihazlar için ayrı düzen
        if (db.getCihazTipi()==1){
            // The early return keeps the wide layout below from also being built and printed for a
            // 58mm device.
            RaporOlustur58mm(activity, id, raporTuru);
            return;
        }

        // The same query with true gives the time printed as the first receipt and with false the
        // time printed as the last one, both passed through tarihDuzeltSaatli.
        String ilkFis=Util.tarihDuzeltSaatli(db.getIlkSonFisTarih(id,true));
        String sonFis=Util.tarihDuzeltSaatli(db.getIlkSonFisTarih(id,false));
        String zTarihi=Util.tarihDuzeltSaatli(db.getZTarih(id));
        int fisSayisi=db.getFisSayisi(id);
        int fisdeUrunSayisi=db.getFisdeUrunSayisi(id);
        BigDecimal iptallerToplami=db.getIptallerToplami(id);
        BigDecimal fisTutari=db.getFisTutari(id);
        // Two decimal places with HALF_DOWN, so an exact half rounds toward zero: 20.01 over 2
        // receipts is 10.005 and prints as 10.00, while 100.00 over 3 gives 33.33.
        BigDecimal ortalamaFisTutari=fisTutari.divide(BigDecimal.valueOf(fisSayisi), 2, BigDecimal.ROUND_HALF_DOWN);
        BigDecimal fislerToplami=db.getFislerToplami(id);
        BigDecimal veresiyelerToplami=db.getVeresiyelerToplami(id);
        ArrayList<Toplamlar> kdvToplamlar=db.getKdvyeGoreSatislar(id);
        ArrayList<Toplamlar> odemeler=db.getOdemeler(id);
        ArrayList<Toplamlar> cariOdemeler=db.GetCariOdemeler(id);
        BigDecimal odemelerToplami=BigDecimal.ZERO;
        BigDecimal nakitToplami=BigDecimal.ZERO;
        BigDecimal toplamKdv=BigDecimal.ZERO;
        // Any raporTuru other than 2, 3 or 4 keeps the zraporuKasa title.
        String raporTuruStr = activity.getString(R.string.zraporuKasa);
        if (raporTuru==2) {
            raporTuruStr = activity.getString(R.string.zraporuUrunlu);
        }else if (raporTuru == 3) {
            raporTuruStr = activity.getString(R.string.xraporu);
        }else if (raporTuru == 4) {
            raporTuruStr = activity.getString(R.string.xraporuUrunlu);
        }

        ArrayList<Satir> liste = new ArrayList<Satir>();

        liste.add(new Satir(raporTuruStr,1));
        // The label and the id value (passed through satirDuzenle with width 4) print at the end
        // of the first and last receipt lines, splitting the Z number across two rows.
        String zNo = "Z NO";
        String zNoDeger = Util.satirDuzenle(String.valueOf(id), 4, 0);
        // For the two X report types both parts become empty, so those rows end in spaces only.
        if (raporTuru == 3||raporTuru==4){
            zNo = "";
            zNoDeger = "";
        }

        liste.add(new Satir("",2));

        FisBasliklari fisBasliklari=db.getFisBasliklari();

        // Each of the eight header lines is trimmed and added only when something remains, so
        // blank headers leave no empty row; 47 is the width given to satirDuzenle here.
        if (fisBasliklari.getBaslik1().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik1().trim(),47,0),0));
        if (fisBasliklari.getBaslik2().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik2().trim(),47,0),0));
        if (fisBasliklari.getBaslik3().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik3().trim(),47,0),0));
        if (fisBasliklari.getBaslik4().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik4().trim(),47,0),0));
        if (fisBasliklari.getBaslik5().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik5().trim(),47,0),0));
        if (fisBasliklari.getBaslik6().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik6().trim(),47,0),0));
        if (fisBasliklari.getBaslik7().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik7().trim(),47,0),0));
        if (fisBasliklari.getBaslik8().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik8().trim(),47,0),0));

        liste.add(new Satir("",2));
        // The fixed label spacing keeps the colon column aligned across these four rows.
        liste.add(new Satir("İlk Fiş     : "+ilkFis+"        "+zNo, 2));
        liste.add(new Satir("Son Fiş     : "+sonFis+"          "+zNoDeger, 2));
        liste.add(new Satir("Çıktı Saati : "+zTarihi, 2));
        liste.add(new Satir("Kullanıcı   : " + db.personelAdGetir(), 2));

        liste.add(new Satir("",2));
        liste.add(new Satir("Fiş Sayısı              : "+fisSayisi,2));
        liste.add(new Satir("Ortalama Fiş Tutar      : "+Util.Formatla(ortalamaFisTutari),2));
        // Integer division drops the fraction: 7 items over 3 receipts prints 2.
        liste.add(new Satir("Ortalama sepet ağırlığı : "+(fisdeUrunSayisi/fisSayisi),2));

        // Product sections appear only for the product report types 2 and 4.
        if (raporTuru == 2 || raporTuru == 4) {
            BigDecimal satilanUrunSayisi = BigDecimal.ZERO;
            BigDecimal satilanUrunlerToplami = BigDecimal.ZERO;
            int satilanUrunAdedi = 0;

            ArrayList<SatisListesi> satilanUrunler = db.getSatilanUrunler(id);
            liste.add(new Satir("",2));
            liste.add(new Satir("Satılan Ürünler", 2));
            // The header uses widths 8, 27 and 10, while the item rows below use 7, 27 and 10.
            liste.add(new Satir(Util.satirDuzenle("Miktar", 8, 0) + Util.satirDuzenle("Stock Adı", 27, 0) + Util.satirDuzenle("Tutar", 10, 1), 2));
            liste.add(new Satir(PrintCommand.satirCizgisi, 2));

            // Each row adds one to the row count, its quantity to the item total and its amount to
            // the money total; rows (2, 10.00) and (1.5, 6.00) give 2 rows, 3.5 items and 16.00.
            for (SatisListesi sl : satilanUrunler) {
                liste.add(new Satir(Util.satirDuzenle(Util.Formatla(sl.getMiktar()), 7, 0) + Util.satirDuzenle(sl.getAd(), 27, 0) + Util.satirDuzenle(Util.Formatla(sl.getFiyat()), 10, 1), 2));
                satilanUrunAdedi++;
                satilanUrunSayisi = satilanUrunSayisi.add(sl.getMiktar());
                satilanUrunlerToplami = satilanUrunlerToplami.add(sl.getFiyat());
            }
            liste.add(new Satir(PrintCommand.satirCizgisi, 2));
            // The summary joins the row count, summed quantity and summed amount into one line,
            // using widths 20 and 24.
            liste.add(new Satir(Util.satirDuzenle(satilanUrunAdedi + " Ürün," + Util.Formatla(satilanUrunSayisi) + " Adet", 20, 0) + Util.satirDuzenle("Toplam  " + Util.Formatla(satilanUrunlerToplami), 24, 1), 2));

            // The cancelled items use the same layout and totalling as the sold items, with their
            // own counters.
            ArrayList<SatisListesi> iptalEdilenUrunler = db.getIptalEdilenUrunler(id);
            BigDecimal iptalUrunSayisi = BigDecimal.ZERO;
            BigDecimal iptalUrunlerToplami = BigDecimal.ZERO;
            int iptalUrunAdedi = 0;
            liste.add(new Satir("",2));
            liste.add(new Satir("İptal edilen ürünLer Fiş", 2));
            liste.add(new Satir(Util.satirDuzenle("Miktar", 8, 0) + Util.satirDuzenle("Stock Adı", 27, 0) + Util.satirDuzenle("Tutar", 10, 1), 2));
            liste.add(new Satir(PrintCommand.satirCizgisi, 2));

            for (SatisListesi sl : iptalEdilenUrunler) {
                liste.add(new Satir(Util.satirDuzenle(Util.Formatla(sl.getMiktar()), 7, 0) + Util.satirDuzenle(sl.getAd(), 27, 0) + Util.satirDuzenle(Util.Formatla(sl.getFiyat()), 10, 1), 2));
                iptalUrunAdedi++;
                iptalUrunSayisi = iptalUrunSayisi.add(sl.getMiktar());
                iptalUrunlerToplami = iptalUrunlerToplami.add(sl.getFiyat());
            }

            liste.add(new Satir(PrintCommand.satirCizgisi, 2));
            liste.add(new Satir(Util.satirDuzenle(iptalUrunAdedi + " Ürün," + Util.Formatla(iptalUrunSayisi) + " Adet", 20, 0) + Util.satirDuzenle("Toplam  " + Util.Formatla(iptalUrunlerToplami), 24, 1), 2));
        }

        liste.add(new Satir("",2));
        // iptallerToplami comes from its own query; it is not built from the cancelled item rows
        // summed above, so it also prints for report types without the product sections.
        liste.add(new Satir(Util.satirDuzenle("İptaller Toplamı", 15, 0)+":                   "+Util.satirDuzenle(Util.Formatla(iptallerToplami),10, 1),2));
        liste.add(new Satir("",2));

        liste.add(new Satir("KDV'ye göre satış toplamları",2));
        liste.add(new Satir("KDV                                    Tutar",2));
        liste.add(new Satir(PrintCommand.satirCizgisi,2));
        // Each VAT group prints its name and amount, and the amounts add into toplamKdv for the
        // line after the separator.
        for (Toplamlar kt:kdvToplamlar){//toplamları yazdık
            liste.add(new Satir(Util.satirDuzenle(kt.getAd(),15,0)+"                    "+Util.satirDuzenle(Util.Formatla(kt.getTutar()),10, 1),2));
            toplamKdv=toplamKdv.add(kt.getTutar());
        }
        liste.add(new Satir(PrintCommand.satirCizgisi,2));
        liste.add(new Satir(Util.satirDuzenle("",15,0)+"            Toplam: "+Util.satirDuzenle(Util.Formatla(toplamKdv),10, 1),2));
        liste.add(new Satir("",2));

        liste.add(new Satir("Fiş Bilgileri",2,true));
        liste.add(new Satir(Util.satirDuzenle("Fiş",15,0)+"                    "+Util.satirDuzenle(Util.Formatla(fislerToplami),10, 1),2));
        // The collection discount is the receipts total minus the net receipt amount, for example
        // 250.00 − 240.00 = 10.00.
        liste.add(new Satir("Tahsilat İndirimi"+Util.satirDuzenle(Util.Formatla(fislerToplami.subtract(fisTutari)),28, 1),2));
        // These two rows are fixed text and always print 0.00.
        liste.add(new Satir("Cari İndirim                             0.00",2));
        liste.add(new Satir("Satır İskontosu                          0.00",2));
        liste.add(new Satir(Util.satirDuzenle("Tutar",15,0)+"                    "+Util.satirDuzenle(Util.Formatla(fisTutari),10, 1),2));
        liste.add(new Satir("",2));

        liste.add(new Satir("Fiş Tahsilat Bilgileri",2,true));
        liste.add(new Satir("Tahsilat Türü                            Tutar",2));
        liste.add(new Satir(PrintCommand.satirCizgisi,2));
        // Every payment type adds to odemelerToplami; only the type with id 2 also adds to the
        // cash total.
        for (Toplamlar ot:odemeler){
            liste.add(new Satir(Util.satirDuzenle(ot.getAd(),15,0)+"                    "+Util.satirDuzenle(Util.Formatla(ot.getTutar()),10, 1),2));
            odemelerToplami=odemelerToplami.add(ot.getTutar());
            if (ot.getId()==2)nakitToplami=nakitToplami.add(ot.getTutar());
        }

        BigDecimal borc = BigDecimal.ZERO;
        BigDecimal alacak = BigDecimal.ZERO;
        // The sub-heading prints only when there is at least one account movement.
        if (cariOdemeler.size()>0)liste.add(new Satir("Diğer Ödeme ve Tahsilarlar",2));
        // First pass lists the entries with a positive debit and sums them; the second pass lists
        // those with a positive credit, so an entry with both prints twice.
        for (Toplamlar ot:cariOdemeler) {
            if (ot.getBorc().compareTo(BigDecimal.ZERO)>0){
                liste.add(new Satir(Util.satirDuzenle(ot.getCari(),15,0)+"                    "+Util.satirDuzenle(Util.Formatla(ot.getBorc()),10, 1),2));
                borc=borc.add(ot.getBorc());
            }
        }
        for (Toplamlar ot:cariOdemeler) {
            if (ot.getAlacak().compareTo(BigDecimal.ZERO)>0){
                liste.add(new Satir(Util.satirDuzenle(ot.getCari(),15,0)+"                    "+Util.satirDuzenle(Util.Formatla(ot.getAlacak()),10, 1),2));
                alacak=alacak.add(ot.getAlacak());
            }
        }
        // As in the 58mm layout, the net of the account movements (credits minus debits) is
        // added to both the payments total and the cash total.
        BigDecimal toplamDigerOdemeler = alacak.subtract(borc);
        // With credits 150.00 and debits 50.00 the net is 100.00 and both totals rise by it; if
        // debits are larger the net is negative and lowers both.
        odemelerToplami=odemelerToplami.add(toplamDigerOdemeler);
        nakitToplami=nakitToplami.add(toplamDigerOdemeler);

        liste.add(new Satir(PrintCommand.satirCizgisi,2));
        // The count is the number of payment-type rows only, while the total beside it already
        // includes the account-movement net.
        liste.add(new Satir(Util.satirDuzenle(odemeler.size()+" Tahsilat",15,0)+"            Toplam: "+Util.satirDuzenle(Util.Formatla(odemelerToplami),10,1),2));
        liste.add(new Satir("",2));
        liste.add(new Satir(PrintCommand.satirCizgisi,2));

        // This final block repeats the payments total and then the open-account total, a fixed
        // zero row and the cash total.
        liste.add(new Satir("                               Toplam"+Util.satirDuzenle(Util.Formatla(odemelerToplami),11,1),2));
        // The open-account total is printed for information only and is not added to either
        // running total.
        liste.add(new Satir("                   Açık Hesap Toplamı"+Util.satirDuzenle(Util.Formatla(veresiyelerToplami),11,1),2));//alacaklar
        liste.add(new Satir("        Açık hesap alınan tutar Nakit"+Util.satirDuzenle(Util.Formatla(BigDecimal.ZERO),11,1),2));//açık hesaptan tahsilatlar
        liste.add(new Satir("                    Kasa Nakit Toplam"+Util.satirDuzenle(Util.Formatla(nakitToplami),11,1),2));

        // From Honeycomb on, executeOnExecutor uses the thread pool so this print task does not
        // wait behind other AsyncTasks in the serial queue; older releases use plain execute.
        Yazdir yazdir = new Yazdir(liste,activity);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {yazdir.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else yazdir.execute();
    }

    /**
     * Builds the narrow report with the same data and totals as the wide one, but takes its labels
     * from string resources and uses narrower columns.
     */
    public void RaporOlustur58mm(Activity activity, long id, int raporTuru) {

        // db is not set here; this relies on RaporOlustur having assigned it first.
        String ilkFis=Util.tarihDuzeltSaatli(db.getIlkSonFisTarih(id,true));
        String sonFis=Util.tarihDuzeltSaatli(db.getIlkSonFisTarih(id,false));
        String zTarihi=Util.tarihDuzeltSaatli(db.getZTarih(id));
        int fisSayisi=db.getFisSayisi(id);
        int fisdeUrunSayisi=db.getFisdeUrunSayisi(id);
        BigDecimal iptallerToplami=db.getIptallerToplami(id);
        BigDecimal fisTutari=db.getFisTutari(id);
        // Same average as the wide layout: two decimals, halves rounded toward zero.
        BigDecimal ortalamaFisTutari=fisTutari.divide(BigDecimal.valueOf(fisSayisi), 2, BigDecimal.ROUND_HALF_DOWN);
        BigDecimal fislerToplami=db.getFislerToplami(id);
        BigDecimal veresiyelerToplami=db.getVeresiyelerToplami(id);
        ArrayList<Toplamlar> kdvToplamlar=db.getKdvyeGoreSatislar(id);
        ArrayList<Toplamlar> odemeler=db.getOdemeler(id);
        ArrayList<Toplamlar> cariOdemeler=db.GetCariOdemeler(id);
        BigDecimal odemelerToplami=BigDecimal.ZERO;
        BigDecimal nakitToplami=BigDecimal.ZERO;
        BigDecimal toplamKdv=BigDecimal.ZERO;
        String raporTuruStr = activity.getString(R.string.zraporuKasa);
        if (raporTuru==2) {
            raporTuruStr = activity.getString(R.string.zraporuUrunlu);
        }else if (raporTuru == 3) {
            raporTuruStr = activity.getString(R.string.xraporu);
        }else if (raporTuru == 4) {
            raporTuruStr = activity.getString(R.string.xraporuUrunlu);
        }

        //yazdırılacak liste oluşturuluyor

        ArrayList<Satir> liste = new ArrayList<Satir>();
        liste.add(new Satir(raporTuruStr,1));

        String zNo = "Z NO";
        String zNoDeger = Util.satirDuzenle(String.valueOf(id), 4, 0);
        if (raporTuru == 3||raporTuru==4){
            zNo = "";
            zNoDeger = "";
        }

        liste.add(new Satir("",2));

        FisBasliklari fisBasliklari = db.getFisBasliklari();

        // Headers get width 32 and a -1 passed to satirDuzenle, where the wide layout uses width
        // 47 and 0.
        if (fisBasliklari.getBaslik1().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik1().trim(),32,-1),0));
        if (fisBasliklari.getBaslik2().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik2().trim(),32,-1),0));
        if (fisBasliklari.getBaslik3().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik3().trim(),32,-1),0));
        if (fisBasliklari.getBaslik4().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik4().trim(),32,-1),0));
        if (fisBasliklari.getBaslik5().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik5().trim(),32,-1),0));
        if (fisBasliklari.getBaslik6().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik6().trim(),32,-1),0));
        if (fisBasliklari.getBaslik7().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik7().trim(),32,-1),0));
        if (fisBasliklari.getBaslik8().trim().length()>0)liste.add(new Satir(Util.satirDuzenle(fisBasliklari.getBaslik8().trim(),32,-1),0));

        liste.add(new Satir("",2));
        // The Z label and value share one row padded to 15 characters; for the X types both are
        // empty and the row holds only " : ".
        liste.add(new Satir("                 "+Util.satirDuzenle((zNo+" : "+zNoDeger), 15, 1), 2));
        // Resource labels are padded to 11 characters so the colons line up across these four
        // rows.
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.ilkFis),11,1)+": "+ilkFis, 2));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.sonFis),11,1)+": "+sonFis, 2));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.ciktiSaati),11,1)+": "+zTarihi, 2));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.kullanici),11,1)+": "+db.personelAdGetir(), 2));

        liste.add(new Satir("",2));
        // Width 24 keeps the colons of the three count and average rows in one column; sepet
        // weight again uses integer division.
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.fisSayisi),24,1)+": "+fisSayisi,2));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.ortalamaFisTutari),24,1) + ": " + Util.Formatla(ortalamaFisTutari),2));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.ortalamaSepetAgirligi),24,1)+": "+(fisdeUrunSayisi/fisSayisi),2));

        if (raporTuru == 2 || raporTuru == 4) {
            BigDecimal satilanUrunSayisi = BigDecimal.ZERO;
            BigDecimal satilanUrunlerToplami = BigDecimal.ZERO;
            int satilanUrunAdedi = 0;

            ArrayList<SatisListesi> satilanUrunler = db.getSatilanUrunler(id);
            liste.add(new Satir("",2));
            liste.add(new Satir(activity.getString(R.string.satilanUrunler), 2));
            // The product columns are 6, 19 and 7 wide, and header and rows use the same widths.
            liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.miktar), 6, 0) + Util.satirDuzenle(activity.getString(R.string.urunAdi), 19, 0) + Util.satirDuzenle(activity.getString(R.string.tutar), 7, 1), 2));
            liste.add(new Satir(PrintCommand.satirCizgisi58mm, 2));

            for (SatisListesi sl : satilanUrunler) {
                liste.add(new Satir(Util.satirDuzenle(Util.Formatla(sl.getMiktar()), 6, 0) + Util.satirDuzenle(sl.getAd(), 19, 0) + Util.satirDuzenle(Util.Formatla(sl.getFiyat()), 7, 1), 2));
                satilanUrunAdedi++;
                satilanUrunSayisi = satilanUrunSayisi.add(sl.getMiktar());
                satilanUrunlerToplami = satilanUrunlerToplami.add(sl.getFiyat());
            }
            liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));
            // The sold-items summary is a single line built from the row count, summed quantity
            // and summed amount, without column padding.
            liste.add(new Satir(satilanUrunAdedi + activity.getString(R.string.urun) + " " + Util.Formatla(satilanUrunSayisi) + " "+activity.getString(R.string.adetToplam)+"  " + Util.Formatla(satilanUrunlerToplami),2));

            ArrayList<SatisListesi> iptalEdilenUrunler = db.getIptalEdilenUrunler(id);
            BigDecimal iptalUrunSayisi = BigDecimal.ZERO;
            BigDecimal iptalUrunlerToplami = BigDecimal.ZERO;
            int iptalUrunAdedi = 0;

            liste.add(new Satir("",2));
            liste.add(new Satir(activity.getString(R.string.iptalEdilenUrunler), 2));

            liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.miktar), 6, 0) + Util.satirDuzenle(activity.getString(R.string.urunAdi), 19, 0) + Util.satirDuzenle(activity.getString(R.string.tutar), 7, 1), 2));
            liste.add(new Satir(PrintCommand.satirCizgisi58mm, 2));


            for (SatisListesi sl : iptalEdilenUrunler) {
                // Cancelled items are totalled the same way as sold items and summarised on one
                // line after the separator.
                liste.add(new Satir(Util.satirDuzenle(Util.Formatla(sl.getMiktar()), 6, 0) + Util.satirDuzenle(sl.getAd(), 19, 0) + Util.satirDuzenle(Util.Formatla(sl.getFiyat()), 7, 1), 2));
                iptalUrunAdedi++;
                iptalUrunSayisi = iptalUrunSayisi.add(sl.getMiktar());
                iptalUrunlerToplami = iptalUrunlerToplami.add(sl.getFiyat());
            }
            liste.add(new Satir(PrintCommand.satirCizgisi58mm, 2));
            liste.add(new Satir(iptalUrunAdedi + activity.getString(R.string.urun) + " " + Util.Formatla(iptalUrunSayisi) + " "+activity.getString(R.string.adetToplam)+" " + Util.Formatla(iptalUrunlerToplami),2));
        }

        liste.add(new Satir("",2));
        // The cancellation total prints on one line, label and value joined by " : ".
        liste.add(new Satir(activity.getString(R.string.iptallerToplami)+" : "+Util.Formatla(iptallerToplami),2));
        liste.add(new Satir("",2));

        liste.add(new Satir(activity.getString(R.string.kdvyegoresatistoplamlari),2));
        liste.add(new Satir(activity.getString(R.string.kdv)+"                      "+activity.getString(R.string.tutar),2));
        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));
        for (Toplamlar kt:kdvToplamlar){//toplamları yazdık
            // "KDV" is removed from each group name so the name fits the 15-character column
            // beside the 17-character amount.
            liste.add(new Satir(Util.satirDuzenle(kt.getAd().replace("KDV",""),15, 0)+Util.satirDuzenle(Util.Formatla(kt.getTutar()),17,1),2));
            toplamKdv=toplamKdv.add(kt.getTutar());
        }

        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));
        liste.add(new Satir(Util.satirDuzenle("", 12, 0)+activity.getString(R.string.toplamrapor)+": "+ Util.satirDuzenle(Util.Formatla(toplamKdv),10,1), 2));
        liste.add(new Satir("",2));

        liste.add(new Satir(activity.getString(R.string.fisBilgileri),2,true));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.fis),15, 0)+
                Util.satirDuzenle(Util.Formatla(fislerToplami),17,1),2));

        // This layout prints only the receipts total and the net amount and leaves out the
        // discount rows of the wide layout.
        liste.add(new Satir(activity.getString(R.string.tutar)+Util.satirDuzenle(Util.Formatla(fisTutari),27,1),2));

        liste.add(new Satir(activity.getString(R.string.fisTahsilatBilgileri),2,true));
        liste.add(new Satir(activity.getString(R.string.tahsilatTuru)+"          "+activity.getString(R.string.tutar),2));
        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));
        for (Toplamlar ot:odemeler){
            String odemeAd=ot.getAd();
            // Payment ids 2 and 3 get the nakit and kart resource labels instead of their stored
            // names; other ids keep getAd.
            if (ot.getId()==2) {
                odemeAd = activity.getString(R.string.nakit);
            }else if (ot.getId()==3){
                odemeAd = activity.getString(R.string.kart);
            }
            liste.add(new Satir(Util.satirDuzenle(odemeAd,15,0)+Util.satirDuzenle(Util.Formatla(ot.getTutar()),17,1),2));
            odemelerToplami=odemelerToplami.add(ot.getTutar());
            // As in the wide layout, only id 2 adds to the cash total.
            if (ot.getId()==2)
                nakitToplami = nakitToplami.add(ot.getTutar());
        }
        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));

        BigDecimal borc = BigDecimal.ZERO;
        BigDecimal alacak = BigDecimal.ZERO;
        if (cariOdemeler.size()>0)liste.add(new Satir("Diğer Ödeme ve Tahsilarlar",2));
        // The flag makes "..::Verilen" print once, just before the first entry with a positive
        // debit, and not at all if none has one.
        boolean odeme = false;
        for (Toplamlar ot:cariOdemeler) {
            if (ot.getBorc().compareTo(BigDecimal.ZERO)>0){
                if (!odeme) {
                    odeme = true;
                    liste.add(new Satir("..::Verilen", 2));
                }
                liste.add(new Satir(Util.satirDuzenle(ot.getCari(),15,0)+Util.satirDuzenle(Util.Formatla(ot.getBorc()),17,1),2));
                borc=borc.add(ot.getBorc());
            }
        }
        // Reset for the credit pass; here the "..::Alınan" line is added on the first iteration,
        // before that entry's credit is checked.
        odeme = false;
        for (Toplamlar ot:cariOdemeler) {
            if (!odeme){
                odeme = true;
                liste.add(new Satir("..::Alınan",2));

            }
            if (ot.getAlacak().compareTo(BigDecimal.ZERO)>0){
                liste.add(new Satir(Util.satirDuzenle(ot.getCari(),15,0)+Util.satirDuzenle(Util.Formatla(ot.getAlacak()),17,1),2));
                alacak=alacak.add(ot.getAlacak());
            }
        }

        liste.add(new Satir("",2));
        BigDecimal toplamDigerOdemeler = alacak.subtract(borc);
        // A zero net adds nothing to the totals, so skipping it only hides the "Toplam" row, for
        // instance when credits and debits are both 80.00.
        if (toplamDigerOdemeler.compareTo(BigDecimal.ZERO)!=0){
            liste.add(new Satir(Util.satirDuzenle("Toplam : ",15,0)+Util.satirDuzenle(Util.Formatla(toplamDigerOdemeler),17,1),2));
            odemelerToplami=odemelerToplami.add(toplamDigerOdemeler);
            nakitToplami = nakitToplami.add(toplamDigerOdemeler);
        }
        liste.add(new Satir(PrintCommand.satirCizgisi58mm,2));
        // Labels are padded to 21 and amounts to 11, giving 32-character rows like the header
        // width.
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.toplamrapor),21,1)+Util.satirDuzenle(Util.Formatla(odemelerToplami),11,1),2));
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.acikHesapToplami),21,1)+Util.satirDuzenle(Util.Formatla(veresiyelerToplami),11,1),2));//alacaklar
        // The amount taken in cash from open accounts is always printed as zero.
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.acikHesaptanAlinantutar),21,1)+Util.satirDuzenle(Util.Formatla(BigDecimal.ZERO),11,1),2));//açık hesaptan tahsilatlar
        liste.add(new Satir(Util.satirDuzenle(activity.getString(R.string.kasaNakitToplami),21,1)+Util.satirDuzenle(Util.Formatla(nakitToplami),11,1),2));

        // The task is started the same way as in the wide layout, with the thread pool on
        // Honeycomb and later.
        Yazdir yazdir = new Yazdir(liste,activity);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {yazdir.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else yazdir.execute();
    }
}
