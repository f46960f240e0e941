/*
 * Pooled holder for a bitmap plus the flags, timestamp and skip state it inherits from Poolable.
 * clear resets the bitmap and those fields, and release returns the entry to the pool it was built
 * with.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapPoolEntry extends Poolable {
    public final BitmapPool pool;

    public Bitmap bitmap;

    public BitmapPoolEntry(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public final void clear() {
        bitmap = null;
        flags = 0;
        timeUs = 0L;
        skip = false;
    }

    /**
     * Hands this entry back through pool.recycle.
     */
    @Override
    public final void release() {
        pool.recycle(this);
    }
}
