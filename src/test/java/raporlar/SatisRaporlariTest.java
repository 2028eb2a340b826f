package raporlar;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.DbContext;
import data.Util;
import standin.PrinterListener;
import support.TestSupport;

/** The date-range sales reports, on today's sales of {@link SatisVerisi}. */
@RunWith(RobolectricTestRunner.class)
public class SatisRaporlariTest {

    private DbContext db;
    private final String bugun = Util.tarihDuzelt(Util.gununTarihi());

    @Before
    public void satislar() {
        db = SatisVerisi.kur(RuntimeEnvironment.getApplication());
    }

    private static void icerir(String metin, String... parcalar) {
        for (String p : parcalar)
            assertTrue(metin, metin.contains(p));
    }

    @Test
    public void groupSales() {
        GrubSatislar ekran = SatisVerisi.raporlardan(GrubSatislar.class, m -> m.gruppSatislarClick(null));
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstGrupSatislar)),
                "YİYECEK | 3.00 | 70.00\nİÇECEK | 2.00 | 20.00\nTOPLAM | 5.00 | 90.00");
    }

    /** Presses Yazdır, waits for the paper cut that ends the job, and gives the text without its printer commands. */
    private static String yazdir(PrinterListener yazici, Runnable yazClick) {
        yazClick.run();
        TestSupport.bekle(() -> yazici.text().endsWith("\u001DV\u0001"));
        return yazici.text().replaceAll("\u001B@|\u001B[aE][\\s\\S]", "");
    }

    @Test
    public void bestSellersAreShownAndPrinted() {
        PrinterListener yazici = SatisVerisi.yazici(db);
        EnCokSatilanUrunler ekran = SatisVerisi.raporlardan(EnCokSatilanUrunler.class, m -> m.enCokSatilanlarClick(null));
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstEnCokSatilanlar)),
                SatisVerisi.TOST + " | Tost | YİYECEK | 3.00\n" + SatisVerisi.AYRAN + " | Ayran | İÇECEK | 2.00");
        String rapor = yazdir(yazici, () -> ekran.yazClick(null));
        assertTrue(rapor, rapor.matches("(?s).*EN COK SATILANLAR.*Baslama Tarihi: " + bugun + ".*Bitis Tarihi: " + bugun
                + ".*Tost\\s+YIYECEK\\s+3\\.00.*Ayran\\s+ICECEK\\s+2\\.00.*"));
    }

    @Test
    public void profitIsShownAndPrinted() {
        PrinterListener yazici = SatisVerisi.yazici(db);
        KarZararRaporu ekran = SatisVerisi.raporlardan(KarZararRaporu.class, m -> m.karZararRaporuClick(null));
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstEnCokSatilanlar)),
                "Ayran | 2.00 | 6.00 | 10.00 | 12.00 | 20.00 | 8.00",
                "Tost | 3.00 | 15.00 | 23.33 | 45.00 | 70.00 | 25.00",
                "TOPLAM | 33.00");
        ekran.yazdirClick(null);
        TestSupport.bekle(() -> yazici.text().contains("Toplam :"));
        String rapor = yazici.text();
        assertTrue(rapor, rapor.matches("(?s).*KAR RAPORU.*Ayran\\s+12\\.00\\s+20\\.00\\s+8\\.00.*Tost\\s+45\\.00\\s+70\\.00\\s+25\\.00.*Toplam :\\s+33\\.00.*"));
    }

    @Test
    public void salesPerStaffMember() {
        PrinterListener yazici = SatisVerisi.yazici(db);
        SatisElemaniDagilimi ekran = SatisVerisi.raporlardan(SatisElemaniDagilimi.class, m -> m.personelBazliSatisRaporuClick(null));
        icerir(SatisVerisi.metin((GridView) ekran.findViewById(R.id.grd)).replace("\n", " | "),
                "Personel | YİYECEK | İÇECEK | Toplam | TOPLAM | 70.00 | 20.00 | 90.00 | Yönetici | 70.00 | 20.00 | 90.00");
        ekran.buHaftaClick(null);
        String rapor = yazdir(yazici, () -> ekran.yazClick(null));
        assertTrue(rapor, rapor.matches("(?s).*PERSONEL BAZLI SATIS RAPORU.*Baslama Tarihi: " + Util.tarihDuzelt(Util.gununTarihiFarkBul(-7))
                + ".*TOPLAM.*YIYECEK\\s+70\\.00\\s+ICECEK\\s+20\\.00\\s+Toplam\\s+90\\.00.*Yonetici.*YIYECEK\\s+70\\.00.*"));
    }

    @Test
    public void dateRangeSalesByAmountAndByQuantity() {
        TarihAralikliSatisRaporu ekran = SatisVerisi.raporlardan(TarihAralikliSatisRaporu.class,
                m -> m.tarihAralikliSatisRaporuClick(null));
        GridView grd = ekran.findViewById(R.id.grd);
        icerir(SatisVerisi.metin(grd).replace("\n", " | "), "TOPLAM | 70.00 | 20.00 | 90.00 | " + bugun + " | 70.00 | 20.00 | 90.00");
        ((CheckBox) ekran.findViewById(R.id.chkAdet)).setChecked(true);
        ekran.bugunClick(null);
        icerir(SatisVerisi.metin(grd).replace("\n", " | "), bugun + " | 3.00 | 2.00 | 5.00");
        String rapor = yazdir(SatisVerisi.yazici(db), () -> ekran.yazClick(null));
        assertTrue(rapor, rapor.matches("(?s).*TARIH ARALIKLI SATIS RAPORU.*TOPLAM.*Toplam\\s+5\\.00.*" + bugun
                + ".*YIYECEK\\s+3\\.00\\s+ICECEK\\s+2\\.00\\s+Toplam\\s+5\\.00.*"));
    }

    @Test
    public void salesAndCollectionTotalsFollowTheChosenRange() {
        SatisTahsilatToplamlari ekran = SatisVerisi.raporlardan(SatisTahsilatToplamlari.class,
                m -> m.satisTahsilatToplamlariClick(null));
        ListView satislar = ekran.findViewById(R.id.lstGunlukSatislar);
        icerir(SatisVerisi.metin(satislar), bugun + " | Fiş: 3   Satış: 95.00   İndirim: 5.00   Net: 90.00");
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstTahsilatlar)),
                "Nakit | 55.00   (2 işlem)", "Kredi Kartı | 20.00   (1 işlem)", "Toplam | 75.00");

        TextView bastar = ekran.findViewById(R.id.bastar), bittar = ekran.findViewById(R.id.bittar);
        SatisVerisi.tarihSec(() -> ekran.bastarihGirClick(bastar), SatisVerisi.dun());
        SatisVerisi.tarihSec(() -> ekran.bittarihGirClick(bittar), SatisVerisi.dun());
        ekran.raporlaClick(null);
        icerir(SatisVerisi.metin(satislar), "Toplam | Fiş: 0   Satış: 0.00");
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstTahsilatlar)), "Toplam | 0.00");
    }

    @Test
    public void aFutureDateIsRefused() {
        GrubSatislar ekran = SatisVerisi.raporlardan(GrubSatislar.class, m -> m.gruppSatislarClick(null));
        java.util.Calendar yarin = java.util.Calendar.getInstance();
        yarin.add(java.util.Calendar.DATE, 1);
        TextView bittar = ekran.findViewById(R.id.bittar);
        SatisVerisi.tarihSec(() -> ekran.bittarihGirClick(bittar), yarin);
        ekran.listeleClcik(null);
        assertTrue(ShadowToast.getTextOfLatestToast().equals("Tarih bugünden büyük olamaz."));
        icerir(SatisVerisi.metin((ListView) ekran.findViewById(R.id.lstGrupSatislar)), "TOPLAM | 5.00 | 90.00");
    }
}
