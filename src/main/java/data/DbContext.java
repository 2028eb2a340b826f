package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import android.app.Activity;
import android.database.sqlite.SQLiteStatement;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import java.math.RoundingMode;
import java.util.List;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Locale;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import ayarlar.LorviMexAyarTanim;
import ayarlar.SpinnerItem;
import dorrenix.Dorrenix;
import dorrenix.DorrenixListesi;
import dorrenix.DorrenixListesiAdapter;
import finans.Finans;
import kartlar.Hareketler;
import kartlar.HareketlerAdapter;
import raporlar.IptallerAdapter;
import raporlar.StokEnvanteriAdapter;
import satis.AnaGrupAdapter;
import satis.CariListesiBasHarf;
import satis.CariListesiBasHarfAdapter;
import satis.Grup;
import stok.Barkod;
import stok.Birim;
import stok.Departman;
import stok.HizliFiyatTanimlar;
import stok.Paket;
import stok.StokBirim;
import stok.StokGrup;
import stok.StokHareket;
import stok.StokNotu;
import stok.StokTanimlar;
import stok.Adapter.DepartmanAdapter;
import stok.Adapter.HizliFiyatAdapter;
import stok.Adapter.StokAdapter;
import stok.Adapter.StokHareketAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import raporlar.GundurSatilmayanUrunler;
import raporlar.GundurSatilmayanUrunlerAdapter;

/**
 * Uygulamanin SQLite veri katmani (TOYAPOS.db, uygulamanin databases klasorunde).
 *
 * Tek ornek: GetInstance(Context). Sema bu dosyanin basindaki TABLOLAR dizisinde tek yerde durur;
 * her acilista (onCreate ve onOpen) eksik tablolar ve eksik kolonlar eklenir, varsayilan satirlar
 * (PARAMETRE, ENTEGRASYON, LORVIMEX_AYAR, SABITLER, birimler, departmanlar, yetkinlikler, iki
 * varsayilan cari) yoksa yazilir. Bu sayede kurulumun indirdigi sablon veritabani ya da geri
 * yuklenen bir yedek de eksiksiz semaya tamamlanir.
 *
 * Dosya disaridan degistirildiginde (kurulumun sablon indirmesi, yedekten donus): baglanti WAL
 * kullanmaz, bu yuzden SQLite her okumada dosyanin degisim sayacini denetler ve yeni icerigi
 * gorur; ayrica isSetup() (acilis ekrani ve yedekten donus cagirir) ve yenidenAc() baglantiyi
 * kapatip yeniden acar, sema tamamlanir.
 *
 * Ortak yardimcilar ("protected"):
 *   vt()                         yazilabilir veritabani (her cagrida getWritableDatabase)
 *   sorgu(sql, args...)          rawQuery; args herhangi bir nesne (String.valueOf ile baglanir)
 *   calistir(sql, args...)       execSQL, parametreli
 *   deger(sql, args...)          ilk satirin ilk kolonu, String; satir yoksa null
 *   degerLong(sql, vars, args...) / degerInt(sql, vars, args...)   sayi; satir/NULL ise varsayilan
 *   degerBD(sql, args...)        BigDecimal; satir/NULL ise BigDecimal.ZERO
 *   cStr/cLong/cInt/cBD(cursor, "KOLON")  kolon adindan okuma; NULL ya da kolon yoksa ""/0/ZERO
 *   bd(String)                   metni BigDecimal'e cevirir ("" ya da hatali ise ZERO)
 *   simdi()                      "yyyy-MM-dd HH:mm:ss"
 *   argumanlar(Object...)        String[] bind argumanlari
 */
public class DbContext extends SQLiteOpenHelper {

    public static final String DB_ADI = "TOYAPOS.db";
    public static final int DB_SURUM = 1;

    // BASLIK.FIS_TURU (Util.satisFisi/dorrenixFisi/alisFisi/iadeFisi ile ayni degerler)
    public static final int FIS_SATIS = 1;
    public static final int FIS_SAYIM = 2;
    public static final int FIS_ACILIS = 3;
    public static final int FIS_ALIS = 10;
    public static final int FIS_ALIS_IADE = 13;

    // BASLIK.DURUM
    public static final int DURUM_ACIK = 0;
    public static final int DURUM_KAPALI = 1;
    public static final int DURUM_IPTAL = 2;

    // CARI.CARI_TUR (cari.Cari formu: spinner konumu + 1)
    public static final int CARI_MUSTERI = 1;
    public static final int CARI_PERSONEL = 2;
    public static final int CARI_PAKETCI = 3;

    // FINANS.ISLEM ve GECICIODEME.FINANS_TURU (Util.type_*)
    public static final int ODEME_NAKIT = 2;
    public static final int ODEME_KART = 3;
    public static final int ODEME_SODEXO = 4;
    public static final int ODEME_MULTINET = 5;
    public static final int ODEME_SETCARD = 6;
    public static final int ODEME_TICKET = 7;
    public static final int ODEME_VERESIYE = 8;

