// Stand-in for the media-session framework's legacy session: holds the platform session token.
package unnamed;

import android.media.session.MediaSession;

public final class LegacySessionImpl {
    public static final class Compat {
        /**
         * Null until assigned; nothing here sets it.
         */
        public MediaSession.Token token;
    }

    /**
     * Each holder creates its own Compat.
     */
    public final Compat session = new Compat();
}
