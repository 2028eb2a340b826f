/*
 * A background service that polls for new orders and shows each one as a dialog. A timer fires
 * every 10 seconds and starts an AsyncTask; the task fetches at most one message from
 * LorviMexWebService off the UI thread and, if there is one, hands it to EkrandaGoster on the UI
 * thread. Accepting the order in the dialog turns its products into a sales receipt, reports it,
 * marks it handled in the local table and opens the sales screen. Dialogs and sounds go through
 * the shared Util.activeContext, so an activity must have set it.
 */
package selnevik.LorviMex;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnevik.R;

import data.DbContext;
import data.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import satis.SatisEkrani;

import stok.StokListesiDetayli;

import selnevik.LorviMexWebService;

public class LorviMexService extends Service {

    /**
     * Shared by startService and onDestroy; once cancelled a java.util.Timer cannot be scheduled
     * again, so polling resumes only with a new service instance.
     */
    private Timer timer = new Timer();
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startService();
    }

    // Polls for new orders every 10 seconds
    private void startService() {
        // No initial delay, so the first check runs right away, then one run every 10000 ms.
        timer.scheduleAtFixedRate(new mainTask(), 0, 10000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }



    /**
     * Any exception while building the dialog or playing the sound is swallowed, so a failed
     * display leaves the order unshown until a later poll returns it again.
     */
    public static void EkrandaGoster(LorviMexMessage message,boolean zilCal) {
        try {
            final LorviMexMessage m=message;
            AlertDialog.Builder dialog = new AlertDialog.Builder(Util.activeContext);
            LayoutInflater inflater = LayoutInflater.from(Util.activeContext);
            View promptView = inflater.inflate(R.layout.yemek_sepeti_yeni_siparis, null);
            TextView telefonnumarasi = (TextView) promptView.findViewById(R.id.telefon);
            TextView adsoyad = (TextView) promptView.findViewById(R.id.ad);
            TextView adres = (TextView) promptView.findViewById(R.id.adres);
            TextView not = (TextView) promptView.findViewById(R.id.not);

            adsoyad.setText(message.getCustomerName());
            adres.setText(message.getAddressDescription());
            telefonnumarasi.setText(message.getCustomerPhone());
            not.setText(message.getOrderNote()+"\n"+message.getPaymentNote());
            Button btnEvet = (Button) promptView.findViewById(R.id.btnEvet);
            Button btnBeklet = (Button) promptView.findViewById(R.id.btnBeklet);
            dialog.setView(promptView);
            dialog.setCancelable(false);


            final AlertDialog alert = dialog.create();
            alert.show();
            DbContext.GetInstance(Util.activeContext);

            btnEvet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DbContext db = DbContext.GetInstance(Util.activeContext);
                    long fisId = 0;
                    // For each product the stock item is looked up by product id and its price,
                    // quantity and note are overridden from the order. The first product starts a
                    // new receipt and sets fisId; later ones are added to it. Each lookup must
                    // return at least one item. With no products, fisId stays 0 and that 0 is what
                    // the sales screen receives.
                    SatisEkrani s = new SatisEkrani(true);
			
                    ArrayList<LorviMexProduct> products = db.LorviMexUrunler(m.getId());
                    for (LorviMexProduct p : products) {
                        db.LorviMexCariEkle(m);
                        db.LorviMexUrunEkle(p);
                        ArrayList<StokListesiDetayli> urunler = db.getBarkoddanAraUrun(p.getId());
                        urunler.get(0).setFiyat1(p.getPrice());
                        urunler.get(0).setMiktar(p.getQuantity());
                        urunler.get(0).setNot(p.getOptions());
                            if (fisId == 0) {
                                fisId = s.yeniFisBaslat(urunler.get(0), "1", 0);
                            } else
                                s.fiseUrunEkle(urunler.get(0), "1");
			}
			// After the receipt is built, the order is reported to the web service and its local
			// row is set to STATUS=1.
			s.BelgeGuncelle(m);
                    LorviMexWebService.OrderStatus(m.getId());
                    db.ExecuteScaler("UPDATE LORVIMEX SET STATUS=1 WHERE ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(m.getId())));
                    alert.dismiss();
                    try {
                        // Refreshing the pending-orders list is optional; a failure there is
                        // ignored so the sales screen still opens.
                        Util.LorviMexBekleyenler.listele();
                    }catch(Exception ex){}
                    Intent i = new Intent(Util.activeContext, SatisEkrani.class);
                    i.putExtra("gelenFisId", fisId);
                    Util.activeContext.startActivity(i);
                }
            });

            btnBeklet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; nothing is saved and the local row keeps its status.
                    alert.dismiss();
                }
            });
            // The ringtone is kept in Util.bildirimSesi so other code can reach the playing sound.
            if(zilCal) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Util.bildirimSesi = RingtoneManager.getRingtone(Util.activeContext, notification);
                Util.bildirimSesi.play();
            }
	} catch (Exception e) { }

    }




    class LorviMexKontrol extends AsyncTask<String,Void,Boolean>{
        LorviMexMessage message=null;
        @Override
        protected Boolean doInBackground(String... params) {
            message=LorviMexWebService.GetMessage(LorviMexService.this);
            // The result is unused; onPostExecute reads the message field instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
		if (message != null) {
                    EkrandaGoster(message, true);
                }
            } catch (Exception e) { }
        }
    }
    private class mainTask extends TimerTask {
        public void run()
        {
            new LorviMexKontrol().execute();
        }
    }

}
