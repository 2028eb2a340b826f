/*
 * Opens one USB serial port at 9600 baud and reads frames on a background thread while
 * Util.teraziEkraniAcik is true. Each frame is parsed into the shared result field by the
 * teraziTipi format, then publishProgress hands control to onProgressUpdate on the UI thread,
 * which writes weight, unit price and total into Util's static views. Util flags coordinate the
 * task with the screens: teraziyeDaraGonder asks for one "T" command and is cleared after it is
 * sent, and teraziAcik is reset when the task ends.
 */
package com.selnevik;

import Terazi.Terazi;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.widget.TextView;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import data.Util;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Background task that polls a serial scale until it is cancelled or its port fails, parses each
 * reading by teraziTipi (0, 1 or 2) and pushes the last weight into the Util scale views.
 */
public class UsbReader extends AsyncTask{

    /**
     * 0 parses frames that start with S or s and contain "kg", 1 parses frames that start with
     * "+", and 2 parses frames with an "ST,GS:" marker; any other value parses nothing, though
     * publishProgress still runs.
     */
    int teraziTipi = 0;
    /**
     * Written on the background thread and read, then overwritten with its 3-decimal form, on the
     * UI thread.
     */
    BigDecimal result=BigDecimal.ZERO;
    Terazi terazi=new Terazi();
    Context context;
    TextView textView;
    TextView fiyatTxt;
    TextView tutarTxt;
    BigDecimal fiyat;
    /**
     * True only through the six-argument constructor; when true, onProgressUpdate leaves the
     * currency suffix off the price and total.
     */
    boolean yeniEkrandaAc=false;
    private static String ACTION_USB_PERMISSION = "com.selnevik.USB_PERMISSION";
    UsbDevice device;

    /**
     * Leaves yeniEkrandaAc false, so displayed amounts get Util.paraBirimi appended.
     */
    public UsbReader(int terazitipi, Context context) {
        this.teraziTipi = terazitipi;
        this.context = context;
    }

    public UsbReader(TextView text, TextView textfiyat, TextView texttutar, BigDecimal fiyat,int terazitipi, Context context) {
        this.textView=text;
        this.fiyatTxt=textfiyat;
        this.tutarTxt=texttutar;
        this.fiyat=fiyat;
        this.teraziTipi=terazitipi;
        this.context=context;
        this.yeniEkrandaAc=true;
    }

