/*
 * Keeps a local SQLite store in step with a remote web service, in the direction the constructor
 * picks, always on a background AsyncTask. RunIn clears parameter 1 and calls DataIn, which builds
 * connection details from the stored integration settings, then pulls stock items and users and
 * upserts them into STOK, STOK_BARKOD and CARI through SqlGenerator statements. RunOut turns each
 * unsent local receipt into a Satis payload, posts it, marks it sent on success, and then runs
 * DataIn too. DataIn sets the shared fields baglantiBilgileri and entegrasyonBilgileri, which Stok
 * and Personel read, so it must run before them.
 */
package Integration;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.provider.Settings;

import ayarlar.SqlGenerator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selnevik.R;

import data.BaseWebService;
import data.DbContext;
import data.DbUtil;
import data.Util;

import finans.EntegrasyonBilgileri;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import model.BaglantiBilgileri;
import model.EntBelge;
import model.EntBelgeDetay;
import model.EntCariHareket;
import model.EntKullanici;
import model.EntStok;
import model.Satis;

import org.json.JSONObject;

public class Transfer {
    Context context;
    BaglantiBilgileri baglantiBilgileri;
    EntegrasyonBilgileri entegrasyonBilgileri;
    boolean loadingGoster=false;
    /**
     * Starts the transfer straight away from the constructor, so creating an instance is the whole
     * call; any exception here is only printed.
     */
    public Transfer(Context context, boolean inOut, boolean loadingGoster) {
        this.context = context;
        this.loadingGoster = loadingGoster;
        try {
            // With no internet connection the method returns before any task starts.
            if (!Util.internetBaglantisiVarmi(context))
                return;
            // A business type of 1 also returns before any task starts, so nothing syncs in either
            // direction.
            if (DbContext.GetInstance(context).getIsletmeTipi()==1) {
                return;
            }

            // True selects the inbound pull, false the outbound receipt push, which itself ends
            // with a pull.
            if (inOut) {
                new RunIn().execute();
            } else {
                new RunOut().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stok runs first; the timestamp is then taken and written into parameter 1 only after
     * Personel returns. Stok and Personel catch their own exceptions, so parameter 1 is updated
     * even when they fail.
     */
    private void DataIn() {
        try {
            DbContextSQLServer db = new DbContextSQLServer(context);
            DbContext dbSqlite = DbContext.GetInstance(context);
            entegrasyonBilgileri = DbContext.GetInstance(context).getEntegrasyonBilgileri();
            baglantiBilgileri = new BaglantiBilgileri();
            baglantiBilgileri.setHost(entegrasyonBilgileri.getServer());
            baglantiBilgileri.setClientId("");
            baglantiBilgileri.setClientSecret("");
            Stok(db, dbSqlite);
            dbSqlite.getParametre(1);
            String yeniGuncellemeTarihi = Util.gununTarihiSaatli();
            Personel(db, dbSqlite);
            dbSqlite.updateParametre(1, yeniGuncellemeTarihi);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for stock changed since the date and time held in parameters 6 and 7 for this till, and
     * upserts each item. An empty response gives null from Gson, so the size check throws and the
     * catch ends the method without touching parameters 6 and 7.
     */
    private void Stok(DbContextSQLServer db, DbContext dbSqlite) {
        try {
            String tarih=DbContext.GetInstance(context).getParametre(6);
            String saat=DbContext.GetInstance(context).getParametre(7);

            String response = BaseWebService.Get(baglantiBilgileri, "stoklarwithsatisyeri?tarih="+tarih+"&saat="+saat+"&satisyeri="+entegrasyonBilgileri.getKasa());
            Gson gson = new GsonBuilder().create();
            Type stokListType = new TypeToken<ArrayList<EntStok>>() {
            }.getType();
            ArrayList<EntStok> arr = gson.fromJson(response, stokListType);
            // Parameters 6 and 7 advance only when at least one item came back; an empty list
            // leaves them, so the next call asks for the same window.
            if (arr.size()>0) {
                for (EntStok stok : arr
                     ) {
                    long stokId = stok.getID();
                    String stokKodu = stok.getKOD();
                    String barkod = stok.getBarkod();
                    String stokAdi = stok.getAD();
                    String grup = stok.getGrup();
                    BigDecimal kdv = stok.getKDV_PAREKENDE();
                    String birim = stok.getBIRIM();
                    BigDecimal fiyat = stok.getFIYAT();
                    String iskonto = "0";
                    boolean postaGorunurmu = stok.isKISAYOL();
                    boolean grup_kisayol = stok.isGrup_kisayol();
                    boolean aktif = stok.isAKTIF();
                    BigDecimal alisFiyati = stok.getSON_ALIS_FIYAT();
                    // Items with an empty barcode are left out of both STOK and STOK_BARKOD.
                    if (barkod.length() > 0) {
                        int birimId = 1;
                        // A scale flag of 1 gives unit 2; any other value keeps unit 1.
                        if(stok.getTerazi()==1)birimId=2;

                        // KDV oranina gore departman secimi
                        int departman = 1;
                        // compareTo ignores scale, so a rate of 8.00 equals 8 and gives departman
                        // 3; a rate that is none of 0, 1, 8 or 18 keeps departman 1.
                        if (kdv.compareTo(BigDecimal.ZERO) == 0) departman = 1;
                        if (kdv.compareTo(BigDecimal.ONE) == 0) departman = 2;
                        if (kdv.compareTo(new BigDecimal("8")) == 0) departman = 3;
                        if (kdv.compareTo(new BigDecimal("18")) == 0) departman = 4;

                        // A result of -1 is taken as "not present" and gives an INSERT; anything
                        // else gives an UPDATE. Both tables are keyed by the remote stock ID, so
                        // each item has one STOK_BARKOD row, and the same method is used for both
                        // writes.
                        long id = dbSqlite.ExecuteScaler("SELECT ID FROM STOK WHERE ID=" + stokId);
                        Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
                        if (id != -1)
                            method = Util.DatabaseMethod.UPDATE;
                        // The group is looked up or created by name, and its local ID goes into
                        // STOK_GRUP.
                        int secilenGrupId = DbContext.GetInstance(context).cloudStokGrupOlustur(grup, grup_kisayol);

                        ArrayList<SqlGenerator> sqlStok = new ArrayList<>();
                        ArrayList<SqlGenerator> sqlStokBirims = new ArrayList<>();
                        sqlStok.add(new SqlGenerator("ID", stokId));
                        // Apostrophes in the name are replaced by spaces before the value reaches
                        // the generated SQL.
                        sqlStok.add(new SqlGenerator("AD", stokAdi.trim().replace("'", " ")));
                        sqlStok.add(new SqlGenerator("STOK_GRUP", secilenGrupId));
                        sqlStok.add(new SqlGenerator("DEPARTMAN", departman));
                        sqlStok.add(new SqlGenerator("INDIRIM", iskonto));
                        sqlStok.add(new SqlGenerator("KULLANIMSURESI", "0"));
                        sqlStok.add(new SqlGenerator("KAR", "0"));

                        // Booleans are stored as 1 or 0.
                        if (aktif)
                            sqlStok.add(new SqlGenerator("AKTIF", 1));
                        else
                            sqlStok.add(new SqlGenerator("AKTIF", 0));
                        if (postaGorunurmu) {
                            sqlStok.add(new SqlGenerator("KISAYOL", 1));
                        } else {
                            sqlStok.add(new SqlGenerator("KISAYOL", 0));
                        }
                        DbContext.GetInstance(context).save(SqlGenerator.generate(sqlStok, method, "STOK"));
                        sqlStokBirims.add(new SqlGenerator("ID", stokId));
                        sqlStokBirims.add(new SqlGenerator("STOK", stokId));
                        sqlStokBirims.add(new SqlGenerator("BIRIM", birimId));
                        sqlStokBirims.add(new SqlGenerator("BARKOD", barkod));
                        // Prices are written as the BigDecimal text form, so 12.50 stays "12.50".
                        sqlStokBirims.add(new SqlGenerator("FIYAT1", fiyat.toString()));
                        sqlStokBirims.add(new SqlGenerator("ALISFIYATI", alisFiyati.toString()));
                        DbContext.GetInstance(context).save(SqlGenerator.generate(sqlStokBirims, method, "STOK_BARKOD"));
                    }
                }
                // Date and time are saved separately, matching the two query arguments read at the
                // top.
                DbContext.GetInstance(context).updateParametre(6, Util.gununTarihi());
                DbContext.GetInstance(context).updateParametre(7,Util.gununSaati());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value becomes the bare keyword NULL. Any other value is quoted with inner quotes
     * doubled, so O'Neil becomes 'O''Neil'. In SQL, KOD=NULL matches no row, so a null code always
     * takes the insert path.
     */
    private static String sqlMetin(String deger) {
        return deger == null ? "NULL" : DatabaseUtils.sqlEscapeString(deger);
    }

    /**
     * A blank date returns the query unchanged, so the whole table is read. A non-blank one adds a
     * filter on guncelleme_zamani. A null date throws on trim.
     */
    private String SqlGuncellemeKontrol(String eskiGuncellemeTarihi, String AnaSql) {
        if (eskiGuncellemeTarihi.trim().length() > 0) {
            AnaSql += " WHERE guncelleme_zamani>'" + eskiGuncellemeTarihi + "'";
        }
        return AnaSql;
    }


    /**
     * Reads ENT_CARI rows through the SQL Server context and upserts each into CARI with type 0,
     * matched by code. The result set is closed in finally, whether or not reading fails.
     */
    private void Customer(DbContextSQLServer db, DbContext dbSqlite, String eskiGuncellemeTarihi) {
        ResultSet rs = null;
        try {
            String AnaSql = "SELECT * FROM ENT_CARI";
            AnaSql = SqlGuncellemeKontrol(eskiGuncellemeTarihi, AnaSql);
            rs = db.getResultSet(AnaSql);
            while (rs.next()) {
                String cariKodu = rs.getString("cari_kodu");
                String cariAdi = rs.getString("cari_adi");
                String adres = rs.getString("adres");
                String il = rs.getString("il");
                String ilce = rs.getString("ilce");
                String tel = rs.getString("tel");
                String vDairesi = rs.getString("vdaire");
                String vNo = rs.getString("vno");
                String iskonto = rs.getString("iskonto");
                int aktif = rs.getInt("aktif");
                ArrayList<SqlGenerator> list = new ArrayList<>();
                long id = dbSqlite.ExecuteScaler("SELECT ID FROM CARI WHERE KOD=" + sqlMetin(cariKodu));
                Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
                // For an existing row, the found ID is passed to the generator with the other
                // columns; an insert gets no ID.
                if (id != -1) {
                    method = Util.DatabaseMethod.UPDATE;
                    list.add(new SqlGenerator("ID", id));
                }
                list.add(new SqlGenerator("CARI_TUR", 0));
                list.add(new SqlGenerator("KOD", cariKodu));
                list.add(new SqlGenerator("AD", cariAdi));
                list.add(new SqlGenerator("ADRES", adres));
                list.add(new SqlGenerator("TELEFONCEP", tel));
                list.add(new SqlGenerator("CARI_LIMIT", 0));
                list.add(new SqlGenerator("INDIRIM", iskonto));
                list.add(new SqlGenerator("IL", il));
                list.add(new SqlGenerator("ILCE", ilce));
                String sql = SqlGenerator.generate(list, method, "CARI");
                DbContext.GetInstance(context).save(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtil.closeResultSet(rs);
        }
    }

    /**
     * Pulls users from the service and upserts them into CARI with type 2, matched only on KOD. A
     * user whose code equals an existing customer's code updates that row and switches its type to
     * 2.
     */
    private void Personel(DbContextSQLServer db, DbContext dbSqlite) {
        try {
            String response = BaseWebService.Get(baglantiBilgileri, "kullanicilar");
            Gson gson = new GsonBuilder().create();
            Type userListType = new TypeToken<ArrayList<EntKullanici>>() {
            }.getType();
            ArrayList<EntKullanici> arr = gson.fromJson(response, userListType);
            if (arr.size() > 0) {
                for (EntKullanici kullanici : arr
                ) {
                    String cariKodu = kullanici.getKod();
                    String cariAdi = kullanici.getAd();
                    String sifre = kullanici.getSifre();

                    ArrayList<SqlGenerator> list = new ArrayList<>();
                    long id = dbSqlite.ExecuteScaler("SELECT ID FROM CARI WHERE KOD=" + sqlMetin(cariKodu));
                    Util.DatabaseMethod method = Util.DatabaseMethod.INSERT;
                    // As in Customer, the found ID is passed only for an update.
                    if (id != -1) {
                        method = Util.DatabaseMethod.UPDATE;
                        list.add(new SqlGenerator("ID", id));
                    }
                    list.add(new SqlGenerator("CARI_TUR", 2));
                    list.add(new SqlGenerator("KOD", cariKodu));
                    list.add(new SqlGenerator("AD", cariAdi));
                    // The password value from the service is written to SIFRE as received.
                    list.add(new SqlGenerator("SIFRE", sifre));
                    String sql = SqlGenerator.generate(list, method, "CARI");
                    DbContext.GetInstance(context).save(sql);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the progress dialog every time but shows and dismisses it only when loadingGoster is
     * true, so both calls stay behind the same flag.
     */
    private class RunIn extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.lutfenBekleyiniz));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            if (loadingGoster)
                pDialog.show();
        }


        @Override
        protected Boolean doInBackground(String... strings) {
            // Parameter 1 is cleared before the pull; DataIn writes a fresh timestamp at its end.
            DbContext.GetInstance(context).updateParametre(1, "");
            DataIn();
            // The result is always null, and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (loadingGoster)
                pDialog.dismiss();
        }
    }

    /**
     * Pushes receipts without any dialog, then pulls fresh data through DataIn.
     */
    private class RunOut extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                DbContextSQLServer db = new DbContextSQLServer(context);
                DbContext dbSqlite = DbContext.GetInstance(context);
                // The device code is "TY" followed by the Android ID.
                String pcKod="TY"+ Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
                EntegrasyonBilgileri entegrasyonBilgileri = DbContext.GetInstance(context).getEntegrasyonBilgileri();
                // Each unsent receipt becomes one Satis with a header, lines and account
                // movements, and is posted on its own.
                List<AktarilmamisFis> aktarilmayanlar = dbSqlite.getAktarilmamisFisler();
                for (AktarilmamisFis item : aktarilmayanlar) {
                    Satis satis = new Satis();
                    satis.setKasaNo(entegrasyonBilgileri.getKasa());
                    satis.setPcKod(pcKod);
                    EntBelge belge = new EntBelge();
                    belge.setBelge_indirim(BigDecimal.ZERO);
                    belge.setBelge_iskonto_oran(BigDecimal.ZERO);
                    // Every attempt gets a new random document number, so a receipt retried after
                    // a failure is sent under a different number.
                    belge.setBelge_no(UUID.randomUUID().toString());
                    belge.setFis_notu("");
                    belge.setGunno(item.getzNo());
                    belge.setIptal(false);
                    belge.setSatir_indirim(BigDecimal.ZERO);
                    belge.setTarih(item.getTarih());
                    belge.setTip(1);
                    belge.setToplam_fiyat(item.getToplamMatrah());
                    belge.setToplam_kdv(item.getToplamKdv());
                    belge.setToplam_tutar(item.getToplamTutar());
                    // A non-numeric location throws NumberFormatException. The outer catch then
                    // ends the whole loop and also skips DataIn.
                    belge.setSatisYeri(Long.parseLong(entegrasyonBilgileri.getLokasyon()));
                    satis.setSatisYeri(Long.parseLong(entegrasyonBilgileri.getLokasyon()));
                    belge.setCari_kod(item.getCariKod());
                    // An account code of "-1" is replaced by getPesinSatisCarisi from the
                    // integration settings.
                    if (item.getCariKod().equals("-1"))
                        belge.setCari_kod(entegrasyonBilgileri.getPesinSatisCarisi());
                    satis.setBelge(belge);
                    ArrayList<EntBelgeDetay> belgedetay = new ArrayList<>();
                    for (AktarilmamisFisDetay itemHareket : item.getDetay()) {
                        EntBelgeDetay belgeDetay = new EntBelgeDetay();
                        belgeDetay.setSatir_tipi(1);
                        belgeDetay.setBarkod(itemHareket.getBarkod());
                        belgeDetay.setCarpan(BigDecimal.ONE);
                        belgeDetay.setMiktar(itemHareket.getMiktar());
                        // Every line is sent with direction -1 and multiplier 1.
                        belgeDetay.setYon(-1);
                        belgeDetay.setFiyat(itemHareket.getFiyat());
                        belgeDetay.setFiyat_kdv_dahil(itemHareket.getDahilFiyat());
                        belgeDetay.setTutar(itemHareket.getTutar());
                        belgeDetay.setTutar_kdv_dahil(itemHareket.getDahilTutar());
                        belgeDetay.setKdv(itemHareket.getToplamKdv());
                        belgeDetay.setKdv_oran(new BigDecimal(itemHareket.getKdvOran()));
                        belgeDetay.setTarih(item.getTarih());
                        belgeDetay.setUrun_not(itemHareket.getAciklama());
                        belgeDetay.setAlis_fiyati(itemHareket.getAlis_fiyati());
                        belgedetay.add(belgeDetay);
                    }
                    satis.setBelgeDetay(belgedetay);
                    ArrayList<EntCariHareket> cariHareket = new ArrayList<>();
                    // One debit for the receipt total (operation 1) comes first, then one credit
                    // per collection with its payment type as the operation. Example: total 100
                    // paid as 60 and 40 gives debit 100 and two credits of 60 and 40.
                    EntCariHareket cariHareketFis = new EntCariHareket();
                    cariHareketFis.setBorc(item.getToplamTutar());
                    cariHareketFis.setIslem_id(1);
                    cariHareketFis.setAlacak(BigDecimal.ZERO);
                    cariHareket.add(cariHareketFis);
                    for (AktarilmamisTahsilat itemTahsilat : item.getTahsilat()) {
                        EntCariHareket cariHareketTahsilat = new EntCariHareket();
                        cariHareketTahsilat.setAlacak(itemTahsilat.getTutar());
                        cariHareketTahsilat.setIslem_id(itemTahsilat.getOdemeTipi());
                        cariHareketTahsilat.setBorc(BigDecimal.ZERO);
                        cariHareket.add(cariHareketTahsilat);
                    }
                    satis.setCariHareket(cariHareket);

                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(satis);
                    // The connection details are rebuilt from stored settings for each receipt and
                    // also written to the shared fields.
                    entegrasyonBilgileri = DbContext.GetInstance(context).getEntegrasyonBilgileri();
                    baglantiBilgileri = new BaglantiBilgileri();
                    baglantiBilgileri.setHost(entegrasyonBilgileri.getServer());
                    baglantiBilgileri.setClientId("");
                    baglantiBilgileri.setClientSecret("");
                    String cikti = BaseWebService.Post(baglantiBilgileri, "androidbelgekaydet", jsonInString);
                    try {
                        // A reply that is not JSON, or has no Hata key, is only printed, and the
                        // receipt stays unsent for the next run.
                        JSONObject jobj = new JSONObject(cikti);
                        try {
                            boolean hata = jobj.getBoolean("Hata");
                            // A reported error skips this receipt without marking it, so it is
                            // sent again later.
                            if (hata) continue;
                            // fisAktarildi runs only if AktarimFisId is present; if reading it
                            // throws, the receipt stays unsent.
                            long aktarimFisId = jobj.getLong("AktarimFisId");
                            try {
                                dbSqlite.fisAktarildi(item.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after the loop even when no receipts were sent or all of them failed.
                DataIn();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
