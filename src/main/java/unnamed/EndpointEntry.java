/*
 * Holds one endpoint record whose location, priority and weight are fixed at construction.
 */
package unnamed;

/** An endpoint offered for a service location, with its priority (lower first) and weight. */
public final class EndpointEntry {
    public final String location;
    public final int priority;
    /**
     * EntryComparator does not read weight.
     */
    public final int weight;

    public EndpointEntry(String location, int priority, int weight) {
        this.location = location;
        this.priority = priority;
        this.weight = weight;
    }
}
