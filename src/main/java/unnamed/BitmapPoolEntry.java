package unnamed;

import android.graphics.Bitmap;

public final class BitmapPoolEntry extends Poolable {
    public final wb pool;

    public Bitmap bitmap;

    public BitmapPoolEntry(wb pool) {
        this.pool = pool;
    }

    /**
     * Resets this entry for reuse and drops the bitmap reference.
     */
    @Override
    public final void d() {
        bitmap = null;
        g = 0;
        h = 0L;
        i = false;
    }

    /**
     * Hands this entry back through pool.n.
     */
    @Override
    public final void f() {
        pool.n(this);
    }
}
