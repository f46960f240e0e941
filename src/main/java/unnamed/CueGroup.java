/*
 * Immutable grouping of subtitle cues with their start time and duration; the cue list is held as
 * passed.
 */
package unnamed;

import java.util.List;

/** Cues with the time they start at and how long they last (unset: TIME_UNSET). */
public final class CueGroup {
    public final long startTimeUs;
    public final long durationUs;
    public final List<SubtitleCue> cues;

    public CueGroup(long startTimeUs, long durationUs, List<SubtitleCue> cues) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.cues = cues;
    }
}
