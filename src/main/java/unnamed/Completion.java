/*
 * Produces a result from a resolver, client info and an int value.
 */
package unnamed;

public interface Completion {
    Object resolve(Resolver resolver, ClientInfo info, int value);
}
