// Stand-in for the media-session framework's connection state: holds what is sent to a controller.
package unnamed;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class ConnectionState {
    /**
     * A bundle key constant; toBundle does not write it.
     */
    public static final String BINDER_KEY = "connection_state_binder";
    public final int libraryVersion;
    public final int interfaceVersion;
    public final SessionStub session;
    public final PendingIntent sessionActivity;
    public final FrozenList customLayout;
    public final FrozenList buttonPreferences;
    public final FrozenList commandButtons;
    public final SessionCommandSet sessionCommands;
    public final PlayerCommandSet playerCommands;
    public final PlayerCommandSet playerCommandsFromPlayer;
    public final Bundle tokenExtras;
    public final Bundle sessionExtras;
    public final PlayerState playerState;
    public final MediaSession.Token token;
    public final Object error;

    /**
     * Every field is assigned once here and held by reference, so later changes to the passed
     * bundles show through.
     */
    public ConnectionState(int libraryVersion, int interfaceVersion, SessionStub session, PendingIntent sessionActivity, FrozenList customLayout, FrozenList buttonPreferences, FrozenList commandButtons, SessionCommandSet sessionCommands, PlayerCommandSet playerCommands, PlayerCommandSet playerCommandsFromPlayer, Bundle tokenExtras, Bundle sessionExtras, PlayerState playerState, MediaSession.Token token, Object error) {
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.session = session;
        this.sessionActivity = sessionActivity;
        this.customLayout = customLayout;
        this.buttonPreferences = buttonPreferences;
        this.commandButtons = commandButtons;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.playerCommandsFromPlayer = playerCommandsFromPlayer;
        this.tokenExtras = tokenExtras;
        this.sessionExtras = sessionExtras;
        this.playerState = playerState;
        this.token = token;
        this.error = error;
    }

    /**
     * Writes only the versions, session activity, token and both extras bundles. The session stub,
     * command sets, button lists, player state and error are left out, so this bundle alone can't
     * rebuild them.
     */
    public Bundle toBundle(int controllerInterfaceVersion) {
        Bundle bundle = new Bundle();
        bundle.putInt("libraryVersion", libraryVersion);
        // The field interfaceVersion is stored under the key sessionInterfaceVersion, which is
        // kept apart from the controller's version below.
        bundle.putInt("sessionInterfaceVersion", interfaceVersion);
        // The controller's version comes from the argument rather than a field, so the same state
        // yields a different bundle for each controller.
        bundle.putInt("controllerInterfaceVersion", controllerInterfaceVersion);
        // putParcelable and putBundle accept null, so a null activity, token or extras bundle is
        // stored as a null entry rather than skipped.
        bundle.putParcelable("sessionActivity", sessionActivity);
        bundle.putBundle("tokenExtras", tokenExtras);
        bundle.putBundle("sessionExtras", sessionExtras);
        bundle.putParcelable("token", token);
        return bundle;
    }
}
