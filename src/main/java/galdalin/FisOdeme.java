/*
 * Mutable record of one payment on a receipt, holding a display name, an amount and a numeric
 * payment type.
 */
package galdalin;

import java.math.BigDecimal;

public class FisOdeme {

	private String odemeAdi;
	private BigDecimal tutar;
	private int odemeTipi; // 2 nakit 3 kredi kartı
	
	/**
	 * Arguments come in name, type, amount order, and the values are stored as given with no null
	 * or range checks.
	 */
	public FisOdeme(String odemeAdi,int odemeTipi,BigDecimal tutar){
		this.odemeAdi=odemeAdi;
		this.odemeTipi=odemeTipi;
		this.tutar=tutar;
	}
	
	public String getOdemeAdi() {
		return odemeAdi;
	}
	public void setOdemeAdi(String odemeAdi) {
		this.odemeAdi = odemeAdi;
	}
	public BigDecimal getTutar() {
		return tutar;
	}
	public void setTutar(BigDecimal tutar) {
		this.tutar = tutar;
	}

	public int getOdemeTipi() {
		return odemeTipi;
	}

	public void setOdemeTipi(int odemeTipi) {
		this.odemeTipi = odemeTipi;
	}
}
