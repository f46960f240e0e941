/*
 * A stateless class whose shared EMPTY instance is its only predefined value.
 */
package unnamed;

public final class RegularSequence {
    public static final RegularSequence EMPTY = new RegularSequence();
}
