// Stand-in for the renderer's state: whether a reset was requested.
package unnamed;

public final class RendererState {
    /**
     * Starts false; callers set and clear it directly, since the class has no methods.
     */
    public boolean resetRequested;
}
