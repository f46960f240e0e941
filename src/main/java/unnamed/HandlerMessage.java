/*
 * Keeps one mutable Message reference that recycle sets to null; later reads see null.
 */
package unnamed;

import android.os.Message;

/** A wrapped Message; recycle drops the wrapper's hold on it, not the message itself. */
public final class HandlerMessage {
    public Message message;

    public HandlerMessage(Message message) {
        this.message = message;
    }

    public void recycle() {
        message = null;
    }
}
