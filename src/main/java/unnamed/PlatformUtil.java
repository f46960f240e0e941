/*
 * Static helpers that share no state, so none depends on another having run. Only createHandler
 * depends on the calling thread, through its looper.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class PlatformUtil {
    /** Device, model, maker and SDK level, for logs. */
    public static final String info = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    /**
     * Bounds value to the range min to max: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives
     * 0. If min is greater than max, the result is always min; for example, clamp(5, 10, 0) gives
     * max(10, 0) = 10.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** A handler on the given looper, else on this thread's, else on the main one. */
    public static Handler createHandler(Looper looper) {
        if (looper == null) looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Inflates the bytes left in input into output when they start with a zlib header (0x78).
     * Returns whether output now holds the inflated data.
     */
    public static boolean inflate(ByteReader input, ByteReader output, Inflater inflater) {
        final int left = input.bytesLeft();
        if (left <= 0 || (input.data[input.position] & 0xFF) != 0x78) return false;
        if (output.data.length < left) output.data = new byte[left * 2];
        inflater.setInput(input.data, input.position, left);
        try {
            int size = 0;
            while (true) {
                // Each pass fills only the space after size, so earlier output is kept. For
                // example, 100 compressed bytes start a 200-byte buffer; if that fills without
                // finishing, it is copied into 400 bytes and inflation resumes at offset 200.
                size += inflater.inflate(output.data, size, output.data.length - size);
                if (inflater.finished()) {
                    output.setData(output.data, size);
                    output.setPosition(0);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) return false;
                if (size == output.data.length) output.data = java.util.Arrays.copyOf(output.data, size * 2);
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            // Runs on every exit, so the same Inflater can be reused; input.position is never
            // advanced here.
            inflater.reset();
        }
    }
}
