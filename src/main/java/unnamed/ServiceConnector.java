/*
 * Hands the playback service's controller to a callback, either at once or after starting and
 * binding the service. connect checks the service's static instance: if present it posts the
 * callback to the main handler; otherwise it starts the service, binds with auto-create, and
 * leaves delivery to onServiceConnected. Each bind creates a fresh connector that holds only the
 * callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jonathanpuckey.radiogarden.player.PlaybackService;

/** Reaches the playback service, starting and binding it when needed, and runs the callback on its controller. */
public final class ServiceConnector implements ServiceConnection {
    public final JsCallback callback;

    public ServiceConnector(JsCallback callback) {
        this.callback = callback;
    }

    public static void connect(final Context context, final JsCallback callback) {
        final PlaybackService service = PlaybackService.instance;
        if (service != null) {
            // Posted rather than called directly, so the callback runs on the main handler's
            // thread after connect returns.
            EventDispatcher.mainHandler.post(() -> callback.onConnected(service.controller));
            return;
        }
        final Intent intent = new Intent(context, PlaybackService.class);
        // Started as well as bound, so the service keeps running after this connection is unbound.
        context.startService(intent);
        context.bindService(intent, new ServiceConnector(callback), Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Reads the static instance rather than the binder, so the service must have set instance
        // before the connection is reported.
        callback.onConnected(PlaybackService.instance.controller);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
