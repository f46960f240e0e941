/*
 * Delegates posting to a Handler and wraps the messages it obtains in HandlerMessage.
 */
package unnamed;

import android.os.Handler;

/** A Handler whose messages come wrapped. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public HandlerMessage obtainMessage(int what, int arg1, int arg2) {
        // The Message comes from the handler's pool and targets that handler.
        return new HandlerMessage(handler.obtainMessage(what, arg1, arg2));
    }
}
