// Stand-in for the session framework's result resolver: holds the results and the pending holder.
package unnamed;

import java.util.HashMap;

public class Resolver {
    /**
     * Raw map keyed by ClientInfo, so fetch and cancel depend on ClientInfo's equals and hashCode.
     */
    public final HashMap results = new HashMap();
    public ResultHolder pending;

    public Object fetch(ClientInfo info) {
        // Returns null when no result was stored for this client.
        return results.get(info);
    }

    /** Drops the pending result of a client. */
    public void cancel(ClientInfo info) {
        results.remove(info);
        // The single pending holder is cleared whichever client is cancelled.
        pending = null;
    }
}
