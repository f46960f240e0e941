package unnamed;

import android.media.LoudnessCodecController;

/** Receives loudness parameter updates for codecs (API 35). */
public interface LoudnessListener extends LoudnessCodecController.OnLoudnessCodecUpdateListener {
}
