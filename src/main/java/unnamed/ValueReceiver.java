/*
 * Callback with a single method through which a producer hands over one EventData.
 */
package unnamed;

public interface ValueReceiver {
    void receive(EventData data);
}
