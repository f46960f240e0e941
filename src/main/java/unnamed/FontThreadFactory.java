/*
 * Creates each thread by passing the runnable and one fixed name to NamedThread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        return new NamedThread(runnable, "fonts-androidx");
    }
}
