/*
 * Holds a stock definition as plain fields with getters and setters and does no checks or
 * conversions. Three constructors fill more or fewer fields, and any field not passed keeps the
 * Java default: null for objects, 0 for int and long.
 */
package stok;

import java.math.BigDecimal;

public class StokTanimlar {
	/**
	 * A boxed Long, so it can be null, unlike stokGrupId, which defaults to 0.
	 */
	private Long id;
	/**
	 * pesinSatis, alisFiyati and iskonto are kept as unparsed strings; only miktar is numeric.
	 */
	private String ad, grup, barkod, pesinSatis;
	private BigDecimal miktar;
	private String alisFiyati;
	private String stokKodu;
	private int kdv;
	private int birim;
	private String iskonto;
	private int postaGozukurmu;
    private int aktif;
    private long stokGrupId;

	public StokTanimlar() {

	}

	/**
	 * Sets only id and ad; every other object field is null, and every int and long field is 0.
	 */
	public StokTanimlar(Long id, String ad) {
		this.id = id;
		this.ad = ad;
	}

    /**
     * Leaves stokKodu and iskonto null and kdv, birim, postaGozukurmu, aktif and stokGrupId at 0.
     */
    public StokTanimlar(Long id, String ad, String grup, String barkod, String pesinSatis, BigDecimal miktar, String alisFiyati
                        ) {
        this.id = id;
        this.ad = ad;
        this.grup = grup;
        this.barkod = barkod;
        this.pesinSatis = pesinSatis;
        this.miktar = miktar;
        this.alisFiyati = alisFiyati;

    }

    /**
     * The only constructor that sets every field; the arguments are stored as given.
     */
    public StokTanimlar(Long id, String ad, String grup, String barkod, String pesinSatis, BigDecimal miktar, String alisFiyati, String stokKodu, int kdv,
                        int birim, String iskonto, int postaGozukurmu, int aktif, long stokGrupId) {
        this.id = id;
        this.ad = ad;
        this.grup = grup;
        this.barkod = barkod;
        this.pesinSatis = pesinSatis;
        this.miktar = miktar;
        this.alisFiyati = alisFiyati;
        this.stokKodu = stokKodu;
        this.kdv = kdv;
        this.birim = birim;
        this.iskonto = iskonto;
        this.postaGozukurmu = postaGozukurmu;
        this.aktif = aktif;
        this.stokGrupId = stokGrupId;

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getGrup() {
        return grup;
    }

    public void setGrup(String grup) {
        this.grup = grup;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public String getPesinSatis() {
        return pesinSatis;
    }

    public void setPesinSatis(String pesinSatis) {
        this.pesinSatis = pesinSatis;
    }

    public BigDecimal getMiktar() {
        return miktar;
    }

    public void setMiktar(BigDecimal miktar) {
        this.miktar = miktar;
    }

	public String getAlisFiyati() {
		return alisFiyati;
	}

	public void setAlisFiyati(String alisFiyati) {
		this.alisFiyati = alisFiyati;
	}

	public String getStokKodu() {
		return stokKodu;
	}

	public void setStokKodu(String stokKodu) {
		this.stokKodu = stokKodu;
	}

	public int getKdv() {
		return kdv;
	}

	public void setKdv(int kdv) {
		this.kdv = kdv;
	}

	public int getBirim() {
		return birim;
	}

	public void setBirim(int birim) {
		this.birim = birim;
	}

	public String getIskonto() {
		return iskonto;
	}

	public void setIskonto(String iskonto) {
		this.iskonto = iskonto;
	}

	public int getPostaGozukurmu() {
		return postaGozukurmu;
	}

	public void setPostaGozukurmu(int postaGozukurmu) {
		this.postaGozukurmu = postaGozukurmu;
	}
	public int getAktif() {
		return aktif;
	}

	public void setAktif(int aktif) {
		this.aktif = aktif;
	}
    public long getStokGrupId() {
        return stokGrupId;
    }

    public void setStokGrupId(long stokGrupId) {
        this.stokGrupId = stokGrupId;
    }
}
