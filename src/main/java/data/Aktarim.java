/*
 * An AsyncTask that, when run, reads stock groups and then units from the local store and posts
 * each set as a JSON array to a web service endpoint. The constructor holds a SQL Server context
 * and the local store. The private builders turn local tables into INSERT or DELETE statements and
 * append them to the shared sqlList. Gonder hands that list to SQL Server in one saveArray call,
 * so statements reach it in the order they were appended. GuncellemeKontrolEt goes the other way:
 * it reads pending rows from SQL Server into local receipts.
 */
package data;

import Integration.DbContextSQLServer;

import android.content.Context;
import android.os.AsyncTask;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import satis.CariListesi;

import stok.Birim;
import stok.StokGrup;
import stok.StokListesiDetayli;
import stok.StokTanimlar;

import selnevik.BolumMasa;

public class Aktarim extends AsyncTask<String, Void, Boolean> {
    DbContextSQLServer db;
    DbContext sqlite;
    Context context;
    /**
     * Shared by every builder method on this instance and only ever appended to. Call temizle
     * before the insert builders if the deletes must come ahead of the inserts in the batch Gonder
     * sends.
     */
    ArrayList<String> sqlList = new ArrayList<String>();
    public Aktarim(Context ctx) {
        this.context = ctx;
        this.db = new DbContextSQLServer(context);
        this.sqlite = DbContext.GetInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            // Grup runs before Birim. A JSONException in Grup skips Birim, and the empty catch
            // hides it from the caller.
            Grup();
            Birim();
        } catch (Exception e) {
        }
        // Null is returned whether or not the posts succeeded, so onPostExecute gets null rather
        // than true or false.
        return null;
    }

    private void GuncellemeKontrolEt() {
        ResultSet rs = null;
        try {
            // Selects only movement rows with id -1 whose temp_belge_id is numeric, joined to
            // their TEMP_BELGE header for baslikId.
            rs = db.getResultSet("SELECT h.id,h.stok,h.fiyat,h.miktar,b.id as baslikId from TEMP_HAREKET h inner join TEMP_BELGE b on b.temp_id=h.temp_belge_id  WHERE h.id=-1 and isnumeric(h.temp_belge_id)=1");
            if (rs != null) {
                while (rs.next()) {
                    // The row's stok id finds the local stock, and that stock's barcode finds
                    // products. The first product is added to the local receipt identified by the
                    // header id, which is passed twice, with the row's miktar.
                    StokEntitiy stok = sqlite.getStok(rs.getLong("stok"));
                    ArrayList<StokListesiDetayli> urunler = sqlite.getBarkoddanAraUrun(stok.getBarkod());
                    // If the barcode matches no product, get(0) throws. The catch below prints it
                    // and ends the loop, so later rows are not processed.
                    sqlite.fiseUrunEkle(urunler.get(0),rs.getLong("baslikId"),rs.getLong("baslikId"),rs.getString("miktar"),0L);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the statement, result set and their connection together, so the same
            // ResultSet cannot be read after this.
            DbUtil.closeResultSet(rs);
        }
    }
    private void temizle(){
        // Movement rows are deleted before their TEMP_BELGE headers. The remaining tables follow,
        // so the whole remote set is emptied in one batch.
        sqlList.add("DELETE FROM TEMP_HAREKET");
        sqlList.add("DELETE FROM TEMP_BELGE");
        sqlList.add("DELETE FROM STOK");
        sqlList.add("DELETE FROM BIRIM");
        sqlList.add("DELETE FROM BOLUM_MASA");
        sqlList.add("DELETE FROM KULLANICI");
        sqlList.add("DELETE FROM CARI");
        sqlList.add("DELETE FROM GRUP");
    }
    private void Gonder(){
        db.saveArray(context,sqlList);
    }
    /**
     * Queues one STOK insert per local stock. NUMBER columns go out unquoted and TEXT columns as
     * text, as MobilOrm builds them.
     */
    private void Stok() {
        ArrayList<StokTanimlar> stoklar = sqlite.getStokListesiDetayli();
        for (StokTanimlar stok : stoklar) {
            String sql;
            ArrayList<MobilOrm> list = new ArrayList<MobilOrm>();
            list.add(new MobilOrm("id", stok.getId(), Util.DataType.NUMBER));
            list.add(new MobilOrm("stok_adi", stok.getAd(), Util.DataType.TEXT));
            list.add(new MobilOrm("barkod", stok.getBarkod(), Util.DataType.TEXT));
            list.add(new MobilOrm("stok_kodu", stok.getStokKodu(), Util.DataType.TEXT));
            list.add(new MobilOrm("grup", stok.getStokGrupId(), Util.DataType.NUMBER));
            list.add(new MobilOrm("birim", stok.getBirim(), Util.DataType.TEXT));
            list.add(new MobilOrm("fiyat", stok.getPesinSatis(), Util.DataType.NUMBER));
            // An empty purchase price becomes 0, so the NUMBER column never receives an empty
            // value. For example, "" gives 0 and "4.5" stays "4.5".
            list.add(new MobilOrm("alis_fiyati", stok.getAlisFiyati().length()==0?0:stok.getAlisFiyati(), Util.DataType.NUMBER));
            list.add(new MobilOrm("iskonto", stok.getIskonto(), Util.DataType.TEXT));
            list.add(new MobilOrm("posta_gorunurmu", stok.getPostaGozukurmu(), Util.DataType.TEXT));
            sql = new MobilOrm().insert(list, "STOK");

            sqlList.add(sql);
        }
    }
    /**
     * One BOLUM_MASA insert per local table or section, with ust_id as its parent reference.
     */
    private void Masa(){
        ArrayList<BolumMasa> masalar = sqlite.getMasalar();
        for (BolumMasa masa : masalar) {
            String sql;
            ArrayList<MobilOrm> list = new ArrayList<MobilOrm>();
            list.add(new MobilOrm("id", masa.getId(), Util.DataType.NUMBER));
            list.add(new MobilOrm("ust_id", masa.getUstId(), Util.DataType.TEXT));
            list.add(new MobilOrm("ad", masa.getAd(), Util.DataType.TEXT));
            sql = new MobilOrm().insert(list, "BOLUM_MASA");
            sqlList.add(sql);
        }
    }
    /**
     * Personnel are written to the KULLANICI table with their password.
     */
    private void Personel(){
        ArrayList<CariListesi> personeller = sqlite.getPersoneller();
        for (CariListesi personel : personeller) {
            String sql;
            ArrayList<MobilOrm> list = new ArrayList<MobilOrm>();
            list.add(new MobilOrm("id", personel.getId(), Util.DataType.NUMBER));
            list.add(new MobilOrm("ad", personel.getAd(), Util.DataType.TEXT));
            list.add(new MobilOrm("sifre", personel.getSifre(), Util.DataType.TEXT));
            sql = new MobilOrm().insert(list, "KULLANICI");
            sqlList.add(sql);
        }
    }
    /**
     * Only id and name are sent for each party into CARI.
     */
    private void Cari(){
        ArrayList<CariListesi> cariler = sqlite.getCariler();
        for (CariListesi cari : cariler) {
            String sql;
            ArrayList<MobilOrm> list = new ArrayList<MobilOrm>();
            list.add(new MobilOrm("id", cari.getId(), Util.DataType.NUMBER));
            list.add(new MobilOrm("cari_adi", cari.getAd(), Util.DataType.TEXT));
            sql = new MobilOrm().insert(list, "CARI");
            sqlList.add(sql);
        }
    }
    private void Grup() throws JSONException {
        JSONArray jArr;
        // Each group becomes one JSON object. refCode carries the local id and encok is always
        // sent as 0.
        ArrayList<StokGrup> gruplar = sqlite.getStokGrup();
        jArr = new JSONArray();

        for (StokGrup grup : gruplar) {
            JSONObject item = new JSONObject();
            item.put("ustId", grup.getUstid());
            item.put("ad", grup.getAd());
            item.put("sira", grup.getSira());
            item.put("encok", 0);
            item.put("yazici", grup.getYazici());
            item.put("departman", grup.getDepartman());
            item.put("aktif", grup.getAktif());
            item.put("kisayol", grup.getKisayol());
            item.put("refCode", grup.getId());
            jArr.put(item);
        }
        // Posts only when at least one group exists, so an empty local list sends no request.
        if (gruplar.size() > 0)
            this.postDataJSonArray("StokGrupEkle", jArr.toString(),"STOK_GRUP");

    }

    private void Birim( ) throws JSONException {
        JSONArray jArr;
        ArrayList<Birim>birimler=sqlite.getBirimArray(true);
        jArr = new JSONArray();
        for (Birim birim : birimler) {
            JSONObject item = new JSONObject();
            item.put("ad", birim.getAd());
            item.put("carpan", birim.getCarpan());
            // refCode carries the local unit id, as refCode does for groups.
            item.put("refCode", birim.getId());
            jArr.put(item);
        }
        if (birimler.size() > 0)
            this.postDataJSonArray("StokBirimEkle", jArr.toString(),"STOK_BIRIM");
    }


    public void postDataJSonArray(String endpoint, String json, String tablo) {
        // The table name travels with the endpoint and JSON to WebServis.postData.
        WebServis.postData(context,endpoint,json,tablo);
    }
    /**
     * For each open table, one TEMP_BELGE header is queued, followed by one TEMP_HAREKET insert
     * per detail line. Each header's SQL therefore precedes its lines in sqlList.
     */
    private void AcikMasalar() {
        String sql;
        ArrayList<AcikMasalar> acikMasalar = sqlite.getAcikMasalar();
        for (AcikMasalar acikMasa : acikMasalar) {
            ArrayList<MobilOrm> list = new ArrayList<MobilOrm>();
            list.add(new MobilOrm("id", acikMasa.getId(), Util.DataType.NUMBER));
            list.add(new MobilOrm("cari", acikMasa.getCari(), Util.DataType.TEXT));
            list.add(new MobilOrm("masa", acikMasa.getMasa(), Util.DataType.TEXT));
            list.add(new MobilOrm("tarih", acikMasa.getTarih(), Util.DataType.TEXT));
            list.add(new MobilOrm("tutar", acikMasa.getTutar(), Util.DataType.TEXT));
            list.add(new MobilOrm("notu", acikMasa.getNot(), Util.DataType.TEXT));
            list.add(new MobilOrm("personel", acikMasa.getPersonel(), Util.DataType.TEXT));
            list.add(new MobilOrm("adisyon_yazdir", 0, Util.DataType.TEXT));
            // temp_id repeats the header id. The detail lines refer to their header through
            // temp_belge_id.
            list.add(new MobilOrm("temp_id", acikMasa.getId(), Util.DataType.TEXT));
            sql = new MobilOrm().insert(list, "TEMP_BELGE");
            sqlList.add(sql);
            for (AcikMasalarSatir satir : acikMasa.getDetay()) {
                // The header's list is reused for each line. This works because each insert string
                // is built and added to sqlList before the list is cleared.
                list.clear();
                list.add(new MobilOrm("id", satir.getId(), Util.DataType.NUMBER));
                list.add(new MobilOrm("stok", satir.getStok(), Util.DataType.TEXT));
                list.add(new MobilOrm("temp_belge_id", satir.getBelgeId(), Util.DataType.TEXT));
                list.add(new MobilOrm("barkod", satir.getBarkod(), Util.DataType.TEXT));
                list.add(new MobilOrm("miktar", satir.getMiktar(), Util.DataType.TEXT));
                list.add(new MobilOrm("fiyat", satir.getFiyat(), Util.DataType.TEXT));
                list.add(new MobilOrm("tutar", satir.getTutar(), Util.DataType.TEXT));
                list.add(new MobilOrm("notu", satir.getNot(), Util.DataType.TEXT));
                list.add(new MobilOrm("mutfak_yazdir", 0, Util.DataType.TEXT));
                sql=new MobilOrm().insert(list,"TEMP_HAREKET");
                sqlList.add(sql);
            }
        }
    }

}
