/*
 * Builds plain-text receipts as lists of Satir lines from a Fis loaded through DbContext, then
 * hands them to a printer task. yazdir reads the stored print setting to decide whether to print
 * at once, ask with a dialog or skip printing, and it may open the cash drawer or close the
 * calling screen. CihazTipiBelirleYazdir then picks the 58 mm or the 80 mm layout by device type.
 * mutfakYazdir splits a receipt's not-yet-printed rows by printer IP and prints one kitchen slip
 * per group. Print80mm and CihazTipiBelirleYazdir read the shared dbl field without setting it, so
 * another entry point must have set it first.
 */
package galdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import ayarlar.StokYazici;

import com.selnevik.R;

import data.DbContext;
import data.FisBasliklari;
import data.Satir;
import data.ToyaPosIposMini;
import data.Util;
import data.Yazdir;

import java.math.BigDecimal;
import java.util.ArrayList;

import satis.MenuUrunleri;
import satis.SatirNot;
import satis.SatisEkrani;

public class YazdirFis {

	/**
	 * Set by yazdir, mutfakYazdir, yazdir58mm and yazdir58mmMutfak; CihazTipiBelirleYazdir and
	 * Print80mm use it without assigning it.
	 */
	DbContext dbl;
	/**
	 * Dialog from the ask path of yazdir; its button listeners read this field at click time, not
	 * when they are created.
	 */
	AlertDialog alert;

	/**
	 * Prints kitchen slips for the rows of receipt fisId that are not yet marked printed, then
	 * marks that receipt's rows as printed.
	 */
	public void mutfakYazdir(final Activity a, Long fisId) {

		dbl = DbContext.GetInstance(a);

		String yaziciIp;
		// Empty means no group is open yet, so the first row never triggers a flush.
		yaziciIp = "";

		ArrayList<StokYazici> urunler = dbl.getSatisListesiYazdirilmamis(fisId);
		ArrayList<Long> satirlar = new ArrayList<Long>();
		// satırlar yazıcı IP'sine göre gruplanıp her yazıcıya ayrı fiş basılır
		for (StokYazici stokYazici : urunler) {

			// A change of IP closes the current group, and only consecutive rows are grouped: IPs
			// A, A, B print A with two rows when B is reached and B with one row after the loop,
			// while A, B, A gives A two separate slips.
			if (yaziciIp.length() > 0 && !yaziciIp.equals(stokYazici.getYaziciIp())) {

				yazdir58mmMutfak(fisId, a, yaziciIp, satirlar);
				// Clearing here is possible because yazdir58mmMutfak has already copied the
				// matching rows into its own line list before starting its print task.
				satirlar.clear();
			}

			satirlar.add(stokYazici.getDetayId());
			yaziciIp = stokYazici.getYaziciIp();
		}

		// Flushes the last group; skipped when there were no unprinted rows at all.
		if (satirlar.size() > 0) {
			yazdir58mmMutfak(fisId, a, yaziciIp, satirlar);
		}

		// Runs right after the print tasks are started, not after they finish, because those tasks
		// run asynchronously.
		dbl.setsatirlaryazildi(fisId);
	}


