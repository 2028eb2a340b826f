package dorrenix;

/**
 * One saved stock count in the counts list (stok.StokSayimlar): its id, document number, date and
 * note, as DorrenixListesiAdapter shows them.
 */
public class DorrenixListesi {

    private long id;
    private String belgeNo;
    private String tarih;
    private String not;

    public DorrenixListesi(long id, String belgeNo, String tarih, String not) {
        this.id = id;
        this.belgeNo = belgeNo;
        this.tarih = tarih;
        this.not = not;
    }

    public long getId() {
        return id;
    }

    public String getBelgeNo() {
        return belgeNo;
    }

    public String getTarih() {
        return tarih;
    }

    public String getNot() {
        return not;
    }
}
