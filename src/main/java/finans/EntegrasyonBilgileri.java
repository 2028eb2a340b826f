package finans;

/**
 * The single ENTEGRASYON row: the ERP server and its SQL Server database login, the sales point
 * (lokasyon), the price list, the account used for cash sales and the till (kasa). All values are
 * text, as the settings screen shows them; user is null while the integration is not set up.
 */
public class EntegrasyonBilgileri {
    private String server;
    private String user;
    private String pass;
    private String dbName;
    private String lokasyon;
    private String fiyat;
    private String pesinSatisCarisi;
    private String kasa;

    public EntegrasyonBilgileri(String server, String user, String pass, String dbName, String lokasyon, String fiyat, String pesinSatisCarisi, String kasa) {
        this.server = server;
        this.user = user;
        this.pass = pass;
        this.dbName = dbName;
        this.lokasyon = lokasyon;
        this.fiyat = fiyat;
        this.pesinSatisCarisi = pesinSatisCarisi;
        this.kasa = kasa;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getLokasyon() {
        return lokasyon;
    }

    public void setLokasyon(String lokasyon) {
        this.lokasyon = lokasyon;
    }

    public String getFiyat() {
        return fiyat;
    }

    public void setFiyat(String fiyat) {
        this.fiyat = fiyat;
    }

    public String getPesinSatisCarisi() {
        return pesinSatisCarisi;
    }

    public void setPesinSatisCarisi(String pesinSatisCarisi) {
        this.pesinSatisCarisi = pesinSatisCarisi;
    }

    public String getKasa() {
        return kasa;
    }

    public void setKasa(String kasa) {
        this.kasa = kasa;
    }
}