    /**
     * SEMA: her satir { TABLO, KOLON TANIMI, KOLON TANIMI, ... }. Kolon tanimi "AD TIP [DEFAULT ..]".
     * Yeni kolon ya da tablo eklemek icin buraya bir dize eklemek yeter: acilista eksikler eklenir
     * (ALTER TABLE ADD COLUMN; bu yuzden yeni kolonlarda PRIMARY KEY/UNIQUE olmaz, DEFAULT sabit olur).
     * ID'ler INTEGER PRIMARY KEY AUTOINCREMENT: SqlGenerator INSERT'lerde ID'yi genelde vermez,
     * verirse ('123' gibi tirnakli) INTEGER'a donusur. Para ve miktarlar NUMERIC.
     * Tarihler TEXT "yyyy-MM-dd HH:mm:ss" (ya da yalniz gun "yyyy-MM-dd").
     */
    protected static final String[][] TABLOLAR = {
            // ---- Ayarlar ----
            {"SABITLER", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT", "PARA_BIRIMI TEXT DEFAULT '₺'",
                    "ADRES TEXT", "TELEFON TEXT", "VERGINO TEXT", "KDV_DAHIL INTEGER DEFAULT 1",
                    "ISLETME_TIPI INTEGER DEFAULT 0", "ADISYON_YAZDIR INTEGER DEFAULT 0",
                    "SATICI_FIRMA TEXT DEFAULT 'TOYA'", "TERAZI_TIPI INTEGER DEFAULT 0",
                    "CIHAZ_TIPI INTEGER DEFAULT 0", "BLUETOOTH_YAZICI INTEGER DEFAULT 0"},
            {"PARAMETRE", "ID INTEGER PRIMARY KEY", "AD TEXT", "DEGER TEXT"},
            {"FISBASLIKLARI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "BASLIK1 TEXT", "BASLIK2 TEXT",
                    "BASLIK3 TEXT", "BASLIK4 TEXT", "BASLIK5 TEXT", "BASLIK6 TEXT", "BASLIK7 TEXT", "BASLIK8 TEXT"},
            {"FIS_NOTLARI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT"},
            {"YAZICI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT", "IP TEXT"},
            {"ENTEGRASYON", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "SERVER TEXT", "USER TEXT", "PASS TEXT",
                    "DATABASE_NAME TEXT", "LOKASYON TEXT", "FIYAT TEXT", "PESIN_SATIS_CARISI TEXT", "KASA TEXT"},
            {"YETKINLIK", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT"},
            {"YETKI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT"},
            {"YETKINLIK_YETKI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "YETKINLIK INTEGER", "YETKI INTEGER",
                    "YETKILI INTEGER DEFAULT 0"},
            // ---- Stok ----
            {"STOK_GRUP", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "USTID INTEGER DEFAULT 0", "AD TEXT",
                    "KISAYOL INTEGER DEFAULT 0", "AKTIF INTEGER DEFAULT 1", "SIRA INTEGER DEFAULT 0",
                    "YAZICI INTEGER DEFAULT 0", "DEPARTMAN INTEGER DEFAULT 1", "ZEMIN_RENGI TEXT",
                    "EN_COK_SATILAN INTEGER DEFAULT 0"},
            {"STOK", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT", "KOD TEXT", "STOK_GRUP INTEGER DEFAULT 0",
                    "DEPARTMAN INTEGER DEFAULT 1", "INDIRIM NUMERIC DEFAULT 0", "KULLANIMSURESI INTEGER DEFAULT 0",
                    "KAR NUMERIC DEFAULT 0", "AKTIF INTEGER DEFAULT 1", "KISAYOL INTEGER DEFAULT 0",
                    "YAZICI INTEGER DEFAULT -1", "RESIM TEXT DEFAULT ''", "PUAN INTEGER DEFAULT 0"},
            {"STOK_BARKOD", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK INTEGER", "BIRIM INTEGER DEFAULT 1",
                    "BARKOD TEXT", "ANABARKOD INTEGER DEFAULT 1", "MIKTAR NUMERIC DEFAULT 1",
                    "FIYAT1 NUMERIC DEFAULT 0", "FIYAT2 NUMERIC DEFAULT 0", "FIYAT3 NUMERIC DEFAULT 0",
                    "FIYAT4 NUMERIC DEFAULT 0", "FIYAT5 NUMERIC DEFAULT 0", "ALISFIYATI NUMERIC DEFAULT 0"},
            {"BARKOD", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK INTEGER", "BARKOD TEXT"},
            {"STOK_BIRIM", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT", "CARPAN INTEGER DEFAULT 1"},
            {"DEPARTMAN", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "AD TEXT", "KDV INTEGER DEFAULT 0",
                    "DEPARTMAN_NO INTEGER DEFAULT 1"},
            {"STOK_NOTLARI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK_NOTU TEXT", "FIYAT NUMERIC DEFAULT 0"},
            {"STOK_NOTLARI_STOK", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK INTEGER", "STOK_NOTU_ID INTEGER"},
            {"STOK_NOTLARI_GRUP", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK_GRUP INTEGER", "STOK_NOTU_ID INTEGER"},
            {"HIZLIFIYAT", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK INTEGER", "BARKOD TEXT", "AD TEXT",
                    "ALISFIYATI NUMERIC DEFAULT 0", "FIYAT NUMERIC DEFAULT 0", "YENI_FIYAT NUMERIC DEFAULT 0",
                    "KAR NUMERIC DEFAULT 0"},
            {"MENU", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "STOK INTEGER"},
            {"MENU_DETAY", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "BASLIK_ID INTEGER", "STOK INTEGER",
                    "MIKTAR NUMERIC DEFAULT 1", "SECILI INTEGER DEFAULT 0", "BARKOD TEXT", "FIYAT NUMERIC DEFAULT 0"},
            // ---- Cari, masa ----
            {"CARI", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "CARI_TUR INTEGER DEFAULT 1", "KOD TEXT", "AD TEXT",
                    "ADRES TEXT", "TELEFONCEP TEXT", "CARI_LIMIT NUMERIC DEFAULT 0", "INDIRIM TEXT DEFAULT '0'",
                    "SIFRE TEXT", "YETKINLIK INTEGER DEFAULT 0", "ANA_MENUYU_GOREBILIR INTEGER DEFAULT 0",
                    "IL TEXT", "ILCE TEXT"},
            {"ARAYAN_NUMARALAR", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "TELEFON TEXT", "TARIH TEXT"},
            {"MASA", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "USTID INTEGER DEFAULT 0", "AD TEXT", "RENK TEXT",
                    "SIRA INTEGER DEFAULT 0"},
            // ---- Acik (gecici) fisler: satis ekrani ----
            {"GECICIBASLIK", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "ANAFISID INTEGER DEFAULT 0", "TARIH TEXT",
                    "CARI INTEGER DEFAULT 0", "PERSONEL INTEGER DEFAULT 0", "MASA INTEGER DEFAULT 0",
                    "BEKLEMEDE INTEGER DEFAULT 0", "PAKET INTEGER DEFAULT 0", "PAKETCI INTEGER DEFAULT 0",
                    "LORVIMEX_SIPARIS_NO TEXT", "NOTU TEXT DEFAULT ''", "INDIRIM NUMERIC DEFAULT 0"},
            {"GECICIFISDETAY", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "FIS_ID INTEGER", "STOK INTEGER",
                    "BARKOD TEXT", "BIRIM INTEGER DEFAULT 1", "MIKTAR NUMERIC DEFAULT 1", "FIYAT NUMERIC DEFAULT 0",
                    "TUTAR NUMERIC DEFAULT 0", "ALISFIYATI NUMERIC DEFAULT 0", "KDV INTEGER DEFAULT 0",
                    "INDIRIM NUMERIC DEFAULT 0", "IPTAL INTEGER DEFAULT 0", "IKRAM INTEGER DEFAULT 0",
                    "ODENDI INTEGER DEFAULT 0", "YAZDIRILDI INTEGER DEFAULT 0", "NOTU TEXT DEFAULT ''",
                    "EK_FIYAT NUMERIC DEFAULT 0", "PERSONEL INTEGER DEFAULT 0", "TARIH TEXT", "SIRA INTEGER DEFAULT 0"},
            {"GECICIFISDETAY_NOT", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "SATIR_ID INTEGER",
                    "STOK_NOTU_ID INTEGER DEFAULT 0", "ACIKLAMA TEXT", "FIYAT NUMERIC DEFAULT 0"},
            {"GECICIFISDETAY_MENU", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "SATIR_ID INTEGER", "STOK INTEGER",
                    "AD TEXT", "MIKTAR NUMERIC DEFAULT 1", "FIYAT NUMERIC DEFAULT 0"},
            {"GECICIODEME", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "FIS_ID INTEGER", "FINANS_TURU INTEGER",
                    "TUTAR NUMERIC DEFAULT 0", "TARIH TEXT"},
            // ---- Kalici fisler: satis, alis, alis iade, sayim, acilis ----
            {"BASLIK", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "FIS_TURU INTEGER DEFAULT 1", "TARIH TEXT",
                    "BELGE_NO TEXT", "CARI INTEGER DEFAULT 0", "PERSONEL INTEGER DEFAULT 0", "MASA INTEGER DEFAULT 0",
                    "DURUM INTEGER DEFAULT 0", "ZNO INTEGER DEFAULT 0", "TUTAR NUMERIC DEFAULT 0",
                    "INDIRIM NUMERIC DEFAULT 0", "NOTU TEXT DEFAULT ''", "AKTARILDI INTEGER DEFAULT 0",
                    "KAPANIS_TARIHI TEXT"},
            {"FISDETAY", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "FIS_ID INTEGER", "STOK INTEGER",
                    "BARKOD TEXT", "BIRIM INTEGER DEFAULT 1", "MIKTAR NUMERIC DEFAULT 1", "FIYAT NUMERIC DEFAULT 0",
                    "TUTAR NUMERIC DEFAULT 0", "ALISFIYATI NUMERIC DEFAULT 0", "KDV INTEGER DEFAULT 0",
                    "INDIRIM NUMERIC DEFAULT 0", "IPTAL INTEGER DEFAULT 0", "IKRAM INTEGER DEFAULT 0",
                    "ODENDI INTEGER DEFAULT 0", "YAZDIRILDI INTEGER DEFAULT 0", "NOTU TEXT DEFAULT ''",
                    "EK_FIYAT NUMERIC DEFAULT 0", "PERSONEL INTEGER DEFAULT 0", "TARIH TEXT", "SIRA INTEGER DEFAULT 0"},
            {"FISDETAY_NOT", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "SATIR_ID INTEGER",
                    "STOK_NOTU_ID INTEGER DEFAULT 0", "ACIKLAMA TEXT", "FIYAT NUMERIC DEFAULT 0"},
            {"FISDETAY_MENU", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "SATIR_ID INTEGER", "STOK INTEGER",
                    "AD TEXT", "MIKTAR NUMERIC DEFAULT 1", "FIYAT NUMERIC DEFAULT 0"},
            // ---- Para hareketleri, Z ----
            {"FINANS", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "FIS INTEGER DEFAULT 0", "CARI INTEGER DEFAULT 0",
                    "ISLEM INTEGER DEFAULT 2", "TARIH TEXT", "ALINAN NUMERIC DEFAULT 0", "VERILEN NUMERIC DEFAULT 0",
                    "ACIKLAMA TEXT DEFAULT ''", "ZNO INTEGER DEFAULT 0", "PERSONEL INTEGER DEFAULT 0"},
            {"ZRAPORU", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "TARIH TEXT", "PERSONEL INTEGER DEFAULT 0"},
            // ---- Cevrimici siparis (LorviMex) ----
            {"LORVIMEX_AYAR", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "KULLANICI TEXT DEFAULT ''",
                    "SIFRE TEXT DEFAULT ''", "KATEGORI_ADI TEXT DEFAULT ''", "KATEGORI_ID TEXT DEFAULT ''"},
            {"LORVIMEX", "ID TEXT PRIMARY KEY", "MESSAGE_ID TEXT", "CUSTOMER_NAME TEXT", "CUSTOMER_PHONE TEXT",
                    "ADDRESS TEXT", "ADDRESS_DESCRIPTION TEXT", "PAYMENT_NOTE TEXT", "ORDER_NOTE TEXT",
                    "DELIVERY_TIME TEXT", "ORDER_TOTAL NUMERIC DEFAULT 0", "STATUS INTEGER DEFAULT 0", "TARIH TEXT"},
            {"LORVIMEX_URUN", "ID INTEGER PRIMARY KEY AUTOINCREMENT", "SIPARIS_ID TEXT", "URUN_ID TEXT", "AD TEXT",
                    "FIYAT NUMERIC DEFAULT 0", "LISTE_FIYAT NUMERIC DEFAULT 0", "MIKTAR NUMERIC DEFAULT 1",
                    "SECENEKLER TEXT DEFAULT ''"},
    };

    /**
     * Gorunumler (her acilista yeniden olusturulur). STOK_HAREKETLERI: kapali fislerin iptal edilmemis
     * satirlari, stoga etkisi isaretli MIKTAR olarak (satis ve alis iadesi eksi, alis/sayim/acilis arti;
     * satistaki iade satirlari zaten eksi miktarlidir, boylece stoga geri doner).
     */
    protected static final String[][] GORUNUMLER = {
            {"STOK_HAREKETLERI", "SELECT d.ID AS SATIR_ID, d.STOK AS STOK, b.ID AS FIS_ID, b.FIS_TURU AS FIS_TURU, "
                    + "b.TARIH AS TARIH, b.CARI AS CARI, b.BELGE_NO AS BELGE_NO, d.FIYAT AS FIYAT, d.INDIRIM AS INDIRIM, "
                    + "d.TUTAR AS TUTAR, "
                    + "CASE WHEN b.FIS_TURU IN (1,13) THEN -d.MIKTAR ELSE d.MIKTAR END AS MIKTAR "
                    + "FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID WHERE b.DURUM=1 AND IFNULL(d.IPTAL,0)=0"},
    };

    private static DbContext instance;
    private final Context context;

    private DbContext(Context context) {
        super(context, DB_ADI, null, DB_SURUM);
        this.context = context;
        setWriteAheadLoggingEnabled(false);
    }

    /**
     * Tek ornek. Uygulama baglamini tutar (alan ilklendiricilerinden, henuz baglanmamis Activity ile
     * de cagrilir); uygulama baglami degistiyse (yeni surec) yeni ornek acilir.
     */
    public static synchronized DbContext GetInstance(Context ctx) {
        Context app = uygulamaBaglami(ctx);
        if (instance == null || (app != null && instance.context != app)) {
            instance = new DbContext(app);
        }
        return instance;
    }

    private static Context uygulamaBaglami(Context ctx) {
        Context app = null;
        try {
            if (ctx != null)
                app = ctx.getApplicationContext();
        } catch (Exception e) {
            app = null;
        }
        if (app == null) {
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                app = null;
            }
        }
        return app != null ? app : ctx;
    }

    /** Veritabani dosyasi (kurulumun indirdigi, yedeklenen ve geri yuklenen dosya). */
    public File veritabaniDosyasi() {
        return context.getDatabasePath(DB_ADI);
    }

    /**
     * Baglantiyi kapatip yeniden acar: dosya disaridan degistirildiyse (yedekten donus, sablon
     * indirme) yeni dosya acilir ve sema tamamlanir.
     */
    public synchronized void yenidenAc() {
        try {
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        vt();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        try {
            db.disableWriteAheadLogging();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        semaUygula(db);
        varsayilanlariYaz(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            semaUygula(db);
            varsayilanlariYaz(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        semaUygula(db);
        varsayilanlariYaz(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Daha yeni surumden gelen bir yedek: sema yine tamamlanir, veri korunur.
        semaUygula(db);
    }

    /** TABLOLAR ve GORUNUMLER'i uygular: eksik tablo ve kolonlari ekler. */
    protected static void semaUygula(SQLiteDatabase db) {
        for (String[] tablo : TABLOLAR) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tablo[0]).append(" (");
            for (int i = 1; i < tablo.length; i++) {
                if (i > 1) sb.append(", ");
                sb.append(tablo[i]);
            }
            sb.append(")");
            db.execSQL(sb.toString());

            Set<String> mevcut = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + tablo[0] + ")", null);
            try {
                int ad = c.getColumnIndex("name");
                while (c.moveToNext())
                    mevcut.add(c.getString(ad).toUpperCase());
            } finally {
                c.close();
            }
            for (int i = 1; i < tablo.length; i++) {
                String kolon = tablo[i].trim().split("\\s+")[0].toUpperCase();
                if (!mevcut.contains(kolon))
                    db.execSQL("ALTER TABLE " + tablo[0] + " ADD COLUMN " + tablo[i]);
            }
        }
        // Gorunumler her acilista yeniden yazilir: tanimdaki bir degisiklik hemen gecerli olur.
        for (String[] gorunum : GORUNUMLER) {
            db.execSQL("DROP VIEW IF EXISTS " + gorunum[0]);
            db.execSQL("CREATE VIEW " + gorunum[0] + " AS " + gorunum[1]);
        }
    }

    private static boolean bosMu(SQLiteDatabase db, String tablo) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tablo, null);
        try {
            return !c.moveToFirst() || c.getLong(0) == 0;
        } finally {
            c.close();
        }
    }

    /**
     * Kodun dayandigi varsayilan satirlar; var olanlara dokunmaz.
     * PARAMETRE (deger "0" = Evet/acik, "1" = Hayir/kapali; ServisAyarlari.ParametreDeger):
     *   1 son aktarim zamani, 2 para cekmecesi, 3 caller id, 4 COM port barkod okuyucu,
     *   5 internetten urun arama, 6 son stok cekme gunu (yyyy-MM-dd), 7 saati (HH:mm:ss).
     * ENTEGRASYON tek satir, USER NULL (ayarlanmamis). LORVIMEX_AYAR tek satir, bos metinler.
     * SABITLER tek satir, AD NULL (isSetup() true kalir). CARI bos ise: 1 "Yönetici" (personel,
     * sifre 1234, ana menu, yetkinlik 1), 2 "Peşin Satış" (musteri; Util.pesinSatisCarisi).
     */
    protected static void varsayilanlariYaz(SQLiteDatabase db) {
        String[][] parametreler = {
                {"1", "Son aktarım zamanı", ""},
                {"2", "Para çekmecesi aç", "1"},
                {"3", "Caller ID kullan", "1"},
                {"4", "COM port barkod okuyucu", "1"},
                {"5", "İnternetten ürün ara", "1"},
                {"6", "Son stok aktarım tarihi", ""},
                {"7", "Son stok aktarım saati", ""},
        };
        for (String[] p : parametreler)
            db.execSQL("INSERT OR IGNORE INTO PARAMETRE(ID,AD,DEGER) VALUES(?,?,?)", p);

        if (bosMu(db, "ENTEGRASYON"))
            db.execSQL("INSERT INTO ENTEGRASYON(SERVER,USER,PASS,DATABASE_NAME,LOKASYON,FIYAT,PESIN_SATIS_CARISI,KASA) "
                    + "VALUES(NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL)");
        if (bosMu(db, "LORVIMEX_AYAR"))
            db.execSQL("INSERT INTO LORVIMEX_AYAR(KULLANICI,SIFRE,KATEGORI_ADI,KATEGORI_ID) VALUES('','','','')");
        if (bosMu(db, "SABITLER"))
            db.execSQL("INSERT INTO SABITLER(AD) VALUES(NULL)");
        if (bosMu(db, "STOK_BIRIM")) {
            db.execSQL("INSERT INTO STOK_BIRIM(ID,AD,CARPAN) VALUES(1,'Adet',1)");
            db.execSQL("INSERT INTO STOK_BIRIM(ID,AD,CARPAN) VALUES(2,'KG',1)");
            db.execSQL("INSERT INTO STOK_BIRIM(ID,AD,CARPAN) VALUES(3,'P',1)");
        }
        if (bosMu(db, "DEPARTMAN")) {
            db.execSQL("INSERT INTO DEPARTMAN(ID,AD,KDV,DEPARTMAN_NO) VALUES(1,'KDV %0',0,1)");
            db.execSQL("INSERT INTO DEPARTMAN(ID,AD,KDV,DEPARTMAN_NO) VALUES(2,'KDV %1',1,2)");
            db.execSQL("INSERT INTO DEPARTMAN(ID,AD,KDV,DEPARTMAN_NO) VALUES(3,'KDV %8',8,3)");
            db.execSQL("INSERT INTO DEPARTMAN(ID,AD,KDV,DEPARTMAN_NO) VALUES(4,'KDV %18',18,4)");
        }
        if (bosMu(db, "YETKINLIK")) {
            db.execSQL("INSERT INTO YETKINLIK(ID,AD) VALUES(1,'Yönetici')");
            db.execSQL("INSERT INTO YETKINLIK(ID,AD) VALUES(2,'Kasiyer')");
            db.execSQL("INSERT INTO YETKINLIK(ID,AD) VALUES(3,'Garson')");
        }
        if (bosMu(db, "YETKI")) {
            String[] yetkiler = {"Ana menü", "Satış", "Fiş iptal", "Satır iptal", "İade", "İkram",
                    "Fiyat değiştirme", "Stok kartları", "Cari kartlar", "Raporlar", "Z raporu", "Ayarlar"};
            for (int i = 0; i < yetkiler.length; i++) {
                db.execSQL("INSERT INTO YETKI(ID,AD) VALUES(?,?)", new Object[]{i + 1, yetkiler[i]});
                db.execSQL("INSERT INTO YETKINLIK_YETKI(YETKINLIK,YETKI,YETKILI) VALUES(1,?,1)", new Object[]{i + 1});
            }
        }
        if (bosMu(db, "CARI")) {
            db.execSQL("INSERT INTO CARI(ID,CARI_TUR,AD,SIFRE,YETKINLIK,ANA_MENUYU_GOREBILIR) VALUES(1,2,'Yönetici','1234',1,1)");
            db.execSQL("INSERT INTO CARI(ID,CARI_TUR,AD) VALUES(2,1,'Peşin Satış')");
        }
    }

    // ------------------------------------------------------------------
    // Ortak yardimcilar
    // ------------------------------------------------------------------

    /** Yazilabilir veritabani. Kapali ise (yenidenAc, close) yeniden acar. */
    protected SQLiteDatabase vt() {
        return getWritableDatabase();
    }

    protected static String[] argumanlar(Object... args) {
        if (args == null || args.length == 0)
            return null;
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++)
            s[i] = args[i] == null ? null : String.valueOf(args[i]);
        return s;
    }

    /** Parametreli sorgu; imleci cagiran kapatir. */
    protected Cursor sorgu(String sql, Object... args) {
        return vt().rawQuery(sql, argumanlar(args));
    }

    /** Parametreli yazma komutu. */
    protected void calistir(String sql, Object... args) {
        if (args == null || args.length == 0)
            vt().execSQL(sql);
        else
            vt().execSQL(sql, args);
    }

    /** Ilk satirin ilk kolonu (metin); satir yoksa ya da deger NULL ise null. */
    protected String deger(String sql, Object... args) {
        Cursor c = sorgu(sql, args);
        try {
            if (c.moveToFirst() && !c.isNull(0))
                return c.getString(0);
            return null;
        } finally {
            c.close();
        }
    }

    protected long degerLong(String sql, long varsayilan, Object... args) {
        Cursor c = sorgu(sql, args);
        try {
            if (c.moveToFirst() && !c.isNull(0))
                return c.getLong(0);
            return varsayilan;
        } finally {
            c.close();
        }
    }

    protected int degerInt(String sql, int varsayilan, Object... args) {
        return (int) degerLong(sql, varsayilan, args);
    }

    /** Ilk satirin ilk kolonu BigDecimal olarak; yoksa ZERO. */
    protected BigDecimal degerBD(String sql, Object... args) {
        return bd(deger(sql, args));
    }

    protected static BigDecimal bd(String s) {
        if (s == null)
            return BigDecimal.ZERO;
        s = s.trim().replace(",", ".");
        if (s.length() == 0)
            return BigDecimal.ZERO;
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    protected static String cStr(Cursor c, String kolon) {
        int i = c.getColumnIndex(kolon);
        if (i < 0 || c.isNull(i))
            return "";
        return c.getString(i);
    }

    protected static long cLong(Cursor c, String kolon) {
        int i = c.getColumnIndex(kolon);
        if (i < 0 || c.isNull(i))
            return 0;
        return c.getLong(i);
    }

    protected static int cInt(Cursor c, String kolon) {
        return (int) cLong(c, kolon);
    }

    protected static BigDecimal cBD(Cursor c, String kolon) {
        int i = c.getColumnIndex(kolon);
        if (i < 0 || c.isNull(i))
            return BigDecimal.ZERO;
        return bd(c.getString(i));
    }

    protected static String simdi() {
        return Util.gununTarihiSaatli();
    }

    // =====================================================================
    // Genel SQL, ayarlar/parametreler, kurulum, giris, masa/bolum,
    // menu tanimlari, yetkiler, LorviMex, entegrasyon
    // =====================================================================

    // ---------------- Genel SQL ----------------

    /** Tek bir yazma komutu calistirir (SqlGenerator ciktisi ya da hazir SQL). */
    public void save(String sql) {
        vt().execSQL(sql);
    }

    /**
     * Komutu calistirir. INSERT ise yeni satirin ID'sini, baska bir komutsa (UPDATE/DELETE)
     * etkilenen satir sayisini dondurur.
     */
    public long insert(String sql) {
        SQLiteStatement st = vt().compileStatement(sql);
        try {
            if (sql.trim().toUpperCase().startsWith("INSERT"))
                return st.executeInsert();
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Komutlarin hepsini tek islemde calistirir; biri hata verirse hicbiri kalmaz. */
    public void saveList(ArrayList<String> sqlList) {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            for (String sql : sqlList) {
                if (sql != null && sql.trim().length() > 0)
                    db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static boolean sorguMu(String sql) {
        String s = sql.trim().toUpperCase();
        return s.startsWith("SELECT") || s.startsWith("WITH") || s.startsWith("PRAGMA") || s.startsWith("EXPLAIN");
    }

    /**
     * Servis ekranindaki SQL calistirici: bir sorgunun satirlarini (en cok 50) ya da bir komutun
     * etkiledigi satir sayisini metin olarak dondurur; hata olursa hatanin metnini.
     */
    public String Execute(String sql) {
        if (sql == null || sql.trim().length() == 0)
            return "";
        try {
            if (sorguMu(sql)) {
                Cursor c = vt().rawQuery(sql, null);
                try {
                    StringBuilder sb = new StringBuilder();
                    int satir = 0;
                    while (c.moveToNext()) {
                        if (satir < 50) {
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                if (i > 0) sb.append(" | ");
                                sb.append(c.getColumnName(i)).append("=").append(c.isNull(i) ? "NULL" : c.getString(i));
                            }
                            sb.append("\n");
                        }
                        satir++;
                    }
                    sb.append(satir).append(" satır");
                    return sb.toString();
                } finally {
                    c.close();
                }
            }
            SQLiteStatement st = vt().compileStatement(sql);
            try {
                int n = st.executeUpdateDelete();
                return "İşlem tamamlandı (" + n + " satır)";
            } finally {
                st.close();
            }
        } catch (Exception e) {
            return "Hata: " + e.getMessage();
        }
    }

    /**
     * Ilk satirin ilk kolonu sayi olarak; satir yoksa -1. Sorgu olmayan komutlari da calistirir
     * (etkilenen satir sayisini dondurur).
     */
    public long ExecuteScaler(String sql) {
        if (sorguMu(sql))
            return degerLong(sql, -1);
        SQLiteStatement st = vt().compileStatement(sql);
        try {
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Ilk satirin ilk kolonu metin olarak; satir yoksa ya da NULL ise "". */
    public String GetValue(String sql) {
        String d = deger(sql);
        return d == null ? "" : d;
    }

    /** Sorgunun ID ve AD kolonlarindan (yoksa ilk iki kolonundan) SpinnerItem listesi. */
    public ArrayList<ayarlar.SpinnerItem> getSpinnerArray(Activity activity, String sql) {
        ArrayList<ayarlar.SpinnerItem> liste = new ArrayList<>();
        Cursor c = vt().rawQuery(sql, null);
        try {
            int idKolon = c.getColumnIndex("ID");
            int adKolon = c.getColumnIndex("AD");
            if (idKolon < 0) idKolon = 0;
            if (adKolon < 0) adKolon = c.getColumnCount() > 1 ? 1 : 0;
            while (c.moveToNext()) {
                String ad = c.isNull(adKolon) ? "" : c.getString(adKolon);
                liste.add(new ayarlar.SpinnerItem(c.isNull(idKolon) ? 0 : c.getInt(idKolon), ad));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    // ---------------- Parametreler ----------------

    /** PARAMETRE degeri ("0" evet/acik, "1" hayir/kapali); hic yoksa "". */
    public String getParametre(int id) {
        String d = deger("SELECT DEGER FROM PARAMETRE WHERE ID=?", id);
        return d == null ? "" : d;
    }

    /** getParametre ile ayni (kodda iki yazilisi da var). */
    public String getParameter(int id) {
        return getParametre(id);
    }

    public void updateParametre(int id, String deger) {
        SQLiteDatabase db = vt();
        SQLiteStatement st = db.compileStatement("UPDATE PARAMETRE SET DEGER=? WHERE ID=?");
        try {
            st.bindString(1, deger == null ? "" : deger);
            st.bindLong(2, id);
            if (st.executeUpdateDelete() == 0)
                db.execSQL("INSERT INTO PARAMETRE(ID,DEGER) VALUES(?,?)", new Object[]{id, deger == null ? "" : deger});
        } finally {
            st.close();
        }
    }

    public void saveParameter(int id, String deger) {
        updateParametre(id, deger);
    }

    /** Fis sonrasi yazdirma: 0 yazdir, 1 sor, 2 yazdirma (SABITLER.ADISYON_YAZDIR). */
    public void savePrintReceipt(int deger) {
        calistir("UPDATE SABITLER SET ADISYON_YAZDIR=?", deger);
    }

    /** Terazi modeli 0 CAS ER-JR, 1 TEM EGE TEL03D1, 2 SELES WTP15R (SABITLER.TERAZI_TIPI). */
    public void saveTerazi(int deger) {
        calistir("UPDATE SABITLER SET TERAZI_TIPI=?", deger);
    }

    // ---------------- Isletme bilgileri (SABITLER) ----------------

    /** 0 market, 1 restoran (masali), 2 tartili satis. */
    public int getIsletmeTipi() {
        return degerInt("SELECT ISLETME_TIPI FROM SABITLER ORDER BY ID LIMIT 1", 0);
    }

    public String getParaBirimi() {
        String d = deger("SELECT PARA_BIRIMI FROM SABITLER ORDER BY ID LIMIT 1");
        return d == null ? "" : d;
    }

    public String getFirmaAdi() {
        String d = deger("SELECT AD FROM SABITLER ORDER BY ID LIMIT 1");
        return d == null ? "" : d;
    }

    public String getVergiNo() {
        String d = deger("SELECT VERGINO FROM SABITLER ORDER BY ID LIMIT 1");
        return d == null ? "" : d.trim();
    }

    public ayarlar.IsletmeBilgileri getIsletmeBilgileri() {
        String firma = "TOYA";
        int bluetooth = 0;
        Cursor c = sorgu("SELECT SATICI_FIRMA, BLUETOOTH_YAZICI FROM SABITLER ORDER BY ID LIMIT 1");
        try {
            if (c.moveToFirst()) {
                if (cStr(c, "SATICI_FIRMA").length() > 0)
                    firma = cStr(c, "SATICI_FIRMA");
                bluetooth = cInt(c, "BLUETOOTH_YAZICI");
            }
        } finally {
            c.close();
        }
        return new ayarlar.IsletmeBilgileri(firma, bluetooth);
    }

    /** Tek ENTEGRASYON satiri; USER ayarlanmamissa null. */
    public finans.EntegrasyonBilgileri getEntegrasyonBilgileri() {
        Cursor c = sorgu("SELECT * FROM ENTEGRASYON ORDER BY ID LIMIT 1");
        try {
            if (c.moveToFirst()) {
                return new finans.EntegrasyonBilgileri(nStr(c, "SERVER"), nStr(c, "USER"), nStr(c, "PASS"),
                        nStr(c, "DATABASE_NAME"), nStr(c, "LOKASYON"), nStr(c, "FIYAT"),
                        nStr(c, "PESIN_SATIS_CARISI"), nStr(c, "KASA"));
            }
        } finally {
            c.close();
        }
        return new finans.EntegrasyonBilgileri(null, null, null, null, null, null, null, null);
    }

    /** Kolonun metni; NULL ise null (cStr'nin aksine). */
    private static String nStr(Cursor c, String kolon) {
        int i = c.getColumnIndex(kolon);
        if (i < 0 || c.isNull(i))
            return null;
        return c.getString(i);
    }

    public void fisBaslikKaydet(data.FisBasliklari b) {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM FISBASLIKLARI");
            db.execSQL("INSERT INTO FISBASLIKLARI(BASLIK1,BASLIK2,BASLIK3,BASLIK4,BASLIK5,BASLIK6,BASLIK7,BASLIK8) VALUES(?,?,?,?,?,?,?,?)",
                    new Object[]{bos(b.getBaslik1()), bos(b.getBaslik2()), bos(b.getBaslik3()), bos(b.getBaslik4()),
                            bos(b.getBaslik5()), bos(b.getBaslik6()), bos(b.getBaslik7()), bos(b.getBaslik8())});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String bos(String s) {
        return s == null ? "" : s;
    }

    // ---------------- Kurulum, sifirlama ----------------

    /**
     * Kurulum sihirbazi isletmeyi (SABITLER.AD) kaydedene kadar true. Once baglantiyi yeniden acar:
     * acilis ekrani ve yedekten donus bunu cagirir, boylece degistirilen dosya acilir.
     */
    public boolean isSetup() {
        yenidenAc();
        String ad = deger("SELECT AD FROM SABITLER ORDER BY ID LIMIT 1");
        return ad == null || ad.trim().length() == 0;
    }

    /**
     * Sihirbazin dolduracagi yapiyi hazirlar: sema ve varsayilan satirlar, tek bir SABITLER satiri
     * (sihirbaz onu WHERE'siz UPDATE ile doldurur) ve bos bolum/masa tablosu (sihirbaz ekler).
     */
    public void setup() {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            semaUygula(db);
            varsayilanlariYaz(db);
            db.execSQL("DELETE FROM SABITLER WHERE ID<>(SELECT MIN(ID) FROM SABITLER)");
            db.execSQL("DELETE FROM MASA");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Hareket tablolari: fisler, satirlar, odemeler, Z'ler, bekleyen aramalar, siparisler. */
    private static final String[] HAREKET_TABLOLARI = {"GECICIBASLIK", "GECICIFISDETAY", "GECICIFISDETAY_NOT",
            "GECICIFISDETAY_MENU", "GECICIODEME", "BASLIK", "FISDETAY", "FISDETAY_NOT", "FISDETAY_MENU", "FINANS",
            "ZRAPORU", "ARAYAN_NUMARALAR", "LORVIMEX", "LORVIMEX_URUN", "HIZLIFIYAT"};

    /** Tum hareketleri siler; kartlar (stok, cari, masa) ve ayarlar kalir. */
    public void hareketleriSil() {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            for (String t : HAREKET_TABLOLARI) {
                db.execSQL("DELETE FROM " + t);
                db.execSQL("DELETE FROM sqlite_sequence WHERE name=?", new Object[]{t});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Util.aktifZno = 0;
    }

    /**
     * Butun veriyi siler (ayarlar dahil); varsayilan satirlar yeniden yazilir, isletme bos kaldigi
     * icin sonraki acilista kurulum sihirbazi gelir.
     */
    public void tumDatayiBosalt() {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            for (String[] t : TABLOLAR)
                db.execSQL("DELETE FROM " + t[0]);
            db.execSQL("DELETE FROM sqlite_sequence");
            varsayilanlariYaz(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Util.aktifZno = 0;
    }

    // ---------------- Giris, personel, caller id ----------------

    /** Sifresi tutan personelin (CARI_TUR 2) ID'si; yoksa 0. */
    public long girisKontrol(String sifre) {
        if (sifre == null || sifre.length() == 0)
            return 0;
        return degerLong("SELECT ID FROM CARI WHERE CARI_TUR=? AND SIFRE=? ORDER BY ID LIMIT 1", 0, CARI_PERSONEL, sifre);
    }

    public ArrayList<satis.CariListesi> getPersoneller() {
        return cariListesi("SELECT ID, AD, SIFRE FROM CARI WHERE CARI_TUR=? ORDER BY AD", CARI_PERSONEL);
    }

    public ArrayList<satis.CariListesi> getCariler() {
        return cariListesi("SELECT ID, AD, SIFRE FROM CARI WHERE IFNULL(CARI_TUR,1) IN (0,1) ORDER BY AD");
    }

    private ArrayList<satis.CariListesi> cariListesi(String sql, Object... args) {
        ArrayList<satis.CariListesi> liste = new ArrayList<>();
        Cursor c = sorgu(sql, args);
        try {
            while (c.moveToNext()) {
                satis.CariListesi cl = new satis.CariListesi(cLong(c, "ID"), cStr(c, "AD"), cStr(c, "SIFRE"));
                cl.setBakiye(BigDecimal.ZERO);
                liste.add(cl);
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Telefonun son 10 hanesi (karsilastirma icin). */
    private static String telefonAnahtar(String tel) {
        if (tel == null)
            return "";
        String rakam = tel.replaceAll("[^0-9]", "");
        return rakam.length() > 10 ? rakam.substring(rakam.length() - 10) : rakam;
    }

    /** Telefonu tutan cari kartin ID'si; yoksa 0. Bicim farklarini (bosluk, basta 0/90) yok sayar. */
    private long telefondanCariId(String tel) {
        String aranan = telefonAnahtar(tel);
        if (aranan.length() == 0)
            return 0;
        Cursor c = sorgu("SELECT ID, TELEFONCEP FROM CARI WHERE IFNULL(TELEFONCEP,'')<>'' ORDER BY ID");
        try {
            while (c.moveToNext()) {
                if (aranan.equals(telefonAnahtar(cStr(c, "TELEFONCEP"))))
                    return cLong(c, "ID");
            }
        } finally {
            c.close();
        }
        return 0;
    }

    /** Arayan numaranin carisi; bilinmiyorsa adi null olan bos kayit. */
    public cari.CallerIdCari getCallerIdCari(String tel) {
        cari.CallerIdCari cari = new cari.CallerIdCari();
        long id = telefondanCariId(tel);
        if (id == 0)
            return cari;
        Cursor c = sorgu("SELECT * FROM CARI WHERE ID=?", id);
        try {
            if (c.moveToFirst()) {
                cari.setId(cLong(c, "ID"));
                cari.setCariTur(cInt(c, "CARI_TUR"));
                cari.setAd(cStr(c, "AD"));
                cari.setAdres(cStr(c, "ADRES"));
                cari.setTelefoncep(cStr(c, "TELEFONCEP"));
                cari.setCariLimit(cInt(c, "CARI_LIMIT"));
                cari.setIndirim(cStr(c, "INDIRIM"));
                cari.setSifre(cStr(c, "SIFRE"));
                cari.setYetkinlik(cInt(c, "YETKINLIK"));
                cari.setAnaMenuyuGorebilir(cInt(c, "ANA_MENUYU_GOREBILIR"));
            }
        } finally {
            c.close();
        }
        return cari;
    }

    /** Bekletilen aramalar: "numara" ya da kayitli ise "numara-ad" (tire oncesi numaradir). */
    public ArrayAdapter<String> getAramaBekleyenler(android.content.Context ctx) {
        ArrayList<String> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT TELEFON FROM ARAYAN_NUMARALAR ORDER BY ID");
        try {
            while (c.moveToNext()) {
                String tel = cStr(c, "TELEFON");
                long cariId = telefondanCariId(tel);
                String ad = cariId == 0 ? null : deger("SELECT AD FROM CARI WHERE ID=?", cariId);
                liste.add(ad == null || ad.length() == 0 ? tel : tel + "-" + ad);
            }
        } finally {
            c.close();
        }
        return new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, liste);
    }

    // ---------------- Yetkiler ----------------

    /** Bir yetkinligin (rol) tum yetkileri, yetkili olanlar isaretli. */
    public ArrayList<ayarlar.Yetki> getYetkiList(int yetkinlik) {
        ArrayList<ayarlar.Yetki> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT y.ID, y.AD, IFNULL((SELECT MAX(yy.YETKILI) FROM YETKINLIK_YETKI yy "
                + "WHERE yy.YETKINLIK=? AND yy.YETKI=y.ID),0) AS YETKILI FROM YETKI y ORDER BY y.ID", yetkinlik);
        try {
            while (c.moveToNext()) {
                boolean yetkili = cInt(c, "YETKILI") == 1;
                liste.add(new ayarlar.Yetki(cInt(c, "ID"), cStr(c, "AD"), yetkili, yetkili));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    public void yetkileriKaydet(ArrayList<ayarlar.Yetki> liste, int yetkinlik) {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM YETKINLIK_YETKI WHERE YETKINLIK=?", new Object[]{yetkinlik});
            for (ayarlar.Yetki y : liste)
                db.execSQL("INSERT INTO YETKINLIK_YETKI(YETKINLIK,YETKI,YETKILI) VALUES(?,?,?)",
                        new Object[]{yetkinlik, y.getId(), y.isYetkili() ? 1 : 0});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------- Bolumler ve masalar ----------------

    /** Bolum dugmeleri: bolumler (MASA.USTID=0) ve sonda kapatma icin -2. */
    public ArrayList<Masa.Bolum> getBolumler(Activity activity) {
        ArrayList<Masa.Bolum> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD FROM MASA WHERE IFNULL(USTID,0)=0 ORDER BY SIRA, ID");
        try {
            while (c.moveToNext())
                liste.add(new Masa.Bolum(cInt(c, "ID"), cStr(c, "AD")));
        } finally {
            c.close();
        }
        liste.add(new Masa.Bolum(-2, activity.getString(com.selnevik.R.string.kapat)));
        return liste;
    }

    /**
     * Bolumun masalari (bolumId 0 ise butun masalar); acik fisi olan masada tutar (iptal edilmemis
     * satirlar eksi fis indirimi) ve fisin acilis zamani.
     */
    public ListAdapter getMasalar(int bolumId, Activity activity) {
        ArrayList<Masa.Masa> liste = new ArrayList<>();
        String sql = "SELECT m.ID, m.AD, IFNULL(m.RENK,'') AS RENK, IFNULL(b.AD,'') AS BOLUM_AD, "
                + "(SELECT g.ID FROM GECICIBASLIK g WHERE g.MASA=m.ID ORDER BY g.ID LIMIT 1) AS FIS_ID "
                + "FROM MASA m LEFT JOIN MASA b ON b.ID=m.USTID WHERE IFNULL(m.USTID,0)<>0"
                + (bolumId > 0 ? " AND m.USTID=?" : "") + " ORDER BY m.SIRA, m.ID";
        Cursor c = bolumId > 0 ? sorgu(sql, bolumId) : sorgu(sql);
        try {
            while (c.moveToNext()) {
                long fisId = cLong(c, "FIS_ID");
                BigDecimal tutar = BigDecimal.ZERO;
                String sure = "";
                if (fisId > 0) {
                    tutar = degerBD("SELECT IFNULL((SELECT SUM(TUTAR) FROM GECICIFISDETAY WHERE FIS_ID=? AND IFNULL(IPTAL,0)=0),0)"
                            + " - IFNULL((SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?),0)", fisId, fisId);
                    String t = deger("SELECT TARIH FROM GECICIBASLIK WHERE ID=?", fisId);
                    sure = t == null ? "" : t;
                }
                liste.add(new Masa.Masa(cInt(c, "ID"), cStr(c, "AD"), sure, cStr(c, "RENK"), tutar, cStr(c, "BOLUM_AD")));
            }
        } finally {
            c.close();
        }
        return new Masa.MasaAdapter(activity, liste);
    }

    /** Butun bolum ve masa satirlari (data.Aktarim). */
    public ArrayList<selnevik.BolumMasa> getMasalar() {
        ArrayList<selnevik.BolumMasa> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, USTID, AD FROM MASA ORDER BY ID");
        try {
            while (c.moveToNext()) {
                selnevik.BolumMasa m = new selnevik.BolumMasa();
                m.setId(cInt(c, "ID"));
                m.setUstId(cInt(c, "USTID"));
                m.setAd(cStr(c, "AD"));
                liste.add(m);
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Bolumler ve masa sayilari (masa ayarlari ekrani). */
    public ArrayList<Masa.Masa> MasaBolumler() {
        ArrayList<Masa.Masa> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT b.ID, b.AD, (SELECT COUNT(*) FROM MASA m WHERE m.USTID=b.ID) AS SAYI "
                + "FROM MASA b WHERE IFNULL(b.USTID,0)=0 ORDER BY b.SIRA, b.ID");
        try {
            while (c.moveToNext())
                liste.add(new Masa.Masa(cInt(c, "ID"), 0, cStr(c, "AD"), cInt(c, "SAYI")));
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Bolumleri kaydeder: id -1 yeni bolum (adi bossa atlanir); masa sayisi artarsa siradaki
     * numaralarla masa eklenir, azalirsa acik fisi olmayan son masalar silinir.
     */
    public void bolumleriKaydet(ArrayList<Masa.Masa> bolumler) {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            for (Masa.Masa b : bolumler) {
                String ad = b.getAd() == null ? "" : b.getAd().trim();
                long bolumId = b.getId();
                if (bolumId <= 0) {
                    if (ad.length() == 0)
                        continue;
                    SQLiteStatement st = db.compileStatement("INSERT INTO MASA(USTID,AD) VALUES(0,?)");
                    try {
                        st.bindString(1, ad);
                        bolumId = st.executeInsert();
                    } finally {
                        st.close();
                    }
                } else if (ad.length() > 0) {
                    db.execSQL("UPDATE MASA SET AD=? WHERE ID=?", new Object[]{ad, bolumId});
                }
                int istenen = Math.max(0, b.getMasaSayisi());
                int mevcut = degerInt("SELECT COUNT(*) FROM MASA WHERE USTID=?", 0, bolumId);
                if (istenen > mevcut) {
                    int no = degerInt("SELECT IFNULL(MAX(CAST(AD AS INTEGER)),0) FROM MASA WHERE USTID=?", 0, bolumId);
                    for (int i = mevcut; i < istenen; i++) {
                        no++;
                        db.execSQL("INSERT INTO MASA(USTID,AD) VALUES(?,?)", new Object[]{bolumId, String.valueOf(no)});
                    }
                } else if (istenen < mevcut) {
                    int silinecek = mevcut - istenen;
                    Cursor c = sorgu("SELECT ID FROM MASA WHERE USTID=? AND ID NOT IN "
                            + "(SELECT MASA FROM GECICIBASLIK WHERE IFNULL(MASA,0)<>0) ORDER BY ID DESC", bolumId);
                    ArrayList<Long> idler = new ArrayList<>();
                    try {
                        while (c.moveToNext() && idler.size() < silinecek)
                            idler.add(c.getLong(0));
                    } finally {
                        c.close();
                    }
                    for (Long id : idler)
                        db.execSQL("DELETE FROM MASA WHERE ID=?", new Object[]{id});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Masalardaki acik fisler ve satirlari (data.Aktarim). */
    public ArrayList<AcikMasalar> getAcikMasalar() {
        ArrayList<AcikMasalar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT * FROM GECICIBASLIK WHERE IFNULL(MASA,0)<>0 ORDER BY ID");
        try {
            while (c.moveToNext()) {
                long fisId = cLong(c, "ID");
                ArrayList<AcikMasalarSatir> satirlar = new ArrayList<>();
                BigDecimal toplam = BigDecimal.ZERO;
                Cursor s = sorgu("SELECT * FROM GECICIFISDETAY WHERE FIS_ID=? AND IFNULL(IPTAL,0)=0 ORDER BY ID", fisId);
                try {
                    while (s.moveToNext()) {
                        BigDecimal tutar = cBD(s, "TUTAR");
                        toplam = toplam.add(tutar);
                        satirlar.add(new AcikMasalarSatir(cLong(s, "ID"), fisId, cLong(s, "STOK"), cStr(s, "BARKOD"),
                                cBD(s, "MIKTAR"), cBD(s, "FIYAT"), tutar, cStr(s, "NOTU"), cInt(s, "YAZDIRILDI") == 1));
                    }
                } finally {
                    s.close();
                }
                liste.add(new AcikMasalar(fisId, cLong(c, "CARI"), cLong(c, "MASA"), cStr(c, "TARIH"),
                        toplam.subtract(cBD(c, "INDIRIM")), cStr(c, "NOTU"), cLong(c, "PERSONEL"), false, satirlar));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    // ---------------- Urun menuleri (MENU, MENU_DETAY) ----------------

    /** Tanimli menuler: ana urunun adiyla. */
    public ListAdapter getMenu(Activity activity) {
        ArrayList<com.selnevik.StokMenulerItem> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT m.ID, IFNULL(s.AD,'') AS AD FROM MENU m LEFT JOIN STOK s ON s.ID=m.STOK ORDER BY s.AD, m.ID");
        try {
            while (c.moveToNext())
                liste.add(new com.selnevik.StokMenulerItem(cLong(c, "ID"), cStr(c, "AD")));
        } finally {
            c.close();
        }
        return new ArrayAdapter<com.selnevik.StokMenulerItem>(activity, android.R.layout.simple_list_item_1, liste);
    }

    public ArrayList<com.selnevik.StokMenuItem> getMenuDetay(long menuId) {
        ArrayList<com.selnevik.StokMenuItem> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT d.ID, d.STOK, IFNULL(s.AD,'') AS AD, d.MIKTAR, d.SECILI, IFNULL(d.BARKOD,'') AS BARKOD, d.FIYAT "
                + "FROM MENU_DETAY d LEFT JOIN STOK s ON s.ID=d.STOK WHERE d.BASLIK_ID=? ORDER BY d.ID", menuId);
        try {
            while (c.moveToNext())
                liste.add(new com.selnevik.StokMenuItem(cLong(c, "ID"), cLong(c, "STOK"), cStr(c, "AD"),
                        cBD(c, "MIKTAR").stripTrailingZeros().toPlainString(), cInt(c, "SECILI") == 1, cStr(c, "BARKOD"),
                        cBD(c, "FIYAT").stripTrailingZeros().toPlainString()));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Ana urunun menu basligi; yoksa olusturur. Yeni ya da var olan ID'yi dondurur. */
    public long menuOlustur(long anaStokId) {
        long id = degerLong("SELECT ID FROM MENU WHERE STOK=? ORDER BY ID LIMIT 1", 0, anaStokId);
        if (id > 0)
            return id;
        SQLiteStatement st = vt().compileStatement("INSERT INTO MENU(STOK) VALUES(?)");
        try {
            st.bindLong(1, anaStokId);
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    public void StokMenuDetaySil(long id) {
        calistir("DELETE FROM MENU_DETAY WHERE ID=?", id);
    }

    // ---------------- Stok listeleri (Aktarim, LorviMex eslestirme) ----------------

    private static final String STOK_TANIM_SQL = "SELECT s.ID, s.AD, IFNULL(s.KOD,'') AS KOD, IFNULL(g.AD,'') AS GRUP, "
            + "IFNULL(b.BARKOD,'') AS BARKOD, IFNULL(b.FIYAT1,0) AS FIYAT1, IFNULL(b.ALISFIYATI,0) AS ALISFIYATI, "
            + "IFNULL(b.BIRIM,1) AS BIRIM, IFNULL(d.KDV,0) AS KDV, IFNULL(s.INDIRIM,0) AS INDIRIM, "
            + "IFNULL(s.KISAYOL,0) AS KISAYOL, IFNULL(s.AKTIF,1) AS AKTIF, IFNULL(s.STOK_GRUP,0) AS STOK_GRUP, "
            + "(SELECT IFNULL(SUM(h.MIKTAR),0) FROM STOK_HAREKETLERI h WHERE h.STOK=s.ID) AS MIKTAR "
            + "FROM STOK s LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP "
            + "LEFT JOIN STOK_BARKOD b ON b.ID=(SELECT x.ID FROM STOK_BARKOD x WHERE x.STOK=s.ID ORDER BY x.ANABARKOD DESC, x.ID LIMIT 1) "
            + "LEFT JOIN DEPARTMAN d ON d.ID=s.DEPARTMAN ";

    private ArrayList<stok.StokTanimlar> stokTanimlari(String kosul, Object... args) {
        ArrayList<stok.StokTanimlar> liste = new ArrayList<>();
        Cursor c = sorgu(STOK_TANIM_SQL + kosul, args);
        try {
            while (c.moveToNext()) {
                liste.add(stokTanimi(c, "GRUP"));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Imlecin satirindan StokTanimlar; grupKolon grup adinin kolonu. */
    private static stok.StokTanimlar stokTanimi(Cursor c, String grupKolon) {
        return new stok.StokTanimlar(cLong(c, "ID"), cStr(c, "AD"), cStr(c, grupKolon), cStr(c, "BARKOD"),
                cBD(c, "FIYAT1").toPlainString(), cBD(c, "MIKTAR"), cBD(c, "ALISFIYATI").toPlainString(),
                cStr(c, "KOD"), cInt(c, "KDV"), cInt(c, "BIRIM"), cBD(c, "INDIRIM").toPlainString(),
                cInt(c, "KISAYOL"), cInt(c, "AKTIF"), cLong(c, "STOK_GRUP"));
    }

    /** Butun stoklar (data.Aktarim). */
    public ArrayList<stok.StokTanimlar> getStokListesiDetayli() {
        return stokTanimlari("ORDER BY s.ID");
    }

    /** Eslestirme icin aktif stoklar, ada gore. */
    public stok.Adapter.StokBaseAdapter getBaseStoklar(Activity activity) {
        return new stok.Adapter.StokBaseAdapter(activity, stokTanimlari("WHERE IFNULL(s.AKTIF,1)=1 ORDER BY s.AD"));
    }

    // ---------------- LorviMex (cevrimici siparis) ----------------

    /** Gelen siparisleri (ve urunlerini) kaydeder; daha once kaydedilmis siparis yeniden eklenmez. */
    public void LorviMexSiparisKaydet(ArrayList<selnevik.LorviMex.LorviMexMessage> siparisler) {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            for (selnevik.LorviMex.LorviMexMessage m : siparisler) {
                if (m.getId() == null)
                    continue;
                if (degerLong("SELECT COUNT(*) FROM LORVIMEX WHERE ID=?", 0, m.getId()) > 0)
                    continue;
                db.execSQL("INSERT INTO LORVIMEX(ID,MESSAGE_ID,CUSTOMER_NAME,CUSTOMER_PHONE,ADDRESS,ADDRESS_DESCRIPTION,"
                                + "PAYMENT_NOTE,ORDER_NOTE,DELIVERY_TIME,ORDER_TOTAL,STATUS,TARIH) VALUES(?,?,?,?,?,?,?,?,?,?,0,?)",
                        new Object[]{m.getId(), m.getMessageId(), m.getCustomerName(), m.getCustomerPhone(), m.getAddress(),
                                m.getAddressDescription(), m.getPaymentNote(), m.getOrderNote(), m.getDeliveryTime(),
                                (m.getOrderTotal() == null ? BigDecimal.ZERO : m.getOrderTotal()).toPlainString(), simdi()});
                if (m.getProduct() != null) {
                    for (selnevik.LorviMex.LorviMexProduct p : m.getProduct()) {
                        db.execSQL("INSERT INTO LORVIMEX_URUN(SIPARIS_ID,URUN_ID,AD,FIYAT,LISTE_FIYAT,MIKTAR,SECENEKLER) VALUES(?,?,?,?,?,?,?)",
                                new Object[]{m.getId(), p.getId(), p.getName(),
                                        (p.getPrice() == null ? BigDecimal.ZERO : p.getPrice()).toPlainString(),
                                        (p.getListPrice() == null ? BigDecimal.ZERO : p.getListPrice()).toPlainString(),
                                        (p.getQuantity() == null ? BigDecimal.ONE : p.getQuantity()).toPlainString(),
                                        p.getOptions() == null ? "" : p.getOptions()});
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private selnevik.LorviMex.LorviMexMessage lorviMexMesaj(Cursor c) {
        selnevik.LorviMex.LorviMexMessage m = new selnevik.LorviMex.LorviMexMessage();
        m.setId(cStr(c, "ID"));
        m.setMessageId(cStr(c, "MESSAGE_ID"));
        m.setCustomerName(cStr(c, "CUSTOMER_NAME"));
        m.setCustomerPhone(cStr(c, "CUSTOMER_PHONE"));
        m.setAddress(cStr(c, "ADDRESS"));
        m.setAddressDescription(cStr(c, "ADDRESS_DESCRIPTION"));
        m.setPaymentNote(cStr(c, "PAYMENT_NOTE"));
        m.setOrderNote(cStr(c, "ORDER_NOTE"));
        m.setDeliveryTime(cStr(c, "DELIVERY_TIME"));
        m.setOrderTotal(cBD(c, "ORDER_TOTAL"));
        m.setStatus(cInt(c, "STATUS"));
        m.setProduct(LorviMexUrunler(m.getId()));
        return m;
    }

    /** Bekleyen siparisler: yeni (0) olanlar ve bugun kabul edilenler (1), yeniden eskiye. */
    public ListAdapter getLorviMexBekleyenler(Activity activity) {
        ArrayList<selnevik.LorviMex.LorviMexMessage> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT * FROM LORVIMEX WHERE STATUS=0 OR (STATUS=1 AND substr(IFNULL(TARIH,''),1,10)=?) "
                + "ORDER BY TARIH DESC, ID DESC", Util.gununTarihi());
        try {
            while (c.moveToNext())
                liste.add(lorviMexMesaj(c));
        } finally {
            c.close();
        }
        return new selnevik.LorviMex.LorviMexMessageAdapter(activity, liste);
    }

    /** Kayitli bir siparisin urunleri. */
    public ArrayList<selnevik.LorviMex.LorviMexProduct> LorviMexUrunler(String siparisId) {
        ArrayList<selnevik.LorviMex.LorviMexProduct> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT * FROM LORVIMEX_URUN WHERE SIPARIS_ID=? ORDER BY ID", siparisId);
        try {
            while (c.moveToNext()) {
                selnevik.LorviMex.LorviMexProduct p = new selnevik.LorviMex.LorviMexProduct();
                p.setId(cStr(c, "URUN_ID"));
                p.setName(cStr(c, "AD"));
                p.setPrice(cBD(c, "FIYAT"));
                p.setListPrice(cBD(c, "LISTE_FIYAT"));
                p.setQuantity(cBD(c, "MIKTAR"));
                p.setOptions(cStr(c, "SECENEKLER"));
                liste.add(p);
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Siparisin musterisi telefonuyla bulunamazsa cari (musteri) karti acar. */
    public void LorviMexCariEkle(selnevik.LorviMex.LorviMexMessage m) {
        if (telefondanCariId(m.getCustomerPhone()) > 0)
            return;
        String adres = bos(m.getAddress()).trim();
        String tarif = bos(m.getAddressDescription()).trim();
        if (tarif.length() > 0)
            adres = adres.length() > 0 ? adres + " " + tarif : tarif;
        calistir("INSERT INTO CARI(CARI_TUR,AD,ADRES,TELEFONCEP,CARI_LIMIT,INDIRIM) VALUES(?,?,?,?,0,'0')",
                CARI_MUSTERI, bos(m.getCustomerName()), adres, bos(m.getCustomerPhone()));
    }

    /** Uzak urun kimligine eslenmis stok: BARKOD (ek barkod) ya da STOK_BARKOD'da kayitli. */
    private long lorviMexStokId(String uzakId) {
        long id = degerLong("SELECT STOK FROM BARKOD WHERE BARKOD=? ORDER BY ID DESC LIMIT 1", 0, uzakId);
        if (id == 0)
            id = degerLong("SELECT STOK FROM STOK_BARKOD WHERE BARKOD=? ORDER BY ID LIMIT 1", 0, uzakId);
        return id;
    }

    /**
     * Eslenmemis bir siparis urunu icin stok karti acar ("LorviMex" grubunda, birim Adet, fiyati
     * siparisteki fiyat, barkodu uzak urun kimligi), boylece getBarkoddanAraUrun onu bulur.
     */
    public void LorviMexUrunEkle(selnevik.LorviMex.LorviMexProduct p) {
        if (p == null || p.getId() == null || p.getId().length() == 0)
            return;
        if (lorviMexStokId(p.getId()) > 0)
            return;
        String ad = p.getName();
        if (ad == null || ad.length() == 0)
            ad = deger("SELECT AD FROM LORVIMEX_URUN WHERE URUN_ID=? AND IFNULL(AD,'')<>'' ORDER BY ID DESC LIMIT 1", p.getId());
        if (ad == null || ad.length() == 0)
            ad = p.getId();
        ad = ad.trim().replace("'", " ");
        BigDecimal fiyat = p.getPrice() == null ? BigDecimal.ZERO : p.getPrice();
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            long grup = degerLong("SELECT ID FROM STOK_GRUP WHERE AD='LorviMex' ORDER BY ID LIMIT 1", 0);
            if (grup == 0) {
                SQLiteStatement st = db.compileStatement("INSERT INTO STOK_GRUP(USTID,AD,KISAYOL,AKTIF,SIRA,DEPARTMAN) VALUES(0,'LorviMex',0,1,99,1)");
                try {
                    grup = st.executeInsert();
                } finally {
                    st.close();
                }
            }
            long stokId;
            SQLiteStatement st = db.compileStatement("INSERT INTO STOK(AD,STOK_GRUP,DEPARTMAN,INDIRIM,KULLANIMSURESI,KAR,AKTIF,KISAYOL) "
                    + "VALUES(?,?,1,0,0,0,1,0)");
            try {
                st.bindString(1, ad);
                st.bindLong(2, grup);
                stokId = st.executeInsert();
            } finally {
                st.close();
            }
            db.execSQL("INSERT INTO STOK_BARKOD(STOK,BIRIM,BARKOD,ANABARKOD,MIKTAR,FIYAT1,FIYAT2,ALISFIYATI) VALUES(?,1,?,1,1,?,0,0)",
                    new Object[]{stokId, p.getId(), fiyat.toPlainString()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uzak urunu yerel stoga esler: uzak kimlik o stogun ek barkodu olur (BARKOD); baska stoklarda
     * kayitli ayni kimlik kaldirilir.
     */
    public void LorviMexUrunGuncelle(Long stokId, String uzakId) {
        if (stokId == null || uzakId == null || uzakId.length() == 0)
            return;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM BARKOD WHERE BARKOD=?", new Object[]{uzakId});
            db.execSQL("UPDATE STOK_BARKOD SET BARKOD='' WHERE BARKOD=? AND STOK<>?", new Object[]{uzakId, stokId});
            if (degerLong("SELECT COUNT(*) FROM STOK_BARKOD WHERE BARKOD=? AND STOK=?", 0, uzakId, stokId) == 0)
                db.execSQL("INSERT INTO BARKOD(STOK,BARKOD) VALUES(?,?)", new Object[]{stokId, uzakId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Uzak urune eslenmis stok (id ve ad); eslenmemisse null. */
    public stok.StokTanimlar LorviMexUrunBul(String uzakId) {
        if (uzakId == null || uzakId.length() == 0)
            return null;
        long id = lorviMexStokId(uzakId);
        if (id == 0)
            return null;
        String ad = deger("SELECT AD FROM STOK WHERE ID=?", id);
        if (ad == null)
            return null;
        return new stok.StokTanimlar(id, ad);
    }

    public void setLorviMexAyarlari(String kullanici, String sifre, String kategoriAdi, String kategoriId) {
        SQLiteDatabase db = vt();
        if (degerLong("SELECT COUNT(*) FROM LORVIMEX_AYAR", 0) == 0)
            db.execSQL("INSERT INTO LORVIMEX_AYAR(KULLANICI,SIFRE,KATEGORI_ADI,KATEGORI_ID) VALUES('','','','')");
        db.execSQL("UPDATE LORVIMEX_AYAR SET KULLANICI=?,SIFRE=?,KATEGORI_ADI=?,KATEGORI_ID=?",
                new Object[]{bos(kullanici), bos(sifre), bos(kategoriAdi), bos(kategoriId)});
    }

    // ---------------- Entegrasyon (Integration.Transfer) ----------------

    /**
     * Kapatilmis ve henuz gonderilmemis satis fisleri (BASLIK FIS_TURU 1, DURUM 1, AKTARILDI 0),
     * satirlari (iptal edilmemis) ve odemeleri (veresiye haric) ile. Cari kodu: fisin carisinin KOD'u,
     * pesin satista (cari yok, pesin satis carisi ya da kodsuz cari) "-1".
     */
    public List<Integration.AktarilmamisFis> getAktarilmamisFisler() {
        ArrayList<Integration.AktarilmamisFis> liste = new ArrayList<>();
        boolean kdvDahil = degerInt("SELECT KDV_DAHIL FROM SABITLER ORDER BY ID LIMIT 1", 1) == 1;
        BigDecimal yuz = new BigDecimal("100");
        Cursor c = sorgu("SELECT b.*, IFNULL(k.KOD,'') AS CARI_KOD FROM BASLIK b LEFT JOIN CARI k ON k.ID=b.CARI "
                + "WHERE b.FIS_TURU=? AND b.DURUM=? AND IFNULL(b.AKTARILDI,0)=0 ORDER BY b.ID", FIS_SATIS, DURUM_KAPALI);
        try {
            while (c.moveToNext()) {
                Integration.AktarilmamisFis fis = new Integration.AktarilmamisFis();
                long fisId = cLong(c, "ID");
                long cariId = cLong(c, "CARI");
                String cariKod = cStr(c, "CARI_KOD");
                if (cariId == 0 || cariId == Util.pesinSatisCarisi || cariKod.length() == 0)
                    cariKod = "-1";
                fis.setId(fisId);
                fis.setTarih(cStr(c, "TARIH"));
                fis.setBelgeTarihi(cStr(c, "TARIH"));
                fis.setKapanisTarihi(cStr(c, "KAPANIS_TARIHI"));
                fis.setzNo(cInt(c, "ZNO"));
                fis.setCariKod(cariKod);
                fis.setFisTipi(FIS_SATIS);
                fis.setKasiyerNo(String.valueOf(cLong(c, "PERSONEL")));

                ArrayList<Integration.AktarilmamisFisDetay> detay = new ArrayList<>();
                BigDecimal brut = BigDecimal.ZERO;
                BigDecimal kdvToplam = BigDecimal.ZERO;
                Cursor s = sorgu("SELECT * FROM FISDETAY WHERE FIS_ID=? AND IFNULL(IPTAL,0)=0 ORDER BY ID", fisId);
                try {
                    while (s.moveToNext()) {
                        int oran = cInt(s, "KDV");
                        BigDecimal bolen = BigDecimal.ONE.add(new BigDecimal(oran).divide(yuz));
                        BigDecimal miktar = cBD(s, "MIKTAR");
                        BigDecimal tutar = cBD(s, "TUTAR");
                        BigDecimal birim = miktar.signum() == 0 ? cBD(s, "FIYAT") : tutar.divide(miktar, 4, RoundingMode.HALF_UP);
                        BigDecimal dahilTutar = kdvDahil ? tutar : tutar.multiply(bolen).setScale(2, RoundingMode.HALF_UP);
                        BigDecimal dahilFiyat = kdvDahil ? birim : birim.multiply(bolen).setScale(4, RoundingMode.HALF_UP);
                        BigDecimal haricTutar = dahilTutar.divide(bolen, 2, RoundingMode.HALF_UP);
                        BigDecimal haricFiyat = dahilFiyat.divide(bolen, 4, RoundingMode.HALF_UP);
                        Integration.AktarilmamisFisDetay d = new Integration.AktarilmamisFisDetay();
                        d.setId(cLong(s, "ID"));
                        d.setBarkod(cStr(s, "BARKOD"));
                        d.setMiktar(miktar);
                        d.setFiyat(haricFiyat);
                        d.setDahilFiyat(dahilFiyat);
                        d.setTutar(haricTutar);
                        d.setDahilTutar(dahilTutar);
                        d.setKdvOran(oran);
                        d.setToplamKdv(dahilTutar.subtract(haricTutar));
                        d.setAciklama(cStr(s, "NOTU"));
                        d.setTarih(cStr(s, "TARIH"));
                        d.setAlis_fiyati(cBD(s, "ALISFIYATI"));
                        detay.add(d);
                        brut = brut.add(dahilTutar);
                        kdvToplam = kdvToplam.add(dahilTutar.subtract(haricTutar));
                    }
                } finally {
                    s.close();
                }
                BigDecimal indirim = cBD(c, "INDIRIM");
                BigDecimal net = cBD(c, "TUTAR");
                if (!kdvDahil)
                    net = brut.subtract(indirim);
                // Fis indirimi KDV'yi de ayni oranda dusurur
                if (brut.signum() != 0 && indirim.signum() != 0)
                    kdvToplam = kdvToplam.multiply(net).divide(brut, 2, RoundingMode.HALF_UP);
                fis.setDetay(detay);
                fis.setSatirToplam(brut);
                fis.setToplamIndirim(indirim);
                fis.setToplamTutar(net);
                fis.setToplamKdv(kdvToplam);
                fis.setToplamMatrah(net.subtract(kdvToplam));

                ArrayList<Integration.AktarilmamisTahsilat> tahsilatlar = new ArrayList<>();
                Cursor f = sorgu("SELECT * FROM FINANS WHERE FIS=? AND ISLEM<>? ORDER BY ID", fisId, ODEME_VERESIYE);
                try {
                    while (f.moveToNext()) {
                        Integration.AktarilmamisTahsilat t = new Integration.AktarilmamisTahsilat();
                        t.setId(cLong(f, "ID"));
                        t.setBagliBelge(fisId);
                        t.setCariKod(cariKod);
                        t.setOdemeTipi(cInt(f, "ISLEM"));
                        t.setTutar(cBD(f, "ALINAN").subtract(cBD(f, "VERILEN")));
                        tahsilatlar.add(t);
                    }
                } finally {
                    f.close();
                }
                fis.setTahsilat(tahsilatlar);
                liste.add(fis);
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Fis entegrasyona gonderildi olarak isaretlenir. */
    public void fisAktarildi(long fisId) {
        calistir("UPDATE BASLIK SET AKTARILDI=1 WHERE ID=?", fisId);
    }

    // ------------------------------------------------------------------
    // Satis ekrani (acik fisler, satirlar, kapanis), urun/grup/cari secimleri,
    // alis ve alis iade fisleri (satis.FisDetay, satis.FisListesi)
    // ------------------------------------------------------------------

    /** GECICIFISDETAY ve FISDETAY'in ortak satir kolonlari (ID ve FIS_ID disinda). */
    private static final String SATIR_KOLONLARI = "STOK,BARKOD,BIRIM,MIKTAR,FIYAT,TUTAR,ALISFIYATI,KDV,INDIRIM,"
            + "IPTAL,IKRAM,ODENDI,YAZDIRILDI,NOTU,EK_FIYAT,PERSONEL,TARIH,SIRA";

    /**
     * Urun okuma sorgusu: STOK_BARKOD satiri (b) ile urunu, birimi, KDV'si, menu ve not durumu.
     * Arkasina WHERE/ORDER eklenir.
     */
    private static final String URUN_SQL = "SELECT s.ID AS ID, s.AD AS AD, s.STOK_GRUP AS STOK_GRUP, "
            + "s.DEPARTMAN AS DEPARTMAN, s.INDIRIM AS INDIRIM, s.PUAN AS PUAN, s.AKTIF AS AKTIF, "
            + "IFNULL(dp.KDV,0) AS KDV, b.BIRIM AS BIRIM, IFNULL(bi.AD,'') AS BIRIM_AD, IFNULL(bi.CARPAN,1) AS CARPAN, "
            + "b.BARKOD AS BARKOD, b.FIYAT1 AS FIYAT1, b.FIYAT2 AS FIYAT2, b.FIYAT3 AS FIYAT3, b.FIYAT4 AS FIYAT4, "
            + "b.FIYAT5 AS FIYAT5, b.ALISFIYATI AS ALISFIYATI, b.MIKTAR AS PAKET_MIKTAR, s.RESIM AS RESIM, "
            + "(SELECT COUNT(*) FROM MENU m WHERE m.STOK=s.ID) AS MENU_SAYI, "
            + "((SELECT COUNT(*) FROM STOK_NOTLARI_STOK x WHERE x.STOK=s.ID) "
            + "+ (SELECT COUNT(*) FROM STOK_NOTLARI_GRUP y WHERE y.STOK_GRUP=s.STOK_GRUP)) AS NOT_SAYI "
            + "FROM STOK_BARKOD b JOIN STOK s ON s.ID=b.STOK "
            + "LEFT JOIN STOK_BIRIM bi ON bi.ID=b.BIRIM LEFT JOIN DEPARTMAN dp ON dp.ID=s.DEPARTMAN ";

    /** Bir urunun ana barkod satiri (ANABARKOD=1 olan, yoksa ilki). */
    private static final String ANA_BARKOD_KOSULU = "b.ID=(SELECT x.ID FROM STOK_BARKOD x WHERE x.STOK=s.ID "
            + "ORDER BY x.ANABARKOD DESC, x.ID LIMIT 1)";

    private static BigDecimal yuvarla(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP);
    }

    /** BigDecimal'i NUMERIC kolona yazmak icin duz metin. */
    private static String yaz(BigDecimal d) {
        return d == null ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private stok.StokListesiDetayli urunOku(Cursor c) {
        BigDecimal paket = cBD(c, "PAKET_MIKTAR");
        if (paket.compareTo(BigDecimal.ZERO) <= 0)
            paket = BigDecimal.ONE;
        String indirim = cStr(c, "INDIRIM");
        stok.StokListesiDetayli u = new stok.StokListesiDetayli(cLong(c, "ID"), cStr(c, "AD"), cLong(c, "STOK_GRUP"),
                cInt(c, "DEPARTMAN"), indirim.length() == 0 ? "0" : indirim, cInt(c, "PUAN"), cInt(c, "AKTIF"),
                cInt(c, "KDV"), cLong(c, "BIRIM"), cStr(c, "BIRIM_AD"), cInt(c, "CARPAN"), cStr(c, "BARKOD"),
                cBD(c, "FIYAT1"), cBD(c, "FIYAT2"), cBD(c, "FIYAT3"), cBD(c, "FIYAT4"), cBD(c, "FIYAT5"),
                cBD(c, "ALISFIYATI"), 0, BigDecimal.ZERO, paket, cLong(c, "MENU_SAYI") > 0 ? 1 : 0,
                cLong(c, "NOT_SAYI") > 0 ? 1 : 0, cStr(c, "RESIM"));
        u.setNot("");
        return u;
    }

    private ArrayList<stok.StokListesiDetayli> urunListesi(String sql, Object... args) {
        ArrayList<stok.StokListesiDetayli> liste = new ArrayList<>();
        Cursor c = sorgu(sql, args);
        try {
            while (c.moveToNext())
                liste.add(urunOku(c));
        } finally {
            c.close();
        }
        return liste;
    }

    // ---------------- Urunler, gruplar ----------------

    /** Satis ekraninin grup dugmeleri: ustId altindaki aktif gruplar, SIRA ve ada gore. */
    public ArrayList<satis.Grup> getSatisEkraniGrup(long ustId) {
        ArrayList<satis.Grup> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD FROM STOK_GRUP WHERE IFNULL(USTID,0)=CAST(? AS INTEGER) AND IFNULL(AKTIF,1)=1 "
                + "ORDER BY SIRA, AD COLLATE NOCASE", ustId);
        try {
            while (c.moveToNext())
                liste.add(new satis.Grup(cLong(c, "ID"), cStr(c, "AD")));
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Bir grubun (ve alt gruplarinin) satis ekraninda gorunen (KISAYOL=1), aktif urunleri, ana
     * barkodlariyla.
     */
    public ArrayList<stok.StokListesiDetayli> getSatisEkraniUrunler(long grupId) {
        return urunListesi(URUN_SQL + "WHERE " + ANA_BARKOD_KOSULU + " AND IFNULL(s.AKTIF,1)=1 AND s.KISAYOL=1 "
                + "AND (s.STOK_GRUP=? OR s.STOK_GRUP IN (SELECT g.ID FROM STOK_GRUP g WHERE g.USTID=?)) "
                + "ORDER BY s.AD COLLATE NOCASE", grupId, grupId);
    }

    /** Ad icinde filtre metni gecen aktif urunler; grupId 0 ise tum gruplar. */
    public ArrayList<stok.StokListesiDetayli> getSatisEkraniUrunler(long grupId, String filtre) {
        String f = "%" + (filtre == null ? "" : filtre.trim()) + "%";
        if (grupId == 0)
            return urunListesi(URUN_SQL + "WHERE " + ANA_BARKOD_KOSULU + " AND IFNULL(s.AKTIF,1)=1 "
                    + "AND s.AD LIKE ? ORDER BY s.AD COLLATE NOCASE", f);
        return urunListesi(URUN_SQL + "WHERE " + ANA_BARKOD_KOSULU + " AND IFNULL(s.AKTIF,1)=1 "
                + "AND (s.STOK_GRUP=? OR s.STOK_GRUP IN (SELECT g.ID FROM STOK_GRUP g WHERE g.USTID=?)) "
                + "AND s.AD LIKE ? ORDER BY s.AD COLLATE NOCASE", grupId, grupId, f);
    }

    /**
     * Barkoddan urun: once STOK_BARKOD.BARKOD (her birim barkodu; MIKTAR o barkodun paket miktari),
     * bulunmazsa BARKOD tablosundaki ek barkodlar ve LorviMex urun kodlari, sonra STOK.KOD (o urunun
     * ana satiri).
     */
    public ArrayList<stok.StokListesiDetayli> getBarkoddanAraUrun(String barkod) {
        if (barkod == null || barkod.trim().length() == 0)
            return new ArrayList<>();
        barkod = barkod.trim();
        ArrayList<stok.StokListesiDetayli> liste = urunListesi(URUN_SQL + "WHERE b.BARKOD=? "
                + "ORDER BY b.ANABARKOD DESC, b.ID", barkod);
        if (liste.size() == 0)
            liste = urunListesi(URUN_SQL + "WHERE " + ANA_BARKOD_KOSULU
                    + " AND s.ID IN (SELECT e.STOK FROM BARKOD e WHERE e.BARKOD=?) ORDER BY s.ID", barkod);
        if (liste.size() == 0)
            liste = urunListesi(URUN_SQL + "WHERE " + ANA_BARKOD_KOSULU + " AND s.KOD=? ORDER BY s.ID", barkod);
        return liste;
    }

    /** Urun kimliginden, ana barkod satiriyla. */
    public ArrayList<stok.StokListesiDetayli> getStokAraById(long stokId) {
        return urunListesi(URUN_SQL + "WHERE " + ANA_BARKOD_KOSULU + " AND s.ID=?", stokId);
    }

    /** Otomatik tamamlama icin aktif urun adlari (is parcaciginda cagrilir; goruntuye dokunmaz). */
    public ArrayAdapter<String> getStokAdList(Activity activity) {
        return adListesi(activity, "SELECT DISTINCT AD FROM STOK WHERE IFNULL(AKTIF,1)=1 AND AD IS NOT NULL AND AD<>'' "
                + "ORDER BY AD COLLATE NOCASE");
    }

    /** Sorgunun ilk kolonu, tek satirlik liste olarak (android.R.layout.simple_list_item_1). */
    private ArrayAdapter<String> adListesi(Activity activity, String sql) {
        ArrayList<String> adlar = new ArrayList<>();
        Cursor c = sorgu(sql);
        try {
            while (c.moveToNext())
                adlar.add(c.getString(0));
        } finally {
            c.close();
        }
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, adlar);
    }

    /** Urun adindan ana barkodu; yoksa "". */
    public String getStokBarkodu(String stokAd) {
        String b = deger("SELECT b.BARKOD FROM STOK s JOIN STOK_BARKOD b ON b.STOK=s.ID WHERE s.AD=? "
                + "ORDER BY IFNULL(s.AKTIF,1) DESC, b.ANABARKOD DESC, b.ID LIMIT 1", stokAd == null ? "" : stokAd.trim());
        return b == null ? "" : b;
    }

    /** Menu urununun bilesenleri (MENU_DETAY), SECILI isaretleri varsayilan secim. */
    public satis.MenuUrunleriAdapter getMenuUrunleri(Activity activity, long stokId) {
        ArrayList<satis.MenuUrunleri> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT d.ID AS ID, d.STOK AS STOK, IFNULL(s.AD,'') AS AD, d.MIKTAR AS MIKTAR, "
                + "d.FIYAT AS FIYAT, d.SECILI AS SECILI FROM MENU_DETAY d JOIN MENU m ON m.ID=d.BASLIK_ID "
                + "LEFT JOIN STOK s ON s.ID=d.STOK WHERE m.STOK=? ORDER BY d.ID", stokId);
        try {
            while (c.moveToNext())
                liste.add(new satis.MenuUrunleri(cLong(c, "ID"), cLong(c, "STOK"), cStr(c, "AD"), cBD(c, "MIKTAR"),
                        cBD(c, "FIYAT"), cInt(c, "SECILI") == 1));
        } finally {
            c.close();
        }
        return new satis.MenuUrunleriAdapter(activity, liste);
    }

    /** Acik fis satirina eklenmis menu bilesenleri. */
    public ArrayList<satis.MenuUrunleri> getEklenenMenuUrunleri(long satirId) {
        return eklenenMenuUrunleri("GECICIFISDETAY_MENU", satirId);
    }

    /** Satirin menu bilesenleri; menuTablo GECICIFISDETAY_MENU (acik fis) ya da FISDETAY_MENU (kapanmis fis). */
    private ArrayList<satis.MenuUrunleri> eklenenMenuUrunleri(String menuTablo, long satirId) {
        ArrayList<satis.MenuUrunleri> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, STOK, AD, MIKTAR, FIYAT FROM " + menuTablo + " WHERE SATIR_ID=? ORDER BY ID", satirId);
        try {
            while (c.moveToNext())
                liste.add(new satis.MenuUrunleri(cLong(c, "ID"), cLong(c, "STOK"), cStr(c, "AD"), cBD(c, "MIKTAR"),
                        cBD(c, "FIYAT"), true));
        } finally {
            c.close();
        }
        return liste;
    }

    // ---------------- Stok notlari ----------------

    /** Bir urune (dogrudan ya da grubu uzerinden) bagli stok notlari. */
    private ArrayList<stok.StokNotu> urunNotlari(long stokId) {
        ArrayList<stok.StokNotu> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT n.ID, n.STOK_NOTU, n.FIYAT FROM STOK_NOTLARI n WHERE "
                + "n.ID IN (SELECT x.STOK_NOTU_ID FROM STOK_NOTLARI_STOK x WHERE x.STOK=?) OR "
                + "n.ID IN (SELECT y.STOK_NOTU_ID FROM STOK_NOTLARI_GRUP y JOIN STOK s ON s.STOK_GRUP=y.STOK_GRUP WHERE s.ID=?) "
                + "ORDER BY n.ID", stokId, stokId);
        try {
            while (c.moveToNext())
                liste.add(new stok.StokNotu(cInt(c, "ID"), cStr(c, "STOK_NOTU"), cBD(c, "FIYAT")));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Satir notu icin sunulan notlar: urune bagli olanlar, hic yoksa tum stok notlari. */
    private ArrayList<stok.StokNotu> satirNotAdaylari(long stokId) {
        ArrayList<stok.StokNotu> liste = urunNotlari(stokId);
        if (liste.size() == 0)
            liste = getStokNotlari();
        return liste;
    }

    /** Tum stok notlari (stok.StokNotlari ekrani), ID sirasiyla. */
    public ArrayList<stok.StokNotu> getStokNotlari() {
        ArrayList<stok.StokNotu> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, STOK_NOTU, FIYAT FROM STOK_NOTLARI ORDER BY ID");
        try {
            while (c.moveToNext())
                liste.add(new stok.StokNotu(cInt(c, "ID"), cStr(c, "STOK_NOTU"), cBD(c, "FIYAT")));
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Menu/not penceresinin not listesi: urune bagli notlar, isaretsiz. Isaretlenenler
     * Util.secilenStokNotu'ya gider; yeniFisBaslat/fiseUrunEkle onlari satira yazar.
     */
    public ListAdapter getStokNotlari(Activity activity, long stokId) {
        return new stok.Adapter.StokNotuAdapter(activity, urunNotlari(stokId));
    }

    /** Tum stok notlari; bu urune bagli olanlar secili (urun kartindaki not secimi). */
    public ArrayList<stok.StokNotu> getStokNotlariSecim(long stokId) {
        ArrayList<stok.StokNotu> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT n.ID, n.STOK_NOTU, n.FIYAT, "
                + "(SELECT COUNT(*) FROM STOK_NOTLARI_STOK x WHERE x.STOK=? AND x.STOK_NOTU_ID=n.ID) AS SECILI "
                + "FROM STOK_NOTLARI n ORDER BY n.ID", stokId);
        try {
            while (c.moveToNext())
                liste.add(new stok.StokNotu(cInt(c, "ID"), cStr(c, "STOK_NOTU"), cBD(c, "FIYAT"), cLong(c, "SECILI") > 0));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Satir notu penceresinin secim izgarasi: satirin urunune sunulan notlar (salt secim, id -1). */
    public ListAdapter getStokNotlariSecim(Activity activity, long satirId) {
        long stokId = degerLong("SELECT STOK FROM GECICIFISDETAY WHERE ID=?", 0, satirId);
        ArrayList<ayarlar.FisNotlari> liste = new ArrayList<>();
        for (stok.StokNotu n : satirNotAdaylari(stokId))
            liste.add(new ayarlar.FisNotlari(-1, n.getAd()));
        return new ayarlar.FisNotlariAdapter(activity, liste);
    }

    /** Hazir fis notlari (FIS_NOTLARI) salt secim satirlari olarak (id -1). */
    public ListAdapter getFisNotlariSecim(Activity activity) {
        ArrayList<ayarlar.FisNotlari> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT AD FROM FIS_NOTLARI WHERE AD IS NOT NULL AND AD<>'' ORDER BY ID");
        try {
            while (c.moveToNext())
                liste.add(new ayarlar.FisNotlari(-1, c.getString(0)));
        } finally {
            c.close();
        }
        return new ayarlar.FisNotlariAdapter(activity, liste);
    }

    public String getFisNotu(long fisId) {
        String not = deger("SELECT NOTU FROM GECICIBASLIK WHERE ID=?", fisId);
        return not == null ? "" : not;
    }

    /** Fis notunu degistirir (acik fis ve onun BASLIK satiri). */
    public void fiseNotEkle(long fisId, String not) {
        String n = not == null ? "" : not.trim();
        calistir("UPDATE GECICIBASLIK SET NOTU=? WHERE ID=?", n, fisId);
        calistir("UPDATE BASLIK SET NOTU=? WHERE DURUM=0 AND ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=?)", n, fisId);
    }

    /** Satirin notlari, satir satir; ek fiyat toplami = MIKTAR x EK_FIYAT (ikramda 0). */
    public satis.SatirNot getSatirNot(long satirId, Activity activity) {
        return satirNotu("GECICIFISDETAY", "GECICIFISDETAY_NOT", satirId, "\n");
    }

    /** Satir notu duzenleme alanini satirin notlariyla doldurur. */
    public void getSatirNot(long satirId, EditText notAlani) {
        notAlani.setText(satirNotu("GECICIFISDETAY", "GECICIFISDETAY_NOT", satirId, " ").getAciklama());
    }

    private satis.SatirNot satirNotu(String satirTablo, String notTablo, long satirId, String ayirac) {
        String aciklama = notMetni(notTablo, satirId, ayirac);
        BigDecimal ek = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT MIKTAR, EK_FIYAT, IKRAM FROM " + satirTablo + " WHERE ID=?", satirId);
        try {
            if (c.moveToFirst() && cInt(c, "IKRAM") == 0)
                ek = yuvarla(cBD(c, "MIKTAR").multiply(cBD(c, "EK_FIYAT")));
        } finally {
            c.close();
        }
        return new satis.SatirNot(aciklama, ek);
    }

    /** Satirin bos olmayan notlari (notTablo: GECICIFISDETAY_NOT ya da FISDETAY_NOT), ayiracla birlestirilmis. */
    private String notMetni(String notTablo, long satirId, String ayirac) {
        StringBuilder sb = new StringBuilder();
        Cursor c = sorgu("SELECT ACIKLAMA FROM " + notTablo + " WHERE SATIR_ID=? ORDER BY ID", satirId);
        try {
            while (c.moveToNext()) {
                String a = cStr(c, "ACIKLAMA").trim();
                if (a.length() == 0)
                    continue;
                if (sb.length() > 0)
                    sb.append(ayirac);
                sb.append(a);
            }
        } finally {
            c.close();
        }
        return sb.toString();
    }

    /**
     * Satirin notunu yazilan metinle degistirir. Metinde gecen stok notlarinin (satirin urunune
     * sunulanlar) ek fiyatlari, her gecis icin bir kez, satirin birim ek fiyatina girer.
     */
    public void satiraNotEkle(long satirId, String not, long fisId) {
        Cursor c = sorgu("SELECT STOK FROM GECICIFISDETAY WHERE ID=? AND FIS_ID=?", satirId, fisId);
        long stokId;
        try {
            if (!c.moveToFirst())
                return;
            stokId = cLong(c, "STOK");
        } finally {
            c.close();
        }
        String metin = not == null ? "" : not.trim();
        BigDecimal ek = BigDecimal.ZERO;
        if (metin.length() > 0) {
            ArrayList<stok.StokNotu> adaylar = satirNotAdaylari(stokId);
            // Uzun adlar once: "Acısız" icindeki "Acı" ayrica sayilmaz.
            java.util.Collections.sort(adaylar, new java.util.Comparator<stok.StokNotu>() {
                @Override
                public int compare(stok.StokNotu a, stok.StokNotu b) {
                    return b.getAd().length() - a.getAd().length();
                }
            });
            String kalan = metin.toUpperCase(new Locale("tr"));
            for (stok.StokNotu n : adaylar) {
                String ad = n.getAd() == null ? "" : n.getAd().trim().toUpperCase(new Locale("tr"));
                if (ad.length() == 0)
                    continue;
                int i;
                while ((i = kalan.indexOf(ad)) >= 0) {
                    ek = ek.add(n.getEkFiyat() == null ? BigDecimal.ZERO : n.getEkFiyat());
                    kalan = kalan.substring(0, i) + "\u0000" + kalan.substring(i + ad.length());
                }
            }
        }
        vt().beginTransaction();
        try {
            calistir("DELETE FROM GECICIFISDETAY_NOT WHERE SATIR_ID=?", satirId);
            if (metin.length() > 0)
                calistir("INSERT INTO GECICIFISDETAY_NOT(SATIR_ID,STOK_NOTU_ID,ACIKLAMA,FIYAT) VALUES(?,0,?,?)",
                        satirId, metin, yaz(ek));
            calistir("UPDATE GECICIFISDETAY SET NOTU=? WHERE ID=?", metin, satirId);
            ekFiyatGuncelle(satirId);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
    }

    /** EK_FIYAT = notlarin FIYAT toplami + menu bilesenlerinin MIKTAR x FIYAT toplami; TUTAR yeniden. */
    private void ekFiyatGuncelle(long satirId) {
        BigDecimal ek = degerBD("SELECT IFNULL(SUM(FIYAT),0) FROM GECICIFISDETAY_NOT WHERE SATIR_ID=?", satirId)
                .add(degerBD("SELECT IFNULL(SUM(MIKTAR*FIYAT),0) FROM GECICIFISDETAY_MENU WHERE SATIR_ID=?", satirId));
        calistir("UPDATE GECICIFISDETAY SET EK_FIYAT=? WHERE ID=?", yaz(ek.setScale(4, RoundingMode.HALF_UP)), satirId);
        tutarHesapla(satirId);
    }

    /** TUTAR = MIKTAR x (FIYAT + EK_FIYAT), ikramda 0; kurus yuvarlamali. */
    private void tutarHesapla(long satirId) {
        Cursor c = sorgu("SELECT MIKTAR, FIYAT, EK_FIYAT, IKRAM FROM GECICIFISDETAY WHERE ID=?", satirId);
        BigDecimal tutar;
        try {
            if (!c.moveToFirst())
                return;
            tutar = cInt(c, "IKRAM") == 1 ? BigDecimal.ZERO
                    : yuvarla(cBD(c, "MIKTAR").multiply(cBD(c, "FIYAT").add(cBD(c, "EK_FIYAT"))));
        } finally {
            c.close();
        }
        calistir("UPDATE GECICIFISDETAY SET TUTAR=? WHERE ID=?", yaz(tutar), satirId);
    }

    // ---------------- Acik fisler ----------------

    /** Masaya, bekleyene, paket servise bagli olmayan acik fis (tezgah fisi); yoksa 0. */
    public long acikFisKontrol() {
        return degerLong("SELECT ID FROM GECICIBASLIK WHERE MASA=0 AND BEKLEMEDE=0 AND PAKET=0 ORDER BY ID DESC LIMIT 1", 0);
    }

    /** Masanin acik fisi; yoksa 0. */
    public long masaFisId(int masaId) {
        if (masaId == 0)
            return 0;
        return degerLong("SELECT ID FROM GECICIBASLIK WHERE MASA=? AND BEKLEMEDE=0 AND PAKET=0 ORDER BY ID LIMIT 1", 0, masaId);
    }

    /** Masa ve bolum adi; masanin acik fisi varsa acilis zamani ve tutari. Bulunamazsa bos adlar. */
    public Masa.Masa getMasa(int masaId) {
        Cursor c = sorgu("SELECT m.ID AS ID, IFNULL(m.AD,'') AS AD, IFNULL(m.RENK,'') AS RENK, IFNULL(b.AD,'') AS BOLUM "
                + "FROM MASA m LEFT JOIN MASA b ON b.ID=m.USTID WHERE m.ID=?", masaId);
        try {
            if (!c.moveToFirst())
                return new Masa.Masa(masaId, "", "", "", BigDecimal.ZERO, "");
            long fisId = masaFisId(masaId);
            String sure = fisId == 0 ? "" : deger("SELECT IFNULL(TARIH,'') FROM GECICIBASLIK WHERE ID=?", fisId);
            return new Masa.Masa(cInt(c, "ID"), cStr(c, "AD"), sure, cStr(c, "RENK"), fisToplami(fisId), cStr(c, "BOLUM"));
        } finally {
            c.close();
        }
    }

    /** Iptal edilmemis satirlarin TUTAR toplami (indirim oncesi). */
    private BigDecimal araToplam(long fisId) {
        return yuvarla(degerBD("SELECT IFNULL(SUM(TUTAR),0) FROM GECICIFISDETAY WHERE FIS_ID=? AND IPTAL=0", fisId));
    }

    /** Fis toplami: satirlar eksi fis indirimi. */
    private BigDecimal fisToplami(long fisId) {
        if (fisId == 0)
            return BigDecimal.ZERO;
        return araToplam(fisId).subtract(yuvarla(degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", fisId)));
    }

    /** Acik fisin ara odemeleri (GECICIODEME) toplami. */
    private BigDecimal araOdemeler(long fisId) {
        return yuvarla(degerBD("SELECT IFNULL(SUM(TUTAR),0) FROM GECICIODEME WHERE FIS_ID=?", fisId));
    }

    /** Ekran toplamlari: ara toplam, fis indirimi, genel toplam, alinan ara odemeler. */
    public void toplamlaridoldur(long fisId, TextView genelToplam, TextView araToplam, TextView iskontoToplam, TextView odenen) {
        BigDecimal ara = araToplam(fisId);
        BigDecimal indirim = yuvarla(degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", fisId));
        araToplam.setText(Util.Formatla(ara) + Util.getParaBirimiSimge());
        iskontoToplam.setText(Util.Formatla(indirim) + Util.getParaBirimiSimge());
        genelToplam.setText(Util.Formatla(ara.subtract(indirim)) + Util.getParaBirimiSimge());
        odenen.setText(Util.Formatla(araOdemeler(fisId)) + Util.getParaBirimiSimge());
    }

    /**
     * Acik fisin iptal edilmemis satirlari. SatisListesi.fiyat = MIKTAR x FIYAT (ikramda 0); not ve
     * menu ek fiyatini adapter getSatirNot'tan ekler.
     */
    public satis.SatisListesiAdapter getSatisListesi(Activity activity, long fisId) {
        ArrayList<satis.SatisListesi> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT d.ID AS ID, IFNULL(s.AD, IFNULL(d.BARKOD,'')) AS AD, d.MIKTAR AS MIKTAR, "
                + "d.FIYAT AS FIYAT, d.IKRAM AS IKRAM, d.ODENDI AS ODENDI FROM GECICIFISDETAY d "
                + "LEFT JOIN STOK s ON s.ID=d.STOK WHERE d.FIS_ID=? AND d.IPTAL=0 ORDER BY d.SIRA, d.ID", fisId);
        try {
            while (c.moveToNext()) {
                BigDecimal miktar = cBD(c, "MIKTAR");
                BigDecimal fiyat = cInt(c, "IKRAM") == 1 ? BigDecimal.ZERO : yuvarla(miktar.multiply(cBD(c, "FIYAT")));
                liste.add(new satis.SatisListesi(cLong(c, "ID"), cStr(c, "AD"), miktar, fiyat, cInt(c, "ODENDI")));
            }
        } finally {
            c.close();
        }
        return new satis.SatisListesiAdapter(activity, liste);
    }

    /** Bekleyen (BEKLEMEDE=1) fisler: tutar ve fis notu. */
    public satis.BekleyenFsilerAdapter bekleyenFisListesi(Activity activity) {
        ArrayList<satis.BekleyenFisler> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, IFNULL(NOTU,'') AS NOTU FROM GECICIBASLIK WHERE BEKLEMEDE=1 ORDER BY ID");
        try {
            while (c.moveToNext()) {
                long id = cLong(c, "ID");
                liste.add(new satis.BekleyenFisler(id, fisToplami(id), cStr(c, "NOTU")));
            }
        } finally {
            c.close();
        }
        return new satis.BekleyenFsilerAdapter(activity, liste);
    }

    /** Fisi beklemeye alir (masadan ve paket servisten ayrilir). Ekranda acik fis kalmaz: 0. */
    public long masayiBeklemeyeAl(long fisId) {
        calistir("UPDATE GECICIBASLIK SET BEKLEMEDE=1, MASA=0, PAKET=0 WHERE ID=?", fisId);
        calistir("UPDATE BASLIK SET MASA=0 WHERE DURUM=0 AND ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=?)", fisId);
        return 0;
    }

    /** Bekleyen fisi tezgah fisi olarak acar; fis yoksa 0. */
    public long bekleyenFisiAc(long fisId) {
        if (degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) == 0)
            return 0;
        calistir("UPDATE GECICIBASLIK SET BEKLEMEDE=0, MASA=0, PAKET=0 WHERE ID=?", fisId);
        return fisId;
    }

    /** Fisi paket servis panosuna gonderir (PAKET=1). Fis yoksa false. */
    public boolean fisiPaketeGonder(long fisId) {
        if (degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) == 0)
            return false;
        calistir("UPDATE GECICIBASLIK SET PAKET=1, BEKLEMEDE=0, MASA=0 WHERE ID=?", fisId);
        calistir("UPDATE BASLIK SET MASA=0 WHERE DURUM=0 AND ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=?)", fisId);
        return true;
    }

    /** Yeni acik fis: once BASLIK (DURUM 0), sonra GECICIBASLIK (ANAFISID ile). */
    private long fisAc(long cariId, int masaId) {
        String tarih = simdi();
        long cari = cariId > 0 ? cariId : 0;
        ContentValues b = new ContentValues();
        b.put("FIS_TURU", FIS_SATIS);
        b.put("TARIH", tarih);
        b.put("CARI", cari);
        b.put("PERSONEL", Util.aktifPersonel);
        b.put("MASA", masaId);
        b.put("DURUM", DURUM_ACIK);
        long anaFisId = vt().insert("BASLIK", null, b);
        ContentValues g = new ContentValues();
        g.put("ANAFISID", anaFisId);
        g.put("TARIH", tarih);
        g.put("CARI", cari);
        g.put("PERSONEL", Util.aktifPersonel);
        g.put("MASA", masaId);
        return vt().insert("GECICIBASLIK", null, g);
    }

    /**
     * Ilk urunle yeni acik fis baslatir; miktar = sayi x item.miktar. Util.menuUrunleriList ve
     * Util.secilenStokNotu satira yazilir. Acik fisin kimligini dondurur.
     */
    public long yeniFisBaslat(stok.StokListesiDetayli item, String sayi, long cariId, int masaId) {
        vt().beginTransaction();
        long fisId;
        try {
            fisId = fisAc(cariId, masaId);
            satirEkle(item, fisId, sayi, cariId, null);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
        return fisId;
    }

    /**
     * Acik fise satir ekler. pBirim[0] elle girilen birim fiyattir; yoksa item'in secilen fiyati
     * (sifirdan buyukse), yoksa FIYAT1. fisId2 ayni fisi gosterir (cagiranlar iki kez fisId verir).
     */
    public void fiseUrunEkle(stok.StokListesiDetayli item, long fisId, long fisId2, String sayi, long cariId, String... pBirim) {
        String fiyat = pBirim != null && pBirim.length > 0 ? pBirim[0] : null;
        vt().beginTransaction();
        try {
            satirEkle(item, fisId, sayi, cariId, fiyat);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
    }

    private long satirEkle(stok.StokListesiDetayli item, long fisId, String sayi, long cariId, String elleFiyat) {
        if (item == null || degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) == 0)
            return 0;
        BigDecimal carpan = bd(sayi);
        if (sayi == null || sayi.trim().length() == 0)
            carpan = BigDecimal.ONE;
        BigDecimal paket = item.getMiktar() == null ? BigDecimal.ONE : item.getMiktar();
        BigDecimal miktar = carpan.multiply(paket);
        if (miktar.compareTo(BigDecimal.ZERO) == 0)
            return 0;
        BigDecimal fiyat;
        if (elleFiyat != null && elleFiyat.trim().length() > 0)
            fiyat = bd(elleFiyat);
        else if (item.getSecilenFiyat() != null && item.getSecilenFiyat().compareTo(BigDecimal.ZERO) > 0)
            fiyat = item.getSecilenFiyat();
        else
            fiyat = item.getFiyat1() == null ? BigDecimal.ZERO : item.getFiyat1();
        if (cariId > 0)
            calistir("UPDATE GECICIBASLIK SET CARI=? WHERE ID=?", cariId, fisId);

        ContentValues s = new ContentValues();
        s.put("FIS_ID", fisId);
        s.put("STOK", item.getId());
        s.put("BARKOD", item.getBarkod());
        s.put("BIRIM", item.getBirim());
        s.put("MIKTAR", yaz(miktar));
        s.put("FIYAT", yaz(fiyat));
        s.put("ALISFIYATI", yaz(item.getAlisFiyati()));
        s.put("KDV", item.getKdv());
        s.put("PERSONEL", Util.aktifPersonel);
        s.put("TARIH", simdi());
        s.put("SIRA", degerLong("SELECT IFNULL(MAX(SIRA),0)+1 FROM GECICIFISDETAY WHERE FIS_ID=?", 1, fisId));
        long satirId = vt().insert("GECICIFISDETAY", null, s);

        // Menu bilesenleri (yalniz menu urunlerinde).
        if (item.getMenuKontrol() == 1) {
            for (satis.MenuUrunleri m : new ArrayList<>(Util.menuUrunleriList)) {
                calistir("INSERT INTO GECICIFISDETAY_MENU(SATIR_ID,STOK,AD,MIKTAR,FIYAT) VALUES(?,?,?,?,?)", satirId,
                        m.getStok(), m.getAd() == null ? "" : m.getAd(), yaz(m.getMiktar()), yaz(m.getFiyat()));
            }
        }
        // Menu/not penceresinde isaretlenen notlar; yalniz bu urune sunulan notlar alinir.
        ArrayList<stok.StokNotu> sunulan = urunNotlari(item.getId());
        StringBuilder notMetni = new StringBuilder();
        for (stok.StokNotu n : new ArrayList<>(Util.secilenStokNotu)) {
            boolean var = false;
            for (stok.StokNotu x : sunulan)
                if (x.getId() == n.getId()) {
                    var = true;
                    break;
                }
            if (!var)
                continue;
            calistir("INSERT INTO GECICIFISDETAY_NOT(SATIR_ID,STOK_NOTU_ID,ACIKLAMA,FIYAT) VALUES(?,?,?,?)", satirId,
                    n.getId(), n.getAd(), yaz(n.getEkFiyat()));
            if (notMetni.length() > 0)
                notMetni.append(" ");
            notMetni.append(n.getAd());
        }
        // Cevrimici siparisin urun secenekleri gibi serbest not.
        if (item.getNot() != null && item.getNot().trim().length() > 0) {
            calistir("INSERT INTO GECICIFISDETAY_NOT(SATIR_ID,STOK_NOTU_ID,ACIKLAMA,FIYAT) VALUES(?,0,?,0)", satirId,
                    item.getNot().trim());
            if (notMetni.length() > 0)
                notMetni.append(" ");
            notMetni.append(item.getNot().trim());
        }
        if (notMetni.length() > 0)
            calistir("UPDATE GECICIFISDETAY SET NOTU=? WHERE ID=?", notMetni.toString(), satirId);
        ekFiyatGuncelle(satirId);
        return satirId;
    }

    /** Util.secilenler'deki, bu fise ait, odenmemis ve iptal edilmemis satir kimlikleri. */
    private ArrayList<Long> seciliSatirlar(long fisId) {
        ArrayList<Long> liste = new ArrayList<>();
        if (fisId == 0)
            return liste;
        for (data.Secilenler s : new ArrayList<>(Util.secilenler)) {
            if (degerLong("SELECT COUNT(*) FROM GECICIFISDETAY WHERE ID=? AND FIS_ID=? AND IPTAL=0 AND ODENDI=0",
                    0, s.getId(), fisId) > 0 && !liste.contains(s.getId()))
                liste.add(s.getId());
        }
        return liste;
    }

    /** Secili satirlarin miktarini bir artirir (iade satirinda eksi yone). */
    public void miktarArttir(long fisId) {
        for (long id : seciliSatirlar(fisId)) {
            BigDecimal m = degerBD("SELECT MIKTAR FROM GECICIFISDETAY WHERE ID=?", id);
            m = m.signum() < 0 ? m.subtract(BigDecimal.ONE) : m.add(BigDecimal.ONE);
            calistir("UPDATE GECICIFISDETAY SET MIKTAR=? WHERE ID=?", yaz(m), id);
            tutarHesapla(id);
        }
    }

    /** Secili satirlarin miktarini bir azaltir; 1'in altina inmez (satiri silmek satir iptalidir). */
    public void miktarAzalt(long fisId) {
        for (long id : seciliSatirlar(fisId)) {
            BigDecimal m = degerBD("SELECT MIKTAR FROM GECICIFISDETAY WHERE ID=?", id);
            if (m.abs().compareTo(BigDecimal.ONE) <= 0)
                continue;
            m = m.signum() < 0 ? m.add(BigDecimal.ONE) : m.subtract(BigDecimal.ONE);
            calistir("UPDATE GECICIFISDETAY SET MIKTAR=? WHERE ID=?", yaz(m), id);
            tutarHesapla(id);
        }
    }

    /** Satiri (notlari ve menu bilesenleriyle) ayni fiste kopyalar; yeni satirin kimligi. */
    private long satirKopyala(long satirId) {
        SQLiteStatement st = vt().compileStatement("INSERT INTO GECICIFISDETAY(FIS_ID," + SATIR_KOLONLARI + ") "
                + "SELECT FIS_ID," + SATIR_KOLONLARI + " FROM GECICIFISDETAY WHERE ID=?");
        st.bindLong(1, satirId);
        long yeni = st.executeInsert();
        st.close();
        notVeMenuKopyala("GECICIFISDETAY", "GECICIFISDETAY", satirId, yeni);
        return yeni;
    }

    /** Secili satirlari birer birimlik satirlara boler (3 adet -> 1+1+1; 2.5 -> 1+1+0.5). */
    public void parcala(long fisId) {
        for (long id : seciliSatirlar(fisId)) {
            BigDecimal m = degerBD("SELECT MIKTAR FROM GECICIFISDETAY WHERE ID=?", id);
            BigDecimal mutlak = m.abs();
            if (mutlak.compareTo(BigDecimal.ONE) <= 0)
                continue;
            BigDecimal isaret = m.signum() < 0 ? BigDecimal.ONE.negate() : BigDecimal.ONE;
            int tam = mutlak.setScale(0, RoundingMode.DOWN).intValue();
            BigDecimal artik = mutlak.subtract(new BigDecimal(tam));
            vt().beginTransaction();
            try {
                calistir("UPDATE GECICIFISDETAY SET MIKTAR=? WHERE ID=?", yaz(isaret), id);
                tutarHesapla(id);
                for (int i = 1; i < tam; i++)
                    satirKopyala(id);
                if (artik.compareTo(BigDecimal.ZERO) > 0) {
                    long yeni = satirKopyala(id);
                    calistir("UPDATE GECICIFISDETAY SET MIKTAR=? WHERE ID=?", yaz(artik.multiply(isaret)), yeni);
                    tutarHesapla(yeni);
                }
                vt().setTransactionSuccessful();
            } finally {
                vt().endTransaction();
            }
        }
    }

    /** Secili satirlari iptal eder (IPTAL=1: toplamdan ve stoktan duser, iptal raporlarinda kalir). */
    public void satirIptal(long fisId) {
        for (long id : seciliSatirlar(fisId))
            calistir("UPDATE GECICIFISDETAY SET IPTAL=1 WHERE ID=?", id);
    }

    /** Secili satirlari iade yapar (miktar ve tutar eksi); iade satirinda tekrar basilirsa geri alir. */
    public void satirIade(long fisId) {
        for (long id : seciliSatirlar(fisId)) {
            BigDecimal m = degerBD("SELECT MIKTAR FROM GECICIFISDETAY WHERE ID=?", id);
            calistir("UPDATE GECICIFISDETAY SET MIKTAR=? WHERE ID=?", yaz(m.negate()), id);
            tutarHesapla(id);
        }
    }

    /** Secili satirlari ikram yapar (IKRAM=1, TUTAR 0, FIYAT kalir); ikram satirinda geri alir. */
    public void satirIkram(long fisId) {
        for (long id : seciliSatirlar(fisId)) {
            calistir("UPDATE GECICIFISDETAY SET IKRAM=CASE WHEN IKRAM=1 THEN 0 ELSE 1 END WHERE ID=?", id);
            tutarHesapla(id);
        }
    }

    /** Secili satirlarin birim fiyatini degistirir; fiyat eksi ise (okunamayan giris) dokunmaz. */
    public void satirFiyatDegis(BigDecimal fiyat, long fisId) {
        if (fiyat == null || fiyat.signum() < 0)
            return;
        for (long id : seciliSatirlar(fisId)) {
            calistir("UPDATE GECICIFISDETAY SET FIYAT=? WHERE ID=?", yaz(fiyat), id);
            tutarHesapla(id);
        }
    }

    /** Satirin STOK kimligi (adina ragmen barkod degil). */
    public long GetSatirBarkod(long satirId) {
        return degerLong("SELECT STOK FROM GECICIFISDETAY WHERE ID=?", 0, satirId);
    }

    /** Acik fisi ve ona bagli satirlari siler; anaFisDe ise acik (DURUM 0) BASLIK satirini da. */
    private void geciciFisSil(long fisId, boolean anaFisDe) {
        if (anaFisDe)
            calistir("DELETE FROM BASLIK WHERE DURUM=0 AND ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=?) "
                    + "AND NOT EXISTS (SELECT 1 FROM FISDETAY d WHERE d.FIS_ID=BASLIK.ID)", fisId);
        calistir("DELETE FROM GECICIFISDETAY_NOT WHERE SATIR_ID IN (SELECT ID FROM GECICIFISDETAY WHERE FIS_ID=?)", fisId);
        calistir("DELETE FROM GECICIFISDETAY_MENU WHERE SATIR_ID IN (SELECT ID FROM GECICIFISDETAY WHERE FIS_ID=?)", fisId);
        calistir("DELETE FROM GECICIFISDETAY WHERE FIS_ID=?", fisId);
        calistir("DELETE FROM GECICIODEME WHERE FIS_ID=?", fisId);
        calistir("DELETE FROM GECICIBASLIK WHERE ID=?", fisId);
    }

    /** Acik fisin BASLIK satiri (yoksa olusturur). */
    private long anaFisId(long fisId) {
        long ana = degerLong("SELECT b.ID FROM GECICIBASLIK g JOIN BASLIK b ON b.ID=g.ANAFISID WHERE g.ID=?", 0, fisId);
        if (ana > 0)
            return ana;
        Cursor c = sorgu("SELECT TARIH, CARI, PERSONEL, MASA FROM GECICIBASLIK WHERE ID=?", fisId);
        try {
            if (!c.moveToFirst())
                return 0;
            ContentValues b = new ContentValues();
            b.put("FIS_TURU", FIS_SATIS);
            b.put("TARIH", cStr(c, "TARIH").length() > 0 ? cStr(c, "TARIH") : simdi());
            b.put("CARI", cLong(c, "CARI"));
            b.put("PERSONEL", cLong(c, "PERSONEL"));
            b.put("MASA", cLong(c, "MASA"));
            b.put("DURUM", DURUM_ACIK);
            ana = vt().insert("BASLIK", null, b);
        } finally {
            c.close();
        }
        calistir("UPDATE GECICIBASLIK SET ANAFISID=? WHERE ID=?", ana, fisId);
        return ana;
    }

    /** Acik fisin satirlarini (notlari, menu bilesenleriyle) kalici fise kopyalar. */
    private void satirlariKopyala(long fisId, long anaFisId, boolean hepsiIptal) {
        for (long satirId : satirIdleri("GECICIFISDETAY", fisId)) {
            SQLiteStatement st = vt().compileStatement("INSERT INTO FISDETAY(FIS_ID," + SATIR_KOLONLARI + ") "
                    + "SELECT ?," + SATIR_KOLONLARI.replace("IPTAL,", "CASE WHEN ?=1 THEN 1 ELSE IPTAL END,")
                    + " FROM GECICIFISDETAY WHERE ID=?");
            st.bindLong(1, anaFisId);
            st.bindLong(2, hepsiIptal ? 1 : 0);
            st.bindLong(3, satirId);
            long yeni = st.executeInsert();
            st.close();
            notVeMenuKopyala("GECICIFISDETAY", "FISDETAY", satirId, yeni);
        }
    }

    /** Fisin satir kimlikleri (SIRA, ID sirasiyla); satirTablo GECICIFISDETAY ya da FISDETAY. */
    private ArrayList<Long> satirIdleri(String satirTablo, long fisId) {
        ArrayList<Long> satirlar = new ArrayList<>();
        Cursor c = sorgu("SELECT ID FROM " + satirTablo + " WHERE FIS_ID=? ORDER BY SIRA, ID", fisId);
        try {
            while (c.moveToNext())
                satirlar.add(c.getLong(0));
        } finally {
            c.close();
        }
        return satirlar;
    }

    /** Satirin notlarini (_NOT) ve menu bilesenlerini (_MENU) kaynak tablodan hedef tablodaki yeni satira kopyalar. */
    private void notVeMenuKopyala(String kaynakSatirTablo, String hedefSatirTablo, long satirId, long yeni) {
        calistir("INSERT INTO " + hedefSatirTablo + "_NOT(SATIR_ID,STOK_NOTU_ID,ACIKLAMA,FIYAT) "
                + "SELECT ?,STOK_NOTU_ID,ACIKLAMA,FIYAT FROM " + kaynakSatirTablo + "_NOT WHERE SATIR_ID=? ORDER BY ID", yeni, satirId);
        calistir("INSERT INTO " + hedefSatirTablo + "_MENU(SATIR_ID,STOK,AD,MIKTAR,FIYAT) "
                + "SELECT ?,STOK,AD,MIKTAR,FIYAT FROM " + kaynakSatirTablo + "_MENU WHERE SATIR_ID=? ORDER BY ID", yeni, satirId);
    }

    /**
     * Fisi iptal eder: satirlar FISDETAY'a IPTAL=1 ile, BASLIK DURUM=2 (TUTAR = iptal edilen tutar);
     * hic satiri yoksa fis tamamen silinir. Ekranda acik fis kalmaz: 0.
     */
    public long fisiIptalEt(long fisId) {
        if (degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) == 0)
            return 0;
        vt().beginTransaction();
        try {
            if (degerLong("SELECT COUNT(*) FROM GECICIFISDETAY WHERE FIS_ID=?", 0, fisId) == 0) {
                geciciFisSil(fisId, true);
            } else {
                long ana = anaFisId(fisId);
                BigDecimal tutar = araToplam(fisId);
                satirlariKopyala(fisId, ana, true);
                calistir("UPDATE BASLIK SET DURUM=?, TUTAR=?, INDIRIM=0, NOTU=(SELECT IFNULL(NOTU,'') FROM GECICIBASLIK WHERE ID=?), "
                        + "CARI=(SELECT CASE WHEN CARI>0 THEN CARI ELSE ? END FROM GECICIBASLIK WHERE ID=?), "
                        + "PERSONEL=(SELECT PERSONEL FROM GECICIBASLIK WHERE ID=?), "
                        + "MASA=(SELECT MASA FROM GECICIBASLIK WHERE ID=?), KAPANIS_TARIHI=? WHERE ID=?",
                        DURUM_IPTAL, yaz(tutar), fisId, Util.pesinSatisCarisi, fisId, fisId, fisId, simdi(), ana);
                geciciFisSil(fisId, false);
            }
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
        return 0;
    }

    /** Bir fisin tum satirlarini, ara odemelerini, indirimini ve notunu digerine tasir, kaynagi siler. */
    private void fisBirlestir(long kaynak, long hedef) {
        calistir("UPDATE GECICIFISDETAY SET FIS_ID=? WHERE FIS_ID=?", hedef, kaynak);
        calistir("UPDATE GECICIODEME SET FIS_ID=? WHERE FIS_ID=?", hedef, kaynak);
        BigDecimal indirim = degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", kaynak)
                .add(degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", hedef));
        String notK = getFisNotu(kaynak), notH = getFisNotu(hedef);
        String not = notH.length() == 0 ? notK : (notK.length() == 0 ? notH : notH + " " + notK);
        calistir("UPDATE GECICIBASLIK SET INDIRIM=?, NOTU=? WHERE ID=?", yaz(indirim), not, hedef);
        geciciFisSil(kaynak, true);
    }

    /**
     * Fisi masaya baglar. Masanin zaten baska bir acik fisi varsa (fisId != eskiFisId) ekrandaki
     * eski fis (eskiFisId) o masanin fisine katilir.
     */
    public void FisMasaGuncelle(long fisId, int masaId, int eskiMasaId, long eskiFisId) {
        if (fisId == 0 || degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) == 0)
            return;
        vt().beginTransaction();
        try {
            calistir("UPDATE GECICIBASLIK SET MASA=?, BEKLEMEDE=0, PAKET=0 WHERE ID=?", masaId, fisId);
            calistir("UPDATE BASLIK SET MASA=? WHERE DURUM=0 AND ID=(SELECT ANAFISID FROM GECICIBASLIK WHERE ID=?)", masaId, fisId);
            if (eskiFisId != 0 && eskiFisId != fisId
                    && degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, eskiFisId) > 0)
                fisBirlestir(eskiFisId, fisId);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
    }

    /**
     * Util.secilenlerTemp'teki satirlari (secim bossa tum satirlari) kaynak fisten masanin fisine
     * tasir; masanin fisi yoksa (hedef 0) acar. Kaynakta etkin satir kalmazsa kaynak kapanir
     * (satirsizsa silinir, iptal satirlari varsa iptal fisi olur). Hedef fisin kimligi.
     */
    public long urunleriMasayaTasi(long hedefFisId, long kaynakFisId, int masaId) {
        if (kaynakFisId == 0 || kaynakFisId == hedefFisId
                || degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, kaynakFisId) == 0)
            return hedefFisId;
        ArrayList<Long> satirlar = new ArrayList<>();
        for (data.Secilenler s : new ArrayList<>(Util.secilenlerTemp))
            if (!satirlar.contains(s.getId()))
                satirlar.add(s.getId());
        vt().beginTransaction();
        try {
            if (hedefFisId == 0 || degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, hedefFisId) == 0) {
                long cari = degerLong("SELECT CARI FROM GECICIBASLIK WHERE ID=?", 0, kaynakFisId);
                hedefFisId = fisAc(cari, masaId);
            }
            if (satirlar.size() == 0) {
                fisBirlestir(kaynakFisId, hedefFisId);
            } else {
                for (long id : satirlar)
                    calistir("UPDATE GECICIFISDETAY SET FIS_ID=? WHERE ID=? AND FIS_ID=?", hedefFisId, id, kaynakFisId);
                if (degerLong("SELECT COUNT(*) FROM GECICIFISDETAY WHERE FIS_ID=? AND IPTAL=0", 0, kaynakFisId) == 0) {
                    calistir("UPDATE GECICIODEME SET FIS_ID=? WHERE FIS_ID=?", hedefFisId, kaynakFisId);
                    fisiIptalEt(kaynakFisId);
                }
            }
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
        return hedefFisId;
    }

    // ---------------- Kapanis ----------------

    /**
     * Acik fisi kapatir: satirlar FISDETAY'a, BASLIK DURUM=1, ara odemeler (GECICIODEME) ve yeni
     * odemeler FINANS'a (FIS = BASLIK.ID). Odenen toplam fis toplamini asarsa fazlasi (para ustu)
     * son odemelerden dusulur; eksik kalan kisim ISLEM 8 (acik hesap) satiri olur. Eksi tutar
     * (iade agirlikli fis) VERILEN olarak yazilir. BASLIK.ID doner (fis yoksa 0).
     */
    private Long fisiKapat(long fisId, ArrayList<satis.Odemeler> odemeler) {
        if (degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) == 0)
            return 0L;
        long ana;
        vt().beginTransaction();
        try {
            ana = anaFisId(fisId);
            long cari = degerLong("SELECT CARI FROM GECICIBASLIK WHERE ID=?", 0, fisId);
            if (cari <= 0)
                cari = Util.pesinSatisCarisi;
            BigDecimal indirim = yuvarla(degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", fisId));
            BigDecimal toplam = araToplam(fisId).subtract(indirim);
            String simdi = simdi();

            // Odemeler: once ara odemeler, sonra yenileri; toplami asan kisim kirpilir.
            ArrayList<Object[]> liste = new ArrayList<>();
            Cursor c = sorgu("SELECT FINANS_TURU, TUTAR, TARIH FROM GECICIODEME WHERE FIS_ID=? ORDER BY ID", fisId);
            try {
                while (c.moveToNext())
                    liste.add(new Object[]{cInt(c, "FINANS_TURU"), cBD(c, "TUTAR"), cStr(c, "TARIH")});
            } finally {
                c.close();
            }
            if (odemeler != null)
                for (satis.Odemeler o : odemeler)
                    if (o != null && o.getTutar() != null && o.getTutar().signum() != 0)
                        liste.add(new Object[]{o.getFinansTuru(), o.getTutar(), simdi});
            BigDecimal kalan = toplam;
            for (Object[] o : liste) {
                BigDecimal tutar = yuvarla((BigDecimal) o[1]);
                if (toplam.signum() >= 0) {
                    if (tutar.compareTo(kalan) > 0)
                        tutar = kalan.max(BigDecimal.ZERO);
                } else if (tutar.compareTo(kalan) < 0) {
                    tutar = kalan.min(BigDecimal.ZERO);
                }
                if (tutar.signum() == 0)
                    continue;
                finansYaz(ana, cari, (Integer) o[0], tutar, ((String) o[2]).length() > 0 ? (String) o[2] : simdi);
                kalan = kalan.subtract(tutar);
            }
            if (kalan.signum() != 0)
                finansYaz(ana, cari, ODEME_VERESIYE, kalan, simdi);

            satirlariKopyala(fisId, ana, false);
            calistir("UPDATE BASLIK SET FIS_TURU=?, DURUM=?, TUTAR=?, INDIRIM=?, CARI=?, "
                    + "NOTU=(SELECT IFNULL(NOTU,'') FROM GECICIBASLIK WHERE ID=?), "
                    + "PERSONEL=(SELECT PERSONEL FROM GECICIBASLIK WHERE ID=?), "
                    + "MASA=(SELECT MASA FROM GECICIBASLIK WHERE ID=?), KAPANIS_TARIHI=? WHERE ID=?",
                    FIS_SATIS, DURUM_KAPALI, yaz(toplam), yaz(indirim), cari, fisId, fisId, fisId, simdi, ana);
            geciciFisSil(fisId, false);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
        return ana;
    }

    private void finansYaz(long anaFisId, long cari, int islem, BigDecimal tutar, String tarih) {
        ContentValues f = new ContentValues();
        f.put("FIS", anaFisId);
        f.put("CARI", cari);
        f.put("ISLEM", islem);
        f.put("TARIH", tarih);
        f.put("ALINAN", yaz(tutar.signum() >= 0 ? tutar : BigDecimal.ZERO));
        f.put("VERILEN", yaz(tutar.signum() < 0 ? tutar.negate() : BigDecimal.ZERO));
        f.put("ZNO", 0);
        f.put("PERSONEL", Util.aktifPersonel);
        vt().insert("FINANS", null, f);
    }

    /** Kalan tutari nakit alarak kapatir. */
    public Long nakitTahsilat(long fisId) {
        return tahsilatOdeme(fisId, ODEME_NAKIT);
    }

    /** Kalan tutari acik hesaba (veresiye, ISLEM 8) yazarak kapatir. */
    public Long acikHesapTahsilat(long fisId) {
        return fisiKapat(fisId, new ArrayList<satis.Odemeler>());
    }

    /** Kalan tutari tek bir odeme turuyle (Util.type_*) alarak kapatir. */
    public Long tahsilatOdeme(long fisId, int finansTuru) {
        BigDecimal kalan = fisToplami(fisId).subtract(araOdemeler(fisId));
        ArrayList<satis.Odemeler> liste = new ArrayList<>();
        liste.add(new satis.Odemeler(finansTuru, kalan));
        return fisiKapat(fisId, liste);
    }

    /** Verilen odemelerle (ve onceki ara odemelerle) kapatir. */
    public Long tahsilatOdeme(long fisId, ArrayList<satis.Odemeler> odemeler) {
        return fisiKapat(fisId, odemeler);
    }

    // ---------------- Cariler ----------------

    /**
     * Cari bakiyesi (pozitif = cari bize borclu): kapali satis ve alis iade fisleri borc,
     * alis fisleri alacak; FINANS ALINAN alacak, VERILEN borc (fise bagli ISLEM 8 satirlari haric).
     * CARI 0 ile kalmis kapali satislar pesin satis carisine sayilir.
     */
    private BigDecimal bakiye(long cariId) {
        String pesin = cariId == Util.pesinSatisCarisi ? " OR IFNULL(CARI,0)=0" : "";
        BigDecimal borc = degerBD("SELECT IFNULL(SUM(TUTAR),0) FROM BASLIK WHERE DURUM=1 AND FIS_TURU IN (?,?) "
                + "AND (CARI=?" + pesin + ")", FIS_SATIS, FIS_ALIS_IADE, cariId)
                .add(degerBD("SELECT IFNULL(SUM(VERILEN),0) FROM FINANS WHERE CARI=? AND NOT (ISLEM=? AND FIS>0)",
                        cariId, ODEME_VERESIYE));
        BigDecimal alacak = degerBD("SELECT IFNULL(SUM(TUTAR),0) FROM BASLIK WHERE CARI=? AND DURUM=1 AND FIS_TURU=?",
                cariId, FIS_ALIS)
                .add(degerBD("SELECT IFNULL(SUM(ALINAN),0) FROM FINANS WHERE CARI=? AND NOT (ISLEM=? AND FIS>0)",
                        cariId, ODEME_VERESIYE));
        return yuvarla(borc.subtract(alacak));
    }

    private data.CariEntity cariOku(Cursor c) {
        data.CariEntity e = new data.CariEntity();
        e.setId(cLong(c, "ID"));
        e.setCariTur(cInt(c, "CARI_TUR") == 0 ? CARI_MUSTERI : cInt(c, "CARI_TUR"));
        e.setAd(cStr(c, "AD"));
        e.setAdres(cStr(c, "ADRES"));
        e.setTelefoncep(cStr(c, "TELEFONCEP"));
        e.setCariLimit(cBD(c, "CARI_LIMIT").intValue());
        e.setIndirim(cStr(c, "INDIRIM").length() == 0 ? "0" : cStr(c, "INDIRIM"));
        e.setSifre(cStr(c, "SIFRE"));
        e.setYetkinlik(cInt(c, "YETKINLIK"));
        e.setAnaMenuyuGorebilir(cInt(c, "ANA_MENUYU_GOREBILIR"));
        return e;
    }

    private data.CariEntity cariBul(String sql, Object... args) {
        Cursor c = sorgu(sql, args);
        try {
            if (c.moveToFirst())
                return cariOku(c);
        } finally {
            c.close();
        }
        return null;
    }

    /** Cari kaydi; bulunamazsa bos kayit (ID 0, ad ""), hic null donmez. */
    public data.CariEntity getCari(long id) {
        data.CariEntity e = cariBul("SELECT * FROM CARI WHERE ID=?", id);
        if (e == null) {
            e = new data.CariEntity();
            e.setAd("");
            e.setIndirim("0");
        }
        return e;
    }

    /** Adi tam tutan cari (ilk); bulunamazsa bos kayit (ID 0). */
    public data.CariEntity getCari(String ad) {
        data.CariEntity e = cariBul("SELECT * FROM CARI WHERE AD=? ORDER BY ID LIMIT 1", ad == null ? "" : ad.trim());
        return e != null ? e : getCari(0L);
    }

    /**
     * Telefonu tutan cari: rakamlarin son 10 hanesi karsilastirilir. Bulunamazsa pesin satis
     * carisi (Util.pesinSatisCarisi).
     */
    public data.CariEntity getCariWithTelefon(String telefon) {
        String aranan = telefonAnahtar(telefon);
        if (aranan.length() > 0) {
            Cursor c = sorgu("SELECT * FROM CARI WHERE TELEFONCEP IS NOT NULL AND TELEFONCEP<>'' ORDER BY ID");
            try {
                while (c.moveToNext())
                    if (telefonAnahtar(cStr(c, "TELEFONCEP")).equals(aranan))
                        return cariOku(c);
            } finally {
                c.close();
            }
        }
        return getCari(Util.pesinSatisCarisi);
    }

    private satis.CariListesi cariListesiSatiri(Cursor c) {
        long id = cLong(c, "ID");
        String indirim = cStr(c, "INDIRIM");
        return new satis.CariListesi(id, cStr(c, "TELEFONCEP"), cStr(c, "AD"), "", "", cBD(c, "CARI_LIMIT").intValue(),
                bakiye(id), indirim.length() == 0 ? "0" : indirim);
    }

    /** Cari kimliginden secim satiri (bakiyesiyle). 0 ya da eksi: pesin satis carisi; yoksa null. */
    public satis.CariListesi cariKontrol(long cariId) {
        if (cariId <= 0)
            cariId = Util.pesinSatisCarisi;
        Cursor c = sorgu("SELECT * FROM CARI WHERE ID=?", cariId);
        try {
            if (c.moveToFirst())
                return cariListesiSatiri(c);
        } finally {
            c.close();
        }
        return null;
    }

    /** Acik fisin carisini (yoksa pesin satis carisi) yazar; etikete CariListesi konur. */
    public void cariKontrol(long fisId, TextView cariTXt) {
        Cursor c = sorgu("SELECT CARI FROM GECICIBASLIK WHERE ID=?", fisId);
        long cariId;
        try {
            if (!c.moveToFirst())
                return;
            cariId = cLong(c, "CARI");
        } finally {
            c.close();
        }
        satis.CariListesi cari = cariKontrol(cariId);
        if (cari == null)
            cari = cariKontrol(0);
        if (cari == null)
            return;
        cariTXt.setText(cari.getAd());
        cariTXt.setTag(cari);
    }

    /** Musteriler (CARI_TUR 0/1) ada gore; basHarf verilirse adi o harfle baslayanlar. */
    private ArrayList<satis.CariListesi> cariler(boolean personel, String basHarf) {
        ArrayList<satis.CariListesi> liste = new ArrayList<>();
        Locale tr = new Locale("tr");
        String harf = basHarf == null ? "" : basHarf.trim().toUpperCase(tr);
        Cursor c = personel ? sorgu("SELECT * FROM CARI WHERE CARI_TUR=? ORDER BY AD COLLATE NOCASE", CARI_PERSONEL)
                : sorgu("SELECT * FROM CARI WHERE IFNULL(CARI_TUR,0) IN (0,CAST(? AS INTEGER)) ORDER BY AD COLLATE NOCASE", CARI_MUSTERI);
        try {
            while (c.moveToNext()) {
                if (harf.length() > 0 && !cStr(c, "AD").trim().toUpperCase(tr).startsWith(harf))
                    continue;
                liste.add(cariListesiSatiri(c));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Adlarin bas harfleri; ilk satir (id -1) "Tümü". */
    private satis.CariListesiBasHarfAdapter basHarfler(Activity activity, boolean personel) {
        ArrayList<satis.CariListesiBasHarf> liste = new ArrayList<>();
        liste.add(new satis.CariListesiBasHarf(-1, "Tümü"));
        Locale tr = new Locale("tr");
        java.util.TreeSet<String> harfler = new java.util.TreeSet<>(java.text.Collator.getInstance(tr));
        for (satis.CariListesi c : cariler(personel, ""))
            if (c.getAd() != null && c.getAd().trim().length() > 0)
                harfler.add(c.getAd().trim().substring(0, 1).toUpperCase(tr));
        long i = 1;
        for (String h : harfler)
            liste.add(new satis.CariListesiBasHarf(i++, h));
        return new satis.CariListesiBasHarfAdapter(activity, liste);
    }

    public ListAdapter getCariListesi(Activity activity, String basHarf) {
        return new satis.CariListesiAdapter(activity, cariler(false, basHarf));
    }

    public ListAdapter getCariListesiBasHarf(Activity activity) {
        return basHarfler(activity, false);
    }

    public ListAdapter getPersonelListesi(Activity activity) {
        return new satis.CariListesiAdapter(activity, cariler(true, ""));
    }

    public ListAdapter getPersonelListesiBasHarf(Activity activity) {
        return basHarfler(activity, true);
    }

    /** Tum cari adlari (alis fisi tedarikcisi, cari ekstresi), ada gore. */
    public ArrayAdapter<String> getCariAdListesi(Activity activity) {
        return adListesi(activity, "SELECT AD FROM CARI WHERE AD IS NOT NULL AND AD<>'' ORDER BY AD COLLATE NOCASE");
    }

    // ---------------- Ayarlar ----------------

    public int getCihazTipi() {
        return degerInt("SELECT CIHAZ_TIPI FROM SABITLER ORDER BY ID LIMIT 1", 0);
    }

    public int getTeraziTipi() {
        return degerInt("SELECT TERAZI_TIPI FROM SABITLER ORDER BY ID LIMIT 1", 0);
    }

    // ---------------- Alis ve alis iade fisleri (satis.FisDetay) ----------------

    /** FisDetay'in fis tipi (0 alis, 1 iade) -> BASLIK.FIS_TURU (10 / 13). */
    private static int alisFisTuru(int fisTipi) {
        return fisTipi == 1 ? FIS_ALIS_IADE : FIS_ALIS;
    }

    /** Alis fisi satirlarindan toplamlar: {tutar, indirim, ara toplam, kdv, genel toplam}. */
    private BigDecimal[] alisToplamlari(long fisId) {
        BigDecimal tutar = BigDecimal.ZERO, indirim = BigDecimal.ZERO, kdv = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT MIKTAR, FIYAT, KDV, INDIRIM FROM FISDETAY WHERE FIS_ID=?", fisId);
        try {
            while (c.moveToNext()) {
                BigDecimal t = cBD(c, "MIKTAR").multiply(cBD(c, "FIYAT"));
                BigDecimal i = t.multiply(cBD(c, "INDIRIM")).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
                tutar = tutar.add(t);
                indirim = indirim.add(i);
                kdv = kdv.add(t.subtract(i).multiply(cBD(c, "KDV")).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP));
            }
        } finally {
            c.close();
        }
        tutar = yuvarla(tutar);
        indirim = yuvarla(indirim);
        kdv = yuvarla(kdv);
        BigDecimal ara = tutar.subtract(indirim);
        return new BigDecimal[]{tutar, indirim, ara, kdv, ara.add(kdv)};
    }

    /** BASLIK.TUTAR (genel toplam, tedarikciye borc) ve INDIRIM'i satirlardan yeniler. */
    private void alisFisTutari(long fisId) {
        BigDecimal[] t = alisToplamlari(fisId);
        calistir("UPDATE BASLIK SET TUTAR=?, INDIRIM=? WHERE ID=?", yaz(t[4]), yaz(t[1]), fisId);
    }

    /** Yeni alis (0) ya da alis iade (1) fisi, kapali (DURUM 1); kimligi doner. */
    public long alisFisiKaydet(int fisTipi, long cariId, String tarih, String belgeNo) {
        ContentValues b = new ContentValues();
        b.put("FIS_TURU", alisFisTuru(fisTipi));
        b.put("TARIH", tarih == null || tarih.length() == 0 ? Util.gununTarihi() : tarih);
        b.put("BELGE_NO", belgeNo == null ? "" : belgeNo);
        b.put("CARI", cariId);
        b.put("PERSONEL", Util.aktifPersonel);
        b.put("DURUM", DURUM_KAPALI);
        b.put("KAPANIS_TARIHI", simdi());
        return vt().insert("BASLIK", null, b);
    }

    public void alisFisiDuzelt(long fisId, int fisTipi, long cariId, String tarih, String belgeNo) {
        calistir("UPDATE BASLIK SET FIS_TURU=?, CARI=?, TARIH=?, BELGE_NO=? WHERE ID=? AND FIS_TURU IN (?,?)",
                alisFisTuru(fisTipi), cariId, tarih == null || tarih.length() == 0 ? Util.gununTarihi() : tarih,
                belgeNo == null ? "" : belgeNo, fisId, FIS_ALIS, FIS_ALIS_IADE);
        alisFisTutari(fisId);
    }

    /** Alis fisinin basligi: cari adi, tarih (yyyy-MM-dd), belge no, cari, tur. */
    public satis.Fisler getFis(long fisId) {
        Cursor c = sorgu("SELECT b.ID AS ID, IFNULL(c.AD,'') AS CARI_AD, b.TUTAR AS TUTAR, substr(IFNULL(b.TARIH,''),1,10) AS TARIH, "
                + "IFNULL(b.BELGE_NO,'') AS BELGE_NO, b.CARI AS CARI, b.FIS_TURU AS FIS_TURU "
                + "FROM BASLIK b LEFT JOIN CARI c ON c.ID=b.CARI WHERE b.ID=?", fisId);
        try {
            if (c.moveToFirst())
                return new satis.Fisler(cLong(c, "ID"), 1, cStr(c, "CARI_AD"), cBD(c, "TUTAR"), cStr(c, "TARIH"),
                        cStr(c, "BELGE_NO"), cLong(c, "CARI"), cInt(c, "FIS_TURU"));
        } finally {
            c.close();
        }
        return null;
    }

    /** Alis ve alis iade fisleri, en yenisi basta; bas/bit (yyyy-MM-dd) bos ise hepsi. */
    public ListAdapter getAlisFisListesi(Activity activity, String bas, String bit) {
        ArrayList<satis.Fisler> liste = new ArrayList<>();
        String sql = "SELECT b.ID AS ID, IFNULL(c.AD,'') AS CARI_AD, b.TUTAR AS TUTAR, substr(IFNULL(b.TARIH,''),1,10) AS TARIH, "
                + "IFNULL(b.BELGE_NO,'') AS BELGE_NO, b.CARI AS CARI, b.FIS_TURU AS FIS_TURU "
                + "FROM BASLIK b LEFT JOIN CARI c ON c.ID=b.CARI WHERE b.FIS_TURU IN (?,?) AND b.DURUM=? ";
        Cursor c;
        if (bas == null || bas.length() == 0 || bit == null || bit.length() == 0)
            c = sorgu(sql + "ORDER BY b.TARIH DESC, b.ID DESC", FIS_ALIS, FIS_ALIS_IADE, DURUM_KAPALI);
        else
            c = sorgu(sql + "AND substr(b.TARIH,1,10) BETWEEN ? AND ? ORDER BY b.TARIH DESC, b.ID DESC",
                    FIS_ALIS, FIS_ALIS_IADE, DURUM_KAPALI, bas, bit);
        try {
            int sira = 1;
            while (c.moveToNext())
                liste.add(new satis.Fisler(cLong(c, "ID"), sira++, cStr(c, "CARI_AD"), cBD(c, "TUTAR"), cStr(c, "TARIH"),
                        cStr(c, "BELGE_NO"), cLong(c, "CARI"), cInt(c, "FIS_TURU")));
        } finally {
            c.close();
        }
        return new satis.FislerAdapter(activity, liste);
    }

    /**
     * Alis fisine satir: miktar = sayi x barkodun paket miktari, fiyat = alis fiyati; kimligi
     * doner (FisDetay ardindan AnafisSatirGuncelle ile pencere degerlerini yazar).
     */
    public long anaFiseUrunEkle(stok.StokListesiDetayli item, long fisId, long fisId2, String sayi, long cariId,
                                boolean alis, int fisTipi) {
        if (item == null || fisId == 0)
            return 0;
        BigDecimal carpan = sayi == null || sayi.trim().length() == 0 ? BigDecimal.ONE : bd(sayi);
        BigDecimal miktar = carpan.multiply(item.getMiktar() == null ? BigDecimal.ONE : item.getMiktar());
        BigDecimal fiyat = item.getAlisFiyati() == null ? BigDecimal.ZERO : item.getAlisFiyati();
        ContentValues s = new ContentValues();
        s.put("FIS_ID", fisId);
        s.put("STOK", item.getId());
        s.put("BARKOD", item.getBarkod());
        s.put("BIRIM", item.getBirim());
        s.put("MIKTAR", yaz(miktar));
        s.put("FIYAT", yaz(fiyat));
        s.put("TUTAR", yaz(yuvarla(miktar.multiply(fiyat))));
        s.put("ALISFIYATI", yaz(fiyat));
        s.put("KDV", item.getKdv());
        s.put("INDIRIM", 0);
        s.put("PERSONEL", Util.aktifPersonel);
        s.put("TARIH", simdi());
        s.put("SIRA", degerLong("SELECT IFNULL(MAX(SIRA),0)+1 FROM FISDETAY WHERE FIS_ID=?", 1, fisId));
        long id = vt().insert("FISDETAY", null, s);
        alisFisTutari(fisId);
        return id;
    }

    /** Alis fisi satirinin miktar, fiyat, KDV, indirim (%) ve tutarini yazar; id <= 0 (bos satir) yok sayilir. */
    public void AnafisSatirGuncelle(satis.AlisFisi satir) {
        if (satir == null || satir.getId() <= 0)
            return;
        BigDecimal miktar = satir.getMiktar() == null ? BigDecimal.ZERO : satir.getMiktar();
        BigDecimal fiyat = satir.getFiyat() == null ? BigDecimal.ZERO : satir.getFiyat();
        BigDecimal tutar = satir.getTutar() == null ? miktar.multiply(fiyat) : satir.getTutar();
        calistir("UPDATE FISDETAY SET MIKTAR=?, FIYAT=?, ALISFIYATI=?, KDV=?, INDIRIM=?, TUTAR=? WHERE ID=?",
                yaz(miktar), yaz(fiyat), yaz(fiyat), satir.getKdv(), satir.getIndirim(), yaz(yuvarla(tutar)),
                satir.getId());
        long fisId = degerLong("SELECT FIS_ID FROM FISDETAY WHERE ID=?", 0, satir.getId());
        if (fisId > 0)
            alisFisTutari(fisId);
    }

    public void fisSatirSil(satis.AlisFisi satir) {
        if (satir == null || satir.getId() <= 0)
            return;
        long fisId = degerLong("SELECT FIS_ID FROM FISDETAY WHERE ID=?", 0, satir.getId());
        calistir("DELETE FROM FISDETAY WHERE ID=?", satir.getId());
        if (fisId > 0)
            alisFisTutari(fisId);
    }

    /** Alis/alis iade fisini satirlariyla siler. */
    public void FisSil(long fisId) {
        if (degerLong("SELECT COUNT(*) FROM BASLIK WHERE ID=? AND FIS_TURU IN (?,?)", 0, fisId, FIS_ALIS, FIS_ALIS_IADE) == 0)
            return;
        vt().beginTransaction();
        try {
            calistir("DELETE FROM FISDETAY WHERE FIS_ID=?", fisId);
            calistir("DELETE FROM BASLIK WHERE ID=?", fisId);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
    }

    public ArrayList<satis.AlisFisi> getFisSatirlarList(long fisId) {
        ArrayList<satis.AlisFisi> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT d.ID AS ID, d.STOK AS STOK, IFNULL(s.AD,'') AS AD, d.MIKTAR AS MIKTAR, d.FIYAT AS FIYAT, "
                + "d.TUTAR AS TUTAR, d.KDV AS KDV, d.INDIRIM AS INDIRIM FROM FISDETAY d LEFT JOIN STOK s ON s.ID=d.STOK "
                + "WHERE d.FIS_ID=? ORDER BY d.SIRA, d.ID", fisId);
        try {
            int sira = 1;
            while (c.moveToNext())
                liste.add(new satis.AlisFisi(cLong(c, "ID"), cLong(c, "STOK"), cStr(c, "AD"), cBD(c, "MIKTAR"),
                        cBD(c, "FIYAT"), cBD(c, "TUTAR"), sira++, fisId, cInt(c, "KDV"), cBD(c, "INDIRIM").intValue()));
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Alis fisinin satirlari ve sonda bos giris satiri (id -1: adina barkod yazilip Enter ile
     * aranir); bes toplam alanini doldurur: tutar, indirim, ara toplam, KDV, genel toplam.
     */
    public satis.AlisFisiAdapter getFisSatirlar(Activity activity, long fisId, ArrayAdapter<String> stokAdapter,
                                                TextView genelToplam, TextView kdvToplam, TextView araToplam,
                                                TextView tutar, TextView indirim) {
        ArrayList<satis.AlisFisi> liste = getFisSatirlarList(fisId);
        liste.add(new satis.AlisFisi(-1, 0, "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, liste.size() + 1,
                fisId, 0, 0));
        BigDecimal[] t = alisToplamlari(fisId);
        if (tutar != null) tutar.setText(Util.Formatla(t[0]));
        if (indirim != null) indirim.setText(Util.Formatla(t[1]));
        if (araToplam != null) araToplam.setText(Util.Formatla(t[2]));
        if (kdvToplam != null) kdvToplam.setText(Util.Formatla(t[3]));
        if (genelToplam != null) genelToplam.setText(Util.Formatla(t[4]));
        return new satis.AlisFisiAdapter(activity, liste, stokAdapter);
    }

    /** FisDetay'in "UPDATE STOK_BARKOD SET ALISFIYATI=..." komutlarini tek islemde calistirir. */
    public void AlisFiyatiGuncelle(ArrayList<String> sqlList) {
        vt().beginTransaction();
        try {
            for (String sql : sqlList)
                vt().execSQL(sql);
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
    }

    /**
     * Fisin urunlerini hizli fiyat listesine (HIZLIFIYAT) alir: yeni alis fiyatiyla; satis fiyati
     * ve yeni fiyat su anki FIYAT1, kar orani urunun KAR'i. Listede zaten olan urun atlanir.
     */
    public void SatislariHizliFiyataAktar(long fisId, int fisTipi) {
        vt().beginTransaction();
        try {
            Cursor c = sorgu("SELECT d.STOK AS STOK, d.FIYAT AS FIYAT, IFNULL(s.AD,'') AS AD, IFNULL(s.KAR,0) AS KAR, "
                    + "IFNULL(b.BARKOD,'') AS BARKOD, IFNULL(b.FIYAT1,0) AS FIYAT1 FROM FISDETAY d "
                    + "LEFT JOIN STOK s ON s.ID=d.STOK LEFT JOIN STOK_BARKOD b ON " + ANA_BARKOD_KOSULU
                    + " WHERE d.FIS_ID=? ORDER BY d.SIRA, d.ID", fisId);
            try {
                while (c.moveToNext()) {
                    long stokId = cLong(c, "STOK");
                    if (degerLong("SELECT COUNT(*) FROM HIZLIFIYAT WHERE STOK=?", 0, stokId) == 0) {
                        calistir("INSERT INTO HIZLIFIYAT(STOK,BARKOD,AD,ALISFIYATI,FIYAT,YENI_FIYAT,KAR) VALUES(?,?,?,?,?,?,?)",
                                stokId, cStr(c, "BARKOD"), cStr(c, "AD"), yaz(cBD(c, "FIYAT")), yaz(cBD(c, "FIYAT1")),
                                yaz(cBD(c, "FIYAT1")), yaz(cBD(c, "KAR")));
                    }
                }
            } finally {
                c.close();
            }
            vt().setTransactionSuccessful();
        } finally {
            vt().endTransaction();
        }
    }

    // ------------------------------------------------------------------
    // Stok kartlari, barkodlar, birimler, gruplar, notlar, hizli fiyat, sayim (dorrenix),
    // stok envanteri, iptaller; cari kartlar, bakiyeler ve hareketleri, finans kaydi; paket servis
    // listesi ve kartla tahsilati; LorviMex ayarlari.
    // ------------------------------------------------------------------

    private static final Locale TR = new Locale("tr", "TR");

    /**
     * Ana barkod satiri (STOK_BARKOD) secimi: once ANABARKOD=1, sonra en kucuk ID. "s" takma adli
     * STOK satirina baglanir.
     */
    private static final String ANA_BARKOD_ID =
            "(SELECT x.ID FROM STOK_BARKOD x WHERE x.STOK=s.ID ORDER BY x.ANABARKOD DESC, x.ID LIMIT 1)";

    /** Eldeki miktar (STOK_HAREKETLERI gorunumu), "s" takma adli STOK satiri icin. */
    private static final String ELDEKI =
            "(SELECT IFNULL(SUM(h.MIKTAR),0) FROM STOK_HAREKETLERI h WHERE h.STOK=s.ID)";

    // ================================================================== Stok listeleri

    /** Tum stoklar (ada gore), stok.Adapter.StokAdapter olarak (Stoklar). */
    public StokAdapter getStokList(Activity activity) {
        return new StokAdapter(activity, stokTanimlariAdaGore(null, null));
    }

    /** Bir stok grubunun stoklari (Stoklar'daki grup dugmeleri). */
    public StokAdapter getStokList(Activity activity, Long grupId) {
        return new StokAdapter(activity, stokTanimlariAdaGore("s.STOK_GRUP=?", new Object[]{grupId == null ? 0 : grupId}));
    }

    /**
     * arama true: metin serbest arama (ad icinde gecen, ya da barkodu / kodu tam esit olan);
     * false: adi o harfle baslayanlar ("" hepsi). Harfler getStokListesiBasHarf ile ayni kuralla
     * (Turkce buyuk harf) karsilastirilir. Arka planda da cagrilir (Stoklar.StokAra).
     */
    public StokAdapter getStokListBasHarf(Activity activity, String text, boolean arama) {
        ArrayList<StokTanimlar> hepsi = stokTanimlariAdaGore(null, null);
        String t = text == null ? "" : text.trim();
        if (t.length() == 0)
            return new StokAdapter(activity, hepsi);
        ArrayList<StokTanimlar> liste = new ArrayList<>();
        if (arama) {
            String aranan = t.toLowerCase(TR);
            Set<Long> barkodla = new HashSet<>();
            Cursor c = sorgu("SELECT STOK FROM STOK_BARKOD WHERE BARKOD=? UNION SELECT STOK FROM BARKOD WHERE BARKOD=? "
                    + "UNION SELECT ID FROM STOK WHERE KOD=?", t, t, t);
            try {
                while (c.moveToNext())
                    barkodla.add(c.getLong(0));
            } finally {
                c.close();
            }
            for (StokTanimlar s : hepsi) {
                String ad = s.getAd() == null ? "" : s.getAd().toLowerCase(TR);
                if (ad.contains(aranan) || barkodla.contains(s.getId()))
                    liste.add(s);
            }
        } else {
            String harf = basHarf(t);
            for (StokTanimlar s : hepsi) {
                if (basHarf(s.getAd()).equals(harf))
                    liste.add(s);
            }
        }
        return new StokAdapter(activity, liste);
    }

    /**
     * Bas harf izgarasi: ilk oge id -1 "Tümü", sonra stok adlarinin (Turkce buyuk) ilk harfleri,
     * alfabetik. Oge tiklaninca Stoklar.basHarfClick getStokListBasHarf(.., ad, false) cagirir.
     */
    public CariListesiBasHarfAdapter getStokListesiBasHarf(Activity activity) {
        ArrayList<CariListesiBasHarf> liste = new ArrayList<>();
        liste.add(new CariListesiBasHarf(-1, activity.getString(com.selnevik.R.string.tumu)));
        java.util.TreeSet<String> harfler = new java.util.TreeSet<>(java.text.Collator.getInstance(TR));
        Cursor c = sorgu("SELECT AD FROM STOK");
        try {
            while (c.moveToNext()) {
                String h = basHarf(cStr(c, "AD"));
                if (h.length() > 0)
                    harfler.add(h);
            }
        } finally {
            c.close();
        }
        long i = 1;
        for (String h : harfler)
            liste.add(new CariListesiBasHarf(i++, h));
        return new CariListesiBasHarfAdapter(activity, liste);
    }

    /** Grup dugmeleri: her stok grubu (id, ad), SIRA ve ada gore. */
    public ArrayList<CariListesiBasHarf> getStokGrupListesi(Activity activity) {
        ArrayList<CariListesiBasHarf> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD FROM STOK_GRUP ORDER BY IFNULL(SIRA,0), AD COLLATE NOCASE, ID");
        try {
            while (c.moveToNext())
                liste.add(new CariListesiBasHarf(cLong(c, "ID"), cStr(c, "AD")));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Kayitli stok karti sayisi. */
    public long getStokSayisi() {
        return degerLong("SELECT COUNT(*) FROM STOK", 0);
    }

    /**
     * Bir stogun hareketleri (STOK_HAREKETLERI: kapali fislerin iptal edilmemis satirlari), tarih
     * sirasiyla; miktar stoga etkisiyle isaretli, bakiye o harekete kadarki eldeki miktar. ad: fisin
     * carisi, yoksa belge numarasi.
     */
    public StokHareketAdapter getStokHareket(Long stokId, Activity activity) {
        ArrayList<StokHareket> liste = new ArrayList<>();
        BigDecimal bakiye = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT h.SATIR_ID, h.FIS_TURU, h.TARIH, h.BELGE_NO, h.MIKTAR, h.FIYAT, h.INDIRIM, "
                + "IFNULL(c.AD,'') AS CARI_AD FROM STOK_HAREKETLERI h LEFT JOIN CARI c ON c.ID=h.CARI "
                + "WHERE h.STOK=? ORDER BY h.TARIH, h.FIS_ID, h.SATIR_ID", stokId == null ? 0 : stokId);
        try {
            while (c.moveToNext()) {
                BigDecimal miktar = cBD(c, "MIKTAR");
                bakiye = bakiye.add(miktar);
                String ad = cStr(c, "CARI_AD");
                if (ad.length() == 0)
                    ad = cStr(c, "BELGE_NO");
                liste.add(new StokHareket(cLong(c, "SATIR_ID"), ad, tarihGoster(cStr(c, "TARIH")), miktar,
                        cBD(c, "FIYAT"), Util.Formatla(cBD(c, "INDIRIM")), bakiye, cInt(c, "FIS_TURU")));
            }
        } finally {
            c.close();
        }
        return new StokHareketAdapter(activity, liste);
    }

    /**
     * Stok satirlari (StokTanimlar): ana barkod, satis ve alis fiyati, grup adi, KDV, birim,
     * eldeki miktar. kosul: ek WHERE (s = STOK), null ise hepsi. Ada gore.
     */
    private ArrayList<StokTanimlar> stokTanimlariAdaGore(String kosul, Object[] args) {
        ArrayList<StokTanimlar> liste = new ArrayList<>();
        String sql = "SELECT s.ID, s.AD, s.KOD, s.INDIRIM, s.KISAYOL, s.AKTIF, s.STOK_GRUP, IFNULL(g.AD,'') AS GRUP_AD, "
                + "IFNULL(b.BARKOD,'') AS BARKOD, b.FIYAT1, b.ALISFIYATI, IFNULL(b.BIRIM,1) AS BIRIM, IFNULL(d.KDV,0) AS KDV, "
                + ELDEKI + " AS MIKTAR "
                + "FROM STOK s LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP "
                + "LEFT JOIN STOK_BARKOD b ON b.ID=" + ANA_BARKOD_ID + " "
                + "LEFT JOIN DEPARTMAN d ON d.ID=s.DEPARTMAN "
                + (kosul == null ? "" : "WHERE " + kosul + " ")
                + "ORDER BY s.AD COLLATE NOCASE, s.ID";
        Cursor c = vt().rawQuery(sql, args == null ? null : argumanlar(args));
        try {
            while (c.moveToNext()) {
                liste.add(stokTanimi(c, "GRUP_AD"));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Adin ilk harfi, Turkce buyuk harfle ("" bos ad icin). */
    private static String basHarf(String ad) {
        if (ad == null)
            return "";
        ad = ad.trim();
        if (ad.length() == 0)
            return "";
        return ad.substring(0, 1).toUpperCase(TR);
    }

    /** "yyyy-MM-dd[ HH:mm:ss]" -> "dd.MM.yyyy[ HH:mm:ss]"; baska bicim oldugu gibi. */
    private static String tarihGoster(String tarih) {
        if (tarih == null || tarih.length() < 10 || tarih.charAt(4) != '-')
            return tarih == null ? "" : tarih;
        return Util.tarihDuzeltSaatli(tarih);
    }

    // ================================================================== Stok karti (stok.Stok)

    /**
     * Bir stok karti ve ana barkod satiri. Bulunamazsa bos (null alansiz) bir StokEntitiy. yazici
     * metin ("-1" = yok), resim hic null degil.
     */
    public StokEntitiy getStok(long id) {
        StokEntitiy e = new StokEntitiy();
        e.setId(id);
        e.setAd("");
        e.setKar(BigDecimal.ZERO);
        e.setAktif(true);
        e.setBarkod("");
        e.setFiyat(BigDecimal.ZERO);
        e.setFiyat2(BigDecimal.ZERO);
        e.setAlisFiyat(BigDecimal.ZERO);
        e.setResim("");
        e.setStokGrupAd("");
        e.setYazici("-1");
        Cursor c = sorgu("SELECT s.*, IFNULL(g.AD,'') AS GRUP_AD, b.ID AS BARKOD_ID, IFNULL(b.BARKOD,'') AS BARKOD, "
                + "b.FIYAT1, b.FIYAT2, b.ALISFIYATI, IFNULL(b.BIRIM,1) AS BIRIM "
                + "FROM STOK s LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP "
                + "LEFT JOIN STOK_BARKOD b ON b.ID=" + ANA_BARKOD_ID + " WHERE s.ID=?", id);
        try {
            if (c.moveToFirst()) {
                e.setAd(cStr(c, "AD"));
                e.setStokGrup(cInt(c, "STOK_GRUP"));
                e.setStokGrupAd(cStr(c, "GRUP_AD"));
                e.setDepartman(cLong(c, "DEPARTMAN"));
                e.setIndirim(cBD(c, "INDIRIM").intValue());
                e.setKar(cBD(c, "KAR"));
                e.setAktif(c.isNull(c.getColumnIndex("AKTIF")) || cInt(c, "AKTIF") == 1);
                e.setKisayol(cInt(c, "KISAYOL"));
                String yazici = cStr(c, "YAZICI");
                e.setYazici(yazici.length() == 0 ? "-1" : String.valueOf(bd(yazici).longValue()));
                e.setResim(cStr(c, "RESIM"));
                e.setBarkodId(cLong(c, "BARKOD_ID"));
                e.setBarkod(cStr(c, "BARKOD"));
                e.setFiyat(cBD(c, "FIYAT1"));
                e.setFiyat2(cBD(c, "FIYAT2"));
                e.setAlisFiyat(cBD(c, "ALISFIYATI"));
                e.setBirim(cLong(c, "BIRIM"));
            }
        } finally {
            c.close();
        }
        return e;
    }

    /**
     * Stok ada (false: tam ad) ya da barkoda (true: ana/ek barkod ya da stok kodu) gore bulunur;
     * yoksa 0.
     */
    public long getStokId(String text, boolean barkodMu) {
        if (text == null)
            return 0;
        String t = text.trim();
        if (t.length() == 0)
            return 0;
        if (!barkodMu)
            return degerLong("SELECT ID FROM STOK WHERE AD=? OR TRIM(AD)=? ORDER BY ID LIMIT 1", 0, t, t);
        return barkoddanStok(t);
    }

    /** Barkodun stogu: once STOK_BARKOD, sonra ek barkodlar (BARKOD), sonra stok kodu; yoksa 0. */
    private long barkoddanStok(String barkod) {
        if (barkod == null || barkod.trim().length() == 0)
            return 0;
        String b = barkod.trim();
        long id = degerLong("SELECT STOK FROM STOK_BARKOD WHERE BARKOD=? AND STOK IN (SELECT ID FROM STOK) "
                + "ORDER BY ANABARKOD DESC, ID LIMIT 1", 0, b);
        if (id == 0)
            id = degerLong("SELECT STOK FROM BARKOD WHERE BARKOD=? AND STOK IN (SELECT ID FROM STOK) ORDER BY ID LIMIT 1", 0, b);
        if (id == 0)
            id = degerLong("SELECT ID FROM STOK WHERE KOD=? ORDER BY ID LIMIT 1", 0, b);
        return id;
    }

    /**
     * Stogun bir hareketi (fis satiri) var mi: kapali, acik (satis ekrani) ya da iptal edilmis
     * fislerde. Acilis stogu sayilmaz (deleteStok onu da siler). true ise stok silinemez.
     */
    public boolean stokHareketKontrol(long id) {
        if (degerLong("SELECT COUNT(*) FROM GECICIFISDETAY WHERE STOK=?", 0, id) > 0)
            return true;
        return degerLong("SELECT COUNT(*) FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID WHERE d.STOK=? AND b.FIS_TURU<>?",
                0, id, FIS_ACILIS) > 0;
    }

    /**
     * Stok kartini ve ona bagli satirlari (barkodlar, notlar, hizli fiyat, menu, acilis stogu) siler.
     * Hareketi olan stok (stokHareketKontrol) silinmez.
     */
    public void deleteStok(long id) {
        if (id == 0 || stokHareketKontrol(id))
            return;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM FISDETAY WHERE STOK=? AND FIS_ID IN (SELECT ID FROM BASLIK WHERE FIS_TURU=?)",
                    new Object[]{id, FIS_ACILIS});
            db.execSQL("DELETE FROM BASLIK WHERE FIS_TURU=? AND NOT EXISTS (SELECT 1 FROM FISDETAY d WHERE d.FIS_ID=BASLIK.ID)",
                    new Object[]{FIS_ACILIS});
            db.execSQL("DELETE FROM MENU_DETAY WHERE STOK=? OR BASLIK_ID IN (SELECT ID FROM MENU WHERE STOK=?)", new Object[]{id, id});
            db.execSQL("DELETE FROM MENU WHERE STOK=?", new Object[]{id});
            db.execSQL("DELETE FROM STOK_NOTLARI_STOK WHERE STOK=?", new Object[]{id});
            db.execSQL("DELETE FROM HIZLIFIYAT WHERE STOK=?", new Object[]{id});
            db.execSQL("DELETE FROM BARKOD WHERE STOK=?", new Object[]{id});
            db.execSQL("DELETE FROM STOK_BARKOD WHERE STOK=?", new Object[]{id});
            db.execSQL("DELETE FROM STOK WHERE ID=?", new Object[]{id});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stogun ana STOK_BARKOD satirinin ID'si (Stok formu guncellemede bu satiri UPDATE eder). Stogun
     * hic STOK_BARKOD satiri yoksa (disaridan aktarilmis kart) bos bir ana satir acilir ki
     * guncelleme bir satira yazsin.
     */
    public long StokBarkodIdGetir(long stokId) {
        long id = degerLong("SELECT ID FROM STOK_BARKOD WHERE STOK=? ORDER BY ANABARKOD DESC, ID LIMIT 1", 0, stokId);
        if (id == 0 && stokId > 0 && degerLong("SELECT COUNT(*) FROM STOK WHERE ID=?", 0, stokId) > 0) {
            ContentValues cv = new ContentValues();
            cv.put("STOK", stokId);
            cv.put("BIRIM", 1);
            cv.put("BARKOD", "");
            cv.put("ANABARKOD", 1);
            id = vt().insert("STOK_BARKOD", null, cv);
        }
        return id;
    }

    /**
     * Barkodlarin baska bir stokta (ana ya da ek barkod olarak) kullanilip kullanilmadigi.
     * Her ogenin stogu getStok(); -1/0 olan (yeni satir) ogeler icin listedeki
     * diger ogelerin stogu alinir. Listede ayni barkod iki kez varsa o da cakisma sayilir.
     * Cakisma yoksa "", varsa ilk cakisan barkod.
     */
    public String barkoKontrol(ArrayList<Barkod> barkodlar) {
        if (barkodlar == null)
            return "";
        long ortakStok = 0;
        for (Barkod b : barkodlar) {
            if (b != null && b.getStok() > 0) {
                ortakStok = b.getStok();
                break;
            }
        }
        Set<String> gorulen = new HashSet<>();
        for (Barkod b : barkodlar) {
            if (b == null || b.getBarkod() == null)
                continue;
            String barkod = b.getBarkod().trim();
            if (!gorulen.add(barkod))
                return barkod;
            long stok = b.getStok() > 0 ? b.getStok() : ortakStok;
            long baska = degerLong("SELECT COUNT(*) FROM STOK_BARKOD WHERE BARKOD=? AND STOK<>? AND STOK IN (SELECT ID FROM STOK)",
                    0, barkod, stok)
                    + degerLong("SELECT COUNT(*) FROM BARKOD WHERE BARKOD=? AND STOK<>? AND STOK IN (SELECT ID FROM STOK)",
                    0, barkod, stok);
            if (baska > 0)
                return barkod;
        }
        return "";
    }

    /**
     * Kullanilmayan yeni bir barkod uretir. tip: 1 PLU (kisa sira no), 3 EAN-13 ("20" ile baslar),
     * 5 EAN-8 ("20" ile), 2 terazi tartim (Util.TERAZITARTIMBAYRAGI1 + 5 hane), 4 terazi adet
     * (TERAZIADETBAYRAGI + 5 hane), 6 terazi tutar (TERAZITUTARBAYRAGI + 5 hane). Terazi kodlari
     * 7 hanedir: BarkodKontrol terazi etiketinin ilk 7 hanesini urun kodu olarak arar. EAN'lar
     * kontrol haneli; "20" on eki terazi bayraklariyla (24, 25, 27-29) karismaz.
     */
    public String barkodOlustur(int tip) {
        String onEk;
        int govde; // on ekten sonraki sira numarasi hanesi (kontrol hanesi haric)
        boolean kontrolHaneli;
        switch (tip) {
            case 3: onEk = "20"; govde = 10; kontrolHaneli = true; break;
            case 5: onEk = "20"; govde = 5; kontrolHaneli = true; break;
            case 2: onEk = Util.TERAZITARTIMBAYRAGI1; govde = 5; kontrolHaneli = false; break;
            case 4: onEk = Util.TERAZIADETBAYRAGI; govde = 5; kontrolHaneli = false; break;
            case 6: onEk = Util.TERAZITUTARBAYRAGI; govde = 5; kontrolHaneli = false; break;
            default: onEk = ""; govde = 0; kontrolHaneli = false; break;
        }
        Set<String> kullanilan = new HashSet<>();
        Cursor c = sorgu("SELECT BARKOD FROM STOK_BARKOD UNION SELECT BARKOD FROM BARKOD");
        try {
            while (c.moveToNext()) {
                if (!c.isNull(0))
                    kullanilan.add(c.getString(0).trim());
            }
        } finally {
            c.close();
        }
        if (govde == 0) {
            // PLU: en buyuk kisa (en cok 6 haneli) sayisal barkodun bir fazlasi
            long enBuyuk = 0;
            for (String b : kullanilan) {
                if (b.length() > 0 && b.length() <= 6 && b.matches("[0-9]+"))
                    enBuyuk = Math.max(enBuyuk, Long.parseLong(b));
            }
            long n = enBuyuk + 1;
            while (kullanilan.contains(String.valueOf(n)))
                n++;
            return String.valueOf(n);
        }
        int uzunluk = onEk.length() + govde + (kontrolHaneli ? 1 : 0);
        long enBuyuk = 0;
        for (String b : kullanilan) {
            if (b.length() == uzunluk && b.startsWith(onEk) && b.matches("[0-9]+"))
                enBuyuk = Math.max(enBuyuk, Long.parseLong(b.substring(onEk.length(), onEk.length() + govde)));
        }
        long sinir = (long) Math.pow(10, govde);
        for (long n = enBuyuk + 1, deneme = 0; deneme < sinir; n++, deneme++) {
            long no = n % sinir;
            if (no == 0)
                continue;
            String veri = onEk + String.format(Locale.ROOT, "%0" + govde + "d", no);
            String barkod = kontrolHaneli ? veri + eanKontrolHanesi(veri) : veri;
            if (!kullanilan.contains(barkod))
                return barkod;
        }
        return "";
    }

    /** EAN kontrol hanesi: sagdaki veri hanesinden baslayarak 3,1,3,... agirliklari. */
    private static int eanKontrolHanesi(String veri) {
        int toplam = 0;
        int agirlik = 3;
        for (int i = veri.length() - 1; i >= 0; i--) {
            toplam += (veri.charAt(i) - '0') * agirlik;
            agirlik = agirlik == 3 ? 1 : 3;
        }
        return (10 - toplam % 10) % 10;
    }

    /**
     * Stok formunun kaydi. sql[0]: STOK INSERT/UPDATE; sql[1]: ana STOK_BARKOD INSERT/UPDATE
     * (INSERT'te STOK='FOREGEN_KEY' yeni stok ID'si ile degistirilir). Yeni kartta acilisMiktari
     * sifir degilse bir acilis fisi (BASLIK FIS_TURU 3, kapali) ve satiri yazilir. Hepsi tek
     * islemde. Bos birakilan sayisal alanlar ('') 0 yapilir. Stok ID'sini dondurur; hata -1.
     * grupId: formun sectigi grup; STOK satiri onsuz kaldiysa (0) ona baglanir.
     */
    public long saveStock(ArrayList<String> sql, BigDecimal acilisMiktari, boolean update, String barkod, int grupId) {
        if (sql == null || sql.size() < 2)
            return -1;
        SQLiteDatabase db = vt();
        long stokId;
        db.beginTransaction();
        try {
            if (update) {
                db.execSQL(sql.get(0));
                db.execSQL(sql.get(1));
                stokId = degerLong("SELECT STOK FROM STOK_BARKOD WHERE BARKOD=? ORDER BY ANABARKOD DESC, ID DESC LIMIT 1",
                        0, barkod == null ? "" : barkod);
                String idStr = idBul(sql.get(0));
                if (idStr != null)
                    stokId = Long.parseLong(idStr);
            } else {
                db.execSQL(sql.get(0));
                stokId = degerLong("SELECT last_insert_rowid()", 0);
                db.execSQL(sql.get(1).replace("FOREGEN_KEY", String.valueOf(stokId)));
            }
            if (stokId > 0) {
                db.execSQL("UPDATE STOK_BARKOD SET FIYAT1=0 WHERE STOK=? AND TRIM(IFNULL(FIYAT1,''))=''", new Object[]{stokId});
                db.execSQL("UPDATE STOK_BARKOD SET FIYAT2=0 WHERE STOK=? AND TRIM(IFNULL(FIYAT2,''))=''", new Object[]{stokId});
                db.execSQL("UPDATE STOK_BARKOD SET ALISFIYATI=0 WHERE STOK=? AND TRIM(IFNULL(ALISFIYATI,''))=''", new Object[]{stokId});
                db.execSQL("UPDATE STOK SET INDIRIM=0 WHERE ID=? AND TRIM(IFNULL(INDIRIM,''))=''", new Object[]{stokId});
                db.execSQL("UPDATE STOK SET KAR=0 WHERE ID=? AND TRIM(IFNULL(KAR,''))=''", new Object[]{stokId});
                if (grupId > 0)
                    db.execSQL("UPDATE STOK SET STOK_GRUP=? WHERE ID=? AND IFNULL(STOK_GRUP,0)=0", new Object[]{grupId, stokId});
            }
            if (!update && stokId > 0 && acilisMiktari != null && acilisMiktari.signum() != 0) {
                BigDecimal alis = degerBD("SELECT ALISFIYATI FROM STOK_BARKOD WHERE STOK=? ORDER BY ANABARKOD DESC, ID LIMIT 1", stokId);
                long birim = degerLong("SELECT BIRIM FROM STOK_BARKOD WHERE STOK=? ORDER BY ANABARKOD DESC, ID LIMIT 1", 1, stokId);
                String tarih = simdi();
                ContentValues bas = new ContentValues();
                bas.put("FIS_TURU", FIS_ACILIS);
                bas.put("TARIH", tarih);
                bas.put("BELGE_NO", "ACILIS-" + stokId);
                bas.put("CARI", 0);
                bas.put("PERSONEL", Util.aktifPersonel);
                bas.put("DURUM", DURUM_KAPALI);
                bas.put("TUTAR", acilisMiktari.multiply(alis).toPlainString());
                bas.put("KAPANIS_TARIHI", tarih);
                long fisId = db.insert("BASLIK", null, bas);
                ContentValues sat = new ContentValues();
                sat.put("FIS_ID", fisId);
                sat.put("STOK", stokId);
                sat.put("BARKOD", barkod == null ? "" : barkod);
                sat.put("BIRIM", birim);
                sat.put("MIKTAR", acilisMiktari.toPlainString());
                sat.put("FIYAT", alis.toPlainString());
                sat.put("ALISFIYATI", alis.toPlainString());
                sat.put("TUTAR", acilisMiktari.multiply(alis).toPlainString());
                sat.put("PERSONEL", Util.aktifPersonel);
                sat.put("TARIH", tarih);
                db.insert("FISDETAY", null, sat);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return stokId;
    }

    /** SqlGenerator UPDATE'inin " where ID=<n>" kuyrugundaki n; yoksa null. */
    private static String idBul(String sql) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)\\bwhere\\s+ID\\s*=\\s*'?(\\d+)'?\\s*$").matcher(sql.trim());
        return m.find() ? m.group(1) : null;
    }

    /** Stogun resim dosyasi yolu (STOK.RESIM). */
    public void UruneResimEkle(String path, long stokId) {
        calistir("UPDATE STOK SET RESIM=? WHERE ID=?", path == null ? "" : path, stokId);
    }

    /**
     * Adi verilen stok grubunun ID'si; yoksa (ust grup 0, aktif, KISAYOL = kisayol) olusturulur.
     * Bos ad "Genel" grubudur. Var olan grubun ayarlarina dokunulmaz.
     */
    public int cloudStokGrupOlustur(String ad, boolean kisayol) {
        String grup = ad == null ? "" : ad.trim();
        if (grup.length() == 0)
            grup = "Genel";
        long id = degerLong("SELECT ID FROM STOK_GRUP WHERE TRIM(AD)=? ORDER BY ID LIMIT 1", 0, grup);
        if (id == 0)
            id = degerLong("SELECT ID FROM STOK_GRUP WHERE UPPER(TRIM(AD))=UPPER(?) ORDER BY ID LIMIT 1", 0, grup);
        if (id != 0)
            return (int) id;
        ContentValues cv = new ContentValues();
        cv.put("USTID", 0);
        cv.put("AD", grup);
        cv.put("KISAYOL", kisayol ? 1 : 0);
        cv.put("AKTIF", 1);
        cv.put("SIRA", degerLong("SELECT IFNULL(MAX(SIRA),0)+1 FROM STOK_GRUP", 1));
        cv.put("DEPARTMAN", 1);
        return (int) vt().insert("STOK_GRUP", null, cv);
    }

    // ================================================================== Ek barkodlar (BARKOD)

    /**
     * Stogun ek barkodlari (BARKOD tablosu) Barkod(id, barkod, stok) olarak, degistirilebilir
     * liste.
     */
    public ArrayList<Barkod> getUrunBarkodlar(Long stokId) {
        long id = stokId == null ? 0 : stokId;
        ArrayList<Barkod> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, BARKOD, STOK FROM BARKOD WHERE STOK=? ORDER BY ID", id);
        try {
            while (c.moveToNext())
                liste.add(new Barkod(cLong(c, "ID"), cStr(c, "BARKOD"), cLong(c, "STOK")));
        } finally {
            c.close();
        }
        return liste;
    }

    // ================================================================== Birimler, departmanlar

    /** Birim spinner'i (stok.Adapter.BirimAdapter): getBirimArray(false) sirasiyla. */
    public stok.Adapter.BirimAdapter getBirim(Activity activity) {
        return new stok.Adapter.BirimAdapter(activity, getBirimArray(false));
    }

    /**
     * Birimler ID sirasiyla (1 Adet, 2 KG, ...). aktarim false (stok formu): basta id -1 "Seçiniz"
     * satiri, boylece 1. konum "Adet" olur (stok.Stok bunu varsayar; -1 secili kalirsa kayit
     * "birim secilmedi" der). aktarim true (data.Aktarim): yalniz gercek birimler.
     */
    public ArrayList<Birim> getBirimArray(boolean aktarim) {
        ArrayList<Birim> liste = new ArrayList<>();
        if (!aktarim)
            liste.add(new Birim(-1, "Seçiniz", 0));
        for (StokBirim b : getBirimler())
            liste.add(b);
        return liste;
    }

    /** STOK_BIRIM satirlari (birim ayarlari ekrani). */
    public ArrayList<StokBirim> getBirimler() {
        ArrayList<StokBirim> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD, CARPAN FROM STOK_BIRIM ORDER BY ID");
        try {
            while (c.moveToNext())
                liste.add(new StokBirim(cInt(c, "ID"), cStr(c, "AD"), cInt(c, "CARPAN")));
        } finally {
            c.close();
        }
        return liste;
    }

    /** id -1: yeni birim (adi bossa atlanir); digerleri guncellenir (bos ad eskisini korur). */
    public void birimleriKaydet(ArrayList<StokBirim> birimler) {
        if (birimler == null)
            return;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            for (StokBirim b : birimler) {
                String ad = b.getAd() == null ? "" : b.getAd().trim();
                int carpan = b.getCarpan() <= 0 ? 1 : b.getCarpan();
                if (b.getId() == -1) {
                    if (ad.length() == 0)
                        continue;
                    db.execSQL("INSERT INTO STOK_BIRIM(AD,CARPAN) VALUES(?,?)", new Object[]{ad, carpan});
                } else if (ad.length() > 0) {
                    db.execSQL("UPDATE STOK_BIRIM SET AD=?, CARPAN=? WHERE ID=?", new Object[]{ad, carpan, b.getId()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Departman spinner'i (KDV oranini gosterir), getDepartmantArray sirasiyla. */
    public DepartmanAdapter getDepartmant(Activity activity) {
        return new DepartmanAdapter(activity, getDepartmantArray());
    }

    /** Departmanlar KDV'ye gore (0, 1, 8, 18: stok.Stok.cloudSearch konumlari buna dayanir). */
    public ArrayList<Departman> getDepartmantArray() {
        ArrayList<Departman> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD, KDV, DEPARTMAN_NO FROM DEPARTMAN ORDER BY KDV, ID");
        try {
            while (c.moveToNext())
                liste.add(new Departman(cInt(c, "ID"), cStr(c, "AD"), cInt(c, "KDV"), cInt(c, "DEPARTMAN_NO")));
        } finally {
            c.close();
        }
        return liste;
    }

    /** sql'in ID, AD kolonlarindan spinner (ayarlar.SpinnerAdapter); getSpinnerArray ile ayni sira. */
    public ayarlar.SpinnerAdapter getSpinnerList(Activity activity, String sql) {
        return new ayarlar.SpinnerAdapter(activity, getSpinnerArray(activity, sql));
    }

    // ================================================================== Stok gruplari (kategoriler)

    /** Tum stok gruplari, ust grup adlariyla; SIRA ve ada gore. */
    public ArrayList<StokGrup> getStokGrup() {
        ArrayList<StokGrup> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT g.*, IFNULL(u.AD,'') AS UST_AD FROM STOK_GRUP g LEFT JOIN STOK_GRUP u ON u.ID=g.USTID "
                + "ORDER BY IFNULL(g.SIRA,0), g.AD COLLATE NOCASE, g.ID");
        try {
            while (c.moveToNext()) {
                String yazici = cStr(c, "YAZICI");
                liste.add(new StokGrup(cInt(c, "ID"), cInt(c, "USTID"), cStr(c, "UST_AD"), cStr(c, "AD"),
                        cStr(c, "ZEMIN_RENGI"), cInt(c, "KISAYOL"), cInt(c, "EN_COK_SATILAN"), cBD(c, "SIRA").intValue(),
                        c.isNull(c.getColumnIndex("AKTIF")) ? 1 : cInt(c, "AKTIF"), cLong(c, "DEPARTMAN"),
                        yazici.length() == 0 ? "0" : String.valueOf(bd(yazici).longValue())));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Kategori formunun "bagli kategori" secenekleri (satis.AnaGrupAdapter): basta id 0
     * "Ana Kategori" (ust grubu yok), sonra ust seviyedeki gruplar, duzenlenen grup (kategoriId)
     * haric. getAnaGrupArray ile ayni sira.
     */
    public AnaGrupAdapter getGrup(Activity activity, long kategoriId) {
        return new AnaGrupAdapter(activity, anaGruplar(kategoriId));
    }

    /** getGrup'un listesi; duzenlenen grup Util.kategoriId (Kategori ekrani onu getGrup'a da verir). */
    public ArrayList<Grup> getAnaGrupArray() {
        return anaGruplar(Util.kategoriId);
    }

    private ArrayList<Grup> anaGruplar(long haric) {
        ArrayList<Grup> liste = new ArrayList<>();
        liste.add(new Grup(0, "Ana Kategori"));
        Cursor c = sorgu("SELECT ID, AD FROM STOK_GRUP WHERE IFNULL(USTID,0)=0 AND ID<>? "
                + "ORDER BY IFNULL(SIRA,0), AD COLLATE NOCASE, ID", haric);
        try {
            while (c.moveToNext())
                liste.add(new Grup(cLong(c, "ID"), cStr(c, "AD")));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Bir stok grubu (yazicinin IP'siyle). Yoksa bos. */
    public KategoriEntitiy getKategori(long id) {
        KategoriEntitiy k = new KategoriEntitiy();
        k.setId(id);
        k.setAd("");
        k.setYazici("0");
        k.setYaziciIp("");
        k.setAktif(1);
        Cursor c = sorgu("SELECT g.*, IFNULL(y.IP,'') AS YAZICI_IP FROM STOK_GRUP g LEFT JOIN YAZICI y ON y.ID=g.YAZICI "
                + "WHERE g.ID=?", id);
        try {
            if (c.moveToFirst()) {
                k.setUstId(cLong(c, "USTID"));
                k.setAd(cStr(c, "AD"));
                k.setKisayol(cInt(c, "KISAYOL"));
                k.setAktif(c.isNull(c.getColumnIndex("AKTIF")) ? 1 : cInt(c, "AKTIF"));
                k.setSira(cBD(c, "SIRA").intValue());
                String yazici = cStr(c, "YAZICI");
                k.setYazici(yazici.length() == 0 ? "0" : String.valueOf(bd(yazici).longValue()));
                k.setYaziciIp(cStr(c, "YAZICI_IP"));
                k.setDepartman(cLong(c, "DEPARTMAN"));
            }
        } finally {
            c.close();
        }
        return k;
    }

    /** Gruba bagli stok karti var mi. */
    public boolean KategoriyeBagliUrunVarmi(long id) {
        return degerLong("SELECT COUNT(*) FROM STOK WHERE STOK_GRUP=?", 0, id) > 0;
    }

    /** Grubu siler (bagli stok varsa silmez); alt gruplari ust seviyeye alinir, not baglari silinir. */
    public void deleteKategori(long id) {
        if (id == 0 || KategoriyeBagliUrunVarmi(id))
            return;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            db.execSQL("UPDATE STOK_GRUP SET USTID=0 WHERE USTID=?", new Object[]{id});
            db.execSQL("DELETE FROM STOK_NOTLARI_GRUP WHERE STOK_GRUP=?", new Object[]{id});
            db.execSQL("DELETE FROM STOK_GRUP WHERE ID=?", new Object[]{id});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Grubun, stok formunun gruptan aldigi ayarlarini (yazici, departman, POS'ta gorunur = KISAYOL)
     * gruba bagli tum stoklara uygular.
     */
    public void KategoriyeBagliUrunlereDegisiklikUygula(long id) {
        calistir("UPDATE STOK SET YAZICI=(SELECT g.YAZICI FROM STOK_GRUP g WHERE g.ID=?), "
                + "DEPARTMAN=(SELECT g.DEPARTMAN FROM STOK_GRUP g WHERE g.ID=?), "
                + "KISAYOL=(SELECT g.KISAYOL FROM STOK_GRUP g WHERE g.ID=?) "
                + "WHERE STOK_GRUP=? AND EXISTS (SELECT 1 FROM STOK_GRUP g WHERE g.ID=?)", id, id, id, id, id);
    }

    // ================================================================== Stok notlari baglari

    /** Tum stok notlari; gruba bagli olanlar secili (STOK_NOTLARI_GRUP). */
    public ArrayList<StokNotu> getKategoriNotlariSecim(int grupId) {
        return notSecim("STOK_NOTLARI_GRUP", "STOK_GRUP", grupId);
    }

    /** Grubun not baglarini listedeki secili notlarla degistirir. */
    public void kategoriNotuKaydet(ArrayList<StokNotu> notlar, int grupId) {
        notBagKaydet("STOK_NOTLARI_GRUP", "STOK_GRUP", notlar, grupId);
    }

    /** Stogun not baglarini listedeki secili notlarla degistirir (STOK_NOTLARI_STOK). */
    public void stokNotuKaydet(ArrayList<StokNotu> notlar, Long stokId) {
        notBagKaydet("STOK_NOTLARI_STOK", "STOK", notlar, stokId == null ? 0 : stokId);
    }

    private ArrayList<StokNotu> notSecim(String bagTablo, String kolon, long id) {
        ArrayList<StokNotu> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT n.ID, n.STOK_NOTU, n.FIYAT, EXISTS (SELECT 1 FROM " + bagTablo + " x WHERE x." + kolon
                + "=? AND x.STOK_NOTU_ID=n.ID) AS SECILI FROM STOK_NOTLARI n ORDER BY n.ID", id);
        try {
            while (c.moveToNext())
                liste.add(new StokNotu(cInt(c, "ID"), cStr(c, "STOK_NOTU"), cBD(c, "FIYAT"), cInt(c, "SECILI") == 1));
        } finally {
            c.close();
        }
        return liste;
    }

    private void notBagKaydet(String bagTablo, String kolon, ArrayList<StokNotu> notlar, long id) {
        if (notlar == null)
            return;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + bagTablo + " WHERE " + kolon + "=?", new Object[]{id});
            for (StokNotu n : notlar) {
                if (n.isSecili() && n.getId() > 0)
                    db.execSQL("INSERT INTO " + bagTablo + "(" + kolon + ",STOK_NOTU_ID) VALUES(?,?)", new Object[]{id, n.getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ================================================================== Hizli fiyat (HIZLIFIYAT)

    /**
     * Barkodla (ana/ek barkod, stok kodu) bulunan stok, hizli fiyat satiri olarak: id = STOK ID'si
     * (HizliFiyatUrunKaydet onu HIZLIFIYAT.STOK'a yazar), yeni fiyat = simdiki satis fiyati. Yoksa null.
     */
    public HizliFiyatTanimlar HizliFiyatBarkoddanAra(String barkod) {
        long stokId = barkoddanStok(barkod);
        return stokId == 0 ? null : hizliFiyatStok(stokId);
    }

    /** Tam adla bulunan stok, HizliFiyatBarkoddanAra gibi; yoksa null. */
    public HizliFiyatTanimlar HizliFiyatUrunAdindanAra(String ad) {
        long stokId = getStokId(ad, false);
        return stokId == 0 ? null : hizliFiyatStok(stokId);
    }

    private HizliFiyatTanimlar hizliFiyatStok(long stokId) {
        Cursor c = sorgu("SELECT s.ID, s.AD, s.KAR, IFNULL(b.BARKOD,'') AS BARKOD, b.FIYAT1, b.ALISFIYATI FROM STOK s "
                + "LEFT JOIN STOK_BARKOD b ON b.ID=" + ANA_BARKOD_ID + " WHERE s.ID=?", stokId);
        try {
            if (!c.moveToFirst())
                return null;
            BigDecimal fiyat = cBD(c, "FIYAT1");
            return new HizliFiyatTanimlar(stokId, cStr(c, "BARKOD"), cStr(c, "AD"), cBD(c, "ALISFIYATI"), fiyat, fiyat,
                    cBD(c, "KAR"));
        } finally {
            c.close();
        }
    }

    /** Arama sonucunu (id = STOK ID'si) calisma listesine ekler; null ve listede olan stok atlanir. */
    public void HizliFiyatUrunKaydet(HizliFiyatTanimlar item) {
        if (item == null || item.getId() <= 0)
            return;
        if (degerLong("SELECT COUNT(*) FROM HIZLIFIYAT WHERE STOK=?", 0, item.getId()) > 0)
            return;
        ContentValues cv = new ContentValues();
        cv.put("STOK", item.getId());
        cv.put("BARKOD", item.getBarkod() == null ? "" : item.getBarkod());
        cv.put("AD", item.getAd() == null ? "" : item.getAd());
        cv.put("ALISFIYATI", sayi(item.getAlisFiyati()));
        cv.put("FIYAT", sayi(item.getFiyat()));
        cv.put("YENI_FIYAT", sayi(item.getYeniFiyat() == null ? item.getFiyat() : item.getYeniFiyat()));
        cv.put("KAR", sayi(item.getKar()));
        vt().insert("HIZLIFIYAT", null, cv);
    }

    private static String sayi(BigDecimal b) {
        return b == null ? "0" : b.toPlainString();
    }

    /** Calisma listesi, HizliFiyatAdapter olarak. */
    public HizliFiyatAdapter getHizliFiyat(Activity activity) {
        return new HizliFiyatAdapter(activity, getHizliFiyatList());
    }

    /** HIZLIFIYAT satirlari (id = HIZLIFIYAT.ID; satir penceresi bu ID ile gunceller), eklenis sirasiyla. */
    public ArrayList<HizliFiyatTanimlar> getHizliFiyatList() {
        ArrayList<HizliFiyatTanimlar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, BARKOD, AD, ALISFIYATI, FIYAT, YENI_FIYAT, KAR FROM HIZLIFIYAT ORDER BY ID");
        try {
            while (c.moveToNext())
                liste.add(new HizliFiyatTanimlar(cLong(c, "ID"), cStr(c, "BARKOD"), cStr(c, "AD"), cBD(c, "ALISFIYATI"),
                        cBD(c, "FIYAT"), cBD(c, "YENI_FIYAT"), cBD(c, "KAR")));
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Yeni fiyatlari (sifirdan buyuk olanlari) stoklarin ana barkod satirina (FIYAT1) ve kar oranini
     * STOK.KAR'a yazar; listedeki FIYAT da yeni fiyat olur (etiketler onu basar). Tek islem.
     */
    public void SaveHizliFiyat() {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            Cursor c = db.rawQuery("SELECT ID, STOK, YENI_FIYAT, KAR FROM HIZLIFIYAT ORDER BY ID", null);
            try {
                while (c.moveToNext()) {
                    long stok = cLong(c, "STOK");
                    BigDecimal yeni = cBD(c, "YENI_FIYAT");
                    if (stok <= 0 || yeni.signum() <= 0)
                        continue;
                    long barkodId = degerLong("SELECT ID FROM STOK_BARKOD WHERE STOK=? ORDER BY ANABARKOD DESC, ID LIMIT 1", 0, stok);
                    db.execSQL("UPDATE STOK_BARKOD SET FIYAT1=? WHERE ID=?", new Object[]{yeni.toPlainString(), barkodId});
                    db.execSQL("UPDATE STOK SET KAR=? WHERE ID=?", new Object[]{cBD(c, "KAR").toPlainString(), stok});
                    db.execSQL("UPDATE HIZLIFIYAT SET FIYAT=YENI_FIYAT WHERE ID=?", new Object[]{cLong(c, "ID")});
                }
            } finally {
                c.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Calisma listesini bosaltir. */
    public void ClearHizliFiyat() {
        calistir("DELETE FROM HIZLIFIYAT");
    }

    // ================================================================== Sayim (dorrenix)

    /** Barkodla bulunan stok, sayim satiri olarak (miktar 1, eldeki miktar); yoksa null. */
    public Dorrenix barkodDanAra(String barkod) {
        long stokId = barkoddanStok(barkod);
        return stokId == 0 ? null : sayimStok(stokId);
    }

    /** Tam adla bulunan stok, sayim satiri olarak; yoksa null. */
    public Dorrenix urunAdindanAra(String ad) {
        long stokId = getStokId(ad, false);
        return stokId == 0 ? null : sayimStok(stokId);
    }

    private Dorrenix sayimStok(long stokId) {
        Cursor c = sorgu("SELECT s.ID, s.AD, IFNULL(b.BARKOD,'') AS BARKOD, " + ELDEKI + " AS ELDEKI FROM STOK s "
                + "LEFT JOIN STOK_BARKOD b ON b.ID=" + ANA_BARKOD_ID + " WHERE s.ID=?", stokId);
        try {
            if (!c.moveToFirst())
                return null;
            return new Dorrenix(stokId, cStr(c, "AD"), cStr(c, "BARKOD"), BigDecimal.ONE, cBD(c, "ELDEKI"));
        } finally {
            c.close();
        }
    }

    /** Barkodun (ana/ek barkod, stok kodu) stogunun eldeki miktari; bulunamazsa 0. */
    public BigDecimal getEldekiMiktar(String barkod) {
        long stokId = barkoddanStok(barkod);
        return stokId == 0 ? BigDecimal.ZERO : eldeki(stokId);
    }

    private BigDecimal eldeki(long stokId) {
        return degerBD("SELECT IFNULL(SUM(MIKTAR),0) FROM STOK_HAREKETLERI WHERE STOK=?", stokId);
    }

    /**
     * Sayim fisini kaydeder: BASLIK (FIS_TURU 2, kapali, BELGE_NO, NOTU = aciklama, TARIH) ve her
     * sayilan stok icin bir FISDETAY satiri, MIKTAR = sayilan - kayit anindaki eldeki miktar
     * (boylece eldeki miktar sayilana esitlenir). listedeOlmayanlariSifirla: listede olmayan ve
     * eldeki miktari sifir olmayan her stok da sifirlanir. tarih "dd-MM-yyyy" (ekranin yazdigi) ya
     * da "yyyy-MM-dd" gelir; "yyyy-MM-dd HH:mm:ss" saklanir. Bos sayim yazilmaz. Fisin ID'si, yoksa 0.
     */
    public long dorrenixKaydet(String tarih, String belgeNo, String aciklama, ArrayList<Dorrenix> liste,
                               boolean listedeOlmayanlariSifirla) {
        if ((liste == null || liste.isEmpty()) && !listedeOlmayanlariSifirla)
            return 0;
        String kayitTarihi = gunTarihi(tarih) + " " + Util.gununSaati();
        SQLiteDatabase db = vt();
        long fisId;
        db.beginTransaction();
        try {
            ContentValues bas = new ContentValues();
            bas.put("FIS_TURU", FIS_SAYIM);
            bas.put("TARIH", kayitTarihi);
            bas.put("BELGE_NO", belgeNo == null ? "" : belgeNo);
            bas.put("NOTU", aciklama == null ? "" : aciklama);
            bas.put("CARI", 0);
            bas.put("PERSONEL", Util.aktifPersonel);
            bas.put("DURUM", DURUM_KAPALI);
            bas.put("KAPANIS_TARIHI", kayitTarihi);
            fisId = db.insert("BASLIK", null, bas);

            Map<Long, BigDecimal> sayilan = new LinkedHashMap<>();
            if (liste != null) {
                for (Dorrenix d : liste) {
                    if (d == null || d.getId() <= 0)
                        continue;
                    BigDecimal m = d.getMiktar() == null ? BigDecimal.ZERO : d.getMiktar();
                    BigDecimal onceki = sayilan.get(d.getId());
                    sayilan.put(d.getId(), onceki == null ? m : onceki.add(m));
                }
            }
            if (listedeOlmayanlariSifirla) {
                Cursor c = db.rawQuery("SELECT s.ID FROM STOK s WHERE " + ELDEKI + "<>0", null);
                try {
                    while (c.moveToNext()) {
                        if (!sayilan.containsKey(c.getLong(0)))
                            sayilan.put(c.getLong(0), BigDecimal.ZERO);
                    }
                } finally {
                    c.close();
                }
            }
            BigDecimal toplam = BigDecimal.ZERO;
            int sira = 0;
            for (Map.Entry<Long, BigDecimal> e : sayilan.entrySet()) {
                long stokId = e.getKey();
                BigDecimal fark = e.getValue().subtract(eldeki(stokId));
                String barkod = "";
                long birim = 1;
                BigDecimal alis = BigDecimal.ZERO;
                Cursor b = db.rawQuery("SELECT BARKOD, BIRIM, ALISFIYATI FROM STOK_BARKOD WHERE STOK=? "
                        + "ORDER BY ANABARKOD DESC, ID LIMIT 1", argumanlar(stokId));
                try {
                    if (b.moveToFirst()) {
                        barkod = cStr(b, "BARKOD");
                        birim = b.isNull(b.getColumnIndex("BIRIM")) ? 1 : cLong(b, "BIRIM");
                        alis = cBD(b, "ALISFIYATI");
                    }
                } finally {
                    b.close();
                }
                BigDecimal tutar = fark.multiply(alis);
                toplam = toplam.add(tutar);
                ContentValues sat = new ContentValues();
                sat.put("FIS_ID", fisId);
                sat.put("STOK", stokId);
                sat.put("BARKOD", barkod);
                sat.put("BIRIM", birim);
                sat.put("MIKTAR", fark.toPlainString());
                sat.put("FIYAT", alis.toPlainString());
                sat.put("ALISFIYATI", alis.toPlainString());
                sat.put("TUTAR", tutar.toPlainString());
                sat.put("PERSONEL", Util.aktifPersonel);
                sat.put("TARIH", kayitTarihi);
                sat.put("SIRA", ++sira);
                db.insert("FISDETAY", null, sat);
            }
            db.execSQL("UPDATE BASLIK SET TUTAR=? WHERE ID=?", new Object[]{toplam.toPlainString(), fisId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return fisId;
    }

    /** "dd-MM-yyyy", "dd.MM.yyyy" ya da "yyyy-MM-dd[...]" -> "yyyy-MM-dd"; anlasilmazsa bugun. */
    private static String gunTarihi(String tarih) {
        if (tarih != null) {
            String t = tarih.trim();
            if (t.matches("\\d{4}-\\d{2}-\\d{2}.*"))
                return t.substring(0, 10);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{1,2})[-./](\\d{1,2})[-./](\\d{4})").matcher(t);
            if (m.find())
                return String.format(Locale.ROOT, "%s-%02d-%02d", m.group(3), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
        }
        return Util.gununTarihi();
    }

    /** Kayitli sayimlar (belge no, tarih, aciklama), en yenisi basta. */
    public DorrenixListesiAdapter getDorrenixListesi(Activity activity) {
        ArrayList<DorrenixListesi> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, BELGE_NO, TARIH, NOTU FROM BASLIK WHERE FIS_TURU=? ORDER BY TARIH DESC, ID DESC", FIS_SAYIM);
        try {
            while (c.moveToNext())
                liste.add(new DorrenixListesi(cLong(c, "ID"), cStr(c, "BELGE_NO"), tarihGoster(cStr(c, "TARIH")),
                        cStr(c, "NOTU")));
        } finally {
            c.close();
        }
        return new DorrenixListesiAdapter(activity, liste);
    }

    // ================================================================== Stok raporlari

    /**
     * Stok envanteri: baslik satiri (id -1), her stok (eldeki miktar, satis ve alis fiyati, ikisiyle
     * degeri), sonda toplam satiri (id 0).
     */
    public StokEnvanteriAdapter getStokEnvanteri(Activity activity) {
        ArrayList<raporlar.StokEnvanteri> liste = new ArrayList<>();
        liste.add(new raporlar.StokEnvanteri(-1, "", "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO));
        BigDecimal tMiktar = BigDecimal.ZERO, tSatis = BigDecimal.ZERO, tAlis = BigDecimal.ZERO;
        for (StokTanimlar s : stokTanimlariAdaGore(null, null)) {
            BigDecimal miktar = s.getMiktar();
            BigDecimal satis = bd(s.getPesinSatis());
            BigDecimal alis = bd(s.getAlisFiyati());
            BigDecimal satisDegeri = miktar.multiply(satis);
            BigDecimal alisDegeri = miktar.multiply(alis);
            tMiktar = tMiktar.add(miktar);
            tSatis = tSatis.add(satisDegeri);
            tAlis = tAlis.add(alisDegeri);
            liste.add(new raporlar.StokEnvanteri(s.getId().intValue(), s.getBarkod(), s.getAd(), miktar, satis, satisDegeri,
                    alis, alisDegeri));
        }
        liste.add(new raporlar.StokEnvanteri(0, "", "", tMiktar, BigDecimal.ZERO, tSatis, BigDecimal.ZERO, tAlis));
        return new StokEnvanteriAdapter(activity, liste);
    }

    /**
     * bastar..bittar (yyyy-MM-dd, iki gun dahil) arasinda iptal edilen satis satirlari: kapanmis ya
     * da iptal edilmis fislerdeki (FISDETAY) ve hala acik fislerdeki (GECICIFISDETAY) IPTAL=1
     * satirlar; personel, urun, miktar, tutar. Tarih satirin tarihi (yyyy-MM-dd...).
     */
    public IptallerAdapter iptaller(Activity activity, String bastar, String bittar) {
        ArrayList<raporlar.Iptaller> liste = new ArrayList<>();
        String tutar = "CASE WHEN IFNULL(d.TUTAR,0)=0 AND IFNULL(d.IKRAM,0)=0 "
                + "THEN d.MIKTAR*(IFNULL(d.FIYAT,0)+IFNULL(d.EK_FIYAT,0)) ELSE d.TUTAR END";
        String sql = "SELECT * FROM ("
                + "SELECT d.ID AS ID, IFNULL(d.TARIH,b.TARIH) AS TARIH, IFNULL(p.AD,'') AS PERSONEL, IFNULL(s.AD,'') AS AD, "
                + "d.MIKTAR AS MIKTAR, " + tutar + " AS TUTAR FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID "
                + "LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN CARI p ON p.ID=(CASE WHEN IFNULL(d.PERSONEL,0)<>0 THEN d.PERSONEL ELSE b.PERSONEL END) "
                + "WHERE IFNULL(d.IPTAL,0)=1 AND b.FIS_TURU=? "
                + "UNION ALL "
                + "SELECT d.ID, IFNULL(d.TARIH,b.TARIH), IFNULL(p.AD,''), IFNULL(s.AD,''), d.MIKTAR, " + tutar + " "
                + "FROM GECICIFISDETAY d JOIN GECICIBASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN CARI p ON p.ID=(CASE WHEN IFNULL(d.PERSONEL,0)<>0 THEN d.PERSONEL ELSE b.PERSONEL END) "
                + "WHERE IFNULL(d.IPTAL,0)=1"
                + ") WHERE substr(TARIH,1,10) BETWEEN ? AND ? ORDER BY TARIH, ID";
        Cursor c = sorgu(sql, FIS_SATIS, bastar, bittar);
        try {
            while (c.moveToNext()) {
                String tarih = cStr(c, "TARIH");
                if (tarih.length() < 10)
                    tarih = Util.gununTarihi();
                liste.add(new raporlar.Iptaller(cLong(c, "ID"), tarih, cStr(c, "PERSONEL"), cStr(c, "AD"), cBD(c, "MIKTAR"),
                        cBD(c, "TUTAR")));
            }
        } finally {
            c.close();
        }
        return new IptallerAdapter(activity, liste);
    }

    // ================================================================== Cari kartlar, bakiyeler

    /**
     * Cari hesap kartlari (data.KartlarAdapter; ogeler kartlar.Kartlar, bakiyeleriyle). ara: ad ya
     * da telefon icinde gecen metin. tur (cari.Kartlar'in suzgeci): -1 hepsi, 0 musteri (CARI_TUR 1,
     * eski 0), 1 personel (2), 2 paketci (3), -2 borclular (bakiye > 0), -3 alacaklilar (bakiye < 0).
     */
    public KartlarAdapter getKartlar(Activity activity, String ara, long tur) {
        Map<Long, BigDecimal> bakiyeler = bakiyeler();
        String paraBirimi = paraBirimi();
        String aranan = ara == null ? "" : ara.trim().toLowerCase(TR);
        ArrayList<kartlar.Kartlar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD, TELEFONCEP, INDIRIM, CARI_TUR FROM CARI ORDER BY AD COLLATE NOCASE, ID");
        try {
            while (c.moveToNext()) {
                long id = cLong(c, "ID");
                int cariTur = cInt(c, "CARI_TUR");
                if (cariTur == 0)
                    cariTur = CARI_MUSTERI;
                String ad = cStr(c, "AD");
                String tel = cStr(c, "TELEFONCEP");
                BigDecimal bakiye = bakiyeler.containsKey(id) ? bakiyeler.get(id) : BigDecimal.ZERO;
                if (tur >= 0 && cariTur != tur + 1)
                    continue;
                if (tur == -2 && bakiye.signum() <= 0)
                    continue;
                if (tur == -3 && bakiye.signum() >= 0)
                    continue;
                if (aranan.length() > 0 && !ad.toLowerCase(TR).contains(aranan) && !tel.contains(aranan))
                    continue;
                liste.add(new kartlar.Kartlar(id, ad, tel, paraBirimi, bakiye, BigDecimal.ZERO,
                        bakiye.signum() < 0 ? 1 : 0, cStr(c, "INDIRIM"), cariTur));
            }
        } finally {
            c.close();
        }
        return new KartlarAdapter(activity, liste);
    }

    /**
     * finans.FinansEkle'nin hesap adi kutusu: tum cari adlari (ArrayAdapter, suzulebilir). Verilen
     * listeler ID ve ad ile, harita ad -> ID ile doldurulur (once bosaltilir).
     */
    public ArrayAdapter<String> getKartlar(Activity activity, ArrayList<String> idler, ArrayList<String> adlar,
                                           Map<String, String> cariler) {
        if (idler != null)
            idler.clear();
        if (adlar != null)
            adlar.clear();
        if (cariler != null)
            cariler.clear();
        ArrayList<String> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD FROM CARI WHERE TRIM(IFNULL(AD,''))<>'' ORDER BY AD COLLATE NOCASE, ID");
        try {
            while (c.moveToNext()) {
                String id = String.valueOf(cLong(c, "ID"));
                String ad = cStr(c, "AD");
                if (idler != null)
                    idler.add(id);
                if (adlar != null)
                    adlar.add(ad);
                if (cariler != null && !cariler.containsKey(ad))
                    cariler.put(ad, id);
                liste.add(ad);
            }
        } finally {
            c.close();
        }
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, liste);
    }

    /**
     * Bir hesabin hareketleri (HareketlerAdapter), tarih sirasiyla, yuruyen bakiyeyle: kapali satis
     * (borc), alis (alacak) ve alis iade (borc) fisleri; FINANS satirlari (alinan alacak, verilen
     * borc; bir fisin veresiye kalan kismini kaydeden ISLEM 8 + FIS>0 satirlari haric, fis zaten
     * borclandirir). Pesin satis hesabi (Util.pesinSatisCarisi) carisiz (0) fisleri de kapsar.
     * Toplam alacak, borc ve bakiye (borc - alacak) verilen TextView'lara yazilir.
     */
    public HareketlerAdapter getCariHareket(Activity activity, long cariId, TextView toplamAlacak, TextView toplamBorc,
                                            TextView toplamBakiye) {
        String paraBirimi = paraBirimi();
        String fisCari = cariId == Util.pesinSatisCarisi ? "b.CARI IN (0,?)" : "b.CARI=?";
        String sql = "SELECT * FROM ("
                + "SELECT b.ID AS ID, b.TARIH AS TARIH, IFNULL(b.BELGE_NO,'') AS BELGE_NO, b.FIS_TURU AS TUR, 0 AS ISLEM, "
                + "CASE WHEN b.FIS_TURU IN (1,13) THEN b.TUTAR ELSE 0 END AS BORC, "
                + "CASE WHEN b.FIS_TURU=10 THEN b.TUTAR ELSE 0 END AS ALACAK "
                + "FROM BASLIK b WHERE b.DURUM=1 AND b.FIS_TURU IN (1,10,13) AND " + fisCari + " "
                + "UNION ALL "
                + "SELECT f.ID, f.TARIH, IFNULL(f.ACIKLAMA,''), 0, f.ISLEM, f.VERILEN, f.ALINAN FROM FINANS f "
                + "WHERE f.CARI=? AND NOT (f.ISLEM=8 AND IFNULL(f.FIS,0)>0)"
                + ") ORDER BY TARIH, TUR DESC, ID";
        ArrayList<Hareketler> liste = new ArrayList<>();
        BigDecimal borcT = BigDecimal.ZERO, alacakT = BigDecimal.ZERO, bakiye = BigDecimal.ZERO;
        Cursor c = sorgu(sql, cariId, cariId);
        try {
            while (c.moveToNext()) {
                BigDecimal borc = cBD(c, "BORC");
                BigDecimal alacak = cBD(c, "ALACAK");
                borcT = borcT.add(borc);
                alacakT = alacakT.add(alacak);
                bakiye = bakiye.add(borc).subtract(alacak);
                int tur = cInt(c, "TUR");
                String belgeTuru = tur == 0 ? islemAdi(activity, cInt(c, "ISLEM")) : fisTuruAdi(activity, tur);
                liste.add(new Hareketler((int) cLong(c, "ID"), tarihGoster(cStr(c, "TARIH")), cStr(c, "BELGE_NO"), belgeTuru,
                        borc, paraBirimi, alacak, bakiye));
            }
        } finally {
            c.close();
        }
        if (toplamAlacak != null)
            toplamAlacak.setText(Util.Formatla(alacakT));
        if (toplamBorc != null)
            toplamBorc.setText(Util.Formatla(borcT));
        if (toplamBakiye != null)
            toplamBakiye.setText(Util.Formatla(bakiye));
        return new HareketlerAdapter(activity, liste);
    }

    private static String fisTuruAdi(Activity a, int tur) {
        if (tur == Util.satisFisi)
            return a.getString(com.selnevik.R.string.satisFisi);
        if (tur == Util.alisFisi)
            return a.getString(com.selnevik.R.string.alisFisi);
        if (tur == Util.iadeFisi)
            return a.getString(com.selnevik.R.string.iadeFisi);
        return "";
    }

    private static String islemAdi(Activity a, int islem) {
        switch (islem) {
            case ODEME_NAKIT: return a.getString(com.selnevik.R.string.nakit);
            case ODEME_KART: return a.getString(com.selnevik.R.string.kart);
            case ODEME_SODEXO: return a.getString(com.selnevik.R.string.sodexo);
            case ODEME_MULTINET: return a.getString(com.selnevik.R.string.multinet);
            case ODEME_SETCARD: return a.getString(com.selnevik.R.string.setcard);
            case ODEME_TICKET: return a.getString(com.selnevik.R.string.ticket);
            case ODEME_VERESIYE: return a.getString(com.selnevik.R.string.veresiye);
            default: return "";
        }
    }

    /**
     * Her hesabin bakiyesi (borc - alacak; pozitif = hesap bize borclu);
     * carisiz (0) fisler pesin satis hesabina sayilir.
     */
    private Map<Long, BigDecimal> bakiyeler() {
        Map<Long, BigDecimal> m = new HashMap<>();
        Cursor c = sorgu("SELECT CASE WHEN IFNULL(CARI,0)=0 THEN CAST(? AS INTEGER) ELSE CARI END AS C, "
                + "SUM(CASE WHEN FIS_TURU IN (1,13) THEN TUTAR ELSE -TUTAR END) AS B "
                + "FROM BASLIK WHERE DURUM=1 AND FIS_TURU IN (1,10,13) GROUP BY C", Util.pesinSatisCarisi);
        try {
            while (c.moveToNext())
                m.put(cLong(c, "C"), cBD(c, "B"));
        } finally {
            c.close();
        }
        c = sorgu("SELECT CARI AS C, SUM(IFNULL(VERILEN,0)-IFNULL(ALINAN,0)) AS B FROM FINANS "
                + "WHERE NOT (ISLEM=8 AND IFNULL(FIS,0)>0) GROUP BY CARI");
        try {
            while (c.moveToNext()) {
                long id = cLong(c, "C");
                BigDecimal onceki = m.get(id);
                m.put(id, onceki == null ? cBD(c, "B") : onceki.add(cBD(c, "B")));
            }
        } finally {
            c.close();
        }
        return m;
    }

    private String paraBirimi() {
        String p = deger("SELECT PARA_BIRIMI FROM SABITLER ORDER BY ID LIMIT 1");
        return p == null ? "" : p;
    }

    /**
     * Hesabin bagli kaydi var mi: fisler (cari, personel ya da paketci olarak, acik ya da kapali)
     * veya finans hareketleri. true ise kart silinmez.
     */
    public boolean cariHareketKontrol(long cariId) {
        return degerLong("SELECT (SELECT COUNT(*) FROM BASLIK WHERE CARI=? OR PERSONEL=?)"
                + "+(SELECT COUNT(*) FROM GECICIBASLIK WHERE CARI=? OR PERSONEL=? OR PAKETCI=?)"
                + "+(SELECT COUNT(*) FROM FINANS WHERE CARI=?)", 0,
                cariId, cariId, cariId, cariId, cariId, cariId) > 0;
    }

    /**
     * Hesap kartini siler; bagli kaydi olan (cariHareketKontrol), pesin satis hesabi ve oturumdaki
     * personel silinmez (false).
     */
    public boolean kartSil(long cariId) {
        if (cariId <= 0 || cariId == Util.pesinSatisCarisi || cariId == Util.aktifPersonel || cariHareketKontrol(cariId))
            return false;
        return vt().delete("CARI", "ID=?", argumanlar(cariId)) > 0;
    }

    // ================================================================== Finans (tahsilat / odeme)

    /** Bir FINANS kaydi (cari adiyla), tek ogeli liste; yoksa bos liste. */
    public ArrayList<Finans> finansList(long id) {
        ArrayList<Finans> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT f.ID, f.CARI, IFNULL(c.AD,'') AS CARI_AD, f.ISLEM, f.ALINAN, f.VERILEN, f.TARIH, f.FIS "
                + "FROM FINANS f LEFT JOIN CARI c ON c.ID=f.CARI WHERE f.ID=?", id);
        try {
            while (c.moveToNext()) {
                short islem = (short) cInt(c, "ISLEM");
                liste.add(new Finans(cLong(c, "ID"), cLong(c, "CARI"), cStr(c, "CARI_AD"), islem, String.valueOf(islem),
                        cBD(c, "ALINAN"), cBD(c, "VERILEN"), cStr(c, "TARIH"), cInt(c, "FIS")));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Serbest tahsilat/odeme kaydi (FINANS, FIS 0): id 0 yeni kayit, aksi halde o kaydin hesabi,
     * islem turu ve tutarlari guncellenir (tarihi korunur; bos aciklama eskisini silmez). islem
     * Util.type_* (2 nakit, 3 kart, 8 veresiye, ...). alinan/verilen bos ise 0. Sonuc: 0 kaydedildi,
     * 1 tutar yok (ikisi de 0), -1 hesap yok ya da hata.
     */
    public int tahsilatOdemeKaydet(long id, String cari, String islem, String tarih, String alinan, String verilen,
                                   String aciklama) {
        long cariId;
        int islemTuru;
        try {
            cariId = Long.parseLong(cari.trim());
            islemTuru = Integer.parseInt(islem.trim());
        } catch (Exception e) {
            return -1;
        }
        if (cariId <= 0 || degerLong("SELECT COUNT(*) FROM CARI WHERE ID=?", 0, cariId) == 0)
            return -1;
        if (islemTuru < ODEME_NAKIT || islemTuru > ODEME_VERESIYE)
            islemTuru = ODEME_NAKIT;
        BigDecimal al = bd(alinan), ver = bd(verilen);
        if (al.signum() == 0 && ver.signum() == 0)
            return 1;
        String not = aciklama == null ? "" : aciklama.trim();
        try {
            if (id > 0 && degerLong("SELECT COUNT(*) FROM FINANS WHERE ID=?", 0, id) > 0) {
                if (not.length() > 0)
                    calistir("UPDATE FINANS SET CARI=?, ISLEM=?, ALINAN=?, VERILEN=?, ACIKLAMA=? WHERE ID=?",
                            cariId, islemTuru, al.toPlainString(), ver.toPlainString(), not, id);
                else
                    calistir("UPDATE FINANS SET CARI=?, ISLEM=?, ALINAN=?, VERILEN=? WHERE ID=?",
                            cariId, islemTuru, al.toPlainString(), ver.toPlainString(), id);
            } else {
                String gun = gunTarihi(tarih);
                String saat = Util.gununSaati();
                ContentValues cv = new ContentValues();
                cv.put("FIS", 0);
                cv.put("CARI", cariId);
                cv.put("ISLEM", islemTuru);
                cv.put("TARIH", gun + " " + saat);
                cv.put("ALINAN", al.toPlainString());
                cv.put("VERILEN", ver.toPlainString());
                cv.put("ACIKLAMA", not);
                cv.put("ZNO", 0);
                cv.put("PERSONEL", Util.aktifPersonel);
                if (vt().insert("FINANS", null, cv) < 0)
                    return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    // ================================================================== Paket servis

    /**
     * Paket servis panosundaki acik siparisler (GECICIBASLIK PAKET=1): filtre 0 hepsi, 1 paketci
     * atanmis, 2 atanmamis. Tutar: fis toplami (iptal edilmemis satirlar - fis indirimi) eksi
     * alinmis kismi odemeler. Toplam, toplam TextView'a yazilir.
     */
    public ArrayList<Paket> getPaketListesi(int filtre, TextView toplam) {
        ArrayList<Paket> liste = new ArrayList<>();
        String kosul = filtre == 1 ? " AND IFNULL(g.PAKETCI,0)<>0" : filtre == 2 ? " AND IFNULL(g.PAKETCI,0)=0" : "";
        Cursor c = sorgu("SELECT g.ID, IFNULL(g.CARI,0) AS CARI, IFNULL(c.AD,'') AS CARI_AD, IFNULL(c.ADRES,'') AS ADRES, "
                + "IFNULL(g.PAKETCI,0) AS PAKETCI, IFNULL(p.AD,'') AS PAKETCI_AD, "
                + "(SELECT IFNULL(SUM(d.TUTAR),0) FROM GECICIFISDETAY d WHERE d.FIS_ID=g.ID AND IFNULL(d.IPTAL,0)=0) "
                + "- IFNULL(g.INDIRIM,0) - (SELECT IFNULL(SUM(o.TUTAR),0) FROM GECICIODEME o WHERE o.FIS_ID=g.ID) AS TUTAR "
                + "FROM GECICIBASLIK g LEFT JOIN CARI c ON c.ID=g.CARI LEFT JOIN CARI p ON p.ID=g.PAKETCI "
                + "WHERE IFNULL(g.PAKET,0)=1" + kosul + " ORDER BY g.ID");
        BigDecimal hepsi = BigDecimal.ZERO;
        try {
            while (c.moveToNext()) {
                BigDecimal tutar = cBD(c, "TUTAR");
                hepsi = hepsi.add(tutar);
                liste.add(new Paket(cLong(c, "ID"), cLong(c, "CARI"), cStr(c, "CARI_AD"), cStr(c, "ADRES"),
                        cStr(c, "PAKETCI_AD"), cLong(c, "PAKETCI"), tutar));
            }
        } finally {
            c.close();
        }
        if (toplam != null)
            toplam.setText(Util.Formatla(hepsi));
        return liste;
    }

    /** Paketciler (CARI_TUR 3), SpinnerItem ogeli liste (ayarlar.SpinnerAdapter). */
    public ayarlar.SpinnerAdapter getPaketciList(Activity activity) {
        ArrayList<SpinnerItem> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD FROM CARI WHERE CARI_TUR=? ORDER BY AD COLLATE NOCASE, ID", CARI_PAKETCI);
        try {
            while (c.moveToNext())
                liste.add(new SpinnerItem(cInt(c, "ID"), cStr(c, "AD")));
        } finally {
            c.close();
        }
        return new ayarlar.SpinnerAdapter(activity, liste);
    }

    /** Paket siparisinin kalanini kartla tahsil edip fisi kapatir (tahsilatOdeme ile, tur kart). */
    public void kartTahsilat(Long fisId) {
        tahsilatOdeme(fisId, ODEME_KART);
    }

    // ================================================================== LorviMex

    /** LORVIMEX_AYAR (tek satir); alanlar hic null degil. */
    public LorviMexAyarTanim getLorviMexAyarlari() {
        Cursor c = sorgu("SELECT KULLANICI, SIFRE, KATEGORI_ADI, KATEGORI_ID FROM LORVIMEX_AYAR ORDER BY ID LIMIT 1");
        try {
            if (c.moveToFirst())
                return new LorviMexAyarTanim(cStr(c, "KULLANICI"), cStr(c, "SIFRE"), cStr(c, "KATEGORI_ADI"),
                        cStr(c, "KATEGORI_ID"));
        } finally {
            c.close();
        }
        return new LorviMexAyarTanim("", "", "", "");
    }

    // ------------------------------------------------------------------
    // Raporlar (tarih aralikli satis, grup, en cok satilan, kar, stok durum/envanter,
    // alis hareketleri, satis-tahsilat toplamlari, personel dagilimi, kasa defteri, cari ekstre),
    // X/Z raporlari (Z donemleri), tahsilat ekrani (ara odemeler, indirim, iptal), fis yazdirma
    // (galdalin.YazdirFis) ve fisin ekrana geri alinmasi.
    //
    // Satis raporlari: kapali satis fisleri (BASLIK FIS_TURU 1, DURUM 1) ve iptal edilmemis
    // satirlari; tarih fisin kapanis zamani (KAPANIS_TARIHI, yoksa TARIH), gun olarak
    // "yyyy-MM-dd" (iki uc dahil). Satir tutari fis indirimi satirlara orantili dagitilarak
    // (NET) alinir, boylece rapor toplamlari fis tutarlarina (BASLIK.TUTAR) esit olur.
    // Donem (X/Z): BASLIK.ZNO ve FINANS.ZNO; 0 acik donem.
    // ------------------------------------------------------------------

    /** Satir kolonlari (ID ve FIS_ID disinda), GECICIFISDETAY ile FISDETAY'da ayni. */
    private static final String KOLONLAR = "STOK,BARKOD,BIRIM,MIKTAR,FIYAT,TUTAR,ALISFIYATI,KDV,INDIRIM,"
            + "IPTAL,IKRAM,ODENDI,YAZDIRILDI,NOTU,EK_FIYAT,PERSONEL,TARIH,SIRA";

    /** Fisin kapanis zamani ("b" BASLIK). */
    private static final String KAPANIS =
            "(CASE WHEN IFNULL(b.KAPANIS_TARIHI,'')<>'' THEN b.KAPANIS_TARIHI ELSE b.TARIH END)";

    /** Kapali satis fisinin iptal edilmemis satiri ("d" FISDETAY, "b" BASLIK). */
    private static final String SATIS = "b.FIS_TURU=1 AND b.DURUM=1 AND IFNULL(d.IPTAL,0)=0";

    /** Satis tarih araligi kosulu (iki parametre: bas, bit). */
    private static final String ARALIK = "substr(" + KAPANIS + ",1,10) BETWEEN ? AND ?";

    /** Satirin net tutari: fis indirimi satir tutarlarina orantili dagitilir. */
    private static final String NET = "(IFNULL(d.TUTAR,0) - CASE WHEN (IFNULL(b.TUTAR,0)+IFNULL(b.INDIRIM,0))<>0 "
            + "THEN IFNULL(d.TUTAR,0)*1.0*IFNULL(b.INDIRIM,0)/(IFNULL(b.TUTAR,0)+IFNULL(b.INDIRIM,0)) ELSE 0 END)";

    /** Iptal edilen satirin degeri (iptal edilen satirda TUTAR bos kalmissa miktar x birim fiyat). */
    private static final String IPTAL_DEGERI = "(CASE WHEN IFNULL(d.TUTAR,0)=0 AND IFNULL(d.IKRAM,0)=0 "
            + "THEN d.MIKTAR*(IFNULL(d.FIYAT,0)+IFNULL(d.EK_FIYAT,0)) ELSE d.TUTAR END)";

    private static BigDecimal para(BigDecimal d) {
        return d == null ? BigDecimal.ZERO.setScale(2) : d.setScale(2, RoundingMode.HALF_UP);
    }

    /** Miktar: 3 haneye yuvarlanmis, gereksiz sifirsiz. */
    private static BigDecimal miktar(BigDecimal d) {
        if (d == null || d.signum() == 0)
            return BigDecimal.ZERO;
        BigDecimal m = d.setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
        return m.scale() < 0 ? m.setScale(0) : m;
    }

    /** Rapor tarih araligi: bos uc bugun, ters girilmisse yer degistirir. */
    private static String[] aralik(String bas, String bit) {
        String b = bas == null || bas.trim().length() < 10 ? Util.gununTarihi() : bas.trim().substring(0, 10);
        String s = bit == null || bit.trim().length() < 10 ? Util.gununTarihi() : bit.trim().substring(0, 10);
        if (b.compareTo(s) > 0)
            return new String[]{s, b};
        return new String[]{b, s};
    }

    /** Uygulama metni; kaynak yoksa verilen Turkce karsiligi. */
    private String metin(int kaynak, String varsayilan) {
        try {
            return context.getString(kaynak);
        } catch (Exception e) {
            return varsayilan;
        }
    }

    /** Odeme turu adi (FINANS.ISLEM / Util.type_*). */
    private String odemeAdi(int islem) {
        switch (islem) {
            case ODEME_NAKIT: return metin(com.selnevik.R.string.nakit, "Nakit");
            case ODEME_KART: return metin(com.selnevik.R.string.kart, "Kart");
            case ODEME_SODEXO: return metin(com.selnevik.R.string.sodexo, "Sodexo");
            case ODEME_MULTINET: return metin(com.selnevik.R.string.multinet, "Multinet");
            case ODEME_SETCARD: return metin(com.selnevik.R.string.setcard, "Setcard");
            case ODEME_TICKET: return metin(com.selnevik.R.string.ticket, "Ticket");
            case ODEME_VERESIYE: return metin(com.selnevik.R.string.veresiye, "Veresiye");
            case 9: return metin(com.selnevik.R.string.evrak, "Evrak");
            default: return String.valueOf(islem);
        }
    }

    /** Iki satirlik basit liste (android.R.layout.simple_list_item_2). */
    private static ListAdapter ikiSatirliListe(Activity activity, List<String[]> satirlar) {
        ArrayList<Map<String, String>> veri = new ArrayList<>();
        for (String[] s : satirlar) {
            Map<String, String> m = new HashMap<>();
            m.put("ust", s[0]);
            m.put("alt", s[1]);
            veri.add(m);
        }
        return new SimpleAdapter(activity, veri, android.R.layout.simple_list_item_2,
                new String[]{"ust", "alt"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    // ================================================================== Fis basliklari, ayarlar

    /** Fis ust bilgisi satirlari (FISBASLIKLARI ilk satir); bos olanlar "" (hic null degil). */
    public data.FisBasliklari getFisBasliklari() {
        data.FisBasliklari f = new data.FisBasliklari();
        String[] b = {"", "", "", "", "", "", "", ""};
        Cursor c = sorgu("SELECT BASLIK1,BASLIK2,BASLIK3,BASLIK4,BASLIK5,BASLIK6,BASLIK7,BASLIK8 FROM FISBASLIKLARI "
                + "ORDER BY ID LIMIT 1");
        try {
            if (c.moveToFirst())
                for (int i = 0; i < 8; i++)
                    b[i] = cStr(c, "BASLIK" + (i + 1));
        } finally {
            c.close();
        }
        f.setBaslik1(b[0]);
        f.setBaslik2(b[1]);
        f.setBaslik3(b[2]);
        f.setBaslik4(b[3]);
        f.setBaslik5(b[4]);
        f.setBaslik6(b[5]);
        f.setBaslik7(b[6]);
        f.setBaslik8(b[7]);
        return f;
    }

    /** Fis sonrasi yazdirma: Util.yazdir 0, Util.sor 1, Util.yazdirma 2 (SABITLER.ADISYON_YAZDIR). */
    public int getPrintReceipt() {
        return degerInt("SELECT ADISYON_YAZDIR FROM SABITLER ORDER BY ID LIMIT 1", 0);
    }

    /** Oturumdaki personelin (Util.aktifPersonel) adi; yoksa "". */
    public String personelAdGetir() {
        String ad = deger("SELECT AD FROM CARI WHERE ID=?", Util.aktifPersonel);
        return ad == null ? "" : ad;
    }

    // ================================================================== Cari bakiye

    /**
     * Hesap bakiyesi (borc - alacak; pozitif = hesap bize borclu), cari
     * kartlarinin bakiyelerine uygun: kapali satis ve alis iade fisleri borc, alis fisleri
     * alacak; FINANS ALINAN alacak, VERILEN borc (fise bagli ISLEM 8 satirlari haric). Carisiz (0)
     * fisler pesin satis hesabina sayilir.
     */
    public BigDecimal getCariBakiye(long cariId) {
        BigDecimal fisler = degerBD("SELECT IFNULL(SUM(CASE WHEN FIS_TURU IN (1,13) THEN TUTAR ELSE -TUTAR END),0) "
                + "FROM BASLIK WHERE DURUM=1 AND FIS_TURU IN (1,10,13) "
                + "AND (CASE WHEN IFNULL(CARI,0)=0 THEN CAST(? AS INTEGER) ELSE CARI END)=CAST(? AS INTEGER)",
                Util.pesinSatisCarisi, cariId);
        BigDecimal finans = degerBD("SELECT IFNULL(SUM(IFNULL(VERILEN,0)-IFNULL(ALINAN,0)),0) FROM FINANS "
                + "WHERE CARI=? AND NOT (ISLEM=8 AND IFNULL(FIS,0)>0)", cariId);
        return para(fisler.add(finans));
    }

    // ================================================================== Tahsilat ekrani

    private BigDecimal indirimsizTutar(long fisId) {
        return para(degerBD("SELECT IFNULL(SUM(TUTAR),0) FROM GECICIFISDETAY WHERE FIS_ID=? AND IFNULL(IPTAL,0)=0", fisId));
    }

    /**
     * Acik fisin odeme bilgisi: indirimsizTutar (iptal edilmemis satirlar), indirimTutari (fis
     * indirimi), tutar (odenecek: ikisinin farki), odenenTutar (ara odemeler), zNo 0 (acik donem).
     */
    public satis.Tahsilat tahsilatBilgileriniGetir(long fisId) {
        satis.Tahsilat t = new satis.Tahsilat();
        t.fisId = fisId;
        t.zNo = 0;
        t.indirimsizTutar = indirimsizTutar(fisId);
        t.indirimTutari = para(degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", fisId));
        t.tutar = t.indirimsizTutar.subtract(t.indirimTutari);
        t.odenenTutar = oncekiOdemeleriGetir(fisId);
        return t;
    }

    /** Acik fisin daha once alinmis ara odemeleri (GECICIODEME) toplami. */
    public BigDecimal oncekiOdemeleriGetir(long fisId) {
        return para(degerBD("SELECT IFNULL(SUM(TUTAR),0) FROM GECICIODEME WHERE FIS_ID=?", fisId));
    }

    /** Acik fisin hesabi; carisiz (0) ya da fis yoksa pesin satis hesabi (Util.pesinSatisCarisi). */
    public long getFisCarisi(long fisId) {
        long cari = degerLong("SELECT CARI FROM GECICIBASLIK WHERE ID=?", 0, fisId);
        return cari > 0 ? cari : Util.pesinSatisCarisi;
    }

    /**
     * Kismi odeme: ekranin verdigi komutlar (odenen satirlari ODENDI=1 yapar) calistirilir ve
     * odemeler fisin ara odemeleri (GECICIODEME) olarak saklanir; kapanista FINANS'a gecer. Fis
     * yoksa (fisId 0) odeme saklanmaz.
     */
    public void saveListOdemeler(ArrayList<String> sqlList, long fisId, ArrayList<satis.Odemeler> odemeler) {
        boolean fisVar = degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ID=?", 0, fisId) > 0;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            if (sqlList != null)
                for (String sql : sqlList)
                    if (sql != null && sql.trim().length() > 0)
                        db.execSQL(sql);
            if (fisVar && odemeler != null) {
                String tarih = simdi();
                for (satis.Odemeler o : odemeler) {
                    if (o == null || o.getTutar() == null || o.getTutar().signum() == 0)
                        continue;
                    ContentValues cv = new ContentValues();
                    cv.put("FIS_ID", fisId);
                    cv.put("FINANS_TURU", o.getFinansTuru());
                    cv.put("TUTAR", yaz(para(o.getTutar())));
                    cv.put("TARIH", tarih);
                    db.insert("GECICIODEME", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Acik fisin tahsilatlarini geri alir: ara odemeler silinir, odendi isaretleri kalkar ve
     * tahsilat ekraninda verilen fis indirimi sifirlanir.
     */
    public void tahsilatlariIptalEt(long fisId) {
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            calistir("DELETE FROM GECICIODEME WHERE FIS_ID=?", fisId);
            calistir("UPDATE GECICIFISDETAY SET ODENDI=0 WHERE FIS_ID=?", fisId);
            calistir("UPDATE GECICIBASLIK SET INDIRIM=0 WHERE ID=?", fisId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Fis indirimi: odenecek tutar indirimden sonra "tutar" olur. Indirim = satir toplami - tutar,
     * 0 ile satir toplami arasinda tutulur (yeniden indirim verilirse oncekinin yerine gecer).
     */
    public void SetTahsilatIndirimTutar(long fisId, BigDecimal tutar, BigDecimal indirim) {
        BigDecimal ara = indirimsizTutar(fisId);
        BigDecimal yeni;
        if (tutar != null)
            yeni = ara.subtract(para(tutar));
        else
            yeni = para(degerBD("SELECT INDIRIM FROM GECICIBASLIK WHERE ID=?", fisId)).add(para(indirim));
        if (ara.signum() >= 0) {
            if (yeni.compareTo(BigDecimal.ZERO) < 0)
                yeni = BigDecimal.ZERO;
            if (yeni.compareTo(ara) > 0)
                yeni = ara;
        } else {
            yeni = BigDecimal.ZERO;
        }
        calistir("UPDATE GECICIBASLIK SET INDIRIM=? WHERE ID=?", yaz(yeni), fisId);
    }

    // ================================================================== Fis yazdirma (galdalin.YazdirFis)

    private data.CariEntity fisCarisi(long cariId) {
        long id = cariId > 0 ? cariId : Util.pesinSatisCarisi;
        data.CariEntity e = new data.CariEntity();
        e.setId(id);
        e.setAd("");
        Cursor c = sorgu("SELECT ID, CARI_TUR, AD, ADRES, TELEFONCEP FROM CARI WHERE ID=?", id);
        try {
            if (c.moveToFirst()) {
                e.setAd(cStr(c, "AD"));
                e.setCariTur(cInt(c, "CARI_TUR"));
                if (cStr(c, "ADRES").length() > 0)
                    e.setAdres(cStr(c, "ADRES"));
                if (cStr(c, "TELEFONCEP").length() > 0)
                    e.setTelefoncep(cStr(c, "TELEFONCEP"));
            }
        } finally {
            c.close();
        }
        return e;
    }

    /** Bos fis (bulunamayan fis icin): satirsiz, sifir tutarli, pesin satis hesabiyla. */
    private galdalin.Fis bosFis(long id) {
        galdalin.Fis f = new galdalin.Fis();
        f.id = (int) id;
        f.fisNo = (int) id;
        f.fisdetay = new ArrayList<>();
        f.odeme = new ArrayList<>();
        f.toplam = BigDecimal.ZERO.setScale(2);
        f.iskontoToplam = BigDecimal.ZERO.setScale(2);
        f.genelToplam = BigDecimal.ZERO.setScale(2);
        f.tarih = simdi();
        f.masa = "";
        f.bolum = "";
        f.fisNotu = "";
        f.cari = fisCarisi(0);
        return f;
    }

    /** Fis satirlari (iptal edilmemis): adet duz ondalik, fiyat birim (ek fiyat dahil), tutar satir tutari. */
    private ArrayList<galdalin.FisDetay> fisSatirlari(String tablo, long fisId) {
        ArrayList<galdalin.FisDetay> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT d.ID AS ID, IFNULL(s.AD, IFNULL(d.BARKOD,'')) AS AD, d.MIKTAR AS MIKTAR, "
                + "IFNULL(d.FIYAT,0)+IFNULL(d.EK_FIYAT,0) AS FIYAT, d.TUTAR AS TUTAR FROM " + tablo + " d "
                + "LEFT JOIN STOK s ON s.ID=d.STOK WHERE d.FIS_ID=? AND IFNULL(d.IPTAL,0)=0 ORDER BY d.SIRA, d.ID", fisId);
        try {
            while (c.moveToNext()) {
                BigDecimal miktar = miktar(cBD(c, "MIKTAR"));
                if (miktar.signum() == 0)
                    continue;
                liste.add(new galdalin.FisDetay(cLong(c, "ID"), cStr(c, "AD"), miktar.toPlainString(),
                        para(cBD(c, "FIYAT")), para(cBD(c, "TUTAR"))));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /** Odemeler ture gore toplanmis (sifir olanlar haric). */
    private ArrayList<galdalin.FisOdeme> fisOdemeleri(String sql, Object... args) {
        ArrayList<galdalin.FisOdeme> liste = new ArrayList<>();
        Cursor c = sorgu(sql, args);
        try {
            while (c.moveToNext()) {
                BigDecimal tutar = para(cBD(c, "TUTAR"));
                if (tutar.signum() == 0)
                    continue;
                int tur = cInt(c, "TUR");
                liste.add(new galdalin.FisOdeme(odemeAdi(tur), tur, tutar));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Kapanmis fis (BASLIK.ID): satirlar (FISDETAY), odemeler (FINANS, acik hesapta kalan kisim
     * dahil), hesap, ara toplam, fis indirimi, genel toplam, tarih (kapanis), not. Bulunamazsa bos fis.
     */
    public galdalin.Fis fisBilgileriniGetir(Long id) {
        long fisId = id == null ? 0 : id;
        Cursor c = sorgu("SELECT b.ID AS ID, b.TARIH AS TARIH, " + KAPANIS + " AS KAPANIS, b.CARI AS CARI, "
                + "b.MASA AS MASA, b.TUTAR AS TUTAR, b.INDIRIM AS INDIRIM, IFNULL(b.NOTU,'') AS NOTU, "
                + "IFNULL(m.AD,'') AS MASA_AD, IFNULL(u.AD,'') AS BOLUM FROM BASLIK b LEFT JOIN MASA m ON m.ID=b.MASA "
                + "LEFT JOIN MASA u ON u.ID=m.USTID WHERE b.ID=?", fisId);
        galdalin.Fis f = bosFis(fisId);
        try {
            if (!c.moveToFirst())
                return f;
            String tarih = cStr(c, "KAPANIS");
            f.tarih = tarih.length() >= 10 ? tarih : simdi();
            f.iskontoToplam = para(cBD(c, "INDIRIM"));
            f.genelToplam = para(cBD(c, "TUTAR"));
            f.fisNotu = cStr(c, "NOTU");
            f.masa = cStr(c, "MASA_AD");
            f.bolum = cStr(c, "BOLUM");
            f.cari = fisCarisi(cLong(c, "CARI"));
        } finally {
            c.close();
        }
        f.fisdetay = fisSatirlari("FISDETAY", fisId);
        f.toplam = f.genelToplam.add(f.iskontoToplam);
        f.odeme = fisOdemeleri("SELECT ISLEM AS TUR, SUM(IFNULL(ALINAN,0)-IFNULL(VERILEN,0)) AS TUTAR FROM FINANS "
                + "WHERE FIS=? GROUP BY ISLEM ORDER BY MIN(ID)", fisId);
        return f;
    }

    /**
     * Acik fis (GECICIBASLIK.ID): satirlar, ara odemeler, masa ve bolum adi (masa yoksa ""), hesap,
     * toplamlar; fis no kalici fisin numarasi (ANAFISID). Bulunamazsa bos fis.
     */
    public galdalin.Fis fisBilgileriniGetirTamamlanmamisFis(Long id) {
        long fisId = id == null ? 0 : id;
        Cursor c = sorgu("SELECT g.ID AS ID, g.ANAFISID AS ANAFISID, g.TARIH AS TARIH, g.CARI AS CARI, "
                + "g.INDIRIM AS INDIRIM, IFNULL(g.NOTU,'') AS NOTU, g.MASA AS MASA, IFNULL(m.AD,'') AS MASA_AD, "
                + "IFNULL(u.AD,'') AS BOLUM FROM GECICIBASLIK g LEFT JOIN MASA m ON m.ID=g.MASA AND g.MASA>0 "
                + "LEFT JOIN MASA u ON u.ID=m.USTID WHERE g.ID=?", fisId);
        galdalin.Fis f = bosFis(fisId);
        try {
            if (!c.moveToFirst())
                return f;
            long ana = cLong(c, "ANAFISID");
            if (ana > 0)
                f.fisNo = (int) ana;
            String tarih = cStr(c, "TARIH");
            f.tarih = tarih.length() >= 10 ? tarih : simdi();
            f.iskontoToplam = para(cBD(c, "INDIRIM"));
            f.fisNotu = cStr(c, "NOTU");
            f.masa = cLong(c, "MASA") > 0 ? cStr(c, "MASA_AD") : "";
            f.bolum = cStr(c, "BOLUM");
            f.cari = fisCarisi(cLong(c, "CARI"));
        } finally {
            c.close();
        }
        f.fisdetay = fisSatirlari("GECICIFISDETAY", fisId);
        f.toplam = indirimsizTutar(fisId);
        f.genelToplam = f.toplam.subtract(f.iskontoToplam);
        f.odeme = fisOdemeleri("SELECT FINANS_TURU AS TUR, SUM(TUTAR) AS TUTAR FROM GECICIODEME WHERE FIS_ID=? "
                + "GROUP BY FINANS_TURU ORDER BY MIN(ID)", fisId);
        return f;
    }

    /**
     * Kapanmis fis satirinin notlari (FISDETAY_NOT), satir satir; ek fiyat toplami MIKTAR x EK_FIYAT
     * (ikramda 0). Notu yoksa aciklama null (fiste bos satir basilmaz).
     */
    public satis.SatirNot getSatirNotAnaFis(long satirId, Activity activity) {
        String aciklama = notMetni("FISDETAY_NOT", satirId, "\n");
        BigDecimal ek = BigDecimal.ZERO.setScale(2);
        Cursor c = sorgu("SELECT MIKTAR, EK_FIYAT, IKRAM FROM FISDETAY WHERE ID=?", satirId);
        try {
            if (c.moveToFirst() && cInt(c, "IKRAM") == 0)
                ek = para(cBD(c, "MIKTAR").multiply(cBD(c, "EK_FIYAT")));
        } finally {
            c.close();
        }
        return new satis.SatirNot(aciklama.length() == 0 ? null : aciklama, ek);
    }

    /** Kapanmis fis satirinin menu bilesenleri (FISDETAY_MENU). */
    public ArrayList<satis.MenuUrunleri> getEklenenMenuUrunleriAnaFis(long satirId) {
        return eklenenMenuUrunleri("FISDETAY_MENU", satirId);
    }

    /**
     * Mutfaga gonderilmemis (YAZDIRILDI=0) iptal edilmemis satirlar ve yazicilari: urunun yazicisi
     * (STOK.YAZICI > 0), yoksa grubunun (STOK_GRUP.YAZICI). IP'si olmayan satir listelenmez.
     * Ayni yazicinin satirlari yan yana gelsin diye IP'ye gore sirali.
     */
    public ArrayList<ayarlar.StokYazici> getSatisListesiYazdirilmamis(long fisId) {
        ArrayList<ayarlar.StokYazici> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT d.ID AS ID, y.ID AS YAZICI, TRIM(y.IP) AS IP, d.MIKTAR AS MIKTAR, "
                + "IFNULL(s.AD, IFNULL(d.BARKOD,'')) AS AD FROM GECICIFISDETAY d LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP "
                + "JOIN YAZICI y ON y.ID=(CASE WHEN IFNULL(s.YAZICI,-1)>0 THEN s.YAZICI ELSE IFNULL(g.YAZICI,0) END) "
                + "WHERE d.FIS_ID=? AND IFNULL(d.IPTAL,0)=0 AND IFNULL(d.YAZDIRILDI,0)=0 AND TRIM(IFNULL(y.IP,''))<>'' "
                + "ORDER BY TRIM(y.IP), d.SIRA, d.ID", fisId);
        try {
            while (c.moveToNext())
                liste.add(new ayarlar.StokYazici(cLong(c, "ID"), cLong(c, "YAZICI"), cStr(c, "IP"),
                        miktar(cBD(c, "MIKTAR")), cStr(c, "AD")));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Acik fisin tum satirlarini mutfaga gonderilmis (YAZDIRILDI=1) isaretler. */
    public void setsatirlaryazildi(long fisId) {
        calistir("UPDATE GECICIFISDETAY SET YAZDIRILDI=1 WHERE FIS_ID=?", fisId);
    }

    // ================================================================== Fisi ekrana geri al

    /**
     * Kapanmis satis fisini (BASLIK.ID) yeniden acar: satirlari (notlari, menu bilesenleriyle) yeni
     * bir acik fise (GECICIBASLIK, ANAFISID = bu fis; masasiz, beklemede degil: satis ekraninin tezgah
     * fisi) kopyalanir; alinmis odemeleri (acik hesapta kalan kisim haric) ara odeme olur; kalici
     * satirlari ve FINANS kayitlari silinir, BASLIK DURUM 0 olur (kapanis yeniden yazar).
     * Yalniz acik donemdeki (ZNO 0) kapali satis fisleri: kapanmis bir Z'nin fisi, iptal edilmis ya da
     * zaten acik fis icin false.
     */
    public boolean FisiEkranaAl(long fisId) {
        if (fisId <= 0)
            return false;
        if (degerLong("SELECT COUNT(*) FROM BASLIK WHERE ID=? AND FIS_TURU=1 AND DURUM=1 AND IFNULL(ZNO,0)=0", 0, fisId) == 0)
            return false;
        if (degerLong("SELECT COUNT(*) FROM GECICIBASLIK WHERE ANAFISID=?", 0, fisId) > 0)
            return false;
        SQLiteDatabase db = vt();
        db.beginTransaction();
        try {
            long geciciId;
            Cursor c = sorgu("SELECT TARIH, CARI, PERSONEL, IFNULL(NOTU,'') AS NOTU, INDIRIM FROM BASLIK WHERE ID=?", fisId);
            try {
                if (!c.moveToFirst())
                    return false;
                long cari = cLong(c, "CARI");
                ContentValues g = new ContentValues();
                g.put("ANAFISID", fisId);
                g.put("TARIH", cStr(c, "TARIH").length() >= 10 ? cStr(c, "TARIH") : simdi());
                g.put("CARI", cari == Util.pesinSatisCarisi ? 0 : cari);
                g.put("PERSONEL", cLong(c, "PERSONEL"));
                g.put("MASA", 0);
                g.put("BEKLEMEDE", 0);
                g.put("PAKET", 0);
                g.put("NOTU", cStr(c, "NOTU"));
                g.put("INDIRIM", yaz(para(cBD(c, "INDIRIM"))));
                geciciId = db.insert("GECICIBASLIK", null, g);
            } finally {
                c.close();
            }
            if (geciciId <= 0)
                return false;

            for (long satirId : satirIdleri("FISDETAY", fisId)) {
                android.database.sqlite.SQLiteStatement st = db.compileStatement("INSERT INTO GECICIFISDETAY(FIS_ID,"
                        + KOLONLAR + ") SELECT ?," + KOLONLAR.replace("ODENDI,", "0,") + " FROM FISDETAY WHERE ID=?");
                st.bindLong(1, geciciId);
                st.bindLong(2, satirId);
                long yeni = st.executeInsert();
                st.close();
                notVeMenuKopyala("FISDETAY", "GECICIFISDETAY", satirId, yeni);
                calistir("DELETE FROM FISDETAY_NOT WHERE SATIR_ID=?", satirId);
                calistir("DELETE FROM FISDETAY_MENU WHERE SATIR_ID=?", satirId);
            }
            calistir("DELETE FROM FISDETAY WHERE FIS_ID=?", fisId);

            // Alinmis odemeler ara odeme olarak kalir (acik hesap kismi kapanista yeniden hesaplanir).
            calistir("INSERT INTO GECICIODEME(FIS_ID,FINANS_TURU,TUTAR,TARIH) "
                    + "SELECT ?, ISLEM, IFNULL(ALINAN,0)-IFNULL(VERILEN,0), TARIH FROM FINANS "
                    + "WHERE FIS=? AND ISLEM<>8 AND IFNULL(ALINAN,0)-IFNULL(VERILEN,0)<>0 ORDER BY ID", geciciId, fisId);
            calistir("DELETE FROM FINANS WHERE FIS=?", fisId);
            calistir("UPDATE BASLIK SET DURUM=0, MASA=0 WHERE ID=?", fisId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    // ================================================================== X / Z

    /** Donemin kapali satis fisleri kosulu ("b" BASLIK; bir parametre: ZNO). */
    private static final String DONEM = "b.FIS_TURU=1 AND b.DURUM=1 AND IFNULL(b.ZNO,0)=CAST(? AS INTEGER)";

    /** Acik donemde (ZNO 0) kapanmis satis fisi var mi (X raporu ve Z olusturma icin). */
    public boolean islemSayisiKontrol() {
        return getFisSayisi(0) > 0;
    }

    /**
     * Acik donemi Z olarak kapatir: ZRAPORU satiri (tarih, personel), donemin kapanmis ve iptal
     * edilmis fislerine (BASLIK ZNO 0) ve para hareketlerine (FINANS ZNO 0) Z numarasi yazilir.
     * Donemde kapanmis satis fisi yoksa Z olusmaz: -1. Yeni Z numarasi doner.
     */
    public long zOlustur() {
        if (!islemSayisiKontrol())
            return -1;
        SQLiteDatabase db = vt();
        long zNo;
        db.beginTransaction();
        try {
            ContentValues z = new ContentValues();
            z.put("TARIH", simdi());
            z.put("PERSONEL", Util.aktifPersonel);
            zNo = db.insert("ZRAPORU", null, z);
            if (zNo <= 0)
                return -1;
            calistir("UPDATE BASLIK SET ZNO=? WHERE IFNULL(ZNO,0)=0 AND DURUM IN (1,2)", zNo);
            calistir("UPDATE FINANS SET ZNO=? WHERE IFNULL(ZNO,0)=0", zNo);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return zNo;
    }

    /**
     * Z ekraninin listesi (Util.aktifZno donemi; 0 acik donem): her kapanmis satis fisi (no - hesap,
     * tutar, nakit, kart, acik hesapta kalan); donemde fise bagli olmayan para hareketi varsa bunlarin
     * net toplamlari kirmizi bir satirda (id -1). Dort toplam verilen TextView'lara yazilir.
     */
    public raporlar.ZRaporuSatirlarAdapter getZRaporu(Activity activity, TextView fisTutari, TextView nakit, TextView kart,
                                                      TextView veresiye) {
        long zNo = Util.aktifZno;
        ArrayList<raporlar.ZRaporuSatirlar> liste = new ArrayList<>();
        BigDecimal tFis = BigDecimal.ZERO, tNakit = BigDecimal.ZERO, tKart = BigDecimal.ZERO, tVeresiye = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT b.ID AS ID, IFNULL(k.AD,'') AS AD, IFNULL(b.NOTU,'') AS NOTU, b.TUTAR AS TUTAR, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.FIS=b.ID AND f.ISLEM=2) AS NAKIT, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.FIS=b.ID AND f.ISLEM=3) AS KART, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.FIS=b.ID AND f.ISLEM=8) AS VERESIYE "
                + "FROM BASLIK b LEFT JOIN CARI k ON k.ID=(CASE WHEN IFNULL(b.CARI,0)=0 THEN CAST(? AS INTEGER) ELSE b.CARI END) "
                + "WHERE " + DONEM + " ORDER BY " + KAPANIS + ", b.ID", Util.pesinSatisCarisi, zNo);
        try {
            while (c.moveToNext()) {
                BigDecimal t = para(cBD(c, "TUTAR")), n = para(cBD(c, "NAKIT")), k = para(cBD(c, "KART")),
                        v = para(cBD(c, "VERESIYE"));
                liste.add(new raporlar.ZRaporuSatirlar(cLong(c, "ID"), cLong(c, "ID") + " - " + cStr(c, "AD"),
                        cStr(c, "NOTU"), t, n, k, v));
                tFis = tFis.add(t);
                tNakit = tNakit.add(n);
                tKart = tKart.add(k);
                tVeresiye = tVeresiye.add(v);
            }
        } finally {
            c.close();
        }
        c = sorgu("SELECT COUNT(*) AS SAYI, "
                + "IFNULL(SUM(CASE WHEN ISLEM=2 THEN IFNULL(ALINAN,0)-IFNULL(VERILEN,0) ELSE 0 END),0) AS NAKIT, "
                + "IFNULL(SUM(CASE WHEN ISLEM=3 THEN IFNULL(ALINAN,0)-IFNULL(VERILEN,0) ELSE 0 END),0) AS KART, "
                + "IFNULL(SUM(CASE WHEN ISLEM=8 THEN IFNULL(ALINAN,0)-IFNULL(VERILEN,0) ELSE 0 END),0) AS VERESIYE "
                + "FROM FINANS WHERE IFNULL(FIS,0)=0 AND IFNULL(ZNO,0)=CAST(? AS INTEGER)", zNo);
        try {
            if (c.moveToFirst() && cLong(c, "SAYI") > 0) {
                BigDecimal n = para(cBD(c, "NAKIT")), k = para(cBD(c, "KART")), v = para(cBD(c, "VERESIYE"));
                liste.add(new raporlar.ZRaporuSatirlar(-1, "Diğer tahsilat ve ödemeler", "", BigDecimal.ZERO.setScale(2),
                        n, k, v));
                tNakit = tNakit.add(n);
                tKart = tKart.add(k);
                tVeresiye = tVeresiye.add(v);
            }
        } finally {
            c.close();
        }
        if (fisTutari != null)
            fisTutari.setText(Util.Formatla(tFis));
        if (nakit != null)
            nakit.setText(Util.Formatla(tNakit));
        if (kart != null)
            kart.setText(Util.Formatla(tKart));
        if (veresiye != null)
            veresiye.setText(Util.Formatla(tVeresiye));
        return new raporlar.ZRaporuSatirlarAdapter(activity, liste);
    }

    /** Donemin ilk fisinin acilis / son fisinin kapanis zamani; fis yoksa simdi. */
    public String getIlkSonFisTarih(long zNo, boolean ilk) {
        String t = ilk
                ? deger("SELECT MIN(b.TARIH) FROM BASLIK b WHERE " + DONEM, zNo)
                : deger("SELECT MAX(" + KAPANIS + ") FROM BASLIK b WHERE " + DONEM, zNo);
        return t == null || t.length() < 10 ? simdi() : t;
    }

    /** Z'nin alinma zamani (ZRAPORU.TARIH); acik donem (0) icin simdi. */
    public String getZTarih(long zNo) {
        if (zNo <= 0)
            return simdi();
        String t = deger("SELECT TARIH FROM ZRAPORU WHERE ID=?", zNo);
        return t == null || t.length() < 10 ? simdi() : t;
    }

    /** Donemin kapanmis satis fisi sayisi. */
    public int getFisSayisi(long zNo) {
        return degerInt("SELECT COUNT(*) FROM BASLIK b WHERE " + DONEM, 0, zNo);
    }

    /** Donemin fislerindeki (iptal edilmemis) satir sayisi: ortalama sepet buyuklugu icin. */
    public int getFisdeUrunSayisi(long zNo) {
        return degerInt("SELECT COUNT(*) FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID WHERE " + DONEM
                + " AND IFNULL(d.IPTAL,0)=0", 0, zNo);
    }

    /** Donemde iptal edilen satirlarin (kapanmis ve iptal edilmis fislerde) degeri. */
    public BigDecimal getIptallerToplami(long zNo) {
        return para(degerBD("SELECT IFNULL(SUM(" + IPTAL_DEGERI + "),0) FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID "
                + "WHERE b.FIS_TURU=1 AND b.DURUM IN (1,2) AND IFNULL(b.ZNO,0)=CAST(? AS INTEGER) AND IFNULL(d.IPTAL,0)=1", zNo));
    }

    /** Donemin fis tutarlari toplami (indirimler dusulmus). */
    public BigDecimal getFisTutari(long zNo) {
        return para(degerBD("SELECT IFNULL(SUM(b.TUTAR),0) FROM BASLIK b WHERE " + DONEM, zNo));
    }

    /** Donemin fis toplami indirimden once (satir tutarlari). */
    public BigDecimal getFislerToplami(long zNo) {
        return para(degerBD("SELECT IFNULL(SUM(IFNULL(b.TUTAR,0)+IFNULL(b.INDIRIM,0)),0) FROM BASLIK b WHERE " + DONEM, zNo));
    }

    /** Donemin fislerinden acik hesapta (veresiye) kalan toplam. */
    public BigDecimal getVeresiyelerToplami(long zNo) {
        return para(degerBD("SELECT IFNULL(SUM(IFNULL(ALINAN,0)-IFNULL(VERILEN,0)),0) FROM FINANS "
                + "WHERE ISLEM=8 AND IFNULL(FIS,0)>0 AND IFNULL(ZNO,0)=CAST(? AS INTEGER)", zNo));
    }

    /** KDV oranina gore net satislar: ad "KDV %8", tutar; id oran. */
    public ArrayList<data.Toplamlar> getKdvyeGoreSatislar(long zNo) {
        ArrayList<data.Toplamlar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT IFNULL(d.KDV,0) AS KDV, SUM(" + NET + ") AS TUTAR FROM FISDETAY d "
                + "JOIN BASLIK b ON b.ID=d.FIS_ID WHERE " + DONEM + " AND IFNULL(d.IPTAL,0)=0 "
                + "GROUP BY IFNULL(d.KDV,0) ORDER BY IFNULL(d.KDV,0)", zNo);
        try {
            while (c.moveToNext())
                liste.add(new data.Toplamlar(cLong(c, "KDV"), "KDV %" + cLong(c, "KDV"), para(cBD(c, "TUTAR"))));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Donemin fis tahsilatlari odeme turune gore (acik hesap haric): id tur, ad, tutar. */
    public ArrayList<data.Toplamlar> getOdemeler(long zNo) {
        ArrayList<data.Toplamlar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ISLEM, SUM(IFNULL(ALINAN,0)-IFNULL(VERILEN,0)) AS TUTAR FROM FINANS "
                + "WHERE IFNULL(FIS,0)>0 AND ISLEM<>8 AND IFNULL(ZNO,0)=CAST(? AS INTEGER) GROUP BY ISLEM ORDER BY ISLEM", zNo);
        try {
            while (c.moveToNext()) {
                int islem = cInt(c, "ISLEM");
                liste.add(new data.Toplamlar(islem, odemeAdi(islem), para(cBD(c, "TUTAR"))));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Donemde fise bagli olmayan nakit hareketleri (finans girisleri), hesaba gore: borc = verilen
     * (kasadan cikan), alacak = alinan (kasaya giren). Rapor bunlarin netini kasa nakdine ekler.
     */
    public ArrayList<data.Toplamlar> GetCariOdemeler(long zNo) {
        ArrayList<data.Toplamlar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT IFNULL(k.AD,'') AS AD, SUM(IFNULL(f.VERILEN,0)) AS BORC, SUM(IFNULL(f.ALINAN,0)) AS ALACAK "
                + "FROM FINANS f LEFT JOIN CARI k ON k.ID=f.CARI WHERE IFNULL(f.FIS,0)=0 AND f.ISLEM=2 "
                + "AND IFNULL(f.ZNO,0)=CAST(? AS INTEGER) GROUP BY f.CARI ORDER BY AD COLLATE NOCASE", zNo);
        try {
            while (c.moveToNext())
                liste.add(new data.Toplamlar(cStr(c, "AD"), para(cBD(c, "BORC")), para(cBD(c, "ALACAK"))));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Urun bazinda satirlar: miktar ve tutar toplamlari (fiyat = tutar). */
    private ArrayList<satis.SatisListesi> donemUrunleri(long zNo, boolean iptal) {
        ArrayList<satis.SatisListesi> liste = new ArrayList<>();
        String sql = "SELECT IFNULL(d.STOK,0) AS STOK, IFNULL(s.AD, IFNULL(d.BARKOD,'')) AS AD, SUM(d.MIKTAR) AS MIKTAR, "
                + "SUM(" + (iptal ? IPTAL_DEGERI : "IFNULL(d.TUTAR,0)") + ") AS TUTAR FROM FISDETAY d "
                + "JOIN BASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK WHERE b.FIS_TURU=1 AND "
                + (iptal ? "b.DURUM IN (1,2) AND IFNULL(d.IPTAL,0)=1" : "b.DURUM=1 AND IFNULL(d.IPTAL,0)=0")
                + " AND IFNULL(b.ZNO,0)=CAST(? AS INTEGER) GROUP BY IFNULL(d.STOK,0), IFNULL(s.AD, IFNULL(d.BARKOD,'')) "
                + "ORDER BY AD COLLATE NOCASE";
        Cursor c = sorgu(sql, zNo);
        try {
            while (c.moveToNext())
                liste.add(new satis.SatisListesi(cLong(c, "STOK"), cStr(c, "AD"), miktar(cBD(c, "MIKTAR")),
                        para(cBD(c, "TUTAR")), 0));
        } finally {
            c.close();
        }
        return liste;
    }

    /** Donemde satilan urunler (iptal edilmemis satirlar, urune gore). */
    public ArrayList<satis.SatisListesi> getSatilanUrunler(long zNo) {
        return donemUrunleri(zNo, false);
    }

    /** Donemde iptal edilen urunler (urune gore). */
    public ArrayList<satis.SatisListesi> getIptalEdilenUrunler(long zNo) {
        return donemUrunleri(zNo, true);
    }

    /**
     * Tarih araligindaki Z raporlari (ZRAPORU.TARIH gunu): fis tutari, tahsilat (acik hesap haric
     * tum para hareketleri, net), nakit, kart, fislerden acik hesapta kalan.
     */
    public raporlar.ZGoreSatislarAdapter zGoreSatisRaporlari(Activity activity, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        ArrayList<raporlar.ZGoreSatislar> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT z.ID AS ID, z.TARIH AS TARIH, "
                + "(SELECT IFNULL(SUM(b.TUTAR),0) FROM BASLIK b WHERE b.FIS_TURU=1 AND b.DURUM=1 AND b.ZNO=z.ID) AS FIS, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.ZNO=z.ID AND f.ISLEM<>8) AS TAHSILAT, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.ZNO=z.ID AND f.ISLEM=2) AS NAKIT, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.ZNO=z.ID AND f.ISLEM=3) AS KART, "
                + "(SELECT IFNULL(SUM(IFNULL(f.ALINAN,0)-IFNULL(f.VERILEN,0)),0) FROM FINANS f WHERE f.ZNO=z.ID AND f.ISLEM=8 "
                + "AND IFNULL(f.FIS,0)>0) AS VERESIYE "
                + "FROM ZRAPORU z WHERE substr(z.TARIH,1,10) BETWEEN ? AND ? ORDER BY z.ID", a[0], a[1]);
        try {
            while (c.moveToNext())
                liste.add(new raporlar.ZGoreSatislar(cInt(c, "ID"), "Z " + cLong(c, "ID") + "  " + tarihGoster(cStr(c, "TARIH")),
                        para(cBD(c, "FIS")), para(cBD(c, "TAHSILAT")), para(cBD(c, "NAKIT")), para(cBD(c, "KART")),
                        para(cBD(c, "VERESIYE"))));
        } finally {
            c.close();
        }
        return new raporlar.ZGoreSatislarAdapter(activity, liste);
    }

    // ================================================================== Satis raporlari

    /** Urun gruplarina gore satislar (miktar, net tutar), tutara gore; sonda toplam satiri. */
    public raporlar.GrupSatislarAdapter grupSatislar(Activity activity, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        ArrayList<raporlar.GrupSatislar> liste = new ArrayList<>();
        BigDecimal tMiktar = BigDecimal.ZERO, tTutar = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT IFNULL(g.ID,0) AS ID, IFNULL(g.AD,'') AS AD, SUM(d.MIKTAR) AS MIKTAR, SUM(" + NET + ") AS TUTAR "
                + "FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP WHERE " + SATIS + " AND " + ARALIK + " "
                + "GROUP BY IFNULL(g.ID,0), IFNULL(g.AD,'') ORDER BY TUTAR DESC, AD", a[0], a[1]);
        try {
            while (c.moveToNext()) {
                BigDecimal m = miktar(cBD(c, "MIKTAR")), t = para(cBD(c, "TUTAR"));
                String ad = cStr(c, "AD").length() > 0 ? cStr(c, "AD") : "Diğer";
                liste.add(new raporlar.GrupSatislar(cLong(c, "ID"), ad, m, t));
                tMiktar = tMiktar.add(m);
                tTutar = tTutar.add(t);
            }
        } finally {
            c.close();
        }
        liste.add(new raporlar.GrupSatislar(-1, "TOPLAM", tMiktar, tTutar));
        return new raporlar.GrupSatislarAdapter(activity, liste);
    }

    /** En cok satilan urunler (miktara gore); ilk satir baslik (id -1). */
    public raporlar.EnCokSatilanlarAdapter getEnCokSatilanlar(Activity activity, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        ArrayList<raporlar.EnCokSatilanlar> liste = new ArrayList<>();
        liste.add(new raporlar.EnCokSatilanlar(-1, "", "", "", BigDecimal.ZERO));
        Cursor c = sorgu("SELECT IFNULL(d.STOK,0) AS ID, IFNULL(s.AD, IFNULL(d.BARKOD,'')) AS AD, IFNULL(g.AD,'') AS GRUP, "
                + "IFNULL((SELECT x.BARKOD FROM STOK_BARKOD x WHERE x.STOK=d.STOK ORDER BY x.ANABARKOD DESC, x.ID LIMIT 1), "
                + "IFNULL(MAX(d.BARKOD),'')) AS BARKOD, SUM(d.MIKTAR) AS MIKTAR "
                + "FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP WHERE " + SATIS + " AND " + ARALIK + " "
                + "GROUP BY IFNULL(d.STOK,0), IFNULL(s.AD, IFNULL(d.BARKOD,'')) ORDER BY MIKTAR DESC, AD", a[0], a[1]);
        try {
            while (c.moveToNext())
                liste.add(new raporlar.EnCokSatilanlar(cInt(c, "ID"), cStr(c, "BARKOD"), cStr(c, "AD"), cStr(c, "GRUP"),
                        miktar(cBD(c, "MIKTAR"))));
        } finally {
            c.close();
        }
        return new raporlar.EnCokSatilanlarAdapter(activity, liste);
    }

    /**
     * Kar raporu satirlari: urun bazinda miktar, net satis tutari (fiyat), birim satis (biriFiyat),
     * birim ve toplam alis (satirdaki ALISFIYATI ile), kar; sonda adsiz toplam satiri (id 0).
     */
    private ArrayList<raporlar.KarRaporu> karSatirlari(String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        ArrayList<raporlar.KarRaporu> liste = new ArrayList<>();
        BigDecimal tSatis = BigDecimal.ZERO, tAlis = BigDecimal.ZERO, tKar = BigDecimal.ZERO, tMiktar = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT IFNULL(d.STOK,0) AS ID, IFNULL(s.AD, IFNULL(d.BARKOD,'')) AS AD, SUM(d.MIKTAR) AS MIKTAR, "
                + "SUM(" + NET + ") AS SATIS, SUM(d.MIKTAR*IFNULL(d.ALISFIYATI,0)) AS ALIS "
                + "FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK "
                + "WHERE " + SATIS + " AND " + ARALIK + " "
                + "GROUP BY IFNULL(d.STOK,0), IFNULL(s.AD, IFNULL(d.BARKOD,'')) ORDER BY AD COLLATE NOCASE", a[0], a[1]);
        try {
            while (c.moveToNext()) {
                BigDecimal miktar = miktar(cBD(c, "MIKTAR"));
                BigDecimal satis = para(cBD(c, "SATIS"));
                BigDecimal alis = para(cBD(c, "ALIS"));
                BigDecimal birimSatis = miktar.signum() == 0 ? BigDecimal.ZERO.setScale(2) : satis.divide(miktar, 2, RoundingMode.HALF_UP);
                BigDecimal birimAlis = miktar.signum() == 0 ? BigDecimal.ZERO.setScale(2) : alis.divide(miktar, 2, RoundingMode.HALF_UP);
                BigDecimal kar = satis.subtract(alis);
                liste.add(new raporlar.KarRaporu(cInt(c, "ID"), cStr(c, "AD"), miktar, satis, birimAlis, kar, alis, birimSatis));
                tSatis = tSatis.add(satis);
                tAlis = tAlis.add(alis);
                tKar = tKar.add(kar);
                tMiktar = tMiktar.add(miktar);
            }
        } finally {
            c.close();
        }
        liste.add(new raporlar.KarRaporu(0, null, tMiktar, tSatis, BigDecimal.ZERO.setScale(2), tKar, tAlis,
                BigDecimal.ZERO.setScale(2)));
        return liste;
    }

    /** Kar raporu ekrani: baslik (id -1), urunler, TOPLAM (id 0). */
    public raporlar.KarRaporuAdapter getKarRaporu(Activity activity, String bastar, String bittar) {
        ArrayList<raporlar.KarRaporu> liste = new ArrayList<>();
        liste.add(new raporlar.KarRaporu(-1, "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO));
        liste.addAll(karSatirlari(bastar, bittar));
        return new raporlar.KarRaporuAdapter(activity, liste);
    }

    /** Kar raporu yazdirma listesi: urun satirlari (ad dolu) ve adsiz toplam satiri. */
    public ArrayList<raporlar.KarRaporu> getKarRaporuList(String bastar, String bittar) {
        return karSatirlari(bastar, bittar);
    }

    /**
     * Personel bazinda satislar (bugunden farkGun gun oncesine kadar; fark 0 yalniz o gun): satirlar
     * personel (satiri ekleyen, yoksa fisin personeli), sutunlar urun gruplari ve toplam. Ikinci
     * satir TOPLAM. Hucreler satir satir; son oge sutun sayisi.
     */
    public ArrayList<String> personelBazliSatisRaporu(String sekil, String tarih, int farkGun) {
        String bit = tarih == null || tarih.length() < 10 ? Util.gununTarihi() : tarih.substring(0, 10);
        String bas = bit;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            cal.setTime(f.parse(bit));
            cal.add(Calendar.DATE, farkGun);
            bas = f.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String personel = "IFNULL((SELECT p.AD FROM CARI p WHERE p.ID=(CASE WHEN IFNULL(d.PERSONEL,0)<>0 THEN d.PERSONEL "
                + "ELSE b.PERSONEL END)),'-')";
        return satisGrid(sekil, "Personel", personel, personel, bas, bit, false);
    }

    /**
     * Tarih aralikli satislar: satirlar gunler (dd.MM.yyyy), sutunlar urun gruplari ve toplam;
     * ikinci satir TOPLAM. Hucreler satir satir; son oge sutun sayisi.
     */
    public ArrayList<String> tarihAralikliSatisRaporu(String sekil, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        String gun = "substr(" + KAPANIS + ",1,10)";
        return satisGrid(sekil, "Tarih", gun, gun, a[0], a[1], true);
    }

    /**
     * Satis izgarasi: satir anahtari (satirSql) x urun grubu; deger MIKTAR ya da net TUTAR. Ilk satir
     * baslik (satirBasligi, gruplar, "Toplam"), ikinci satir TOPLAM, sonra satirlar. Hic satis yoksa
     * baslik ve sifir TOPLAM satiri. Son oge sutun sayisi.
     */
    private ArrayList<String> satisGrid(String sekil, String satirBasligi, String satirSql, String siraSql, String bas,
                                          String bit, boolean tarihMi) {
        boolean miktarMi = "MIKTAR".equalsIgnoreCase(sekil == null ? "" : sekil.trim());
        String deger = miktarMi ? "d.MIKTAR" : NET;
        LinkedHashMap<String, Integer> gruplar = new LinkedHashMap<>();
        LinkedHashMap<String, BigDecimal[]> satirlar = new LinkedHashMap<>();
        ArrayList<Object[]> hucreler = new ArrayList<>();
        Cursor c = sorgu("SELECT " + satirSql + " AS SATIR, IFNULL(g.AD,'') AS GRUP, SUM(" + deger + ") AS DEGER "
                + "FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN STOK_GRUP g ON g.ID=s.STOK_GRUP WHERE " + SATIS + " AND " + ARALIK + " "
                + "GROUP BY SATIR, GRUP ORDER BY SATIR, GRUP", bas, bit);
        try {
            while (c.moveToNext()) {
                String satir = cStr(c, "SATIR");
                if (tarihMi)
                    satir = tarihGoster(satir);
                String grup = cStr(c, "GRUP").length() > 0 ? cStr(c, "GRUP") : "Diğer";
                if (!gruplar.containsKey(grup))
                    gruplar.put(grup, gruplar.size());
                hucreler.add(new Object[]{satir, grup, cBD(c, "DEGER")});
            }
        } finally {
            c.close();
        }
        int grupSayisi = gruplar.size();
        BigDecimal[] toplam = new BigDecimal[grupSayisi + 1];
        for (int i = 0; i <= grupSayisi; i++)
            toplam[i] = BigDecimal.ZERO;
        for (Object[] h : hucreler) {
            BigDecimal[] satir = satirlar.get((String) h[0]);
            if (satir == null) {
                satir = new BigDecimal[grupSayisi + 1];
                for (int i = 0; i <= grupSayisi; i++)
                    satir[i] = BigDecimal.ZERO;
                satirlar.put((String) h[0], satir);
            }
            int i = gruplar.get((String) h[1]);
            BigDecimal d = (BigDecimal) h[2];
            satir[i] = satir[i].add(d);
            satir[grupSayisi] = satir[grupSayisi].add(d);
            toplam[i] = toplam[i].add(d);
            toplam[grupSayisi] = toplam[grupSayisi].add(d);
        }
        ArrayList<String> liste = new ArrayList<>();
        liste.add(satirBasligi);
        liste.addAll(gruplar.keySet());
        liste.add("Toplam");
        liste.add("TOPLAM");
        for (BigDecimal t : toplam)
            liste.add(gridDeger(t, miktarMi));
        for (Map.Entry<String, BigDecimal[]> e : satirlar.entrySet()) {
            liste.add(e.getKey());
            for (BigDecimal d : e.getValue())
                liste.add(gridDeger(d, miktarMi));
        }
        liste.add(String.valueOf(grupSayisi + 2));
        return liste;
    }

    private static String gridDeger(BigDecimal d, boolean miktarMi) {
        return miktarMi ? miktar(d).toPlainString() : para(d).toPlainString();
    }

    /**
     * Gunluk satislar: araliktaki her gun icin fis sayisi, brut (satirlar), indirim, net; sonda
     * toplam satiri. Iki satirlik liste.
     */
    public ListAdapter getSatisTahsilatToplamlari(Activity activity, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        ArrayList<String[]> satirlar = new ArrayList<>();
        long tSayi = 0;
        BigDecimal tBrut = BigDecimal.ZERO, tIndirim = BigDecimal.ZERO, tNet = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT substr(" + KAPANIS + ",1,10) AS GUN, COUNT(*) AS SAYI, "
                + "SUM(IFNULL(b.TUTAR,0)+IFNULL(b.INDIRIM,0)) AS BRUT, SUM(IFNULL(b.INDIRIM,0)) AS INDIRIM, "
                + "SUM(IFNULL(b.TUTAR,0)) AS NET FROM BASLIK b WHERE b.FIS_TURU=1 AND b.DURUM=1 AND " + ARALIK + " "
                + "GROUP BY GUN ORDER BY GUN", a[0], a[1]);
        try {
            while (c.moveToNext()) {
                long sayi = cLong(c, "SAYI");
                BigDecimal brut = para(cBD(c, "BRUT")), indirim = para(cBD(c, "INDIRIM")), net = para(cBD(c, "NET"));
                satirlar.add(new String[]{tarihGoster(cStr(c, "GUN")), satisOzeti(sayi, brut, indirim, net)});
                tSayi += sayi;
                tBrut = tBrut.add(brut);
                tIndirim = tIndirim.add(indirim);
                tNet = tNet.add(net);
            }
        } finally {
            c.close();
        }
        satirlar.add(new String[]{"Toplam", satisOzeti(tSayi, tBrut, tIndirim, tNet)});
        return ikiSatirliListe(activity, satirlar);
    }

    private static String satisOzeti(long sayi, BigDecimal brut, BigDecimal indirim, BigDecimal net) {
        return "Fiş: " + sayi + "   Satış: " + Util.Formatla(brut) + "   İndirim: " + Util.Formatla(indirim)
                + "   Net: " + Util.Formatla(net);
    }

    /**
     * Araliktaki para hareketleri odeme turune gore (acik hesap haric): tur 0 tahsilatlar (ALINAN),
     * 1 odemeler (VERILEN); sonda toplam. Iki satirlik liste.
     */
    public ListAdapter getSatisTahsilatToplamlariTahsilatlar(Activity activity, int tur, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        String kolon = tur == 1 ? "VERILEN" : "ALINAN";
        ArrayList<String[]> satirlar = new ArrayList<>();
        BigDecimal toplam = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT ISLEM, COUNT(*) AS SAYI, SUM(IFNULL(" + kolon + ",0)) AS TUTAR FROM FINANS "
                + "WHERE ISLEM<>8 AND IFNULL(" + kolon + ",0)<>0 AND substr(TARIH,1,10) BETWEEN ? AND ? "
                + "GROUP BY ISLEM ORDER BY ISLEM", a[0], a[1]);
        try {
            while (c.moveToNext()) {
                BigDecimal t = para(cBD(c, "TUTAR"));
                satirlar.add(new String[]{odemeAdi(cInt(c, "ISLEM")),
                        Util.Formatla(t) + "   (" + cLong(c, "SAYI") + " işlem)"});
                toplam = toplam.add(t);
            }
        } finally {
            c.close();
        }
        satirlar.add(new String[]{"Toplam", Util.Formatla(toplam)});
        return ikiSatirliListe(activity, satirlar);
    }

    // ================================================================== Stok raporlari

    /**
     * Stok durumu: araliktan onceki devir, aralikta giris ve cikis, kalan (STOK_HAREKETLERI); bitis
     * gunune kadar hareketi olan urunler, ada gore. Iki satirlik liste.
     */
    public ListAdapter getStokDurumRaporu(Activity activity, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        ArrayList<String[]> satirlar = new ArrayList<>();
        Cursor c = sorgu("SELECT s.ID AS ID, IFNULL(s.AD,'') AS AD, "
                + "IFNULL((SELECT x.BARKOD FROM STOK_BARKOD x WHERE x.STOK=s.ID ORDER BY x.ANABARKOD DESC, x.ID LIMIT 1),'') AS BARKOD, "
                + "SUM(CASE WHEN substr(h.TARIH,1,10)<? THEN h.MIKTAR ELSE 0 END) AS DEVIR, "
                + "SUM(CASE WHEN substr(h.TARIH,1,10)>=? AND h.MIKTAR>0 THEN h.MIKTAR ELSE 0 END) AS GIRIS, "
                + "SUM(CASE WHEN substr(h.TARIH,1,10)>=? AND h.MIKTAR<0 THEN -h.MIKTAR ELSE 0 END) AS CIKIS "
                + "FROM STOK_HAREKETLERI h JOIN STOK s ON s.ID=h.STOK WHERE substr(h.TARIH,1,10)<=? "
                + "GROUP BY s.ID ORDER BY s.AD COLLATE NOCASE, s.ID", a[0], a[0], a[0], a[1]);
        try {
            while (c.moveToNext()) {
                BigDecimal devir = miktar(cBD(c, "DEVIR")), giris = miktar(cBD(c, "GIRIS")),
                        cikis = miktar(cBD(c, "CIKIS"));
                BigDecimal kalan = devir.add(giris).subtract(cikis);
                String baslik = cStr(c, "AD") + (cStr(c, "BARKOD").length() > 0 ? "  (" + cStr(c, "BARKOD") + ")" : "");
                satirlar.add(new String[]{baslik, "Devir: " + Util.Formatla(devir) + "   Giriş: " + Util.Formatla(giris)
                        + "   Çıkış: " + Util.Formatla(cikis) + "   Kalan: " + Util.Formatla(kalan)});
            }
        } finally {
            c.close();
        }
        return ikiSatirliListe(activity, satirlar);
    }

    /**
     * Envanter degeri: eldeki miktari sifirdan farkli urunler (ada gore), birim alis/satis (ana
     * barkod satiri ALISFIYATI / FIYAT1), toplamlari ve kar; sonda "Toplam" satiri (id -2).
     */
    private ArrayList<raporlar.StokEnvanterRaporu.StokEnvanter> envanter() {
        ArrayList<raporlar.StokEnvanterRaporu.StokEnvanter> liste = new ArrayList<>();
        BigDecimal tAlis = BigDecimal.ZERO, tSatis = BigDecimal.ZERO, tKar = BigDecimal.ZERO;
        Cursor c = sorgu("SELECT s.ID AS ID, IFNULL(s.AD,'') AS AD, "
                + "(SELECT IFNULL(SUM(h.MIKTAR),0) FROM STOK_HAREKETLERI h WHERE h.STOK=s.ID) AS MIKTAR, "
                + "IFNULL(x.ALISFIYATI,0) AS ALIS, IFNULL(x.FIYAT1,0) AS SATIS FROM STOK s "
                + "LEFT JOIN STOK_BARKOD x ON x.ID=(SELECT y.ID FROM STOK_BARKOD y WHERE y.STOK=s.ID "
                + "ORDER BY y.ANABARKOD DESC, y.ID LIMIT 1) ORDER BY s.AD COLLATE NOCASE, s.ID");
        try {
            while (c.moveToNext()) {
                BigDecimal miktar = miktar(cBD(c, "MIKTAR"));
                if (miktar.signum() == 0)
                    continue;
                BigDecimal alis = para(cBD(c, "ALIS")), satis = para(cBD(c, "SATIS"));
                BigDecimal toplamAlis = para(miktar.multiply(alis)), toplamSatis = para(miktar.multiply(satis));
                raporlar.StokEnvanterRaporu.StokEnvanter e = new raporlar.StokEnvanterRaporu.StokEnvanter();
                e.setId(cLong(c, "ID"));
                e.setAd(cStr(c, "AD"));
                e.setMiktar(miktar);
                e.setBirimAlis(alis);
                e.setBirimSatis(satis);
                e.setToplamAlis(toplamAlis);
                e.setToplamSatis(toplamSatis);
                e.setKar(toplamSatis.subtract(toplamAlis));
                liste.add(e);
                tAlis = tAlis.add(toplamAlis);
                tSatis = tSatis.add(toplamSatis);
                tKar = tKar.add(e.getKar());
            }
        } finally {
            c.close();
        }
        raporlar.StokEnvanterRaporu.StokEnvanter t = new raporlar.StokEnvanterRaporu.StokEnvanter();
        t.setId(-2);
        t.setAd("Toplam");
        t.setMiktar(BigDecimal.ZERO);
        t.setBirimAlis(BigDecimal.ZERO);
        t.setBirimSatis(BigDecimal.ZERO);
        t.setToplamAlis(tAlis);
        t.setToplamSatis(tSatis);
        t.setKar(tKar);
        liste.add(t);
        return liste;
    }

    /** Envanter raporu ekrani: baslik (id -1), urunler, toplam (id -2). */
    public raporlar.StokEnvanterRaporu.StokEnvanterAdapter getStokEnvaterRaporu(Activity activity) {
        ArrayList<raporlar.StokEnvanterRaporu.StokEnvanter> liste = new ArrayList<>();
        raporlar.StokEnvanterRaporu.StokEnvanter baslik = new raporlar.StokEnvanterRaporu.StokEnvanter();
        baslik.setId(-1);
        liste.add(baslik);
        liste.addAll(envanter());
        return new raporlar.StokEnvanterRaporu.StokEnvanterAdapter(activity, liste);
    }

    /** Envanter raporu yazdirma listesi: urunler ve toplam (id -2), baslik satiri yok. */
    public ArrayList<raporlar.StokEnvanterRaporu.StokEnvanter> getStokEnvaterRaporuList() {
        return envanter();
    }

    /**
     * Bir urunun alis (10) ve alis iade (13, eksi) hareketleri, tarih sirasiyla: tarih ve urun adi,
     * tedarikci, miktar, birim alis fiyati, tutar (indirim ve KDV oncesi). Ilk satir baslik (id -1).
     */
    public raporlar.StokAlisHareketleriAdapter getStokAlisHareketleri(Activity activity, long stokId) {
        ArrayList<raporlar.StokAlisHareketleriTanimlar> liste = new ArrayList<>();
        liste.add(new raporlar.StokAlisHareketleriTanimlar(-1, "", "", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO));
        Cursor c = sorgu("SELECT d.ID AS ID, b.TARIH AS TARIH, b.FIS_TURU AS TUR, IFNULL(s.AD,'') AS AD, "
                + "IFNULL(k.AD,'') AS CARI, d.MIKTAR AS MIKTAR, d.FIYAT AS FIYAT, d.TUTAR AS TUTAR "
                + "FROM FISDETAY d JOIN BASLIK b ON b.ID=d.FIS_ID LEFT JOIN STOK s ON s.ID=d.STOK "
                + "LEFT JOIN CARI k ON k.ID=b.CARI WHERE d.STOK=? AND b.DURUM=1 AND b.FIS_TURU IN (10,13) "
                + "AND IFNULL(d.IPTAL,0)=0 ORDER BY b.TARIH, d.ID", stokId);
        try {
            while (c.moveToNext()) {
                boolean iade = cInt(c, "TUR") == FIS_ALIS_IADE;
                BigDecimal miktar = miktar(cBD(c, "MIKTAR")), tutar = para(cBD(c, "TUTAR"));
                String tarih = cStr(c, "TARIH");
                String ad = (tarih.length() >= 10 ? Util.tarihDuzelt(tarih.substring(0, 10)) + " " : "") + cStr(c, "AD")
                        + (iade ? " (iade)" : "");
                liste.add(new raporlar.StokAlisHareketleriTanimlar(cLong(c, "ID"), ad, cStr(c, "CARI"),
                        iade ? miktar.negate() : miktar, para(cBD(c, "FIYAT")), iade ? tutar.negate() : tutar));
            }
        } finally {
            c.close();
        }
        return new raporlar.StokAlisHareketleriAdapter(activity, liste);
    }

    // ================================================================== Kasa defteri, cari ekstre

    /**
     * Kasa defteri (meldetra): bir gun ve bir odeme turu icin. Tahsilatlar: devir (onceki gunlerin
     * neti, id 1), gunun satis tahsilatlari (tek satir) ve fise bagli olmayan girisler (id 0, sira
     * numarali), toplam (id 2). Odemeler: iadeler (tek satir) ve cikislar, toplam (id 2), kasada kalan
     * (tahsilat toplami - odeme toplami, id 3, kirmizi). Iki listenin adapter'ini kendisi kurar.
     */
    public void meldeTraDoldur(ListView tahsilatlar, ListView odemeler, Activity activity, String tarih, String dunkuTarih,
                               int finansTuru) {
        String gun = tarih == null || tarih.length() < 10 ? Util.gununTarihi() : tarih.substring(0, 10);
        String dun = dunkuTarih == null || dunkuTarih.length() < 10 ? null : dunkuTarih.substring(0, 10);
        BigDecimal devir = dun == null
                ? para(degerBD("SELECT IFNULL(SUM(IFNULL(ALINAN,0)-IFNULL(VERILEN,0)),0) FROM FINANS "
                + "WHERE ISLEM=? AND substr(TARIH,1,10)<?", finansTuru, gun))
                : para(degerBD("SELECT IFNULL(SUM(IFNULL(ALINAN,0)-IFNULL(VERILEN,0)),0) FROM FINANS "
                + "WHERE ISLEM=? AND substr(TARIH,1,10)<=?", finansTuru, dun));

        ArrayList<meldetra.KasaDefteriSatir> giren = new ArrayList<>();
        ArrayList<meldetra.KasaDefteriSatir> cikan = new ArrayList<>();
        giren.add(new meldetra.KasaDefteriSatir(-1, "", 0, BigDecimal.ZERO));
        cikan.add(new meldetra.KasaDefteriSatir(-1, "", 0, BigDecimal.ZERO));
        giren.add(new meldetra.KasaDefteriSatir(1, "Devir" + (dun == null ? "" : " (" + Util.tarihDuzelt(dun) + ")"), 0, devir));
        BigDecimal tGiren = devir, tCikan = BigDecimal.ZERO;
        int siraG = 0, siraC = 0;

        // Fislerin tahsilat ve iadeleri: tek satir
        Cursor c = sorgu("SELECT COUNT(DISTINCT CASE WHEN IFNULL(ALINAN,0)<>0 THEN FIS END) AS SAYI_A, "
                + "COUNT(DISTINCT CASE WHEN IFNULL(VERILEN,0)<>0 THEN FIS END) AS SAYI_V, "
                + "IFNULL(SUM(ALINAN),0) AS ALINAN, IFNULL(SUM(VERILEN),0) AS VERILEN FROM FINANS "
                + "WHERE ISLEM=? AND IFNULL(FIS,0)>0 AND substr(TARIH,1,10)=?", finansTuru, gun);
        try {
            if (c.moveToFirst()) {
                BigDecimal alinan = para(cBD(c, "ALINAN")), verilen = para(cBD(c, "VERILEN"));
                if (alinan.signum() != 0) {
                    giren.add(new meldetra.KasaDefteriSatir(0, "Satışlar (" + cLong(c, "SAYI_A") + " fiş)", ++siraG, alinan));
                    tGiren = tGiren.add(alinan);
                }
                if (verilen.signum() != 0) {
                    cikan.add(new meldetra.KasaDefteriSatir(0, "İadeler (" + cLong(c, "SAYI_V") + " fiş)", ++siraC, verilen));
                    tCikan = tCikan.add(verilen);
                }
            }
        } finally {
            c.close();
        }
        // Fise bagli olmayan girisler ve cikislar: tek tek
        c = sorgu("SELECT f.ID AS ID, IFNULL(k.AD,'') AS CARI, IFNULL(f.ACIKLAMA,'') AS ACIKLAMA, f.ALINAN AS ALINAN, "
                + "f.VERILEN AS VERILEN FROM FINANS f LEFT JOIN CARI k ON k.ID=f.CARI "
                + "WHERE f.ISLEM=? AND IFNULL(f.FIS,0)=0 AND substr(f.TARIH,1,10)=? ORDER BY f.TARIH, f.ID", finansTuru, gun);
        try {
            while (c.moveToNext()) {
                String aciklama = cStr(c, "CARI") + (cStr(c, "ACIKLAMA").trim().length() > 0
                        ? " - " + cStr(c, "ACIKLAMA").trim() : "");
                BigDecimal alinan = para(cBD(c, "ALINAN")), verilen = para(cBD(c, "VERILEN"));
                if (alinan.signum() != 0) {
                    giren.add(new meldetra.KasaDefteriSatir(0, aciklama, ++siraG, alinan));
                    tGiren = tGiren.add(alinan);
                }
                if (verilen.signum() != 0) {
                    cikan.add(new meldetra.KasaDefteriSatir(0, aciklama, ++siraC, verilen));
                    tCikan = tCikan.add(verilen);
                }
            }
        } finally {
            c.close();
        }
        giren.add(new meldetra.KasaDefteriSatir(2, "Toplam", 0, tGiren));
        cikan.add(new meldetra.KasaDefteriSatir(2, "Toplam", 0, tCikan));
        cikan.add(new meldetra.KasaDefteriSatir(3, "Kasada kalan (" + odemeAdi(finansTuru) + ")", 0, tGiren.subtract(tCikan)));
        if (tahsilatlar != null)
            tahsilatlar.setAdapter(new meldetra.KasaDefteriAdapter(activity, giren));
        if (odemeler != null)
            odemeler.setAdapter(new meldetra.KasaDefteriAdapter(activity, cikan));
    }

    /**
     * Hesap ekstresi, tarih araligi (gun, iki uc dahil): hesap kartindaki hareketlerle
     * (getCariHareket) ayni kural: kapali satis/alis iade borc, alis alacak; FINANS alinan alacak,
     * verilen borc (fise bagli ISLEM 8 haric); pesin satis hesabi carisiz fisleri de kapsar. Araliktan
     * onceki bakiye "Devir" satiri olarak basta (id 0). Toplam alacak, borc ve bakiye TextView'lara.
     */
    public ListAdapter getCariHareketTarihAralikli(Activity activity, long cariId, TextView toplamAlacak, TextView toplamBorc,
                                                   TextView toplamBakiye, String bastar, String bittar) {
        String[] a = aralik(bastar, bittar);
        String paraBirimi = paraBirimi();
        String hareketler = "SELECT b.ID AS ID, b.TARIH AS TARIH, IFNULL(b.BELGE_NO,'') AS BELGE_NO, b.FIS_TURU AS TUR, "
                + "0 AS ISLEM, CASE WHEN b.FIS_TURU IN (1,13) THEN b.TUTAR ELSE 0 END AS BORC, "
                + "CASE WHEN b.FIS_TURU=10 THEN b.TUTAR ELSE 0 END AS ALACAK FROM BASLIK b "
                + "WHERE b.DURUM=1 AND b.FIS_TURU IN (1,10,13) "
                + "AND (CASE WHEN IFNULL(b.CARI,0)=0 THEN CAST(? AS INTEGER) ELSE b.CARI END)=CAST(? AS INTEGER) "
                + "UNION ALL SELECT f.ID, f.TARIH, IFNULL(f.ACIKLAMA,''), 0, f.ISLEM, IFNULL(f.VERILEN,0), IFNULL(f.ALINAN,0) "
                + "FROM FINANS f WHERE f.CARI=? AND NOT (f.ISLEM=8 AND IFNULL(f.FIS,0)>0)";
        BigDecimal devir = para(degerBD("SELECT IFNULL(SUM(BORC-ALACAK),0) FROM (" + hareketler + ") "
                + "WHERE substr(TARIH,1,10)<?", Util.pesinSatisCarisi, cariId, cariId, a[0]));
        ArrayList<kartlar.Hareketler> liste = new ArrayList<>();
        BigDecimal borcT = BigDecimal.ZERO, alacakT = BigDecimal.ZERO, bakiye = devir;
        if (devir.signum() != 0) {
            BigDecimal b = devir.signum() > 0 ? devir : BigDecimal.ZERO;
            BigDecimal al = devir.signum() < 0 ? devir.negate() : BigDecimal.ZERO;
            liste.add(new kartlar.Hareketler(0, Util.tarihDuzelt(a[0]), "", "Devir", b, paraBirimi, al, devir));
            borcT = borcT.add(b);
            alacakT = alacakT.add(al);
        }
        Cursor c = sorgu("SELECT * FROM (" + hareketler + ") WHERE substr(TARIH,1,10) BETWEEN ? AND ? "
                + "ORDER BY TARIH, TUR DESC, ID", Util.pesinSatisCarisi, cariId, cariId, a[0], a[1]);
        try {
            while (c.moveToNext()) {
                BigDecimal borc = para(cBD(c, "BORC")), alacak = para(cBD(c, "ALACAK"));
                borcT = borcT.add(borc);
                alacakT = alacakT.add(alacak);
                bakiye = bakiye.add(borc).subtract(alacak);
                int tur = cInt(c, "TUR");
                String belgeTuru;
                String belgeNo = cStr(c, "BELGE_NO");
                if (tur == 0) {
                    belgeTuru = odemeAdi(cInt(c, "ISLEM"));
                } else if (tur == FIS_SATIS) {
                    belgeTuru = metin(com.selnevik.R.string.satisFisi, "Satış Fişi");
                    if (belgeNo.length() == 0)
                        belgeNo = String.valueOf(cLong(c, "ID"));
                } else if (tur == FIS_ALIS) {
                    belgeTuru = metin(com.selnevik.R.string.alisFisi, "Alış Fişi");
                } else {
                    belgeTuru = metin(com.selnevik.R.string.iadeFisi, "İade Fişi");
                }
                liste.add(new kartlar.Hareketler((int) cLong(c, "ID"), tarihGoster(cStr(c, "TARIH")), belgeNo, belgeTuru,
                        borc, paraBirimi, alacak, bakiye));
            }
        } finally {
            c.close();
        }
        if (toplamAlacak != null)
            toplamAlacak.setText(Util.Formatla(alacakT));
        if (toplamBorc != null)
            toplamBorc.setText(Util.Formatla(borcT));
        if (toplamBakiye != null)
            toplamBakiye.setText(Util.Formatla(bakiye));
        return new kartlar.HareketlerAdapter(activity, liste);
    }

    // ------------------------------------------------------------------
    // Firma bilgileri, yazicilar, finans listesi, satilmayan urunler raporu
    // ------------------------------------------------------------------

    /** SABITLER (tek satir): firma adi, adres, telefon, vergi numarasi (ayarlar.GenelBilgiler). */
    public void genelBilgileriKaydet(String ad, String adres, String telefon, String vergiNo) {
        calistir("UPDATE SABITLER SET AD=?, ADRES=?, TELEFON=?, VERGINO=?", ad, adres, telefon, vergiNo);
    }

    /** YAZICI satirlari ID sirasiyla: {ID, AD, IP} (ayarlar.Yazicilar). */
    public ArrayList<String[]> getYazicilar() {
        ArrayList<String[]> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT ID, AD, IP FROM YAZICI ORDER BY ID");
        try {
            while (c.moveToNext())
                liste.add(new String[]{String.valueOf(cLong(c, "ID")), cStr(c, "AD"), cStr(c, "IP")});
        } finally {
            c.close();
        }
        return liste;
    }

    /** id 0: yeni yazici eklenir; aksi halde o yazicinin adi ve IP'si degisir. Yazicinin ID'sini dondurur. */
    public long yaziciKaydet(long id, String ad, String ip) {
        if (id > 0) {
            calistir("UPDATE YAZICI SET AD=?, IP=? WHERE ID=?", ad, ip, id);
            return id;
        }
        ContentValues cv = new ContentValues();
        cv.put("AD", ad);
        cv.put("IP", ip);
        return vt().insert("YAZICI", null, cv);
    }

    public void yaziciSil(long id) {
        calistir("DELETE FROM YAZICI WHERE ID=?", id);
    }

    /**
     * Tum tahsilat ve odemeler (FINANS), en yenisi basta, cari adlariyla (finans.FinansListesi).
     * Tarih dd.MM.yyyy (saat varsa ardinda) gosterilir.
     */
    public ArrayList<Finans> finansListesi() {
        ArrayList<Finans> liste = new ArrayList<>();
        Cursor c = sorgu("SELECT f.ID, f.CARI, c.AD AS CARI_AD, f.ISLEM, f.ALINAN, f.VERILEN, f.TARIH, f.FIS "
                + "FROM FINANS f LEFT JOIN CARI c ON c.ID=f.CARI ORDER BY f.TARIH DESC, f.ID DESC");
        try {
            while (c.moveToNext()) {
                short islem = (short) cInt(c, "ISLEM");
                String tarih = cStr(c, "TARIH");
                if (tarih.length() >= 10)
                    tarih = Util.tarihDuzeltSaatli(tarih);
                liste.add(new Finans(cLong(c, "ID"), cLong(c, "CARI"), cStr(c, "CARI_AD"), islem,
                        islem == 9 ? "Evrak" : String.valueOf(islem), cBD(c, "ALINAN"), cBD(c, "VERILEN"),
                        tarih, cInt(c, "FIS")));
            }
        } finally {
            c.close();
        }
        return liste;
    }

    /**
     * Aktif urunlerden bastar..bittar (yyyy-MM-dd, iki gun dahil) arasinda kapali bir satis fisinde
     * iptal edilmemis satiri olmayanlar; ana barkodu, satis ve alis fiyatiyla, ada gore. Ilk satir
     * (id -1) baslik satiridir (ayarlar.GundurSatilmayanlarRaporu).
     */
    public GundurSatilmayanUrunlerAdapter getGundurSatilmayanlar(Activity activity, String bastar, String bittar) {
        ArrayList<GundurSatilmayanUrunler> liste = new ArrayList<>();
        liste.add(new GundurSatilmayanUrunler(-1, "", "", BigDecimal.ZERO, BigDecimal.ZERO));
        Cursor c = sorgu("SELECT s.ID, s.AD, b.BARKOD, b.FIYAT1, b.ALISFIYATI FROM STOK s "
                + "LEFT JOIN STOK_BARKOD b ON b.ID=(SELECT x.ID FROM STOK_BARKOD x WHERE x.STOK=s.ID "
                + "ORDER BY x.ANABARKOD DESC, x.ID LIMIT 1) "
                + "WHERE IFNULL(s.AKTIF,1)=1 AND NOT EXISTS (SELECT 1 FROM STOK_HAREKETLERI h WHERE h.STOK=s.ID "
                + "AND h.FIS_TURU=? AND substr(h.TARIH,1,10) BETWEEN ? AND ?) "
                + "ORDER BY s.AD COLLATE NOCASE", FIS_SATIS, bastar, bittar);
        try {
            while (c.moveToNext())
                liste.add(new GundurSatilmayanUrunler(cLong(c, "ID"), cStr(c, "AD"), cStr(c, "BARKOD"),
                        cBD(c, "FIYAT1"), cBD(c, "ALISFIYATI")));
        } finally {
            c.close();
        }
        return new GundurSatilmayanUrunlerAdapter(activity, liste);
    }
}
