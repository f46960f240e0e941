/*
 * A single operation, applied to a given receiver and returning its result.
 */
package unnamed;

/**
 * One player operation, run on the playback controller.
 */
public interface Command {
    Object execute(Object receiver);
}
