// Stand-in for an audio route: whether it is active.
package unnamed;

public final class RouteInfo {
    /**
     * Defaults to false; callers set it directly, since the class has no methods.
     */
    public boolean active;
}
