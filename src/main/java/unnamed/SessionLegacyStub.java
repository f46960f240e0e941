// Stand-in for the media-session framework's legacy session stub: holds its controllers.
package unnamed;

public final class SessionLegacyStub {
    /**
     * Created with the stub and never replaced, so its controllers manager lasts as long as the
     * stub.
     */
    public final ConnectedControllers controllersManager = new ConnectedControllers();
}