	/**
	 * Util.yazdir prints at once, Util.sor asks first, and any other value skips the receipt. When
	 * tahsilatEkrani is true the calling activity is finished; otherwise the ask path resets the
	 * sales screen.
	 */
	public void yazdir(final Long id, final Activity a, final Boolean tamamlanmamisFis,boolean tahsilatEkrani) {

		dbl = DbContext.GetInstance(a);
		int printType = dbl.getPrintReceipt();

		if (printType == Util.yazdir) {

			if(tahsilatEkrani){
				a.finish();
			}

			// No cash drawer is opened on this direct-print path.
			CihazTipiBelirleYazdir(id, a, tamamlanmamisFis);

		} else if (printType == Util.sor) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(a);

			View promptView = LayoutInflater.from(a).inflate(R.layout.activity_yazdir_soru, null);

			Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
			Button btnHayir = (Button) promptView.findViewById(R.id.btnHayir);

			btnEvet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CihazTipiBelirleYazdir(id, a, tamamlanmamisFis);
					alert.dismiss();

					if(tahsilatEkrani){
						a.finish();
					}else{
						// Used instead of finishing when the dialog was raised from the sales
						// screen.
						SatisEkrani.EkranAyarlariDis(a);
					}

				}

			});

			btnHayir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alert.dismiss();

					// When getParameter(2) is "0" (Evet), the cash drawer opens on the no path. The yes
					// path does not open it here.
					if (DbContext.GetInstance(a).getParameter(2).equals("0")) {
						ToyaPosIposMini is = new ToyaPosIposMini();
						is.cashDrawer();
					}

					if(tahsilatEkrani){
						a.finish();
					}
					else{
						SatisEkrani.EkranAyarlariDis(a);
					}
				}

			});

			dialog.setView(promptView);
			dialog.setCancelable(false);
			// Assigned before show(), so by the time either button is clicked the listeners can
			// dismiss it.
			alert = dialog.create();

			alert.show();

		} else {

			// Skipping the print still opens the drawer when parameter 2 is "0", the same check as
			// on the dialog's no path.
			if (DbContext.GetInstance(a).getParameter(2).equals("0")) {
				ToyaPosIposMini is = new ToyaPosIposMini();
				is.cashDrawer();
			}

			if(tahsilatEkrani){
				a.finish();
			}

		}
	}

	/**
	 * Device type 1 gets the 32-column layout; any other value goes to Print80mm, which also sends
	 * type 2 to USB, so dbl must already be set.
	 */
	public void CihazTipiBelirleYazdir(Long id, Activity a, Boolean tamamlanmamisFis) {

		if (dbl.getCihazTipi() == 1) {

			yazdir58mm(id, a, tamamlanmamisFis);

		} else {

			Print80mm(id, a, tamamlanmamisFis);
		}
	}

	/**
	 * Builds a 47-column receipt; any exception while loading or building is caught and printed,
	 * so in that case nothing reaches the printer.
	 */
	public void Print80mm(Long id, Activity a, Boolean tamamlanmamisFis) {

		try {

			String masa = "";
			String typestr = a.getString(R.string.bilgiFisi);
			Boolean paket = false;

			Fis fis;

			// Completed receipts print as an info slip. Open receipts print as a package slip, or
			// as a table bill when a table is set; for example, section Salon and table 5 add "
			// Masa : Salon/5" after the number, and paket stays true only for open receipts with
			// no table.
			if (!tamamlanmamisFis) {

				fis = dbl.fisBilgileriniGetir(id);

			} else {
				fis = dbl.fisBilgileriniGetirTamamlanmamisFis(id);
				typestr = a.getString(R.string.paketFisi);
				paket = true;

				if (fis.masa != null && fis.masa.trim().length() > 0) {

					typestr = a.getString(R.string.adisyon);
					masa = "   Masa : " + fis.bolum + "/" + fis.masa;
					paket = false;
				}

			}

			ArrayList<Satir> liste = new ArrayList<Satir>();

			FisBasliklari fb = dbl.getFisBasliklari();

			// Each of the up to eight header lines is printed only when it is non-blank after
			// trimming, in order from 1 to 8.
			if (fb.getBaslik1().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik1().trim(), 47, -1), 0));
			}
			if (fb.getBaslik2().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik2().trim(), 47, -1), 0));
			}
			if (fb.getBaslik3().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik3().trim(), 47, -1), 0));
			}
			if (fb.getBaslik4().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik4().trim(), 47, -1), 0));
			}
			if (fb.getBaslik5().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik5().trim(), 47, -1), 0));
			}
			
			if (fb.getBaslik6().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik6().trim(), 47, -1), 0));
			}
			
			if (fb.getBaslik7().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik7().trim(), 47, -1), 0));
			}
			if (fb.getBaslik8().trim().length() > 0) {
				liste.add(new Satir(Util.satirDuzenle(fb.getBaslik8().trim(), 47, -1), 0));
			}

			liste.add(new Satir("", 0));
			liste.add(new Satir(typestr, 0));
			liste.add(new Satir("", 0));

			liste.add(new Satir(a.getString(R.string.tarih) + "  : " + Util.tarihDuzeltSaatli(fis.tarih), 2));
			liste.add(new Satir(a.getString(R.string.fisno) + " : " + fis.fisNo + masa, 2));

			liste.add(new Satir("-----------------------------------------------", 2));
			liste.add(new Satir(" ADET  ÜRÜN ADI                FİYAT  TUTAR", 2));
			liste.add(new Satir("-----------------------------------------------", 2));

			for (int i = 0; i < fis.fisdetay.size(); i++) {

				FisDetay fd = fis.fisdetay.get(i);

				// Each item row is one space followed by quantity, name, unit price and amount,
				// padded to widths 6, 22, 7 and 7.
				liste.add(new Satir(" " + Util.satirDuzenle(fd.getAdet(), 6, 0) + Util.satirDuzenle(fd.getUrunAdi(), 22, 0)
						+ Util.satirDuzenle(Util.Formatla(fd.getFiyat()), 7, 1) + Util.satirDuzenle(Util.Formatla(fd.getTutar()), 7, 1), 2));

				SatirNot sn;
				// Notes and menu add-ons come from the open-receipt or completed-receipt lookups
				// to match how fis was loaded; sn must not be null, since its description is read
				// below.
				if (tamamlanmamisFis) {
					sn = DbContext.GetInstance(a).getSatirNot(fd.getId(), a);
				} else {
					sn = DbContext.GetInstance(a).getSatirNotAnaFis(fd.getId(), a);
				}

				ArrayList<MenuUrunleri> m;

				if (tamamlanmamisFis) {
					m = DbContext.GetInstance(a).getEklenenMenuUrunleri(fd.getId());
				} else {
					m = DbContext.GetInstance(a).getEklenenMenuUrunleriAnaFis(fd.getId());
				}

				if (sn.getAciklama() != null) {

					if (sn.getAciklama() != null) {
						// A multi-line note prints as one indented line per newline-separated
						// part.
						String[] satir = sn.getAciklama().split("\n");

						for (String s : satir) {

							liste.add(new Satir("         " + s.trim(), 2));
						}
					}

				}

				for (MenuUrunleri menuUrunleri : m) {
					liste.add(new Satir("         " + menuUrunleri.getAd().trim(), 2));
				}

			}

			liste.add(new Satir("", 0));
			liste.add(new Satir("-----------------------------------------------", 2));

			// BigDecimal compareTo returns exactly 1 for greater, so the subtotal and discount
			// lines appear only when the discount is positive.
			if (fis.iskontoToplam.compareTo(Util.sifir) == 1) {

				liste.add(new Satir(Util.satirDuzenle("Toplam", 15, 0) + ":" + Util.satirDuzenle(Util.Formatla(fis.toplam), 10, 1), 1));
				liste.add(new Satir(Util.satirDuzenle("İskonto Top", 15, 0) + ":" + Util.satirDuzenle(Util.Formatla(fis.iskontoToplam), 10, 1), 1));
			}

			liste.add(new Satir(Util.satirDuzenle("Genel Toplam", 15, 0) + ":" + Util.satirDuzenle(Util.Formatla(fis.genelToplam), 10, 1), 1));
			liste.add(new Satir("", 0));
			liste.add(new Satir("", 0));

			liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.maliDegeriYoktur), 47, -1), 0));
			liste.add(new Satir("", 0));

			for (int i = 0; i < fis.odeme.size(); i++) {
				FisOdeme fs = fis.odeme.get(i);
				liste.add(new Satir(Util.satirDuzenle(fs.getOdemeAdi(), 12, 0) + "  :  " + Util.Formatla(fs.getTutar()) + " TL", 2));
			}

			// Change is a shared static string that prints only when non-blank and not "0"; it is
			// reset to "0" every time so it cannot carry over into the next receipt.
			if (Util.paraUstu.trim().length() > 0 && !Util.paraUstu.equals("0"))
				liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.paraUstuStr), 12, 0) + "  :  " + Util.paraUstu + " TL", 2));
			Util.paraUstu = "0";

			liste.add(new Satir("", 0));

			// The cash-sale customer gets no block, and fis.cari must not be null. Package slips
			// print address details, while other receipts print balances, where the previous
			// balance is the current balance minus this grand total, floored at zero: 150 and 40
			// give 110, and 30 and 40 give 0.
			if (paket && fis.cari.getId() != Util.pesinSatisCarisi) {

				liste.add(new Satir("Adres Bilgileri : ", 2));

				liste.add(new Satir(fis.cari.getAd(), 2));

				if (fis.cari.getAdres() != null)
					liste.add(new Satir(fis.cari.getAdres(), 2));
				if (fis.cari.getTelefoncep() != null)
					liste.add(new Satir(fis.cari.getTelefoncep(), 2));

			} else if (fis.cari.getId() != Util.pesinSatisCarisi) {

				liste.add(new Satir(fis.cari.getAd(), 2));

				BigDecimal sonbakiye = dbl.getCariBakiye(fis.cari.getId());
				BigDecimal mbakiye = sonbakiye.subtract(fis.genelToplam);

				if (mbakiye.compareTo(BigDecimal.ZERO) == -1) {
					mbakiye = BigDecimal.ZERO;
				}

				liste.add(new Satir("Önceki Bakiye : " + Util.Formatla(mbakiye), 2));
				liste.add(new Satir("Son Bakiye    : " + Util.Formatla(sonbakiye), 2));
			}

			if (fis.fisNotu != null && fis.fisNotu.trim().length() > 0) {

				liste.add(new Satir("", 2));
				liste.add(new Satir(fis.fisNotu, 2));
			}

			// Type 2 passes the lines on through the static USB list; clear() empties the previous
			// list object before the reference is replaced with liste.
			if (dbl.getCihazTipi() == 2) {

				Util.usbYazdirilacakList.clear();
				Util.usbYazdirilacakList = liste;

				YazdirUsb u = new YazdirUsb(a);
				u.printUsb();

			} else {

				Yazdir y = new Yazdir(liste, a);

				// executeOnExecutor exists from API 11, and on newer versions plain execute runs
				// tasks one at a time, so the thread pool lets several prints run in parallel.
				if (Build.VERSION.SDK_INT >= 11)
					y.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				else
					y.execute(new String[0]);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Follows the same flow as Print80mm for 32 columns. It sets dbl itself and has no catch,
	 * computes unit prices, adds a total-quantity line, localizes cash and card names and uses
	 * Util's currency symbol instead of a fixed "TL".
	 */
	public void yazdir58mm(Long id, Activity a, boolean tamamlanmamisFis) {

		dbl = DbContext.GetInstance(a);

		String typestr = a.getString(R.string.bilgiFisi);
		String masa = "";
		Boolean paket = false;

		Fis fis;

		if (!tamamlanmamisFis) {
			fis = dbl.fisBilgileriniGetir(id);
		} else {
			fis = dbl.fisBilgileriniGetirTamamlanmamisFis(id);
			typestr = a.getString(R.string.paketFisi);
			paket = true;

			if (fis.masa != null && fis.masa.trim().length() > 0) {

				typestr = a.getString(R.string.adisyon);
				masa = "   Masa : " + fis.bolum + "/" + fis.masa;
				paket = false;
			}
		}

		ArrayList<Satir> liste = new ArrayList<Satir>();

		FisBasliklari fb = dbl.getFisBasliklari();

		if (fb.getBaslik1().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik1().trim(), 32, -1), 0));
		}
		if (fb.getBaslik2().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik2().trim(), 32, -1), 0));
		}
		if (fb.getBaslik3().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik3().trim(), 32, -1), 0));
		}
		if (fb.getBaslik4().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik4().trim(), 32, -1), 0));
		}
		if (fb.getBaslik5().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik5().trim(), 32, -1), 0));
		}
		
		if (fb.getBaslik6().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik6().trim(), 32, -1), 0));
		}
		
		if (fb.getBaslik7().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik7().trim(), 32, -1), 0));
		}
		if (fb.getBaslik8().trim().length() > 0) {
			liste.add(new Satir(Util.satirDuzenle(fb.getBaslik8().trim(), 32, -1), 0));
		}

		liste.add(new Satir("", 0));
		liste.add(new Satir(typestr, 0));
		liste.add(new Satir("", 0));

		liste.add(new Satir(a.getString(R.string.tarih) + "  : " + Util.tarihDuzeltSaatli(fis.tarih), 2));
		liste.add(new Satir(a.getString(R.string.fisno) + " : " + fis.fisNo + masa, 2));

		String m = a.getString(R.string.printAdet);
		String u = a.getString(R.string.printUrun);
		String t = a.getString(R.string.printTutar);
		String f = a.getString(R.string.printFiyat);
		BigDecimal miktar = BigDecimal.ZERO;
		BigDecimal fiyat;

		liste.add(new Satir("-------------------------------", 2));
		liste.add(new Satir("" + m + "  " + u + "         " + f + " " + t + " ", 2));
		liste.add(new Satir("--------------------------------", 2));

		for (int i = 0; i < fis.fisdetay.size(); i++) {

			FisDetay fd = fis.fisdetay.get(i);
			// Unit price is amount divided by quantity to 8 decimals, rounded down, so 10 over 3
			// gives 3.33333333; a quantity of zero throws ArithmeticException out of this method.
			fiyat = fd.getTutar().divide(new BigDecimal(fd.getAdet()), 8, BigDecimal.ROUND_DOWN);

			// Widths 5, 14 and 6, a space, then 6 again fill the 32 columns.
			liste.add(new Satir(Util.satirDuzenle(fd.getAdet(), 5, 0) + Util.satirDuzenle(fd.getUrunAdi(), 14, 0)
					+ Util.satirDuzenle(Util.Formatla(fiyat), 6, 1) + " " + Util.satirDuzenle(Util.Formatla(fd.getTutar()), 6, 1), 2));

			// Summed across rows for the total item count line printed after the totals.
			miktar = miktar.add(new BigDecimal(fd.getAdet()));

		}

		liste.add(new Satir("--------------------------------", 2));

		if (fis.iskontoToplam.compareTo(Util.sifir) == 1) {

			liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.araToplam), 13, 0) + ":" + Util.satirDuzenle(Util.Formatla(fis.toplam), 10, 1), 1));

			liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.iskonto), 13, 0) + ":" + Util.satirDuzenle(Util.Formatla(fis.iskontoToplam), 10, 1), 1));
		}

		liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.genelToplamPrint), 13, 0) + ":" + Util.satirDuzenle(Util.Formatla(fis.genelToplam), 10, 1), 1));
		liste.add(new Satir("", 0));
		liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.maliDegeriYoktur), 32, -1), 0));
		liste.add(new Satir("", 0));

		liste.add(new Satir(a.getString(R.string.toplamUrunAdedi) + " : " + Util.Formatla(miktar), 0));
		liste.add(new Satir("", 0));

		for (int i = 0; i < fis.odeme.size(); i++) {
			FisOdeme fs = fis.odeme.get(i);
			String odemeAdi = fs.getOdemeAdi();
			// Only the cash and card types get localized names; any other type keeps its stored
			// name.
			if (fs.getOdemeTipi() == Util.type_nakit) {
				odemeAdi = a.getString(R.string.nakit);
			} else if (fs.getOdemeTipi() == Util.type_kart) {
				odemeAdi = a.getString(R.string.kart);
			}

			liste.add(new Satir(Util.satirDuzenle(odemeAdi, 12, 0) + "  :  " + Util.Formatla(fs.getTutar()) + " " + Util.getParaBirimiSimge(), 2));
		}

		if (Util.paraUstu.trim().length() > 0 && !Util.paraUstu.equals("0"))
			liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.paraUstuStr), 12, 0) + "  :  " + Util.paraUstu + " " + Util.getParaBirimiSimge(), 2));
		Util.paraUstu = "0";

		// In this layout the receipt note comes before the customer block, unlike the 80 mm
		// layout, where it comes last.
		if (fis.fisNotu != null && fis.fisNotu.trim().length() > 0) {
			liste.add(new Satir("", 0));
			liste.add(new Satir(a.getString(R.string.not) + " : " + fis.fisNotu, 2));
		}

		liste.add(new Satir("", 0));

		// Same customer rules as the 80 mm layout: an address for package slips, balances floored
		// at zero for others, nothing for the cash-sale customer.
		if (paket && fis.cari.getId() != Util.pesinSatisCarisi) {

			liste.add(new Satir(a.getString(R.string.adresBilgilier) + ": ", 2));
			liste.add(new Satir(fis.cari.getAd(), 2));
			if (fis.cari.getAdres() != null)
				liste.add(new Satir(fis.cari.getAdres(), 2));
			if (fis.cari.getTelefoncep() != null)
				liste.add(new Satir(fis.cari.getTelefoncep(), 2));

		} else if (fis.cari.getId() != Util.pesinSatisCarisi) {

			liste.add(new Satir(fis.cari.getAd(), 2));

			BigDecimal sonbakiye = dbl.getCariBakiye(fis.cari.getId());
			BigDecimal mbakiye = sonbakiye.subtract(fis.genelToplam);
			if (mbakiye.compareTo(BigDecimal.ZERO) == -1) {
				mbakiye = BigDecimal.ZERO;
			}

			liste.add(new Satir("" + a.getString(R.string.oncekiBakiye) + " : " + Util.Formatla(mbakiye), 2));
			liste.add(new Satir("" + a.getString(R.string.sonbakiye) + "    : " + Util.Formatla(sonbakiye), 2));
		}

		// Built without an IP, unlike the kitchen slip, which names its printer.
		Yazdir y = new Yazdir(liste, a);

		if (Build.VERSION.SDK_INT >= 11)
			y.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			y.execute(new String[0]);
	}

	/**
	 * Always loads the open-receipt version of id and prints only the rows whose ids are in
	 * satirlar, showing quantity and name with no prices.
	 */
	public void yazdir58mmMutfak(Long id, Activity a, String ip, ArrayList<Long> satirlar) {

		String masa = "";

		dbl = DbContext.GetInstance(a);

		Fis fis = dbl.fisBilgileriniGetirTamamlanmamisFis(id);

		if (fis.masa != null && fis.masa.trim().length() > 0) {
			masa = "   Masa : " + fis.bolum + "/" + fis.masa;
		}

		ArrayList<Satir> liste = new ArrayList<Satir>();

		liste.add(new Satir(Util.satirDuzenle(a.getString(R.string.mutfakFisi), 32, -1), 0));
		liste.add(new Satir("", 0));

		liste.add(new Satir(a.getString(R.string.tarih) + "  : " + Util.tarihDuzeltSaatli(fis.tarih), 2));
		liste.add(new Satir("Fiş No : " + fis.fisNo + masa, 2));

		liste.add(new Satir("-------------------------------", 2));
		liste.add(new Satir("ADET ÜRÜN                      ", 2));
		liste.add(new Satir("--------------------------------", 2));

		for (int i = 0; i < fis.fisdetay.size(); i++) {

			FisDetay fd = fis.fisdetay.get(i);

			// Rows not in satirlar, such as those grouped for another printer or already printed,
			// are left out of this slip.
			if (satirlar.contains(fd.getId())) {

				liste.add(new Satir(Util.satirDuzenle(fd.getAdet(), 5, 0) + Util.satirDuzenle(fd.getUrunAdi(), 21, 0)
						+ Util.satirDuzenle("", 6, 1), 2));

			}

		}

		liste.add(new Satir("", 0));

		liste.add(new Satir("--------------------------------", 2));

		if (fis.fisNotu != null && fis.fisNotu.trim().length() > 0) {
			liste.add(new Satir("", 0));
			liste.add(new Satir("Not : " + fis.fisNotu, 2));
		}

		liste.add(new Satir("", 0));
		// The ip argument sends this slip to the printer of its group, so different groups reach
		// different printers.
		Yazdir y = new Yazdir(liste, a, ip);

		if (Build.VERSION.SDK_INT >= 11)
			y.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			y.execute(new String[0]);
	}

}
