package data;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import finans.EntegrasyonBilgileri;

import Integration.Transfer;

/**
 * Runs the integration transfer (Integration.Transfer: unsent receipts pushed, then stock and
 * staff pulled) in the background, once when started and then every ARALIK ms, for as long as
 * the integration is set up (ENTEGRASYON has a user and a server). When the settings are cleared
 * the service stops itself. Transfer is created on the main thread because its tasks build their
 * dialogs and post their results there; the network work itself runs in Transfer's AsyncTasks.
 * Starting the service again while it runs (GirisActivity, IntegrationSetting) keeps the one
 * schedule.
 */
public class TransferService extends Service {

    static final long ARALIK = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean calisiyor = false;

    private final Runnable aktar = new Runnable() {
        @Override
        public void run() {
            if (!entegrasyonTanimli()) {
                calisiyor = false;
                stopSelf();
                return;
            }
            try {
                // false: push the receipts not yet sent, then pull stock and staff
                new Transfer(TransferService.this, false, false);
            } catch (Exception e) {
                Log.e("TransferService", "aktarim: " + e);
            }
            handler.postDelayed(this, ARALIK);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!calisiyor) {
            calisiyor = true;
            handler.post(aktar);
        }
        return START_STICKY;
    }

    private boolean entegrasyonTanimli() {
        try {
            if (SQLServerCon.conString(this) == null)
                return false;
            EntegrasyonBilgileri bilgi = DbContext.GetInstance(this).getEntegrasyonBilgileri();
            return bilgi.getServer() != null && bilgi.getServer().trim().length() > 0;
        } catch (Exception e) {
            Log.e("TransferService", "ayarlar okunamadi: " + e);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(aktar);
        calisiyor = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
