/*
 * Offers one shared instance to mark a result that has no value.
 */
package unnamed;

/** The no-value result. */
public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
