/*
 * Builds futures that are already done and carry an error.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class FutureResults {
    /** An already-completed future holding the error. */
    public static Future immediateError(ErrorCode error) {
        // Completes normally with the ErrorCode as its value, so get returns it instead of
        // throwing.
        return CompletableFuture.completedFuture(error);
    }
}
