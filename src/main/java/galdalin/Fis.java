/*
 * Mutable receipt record with public fields for line items, payments, table and section, date,
 * number, customer, totals and a note.
 */
package galdalin;

import data.CariEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Fis {

	public int id;
	public BigDecimal genelToplam;
	public ArrayList<FisDetay> fisdetay;
	public ArrayList<FisOdeme> odeme;
	public String masa;
	public String bolum;
	public String tarih;
	public int fisNo;
	public CariEntity cari;
	public BigDecimal toplam;
	public BigDecimal iskontoToplam;
	public String fisNotu;
	
}
