/*
 * Stand-in for androidx.core's ActivityCompat (Google's Maven repository is not reached here):
 * the one member the app calls, passed on to the platform.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
