// Stand-in for the audio output monitor: its config, the current route and the attached player.
package unnamed;

public final class OutputMonitor {
    /**
     * Created once with routingEnabled false; route and player start null until they are assigned.
     */
    public final Config config = new Config();
    public RouteInfo route;
    public PlayerImpl player;

    public static final class Config {
        public boolean routingEnabled;
    }
}
