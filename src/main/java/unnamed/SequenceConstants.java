/*
 * A stateless class exposing one shared EMPTY instance; it declares no fields or methods.
 */
package unnamed;

public final class SequenceConstants {
    public static final SequenceConstants EMPTY = new SequenceConstants();
}
