/*
 * Declares one method that passes an output on to a Receiver.
 */
package unnamed;

public interface Interceptor {
    void consume(Object output, Receiver receiver);
}
