/*
 * A single boolean test, so an implementation can be a lambda.
 */
package unnamed;

/** Picks frames by the tag's major version and the four bytes of the frame id. */
public interface FramePredicate {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}
