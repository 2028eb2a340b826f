/*
 * Holds one account movement line as a plain mutable record with no validation. It keeps the date,
 * document number and type, debit (borc), currency, credit (alacak) and running balance (bakiye).
 * HareketlerAdapter renders each field except belgeNo, which it always shows blank.
 */
package kartlar;

import java.math.BigDecimal;

public class Hareketler {
    /**
     * An int id, returned by HareketlerAdapter as the row id after widening to long.
     */
    private int id;
    private String tarih;
    private String belgeNo;
    private String belgeTuru;
    /**
     * The BigDecimal amounts are passed straight to Util.Formatla when displayed.
     */
    private BigDecimal borc;
    private String paraBirimi;
    private BigDecimal alacak;
    /**
     * Balance is stored as given and never derived from borc and alacak here.
     */
    private BigDecimal bakiye;

    /**
     * Both amounts are BigDecimal and sit in non-adjacent positions. Argument order decides which
     * value is the debit and which is the credit.
     */
    public Hareketler(int id, String tarih, String belgeNo, String belgeTuru, BigDecimal borc,
                      String paraBirimi, BigDecimal alacak, BigDecimal bakiye){
        this.id = id;
        this.tarih = tarih;
        this.belgeNo = belgeNo;
        this.belgeTuru = belgeTuru;
        this.borc = borc;
        this.paraBirimi = paraBirimi;
        this.alacak = alacak;
        this.bakiye = bakiye;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getBelgeNo() {
        return belgeNo;
    }

    public void setBelgeNo(String belgeNo) {
        this.belgeNo = belgeNo;
    }

    public String getBelgeTuru() {
        return belgeTuru;
    }

    public void setBelgeTuru(String belgeTuru) {
        this.belgeTuru = belgeTuru;
    }

    public BigDecimal getBorc() {
        return borc;
    }

    public void setBorc(BigDecimal borc) {
        this.borc = borc;
    }

    public String getParaBirimi() {
        return paraBirimi;
    }

    public void setParaBirimi(String paraBirimi) {
        this.paraBirimi = paraBirimi;
    }

    public BigDecimal getAlacak() {
        return alacak;
    }

    public void setAlacak(BigDecimal alacak) {
        this.alacak = alacak;
    }

    public BigDecimal getBakiye() {
        return bakiye;
    }

    public void setBakiye(BigDecimal bakiye) {
        this.bakiye = bakiye;
    }
}