    /**
     * Always returns null; failures are printed, and the finally block always closes the
     * connection and clears Util.teraziAcik, even on the early returns.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        UsbDeviceConnection connection = null;
        try{
            UsbSerialPort port;
            UsbManager manager;

            manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // No supported device attached means the task ends at once.
            List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(manager);
            if (availableDrivers.isEmpty()) {
                return null;
            }
            UsbSerialDriver driver= availableDrivers.get(0);
            // The last driver whose product name starts with "USB" or "FT232" wins; if none match,
            // the first driver is kept. The null check is there because a device may report no
            // product name.
            for (UsbSerialDriver d:availableDrivers) {
                if (d.getDevice().getProductName() != null && (d.getDevice().getProductName().startsWith("USB") || d.getDevice().getProductName().startsWith("FT232"))) {
                    driver = d;
                }
            }
            // Null when the device cannot be opened, for example without USB permission.
            connection = manager.openDevice(driver.getDevice());
            if (connection == null) {
                return null;
            }

            // Only the first port of a multi-port device is used.
            port = driver.getPorts().get(0);
            port.open(connection);
            // 9600 baud, 8 data bits, 1 stop bit, parity value 0 (none in this library).
            port.setParameters(9600, 8, 1, 0);



            // Reused for every read; a frame longer than 1024 bytes, or one split across reads,
            // arrives in pieces that are parsed separately.
            byte[] buffer = new byte[1024];


            // The loop runs until the task is cancelled or the port fails. While
            // Util.teraziEkraniAcik is false it spins without reading. The inner catch swallows
            // per-frame errors, such as an unparsable number, so one bad frame never stops polling.
            while (!isCancelled()) {
                try {

                    if(Util.teraziEkraniAcik) {
                        // Waits up to 1000 ms. Only the bytes of this read are parsed.
                        final String str = new String(buffer, 0, port.read(buffer, 1000));
                        if (teraziTipi == 0) {


                            // Example: "S U 1.250kg" keeps "S U 1.250", and stripping spaces, S
                            // and U leaves "1.250". A timeout read yields "" and falls to
                            // continue.
                            if (str.contains("kg")) {
                                if (str.startsWith("S") || str.startsWith("s")) {
                                    String terazidegeri = str.substring(0, str.indexOf("kg"));
                                    terazidegeri = terazidegeri.replace(" ", "");
                                    terazidegeri = terazidegeri.replace("S", "");
                                    terazidegeri = terazidegeri.replace("s", "");
                                    terazidegeri = terazidegeri.replace("U", "");
                                    terazidegeri = terazidegeri.replace("u", "");
                                    terazi.setValue(new BigDecimal(terazidegeri));
                                    result = terazi.getValue();

                                    // negatif deger gelirse teraziye dara komutu gonder
                                    if (result.compareTo(BigDecimal.ZERO) == -1) {
                                        port.write("T".getBytes(), 400);
                                    }
                                }

                                // For this type the tare request is only checked on frames
                                // containing "kg"; clearing the flag after the write makes one
                                // request send one command.
                                if (Util.teraziyeDaraGonder) {
                                    port.write("T".getBytes(), 400);
                                    Util.teraziyeDaraGonder = false;
                                }
                            } else {
                                // Skips publishProgress, so the display keeps the last weight.
                                continue;
                            }
                        } else if (teraziTipi == 1) {


                            // Example: "+  2.500 kg" splits at "kg" to "+  2.500", and after
                            // removing "+" and trimming it becomes "2.500". Frames starting with
                            // "-" are not parsed.
                            if (str.startsWith("+")) {
                                String newstr = str.split("kg")[0].trim();
                                String gelenkg = newstr.replace("+", "").trim();
                                terazi.setValue(new BigDecimal(gelenkg));
                                result = terazi.getValue();
                            }
                        } else if (teraziTipi == 2) {

                            // Unlike type 0, the tare check runs on every read, before any
                            // parsing.
                            if (Util.teraziyeDaraGonder) {
                                port.write("T".getBytes(), 400);
                                Util.teraziyeDaraGonder = false;
                            }

                            if (str.contains("kg") && str.contains(":")) {

                                // The 6 skips the length of "ST,GS:"; for "ST,GS:   0.750kg" the
                                // remainder trims to "0.750kg", and the text before "kg" is
                                // "0.750".
                                int index = str.indexOf("ST,GS:");
                                String newstr = str.substring(index + 6).trim();

                                int firstxindex = newstr.indexOf("kg");

                                String kg = newstr.substring(0, firstxindex).trim();
                                terazi.setValue(new BigDecimal(kg));
                                result = terazi.getValue();

                            }
                        }
                        // No values are passed; onProgressUpdate reads the result field directly.
                        publishProgress();

                    }
                } catch (IOException ex) {
                    // an unplugged scale or a failed read ends the task
                    throw ex;
                } catch (Exception ex) {

                }

            }


        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.close();
            // the next sales screen starts a new reader
            Util.teraziAcik = false;
        }

        return null;
    }


    /**
     * Runs on the UI thread for each publishProgress. It reloads the font asset every time and
     * writes only when Util.terazideger is set, that is when a scale screen has registered its
     * views.
     */
    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);

        try{
            Typeface tf = Typeface.createFromAsset(
                    context.getAssets(), "led2.ttf");
            try{

                if(Util.terazideger!=null) {
                    Util.terazideger.setTypeface(tf);
                    Util.teraziBirimFiyat.setTypeface(tf);
                    Util.teraziTutar.setTypeface(tf);
                    // FLOOR truncates toward negative infinity: 1.23456 becomes 1.234 and -0.0005
                    // becomes -0.001.
                    result = result.setScale(3, RoundingMode.FLOOR);
                    String paraBirimi = "";
                    if (!yeniEkrandaAc)
                        paraBirimi = Util.paraBirimi;
                    Util.terazideger.setText(result.toString());
                    Util.teraziBirimFiyat.setText(Util.Formatla(Util.teraziUrunFiyat) + paraBirimi);
                    // The total is unit price times the truncated weight, for example 10.00 ×
                    // 1.250 = 12.50000, before Util.Formatla formats it.
                    Util.teraziTutar.setText(Util.Formatla(Util.teraziUrunFiyat.multiply(result)) + paraBirimi);
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }catch (Exception es){
            es.printStackTrace();
        }



    }
}
