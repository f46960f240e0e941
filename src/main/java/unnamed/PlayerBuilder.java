// Stand-in for the media engine's player builder: holds the settings the controller hands it.
package unnamed;

import android.content.Context;

/**
 * All fields are public and mutable. built starts false, and wakeModeSet is kept apart from
 * wakeMode, whose default is 0.
 */
public final class PlayerBuilder {
    public final Context context;
    public boolean built;
    public ValueSupplier mediaSourceFactorySupplier;
    public ValueSupplier loadControlSupplier;
    public boolean handleAudioBecomingNoisy;
    public int wakeMode;
    public boolean wakeModeSet;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
