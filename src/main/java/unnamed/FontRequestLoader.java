/*
 * Holds the context, font file and callback for one emoji font load; fetchFont reports on the
 * file, and cleanUp detaches the callback under a lock.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Loads the emoji font (TaskRunnable type 17) and reports to loaderCallback. */
public final class FontRequestLoader {
    /**
     * Guards loaderCallback; cleanUp clears it while holding this lock.
     */
    public final Object lock = new Object();
    public final Context context;
    public final File fontFile;
    public LoaderCallback loaderCallback;

    public FontRequestLoader(Context context, File fontFile, LoaderCallback callback) {
        this.context = context;
        this.fontFile = fontFile;
        this.loaderCallback = callback;
    }

    /** Stand-in for the downloadable-font provider: answers with the file given, if it exists. */
    public FontInfo fetchFont() {
        // The Uri is built even when the file is absent, and a directory also yields 1.
        return new FontInfo(Uri.fromFile(fontFile), fontFile.isFile() ? 0 : 1);
    }

    /** Drops the callback: a finished load reports once. */
    public void cleanUp() {
        synchronized (lock) {
            loaderCallback = null;
        }
    }
}
