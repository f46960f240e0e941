/*
 * Runs the wrapped task for a controller only when that controller may use the command. Without a
 * filter command, it looks up the controller's record and requires that its player commands
 * contain commandCode. With a filter, it asks isCommandAvailable. A RemoteException from the
 * wrapped task is logged rather than thrown.
 */
package unnamed;

import android.os.RemoteException;

public final class LegacyCallbackForwarder implements ControllerTask {
    public final ControllerTask next;
    public final char commandCode;
    public final SessionLegacyStub session;
    public final SessionCommand filter;

    @Override
    public final void run(Metadata metadata) {
        ConnectedControllers impl = session.controllersManager;
        ControllerRecord record;
        if (filter == null) {
            impl.verifyState();
            record = (ControllerRecord) impl.records.get(metadata);
            if (record == null || !record.playerCommands.contains(commandCode)) {
                return;
            }
        } else {
            if (!impl.isCommandAvailable(metadata, filter)) {
                return;
            }
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            next.run(metadata);
        } catch (RemoteException exception) {
            Helpers.logException("MediaSessionLegacyStub", "Exception in " + metadata, exception);
        }
    }

    public LegacyCallbackForwarder(SessionLegacyStub session, SessionCommand filter, int command, ControllerTask next) {
        this.session = session;
        this.filter = filter;
        // The int command is narrowed to char for lookups in the record's player commands.
        this.commandCode = (char) command;
        this.next = next;
    }
}
