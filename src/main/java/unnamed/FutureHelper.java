/*
 * Wraps a SessionResult in an already-completed future, so get never blocks.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class FutureHelper {
    public static Future immediate(SessionResult result) {
        return CompletableFuture.completedFuture(result);
    }
}
