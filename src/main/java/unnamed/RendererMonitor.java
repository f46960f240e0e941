// Stand-in for the renderer monitor: time counted since the last reset and the output it resets.
package unnamed;

public final class RendererMonitor {
    /**
     * Counts milliseconds but nothing in this class updates it; callers write it directly.
     */
    public long elapsedMs;
    public final Output output;

    public RendererMonitor(RendererState state) {
        // The output always wraps the given state, so Output.target is the RendererState passed in
        // here.
        this.output = new Output(state);
    }

    public static final class Output {
        public final Object target;

        public Output(Object target) {
            this.target = target;
        }
    }
}
