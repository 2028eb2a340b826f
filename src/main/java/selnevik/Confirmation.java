package selnevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnevik.R;

/**
 * Yes/no question shown as soon as it is created. Evet runs the callback, Hayır only closes the
 * dialog; nothing is done before the user answers.
 */
public class Confirmation {

    private AlertDialog dialog;

    public Confirmation(Activity activity, String baslik, String mesaj, final ICallback callback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(baslik);
        alert.setMessage(mesaj);
        alert.setCancelable(false);
        alert.setNegativeButton(activity.getString(R.string.hayir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.setPositiveButton(activity.getString(R.string.evet), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (callback != null)
                    callback.onSuccess();
            }
        });
        dialog = alert.create();
        dialog.show();
    }
}
