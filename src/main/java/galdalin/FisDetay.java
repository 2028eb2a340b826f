package galdalin;

import java.math.BigDecimal;

/**
 * One line of a receipt for the kitchen and bill slips: the line id (the GECICIFISDETAY or
 * FISDETAY row, matched against the ids of lines to print), the product name, the quantity as
 * plain decimal text, the unit price and the line amount.
 */
public class FisDetay {
	private long id;
	private String urunAdi;
	private String adet;
	private BigDecimal fiyat;
	private BigDecimal tutar;

	public FisDetay(long id, String urunAdi, String adet, BigDecimal fiyat, BigDecimal tutar) {
		this.id = id;
		this.urunAdi = urunAdi;
		this.adet = adet;
		this.fiyat = fiyat;
		this.tutar = tutar;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrunAdi() {
		return urunAdi;
	}

	public void setUrunAdi(String urunAdi) {
		this.urunAdi = urunAdi;
	}

	public String getAdet() {
		return adet;
	}

	public void setAdet(String adet) {
		this.adet = adet;
	}

	public BigDecimal getFiyat() {
		return fiyat;
	}

	public void setFiyat(BigDecimal fiyat) {
		this.fiyat = fiyat;
	}

	public BigDecimal getTutar() {
		return tutar;
	}

	public void setTutar(BigDecimal tutar) {
		this.tutar = tutar;
	}
}
