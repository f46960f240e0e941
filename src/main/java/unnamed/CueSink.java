/*
 * Receives each cue group a parser emits, one call per group.
 */
package unnamed;

/** Takes the cues a parser produces. */
public interface CueSink {
    void accept(CueGroup group);
}
