package unnamed;

import android.app.PictureInPictureUiState;
import android.media.LoudnessCodecController;

/**
 * Both methods call platform APIs added in API level 35, so callers must check the SDK version
 * before using this class.
 */
public abstract class AudioPipHelper {

  /**
   * Creates a loudness controller for the given audio session.
   *
   * @see #checkPipTransition(PictureInPictureUiState)
   */
  public static LoudnessCodecController createLoudnessController(
      final int audioSessionId, final LoudnessListener listener) {
    return LoudnessCodecController.create(audioSessionId, InlineExecutor.INSTANCE, listener);
  }

  /**
   * Queries whether the picture-in-picture UI is transitioning; the result is ignored.
   *
   * @param state the current PiP UI state; must not be {@code null}
   * @throws NullPointerException if {@code state} is {@code null}
   */
  public static void checkPipTransition(final PictureInPictureUiState state) {
    state.isTransitioningToPip();
  }
}
