// Stand-in for media3's MediaSessionService, which no registry here serves: a plain Service
// that answers binds, with the service count and the lock the project's code reads.
package androidx.media3.session;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class MediaSessionService extends Service {
    /** Services of this kind alive in the process. */
    public static int serviceCount;
    /** Guards the service's sessions. */
    public final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        serviceCount++;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new empty Binder for any intent. Media3's MediaSessionService answers only its
        // session and browser-service actions, returning null for other actions, and hands back a
        // session-aware binder.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        serviceCount--;
        super.onDestroy();
    }
}
