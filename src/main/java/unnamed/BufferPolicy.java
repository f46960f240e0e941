// Stand-in for the media engine's load control: checks and holds the buffer settings handed in.
package unnamed;

import java.util.Map;

public final class BufferPolicy {
    public final BufferAllocator allocator;
    /** minBufferMs (two), maxBufferMs (two), bufferForPlaybackMs (two), bufferForPlaybackAfterRebufferMs (two). */
    public final int[] bufferMs;
    public final boolean prioritizeTimeOverSize;
    public final int backBufferDurationMs;
    public final Map targetBufferBytes;

    public BufferPolicy(BufferAllocator allocator, int minAudio, int minVideo, int maxAudio, int maxVideo, int forPlayback, int forPlayback2,
            int afterRebuffer, int afterRebuffer2, boolean prioritizeTimeOverSize, int backBufferDurationMs, Map targetBufferBytes) {
        this.allocator = allocator;
        // Index 0 is minAudio and index 7 is afterRebuffer2; the order follows the parameters.
        this.bufferMs = new int[] {minAudio, minVideo, maxAudio, maxVideo, forPlayback, forPlayback2, afterRebuffer, afterRebuffer2};
        this.prioritizeTimeOverSize = prioritizeTimeOverSize;
        this.backBufferDurationMs = backBufferDurationMs;
        this.targetBufferBytes = targetBufferBytes;
    }

    /**
     * Reports through Checks.illegalArgument when value is below minimum: checkAtLeast(500, 1000,
     * "a", "b") gives the message "a cannot be less than b"; equal values pass.
     */
    public static void checkAtLeast(int value, int minimum, String name, String minimumName) {
        if (value < minimum) Checks.illegalArgument(name + " cannot be less than " + minimumName);
    }
}
