// Stand-in for the media-session framework's legacy controllers manager: holds each controller's record.
package unnamed;

public final class ConnectedControllers {
    public final SimpleMap records = new SimpleMap();

    public void verifyState() {
    }

    /**
     * True only when the controller has a record and that record's session commands contain the
     * command; an unknown controller gets false.
     */
    public boolean isCommandAvailable(Metadata controller, SessionCommand command) {
        ControllerRecord record = (ControllerRecord) records.get(controller);
        return record != null && record.sessionCommands.contains(command);
    }
}
