/*
 * Captures an EqualizerController, a Context and a type byte at construction so it can later run
 * as a Runnable; run reads none of these fields.
 */
package unnamed;

import android.content.Context;

/** Type 29: the background start of EqualizerController.getInstance, with the context it was given. */
public final class ContextTask implements Runnable {
    public final EqualizerController controller;
    public final Context context;
    public final byte type;

    public ContextTask(EqualizerController controller, Context context, byte type) {
        this.controller = controller;
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        // getInstance's shared instance starts with nothing to report; enableForSession tells the listeners.
    }
}
