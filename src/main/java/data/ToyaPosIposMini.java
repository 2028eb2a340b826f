/*
 * Sends text lines and fixed byte sequences to a serial device on /dev/ttyS1 at 19200 baud, and
 * reads weight lines ending in kg, or other plain lines, from /dev/ttyS3 at 9600 baud. The print
 * methods each open the port on a new thread and format every Satir of yazi through
 * Yazdir.yaziDuzelt58mm, so yazi must be set through the list constructor before print or
 * printEtiket is called. The nested AsyncTasks read lines in the background and publish them to
 * TextViews on the UI thread. Static Util fields tie these parts together: print starts
 * ReadTeraziCerezTatli while teraziAcik is false, and teraziyiDurdur and teraziyeDaraGonder steer
 * a running reader.
 */
package data;

import Terazi.Terazi;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.serialport.SerialPort;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ToyaPosIposMini {

    /**
     * Lines to send. Each Satir supplies its text and a tur code, which Yazdir.yaziDuzelt58mm uses
     * to format it. The field stays null after the no-argument constructor, and then yazi.size()
     * throws inside the print thread, where the catch only logs it.
     */
    private ArrayList<Satir> yazi;

    public ToyaPosIposMini(ArrayList<Satir> yazi) {
        this.yazi = yazi;
    }

    /**
     * Leaves yazi null, which suits cashDrawer and read because neither of them reads yazi.
     */
    public ToyaPosIposMini() {
    }

    /**
     * Returns at once, so the caller gets no result and sees no error. Opening the port, writing
     * and the optional reader start all happen on a new thread. The context is used only for
     * DbContext lookups and for the reader task.
     */
    public void print(final Activity context) {
        try {
            Thread t = new Thread() {
                public void run() {
                    try {
                        SerialPort.setSuPath("/system/xbin/su");
                        // Each call builds its own SerialPort. If build returns null, nothing is
                        // written and no reader is started.
                        SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS1", 19200).build();
                        if (serialPort != null) {
                            OutputStream os = serialPort.getOutputStream();
                            for (int i = 0; i < yazi.size(); i++) {
                                Satir satir = yazi.get(i);
                                // getBytes() uses the platform default charset, so any non-ASCII
                                // text goes out in that encoding. Byte 10 then ends each formatted
                                // line.
                                os.write(Yazdir.yaziDuzelt58mm(satir.getYazi(), satir.getTur()).getBytes());
                                os.write(10);
                            }
                            // Four more byte-10 feeds follow the last line, and kesCmd comes after
                            // them.
                            os.write(10);
                            os.write(10);
                            os.write(10);
                            os.write(10);
                            byte[] kesCmd = {(byte) (0x1D), (byte) 0x56, (byte) 0x01};
                            os.write(kesCmd);

                            //kasada çekmecesi lotfen..
                            DbContext db = DbContext.GetInstance(context);
                            // openDrawer1 is written only when parameter 2 equals "0"; any other
                            // value skips it. If getParameter returned null, the equals call would
                            // throw, and the catch would end the thread before close and before
                            // the reader start.
                            if (db.getParameter(2).equals("0")) {
                                byte[] openDrawer1 = new byte[5];
                                openDrawer1[0] = 0x1b;
                                openDrawer1[1] = 0x70;
                                openDrawer1[2] = 0x00;
                                openDrawer1[3] = 0x64;
                                openDrawer1[4] = (byte) 0xFA;

                                byte[] openDrawer2 = new byte[4];
                                openDrawer2[0] = 0x1b;
                                openDrawer2[1] = 0x70;
                                openDrawer2[2] = 0x00;
                                openDrawer2[3] = 0x28;

                                //ORNEK1
                                byte[] openDrawer5 = new byte[2];
                                openDrawer5[0] = 0x1b;
                                openDrawer5[1] = 0x46;

                                //ORNEK2
                                byte[] openDrawer6 = new byte[4];
                                openDrawer6[0] = 0x1b;
                                openDrawer6[1] = 0x46;
                                openDrawer6[2] = 0x00;
                                openDrawer6[3] = 0x1c;

                                //BIRINDEN DENEYELIM
                                os.write(openDrawer1);
                            }
                            // The stream is closed before the reader check. A failed write
                            // anywhere above jumps to the catch and skips both the close and the
                            // reader start.
                            os.close();
                            // Only one reader is started. After the first print, teraziAcik stays
                            // true until the reader ends. It runs on the thread pool, so it holds
                            // up none of the app's other background tasks.
                            if(!Util.teraziAcik && DbContext.GetInstance(context).getIsletmeTipi()==2){
                                // getTeraziTipi picks which of the three line formats the reader
                                // parses.
                                new ReadTeraziCerezTatli(DbContext.GetInstance(context).getTeraziTipi(),context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                Util.teraziAcik = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same port setup as print. The differences are that every line is wrapped in style
     * bytes before it and the close sequence after it, no openDrawer1 is sent, the stream is not
     * closed here, and no reader is started.
     */
    public void printEtiket(final Activity context) {
        try {
            Thread t = new Thread() {
                public void run() {
                    try {
                        SerialPort.setSuPath("/system/xbin/su");
                        SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS1", 19200).build();
                        if (serialPort != null) {
                            OutputStream os = serialPort.getOutputStream();
                            for (int i = 0; i < yazi.size(); i++) {
                                Satir satir = yazi.get(i);
                                byte[] normalStil = new byte[]{0x1b, 0x21, 0x00};
                                byte[] chosenStil = new byte[]{0x1b, 0x21, 0x00};
                                // normalStil's third byte is 0x00, so each OR yields just the
                                // added bit. The three sequences carry 0x08, then 0x10, then 0x20,
                                // and all three go out in that order before the line's text.
                                chosenStil = new byte[]{0x1b, 0x21, (byte) (normalStil[2] | (byte) 0x08)};
                                os.write(chosenStil);
                                chosenStil = new byte[]{0x1b, 0x21, (byte) (normalStil[2] | (byte) 0x10)};
                                os.write(chosenStil);
                                chosenStil = new byte[]{0x1b, 0x21, (byte) (normalStil[2] | (byte) 0x20)};
                                os.write(chosenStil);
                                String yaziDeger = "";
                                // The second line (index 1) is always formatted with tur 1,
                                // whatever its own getTur returns. In a three-line list, only
                                // indexes 0 and 2 use their own tur.
                                if (i == 1)
                                    yaziDeger = Yazdir.yaziDuzelt58mm(satir.getYazi(), 1);
                                else
                                    yaziDeger = Yazdir.yaziDuzelt58mm(satir.getYazi(), satir.getTur());
                                os.write(yaziDeger.getBytes());
                                os.write(10);
                                // close is sent after every line, and every iteration sends the
                                // three style sequences again before its text.
                                byte[] close = new byte[]{0x1b, 0x40};
                                os.write(close);
                            }
                            // Five byte-10 feeds come here, one more than in print, before kesCmd.
                            os.write(10);
                            os.write(10);
                            os.write(10);
                            os.write(10);
                            os.write(10);
                            byte[] kesCmd = {(byte) (0x1D), (byte) 0x56, (byte) 0x01};
                            os.write(kesCmd);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes only openDrawer1 to /dev/ttyS1 on a new thread and then closes the stream. Unlike
     * print, it checks no DbContext parameter, so the bytes are sent on every call.
     */
    public void cashDrawer() {
        try {
            Thread t = new Thread() {
                public void run() {
                    try {
                        SerialPort.setSuPath("/system/xbin/su");
                        SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS1", 19200).build();
                        if (serialPort != null) {
                            OutputStream os = serialPort.getOutputStream();
                            byte[] OpMode = new byte[2];
                            OpMode[0] = 0x1B;
                            OpMode[1] = 0x00;

                            //ORNEK1
                            byte[] openDrawer5 = new byte[2];
                            openDrawer5[0] = 0x1b;
                            openDrawer5[1] = 0x46;

                            //ORNEK2
                            byte[] openDrawer6 = new byte[4];
                            openDrawer6[0] = 0x1b;
                            openDrawer6[1] = 0x46;
                            openDrawer6[2] = 0x00;
                            openDrawer6[3] = 0x1c;


                            byte[] openDrawer1 = new byte[5];
                            openDrawer1[0] = 0x1b;
                            openDrawer1[1] = 0x70;
                            openDrawer1[2] = 0x00;
                            openDrawer1[3] = 0x64;
                            openDrawer1[4] = (byte) 0xFA;
                            os.write(openDrawer1);
                            os.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        } catch (Exception ex) {
        }

    }

    /**
     * Reads /dev/ttyS3 at 9600 baud on a new thread. Each parsed line is only logged under the tag
     * "Kilo", and nothing reaches the UI.
     */
    public void read(Activity activity) {
        try {
            Thread t = new Thread() {
                public void run() {
                    try {
                        SerialPort.setSuPath("/system/xbin/su");
                        SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS3", 9600).build();
                        if (serialPort != null) {
                            InputStream is = serialPort.getInputStream();
                            InputStreamReader isr = new InputStreamReader(is);
                            BufferedReader reader = new BufferedReader(isr);
                            String line = null;
                            Terazi t = new Terazi();
                            while ((line = reader.readLine()) != null) {
                                // A line starting with S is typed S, and every other line is typed
                                // U. The value is the line with every S (or U), every "kg" and
                                // every space removed, so "S  1.250 kg" becomes "1.250". A line
                                // that is not a number after this, such as an empty one, throws
                                // and ends the whole loop through the outer catch.
                                if (line.startsWith("S")) {
                                    t.setType("S");
                                    t.setValue(new BigDecimal(line.replace("S", "").replace("kg", "").replace(" ", "").trim()));
                                } else {
                                    t.setType("U");
                                    t.setValue(new BigDecimal(line.replace("U", "").replace("kg", "").replace(" ", "").trim()));
                                }
                                Log.e("Kilo", t.getType() + " " +t.getValue().toString());
                            }
                            reader.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads lines from /dev/ttyS3 at 9600 baud and hands each one to Util.barkodOkuyucuTextView.
     * While Util.seriPortBarkodOkuyucuAktif is true, a newly started task returns false at once
     * without opening the port.
     */
    public static class ReadOkuyucu extends AsyncTask<String, Void, Boolean> {

        /**
         * Holds the latest line. It is written in the background and read in onProgressUpdate,
         * which runs later on the UI thread.
         */
        String result;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                if (Util.seriPortBarkodOkuyucuAktif)
                    return false;
                SerialPort.setSuPath("/system/xbin/su");
                SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS3", 9600).build();
                if (serialPort != null) {
                    // The flag is set only after the port is built, so a null build leaves it
                    // unchanged and a later task can try again.
                    Util.seriPortBarkodOkuyucuAktif = true;
                    InputStream is = serialPort.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result = line;
                        // publishProgress carries no value. onProgressUpdate reads result instead,
                        // so if lines arrive faster than the UI thread handles updates, it may see
                        // a newer line.
                        publishProgress();
                    }
                    reader.close();
                    isr.close();
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                // Setting the text and then calling callOnClick passes the line to whatever click
                // listener the view has. If the view is null, the exception is only logged.
                Util.barkodOkuyucuTextView.setText(result);

                Util.barkodOkuyucuTextView.callOnClick();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
        }
    }

    /**
     * A weight reader that runs until the stream ends, an error occurs or a stop is requested;
     * print starts it. It writes to the static Util views and follows Util flags: teraziyiDurdur
     * stops it, and teraziyeDaraGonder asks it to send "T" once.
     */
    public static class ReadTeraziCerezTatli extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the last parsed weight and starts at zero. For type 0, the next received line also
         * uses it to decide whether to send "T".
         */
        BigDecimal result = BigDecimal.ZERO;
        /**
         * Selects the line format: 0 for lines prefixed S or U, 1 for lines starting with "+", and
         * 2 for lines containing both ":" and "kg". Any other value parses nothing, and result
         * then simply repeats t's value.
         */
        int teraziTipi;
        Activity activity;

        public ReadTeraziCerezTatli(int teraziTipi, Activity activity) {
            this.teraziTipi = teraziTipi;
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                SerialPort.setSuPath("/system/xbin/su");
                SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS3", 9600).build();
                if (serialPort != null) {
                    // The input stream is kept in the static Util.is, so it is reachable outside
                    // this task as well.
                    Util.is = serialPort.getInputStream();
                    OutputStream out = serialPort.getOutputStream();
                    InputStreamReader isr = new InputStreamReader(Util.is);
                    BufferedReader reader = new BufferedReader(isr);
                    String line = null;
                    Terazi t = new Terazi();
                    while ((line = reader.readLine()) != null) {
                        // The stop flag is checked only when a line arrives, so a stop takes
                        // effect with the next received line. Both flags are reset here, so a
                        // later print can start a new reader.
                        if (Util.teraziyiDurdur) {
                            Util.teraziAcik = false;
                            Util.teraziyiDurdur = false;
                            Util.is.close();
                            reader.close();
                            isr.close();
                            Util.is.close();
                            return null;
                        }
                        if (teraziTipi == 0) {
                            // This is a one-shot request: "T" is written once and the flag
                            // cleared. Type 1 never checks the flag, so while type 1 runs it stays
                            // set.
                            if (Util.teraziyeDaraGonder) {
                                out.write("T".getBytes());
                                Util.teraziyeDaraGonder = false;
                            }
                            // result still holds the previous line's weight here. A reading of
                            // -0.020 therefore makes the following line send "T", and every later
                            // line sends it again while the weight stays negative.
                            if (result.compareTo(BigDecimal.ZERO) == -1) {
                                out.write("T".getBytes());
                            }
                            if (line.startsWith("S")) {
                                // an unreadable stable reading is skipped without stopping the loop
                                try {
                                    t.setType("S");
                                    t.setValue(new BigDecimal(line.replace("S", "").replace("kg", "").replace(" ", "").trim()));
                                    publishProgress();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // an unreadable unstable reading is skipped without stopping the loop
                                try {
                                    t.setType("U");
                                    t.setValue(new BigDecimal(line.replace("U", "").replace("kg", "").replace(" ", "").trim()));
                                    publishProgress();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (teraziTipi == 1) {
                            // Type 1 keeps the text before the first "kg", so "+  0.500 kg" gives
                            // "+  0.500 " and then "0.500". A line without a leading "+" leaves t
                            // unchanged, so result repeats the last weight. A value that fails to
                            // parse throws out of the loop.
                            if (line.startsWith("+")) {
                                String gelenKg = line.split("kg")[0].trim().replace("+", "").trim();
                                t.setValue(new BigDecimal(gelenKg));
                                publishProgress();
                            }
                        } else if (teraziTipi == 2) {
                            if (Util.teraziyeDaraGonder) {
                                out.write("T".getBytes());
                                Util.teraziyeDaraGonder = false;
                            }
                            // Type 2 keeps the text between the first and second ":", so "W: 2.345
                            // kg" gives "2.345 kg" and then "2.345".
                            if (line.contains("kg") && line.contains(":")) {
                                String gelenKg = line.split(":")[1].trim().replace("kg", "").trim();
                                t.setValue(new BigDecimal(gelenKg));
                                publishProgress();
                            }
                        }
                        // onProgressUpdate reads this field whenever the UI thread runs it, which
                        // can be after this assignment or after a later one.
                        result = t.getValue();
                    }
                    reader.close();
                    isr.close();
                    Util.is.close();
                    // the stream has ended: the next print starts a new reader
                    Util.teraziAcik = false;
                }
            } catch (Exception e) {
                // Reaching here skips the teraziAcik reset after the loop. While that flag stays
                // true, print starts no further reader.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                // The typeface is loaded from assets again on every update.
                Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "led2.ttf");
                Util.terazideger.setTypeface(myTypeface);
                Util.teraziBirimFiyat.setTypeface(myTypeface);
                Util.teraziTutar.setTypeface(myTypeface);
                // FLOOR rounds toward negative infinity, and the scaled value is stored back into
                // result. So 1.23456 becomes 1.234 and -0.0015 becomes -0.002. The amount is
                // teraziUrunFiyat times that value: 12.50 × 1.234 = 15.42500 before Util.Formatla
                // and the currency text.
                result = result.setScale(3, RoundingMode.FLOOR);
                Util.terazideger.setText(result.toString());
                Util.teraziBirimFiyat.setText(Util.Formatla(Util.teraziUrunFiyat)+Util.paraBirimi);
                Util.teraziTutar.setText(Util.Formatla(Util.teraziUrunFiyat.multiply(result))+Util.paraBirimi);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Parses the same three line formats as ReadTeraziCerezTatli. It writes to the TextViews and
     * price passed in and sends nothing to the port. When teraziyiDurdur is set, it only closes
     * its streams and leaves the Util flags as they are.
     */
    public static class ReadTerazi extends AsyncTask<String, Void, Boolean> {
        TextView textView;
        TextView fiyatTxt;
        TextView tutarTxt;
        /**
         * Unit price. The amount shown is fiyat × result, with no currency text appended.
         */
        BigDecimal fiyat;
        BigDecimal result = BigDecimal.ZERO;
        int teraziTipi;
        Activity activity;

        public ReadTerazi(TextView textView, TextView fiyatTxt, TextView tutarTxt, BigDecimal fiyat, int teraziTipi, Activity activity) {
            this.textView = textView;
            this.fiyatTxt = fiyatTxt;
            this.tutarTxt = tutarTxt;
            this.fiyat = fiyat;
            this.teraziTipi = teraziTipi;
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                SerialPort.setSuPath("/system/xbin/su");
                SerialPort serialPort = SerialPort.newBuilder("/dev/ttyS3", 9600).build();
                if (serialPort != null) {
                    InputStream is = serialPort.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    String line = null;
                    Terazi t = new Terazi();
                    while ((line = reader.readLine()) != null) {
                        if (Util.teraziyiDurdur) {
                            is.close();
                            reader.close();
                            isr.close();
                            is.close();
                            return null;
                        }
                        // For type 0, only the U branch has its own catch. An S line that fails to
                        // parse throws to the outer catch and ends the task.
                        if (teraziTipi == 0) {
                            if (line.startsWith("S")) {
                                t.setType("S");
                                t.setValue(new BigDecimal(line.replace("S", "").replace("kg", "").replace(" ", "").trim()));
                                publishProgress();
                            } else {
                                // an unreadable unstable reading is skipped without stopping the loop
                                try {
                                    t.setType("U");
                                    t.setValue(new BigDecimal(line.replace("U", "").replace("kg", "").replace(" ", "").trim()));
                                    publishProgress();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (teraziTipi == 1) {
                            if (line.startsWith("+")) {
                                String gelenKg = line.split("kg")[0].trim().replace("+", "").trim();
                                t.setValue(new BigDecimal(gelenKg));
                                publishProgress();
                            }
                        } else if (teraziTipi == 2) {
                            if (line.contains("kg") && line.contains(":")) {
                                String gelenKg = line.split(":")[1].trim().replace("kg", "").trim();
                                t.setValue(new BigDecimal(gelenKg));
                                publishProgress();
                            }
                        }
                        result = t.getValue();
                    }
                    reader.close();
                    isr.close();
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "led2.ttf");
                textView.setTypeface(myTypeface);
                fiyatTxt.setTypeface(myTypeface);
                tutarTxt.setTypeface(myTypeface);
                // result is shown unscaled: "1.250" stays "1.250", and "1.23456" keeps all five
                // decimals.
                textView.setText(result.toString());
                fiyatTxt.setText(Util.Formatla(fiyat));
                tutarTxt.setText(Util.Formatla(fiyat.multiply(result)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
        }
    }


}
