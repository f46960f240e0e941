/*
 * Runs one player query or action, chosen by the opcode, against a receiver cast to
 * PlaybackController; only opcodes 0 and 7 do not cast it. Queries return a boxed number, boolean,
 * string, JSON value or null, and actions return null. The actions that start or pause playback
 * also broadcast state and emit an update-audio-state event through EventDispatcher. Any
 * throwable, including the checked JSONException from put or getDouble, leaves execute unchanged
 * through rethrow.
 */
package unnamed;

import android.os.Handler;

import com.jonathanpuckey.radiogarden.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

// Maps numeric opcodes to player operations
public final class PlayerCommandHandler implements Command {

  /**
   * Values 0 to 29 have their own case; any other value reaches the default, which advances to the
   * next item.
   */
  public final byte opcode;

  public PlayerCommandHandler(byte opcode) {
    this.opcode = opcode;
  }

  @Override
  public final Object execute(final Object receiver) {
    try {
      return switch (opcode) {
        // Reads MainActivity.state but returns EmptyResult.INSTANCE whatever it holds.
        case 0 -> {
          int state = MainActivity.state;

          yield EmptyResult.INSTANCE;
        }

        case 1 -> {
          PlaybackController pc = (PlaybackController) receiver;

          // The volume field is read only after verifyApplicationThread(); keep that order.
          pc.player.verifyApplicationThread();

          yield (double) pc.player.volume;
        }

        case 2 -> ((PlaybackController) receiver).getCurrentTrackJson();

        case 3 -> {
          final PlaybackController pc = (PlaybackController) receiver;
          final int index = pc.player.getCurrentMediaItemIndex();

          // -1 means there is no current item and maps to null; an index of 2 returns a boxed 2.
          yield index != -1 ? (Object) index : (Object) null;
        }

        case 4 -> ((PlaybackController) receiver).getPlaybackState();
        case 5 -> ((PlaybackController) receiver).getStateJson();

        // Builds one object under the keys track and status from two separate calls on the same
        // controller.
        case 6 ->
            new JSONObject()
                .put("track", ((PlaybackController) receiver).getCurrentTrackJson())
                .put("status", ((PlaybackController) receiver).getStatusString());

        // Returns true without using the receiver.
        case 7 -> true;
        case 8 -> ((PlaybackController) receiver).getPositionJson();

        // Each of the three getDouble cases reads a single key from the same position object; a
        // missing key throws JSONException, which the catch rethrows.
        case 9 -> ((PlaybackController) receiver).getPositionJson().getDouble("position");

        case 10 -> ((PlaybackController) receiver).getPositionJson().getDouble("duration");

        case 11 -> ((PlaybackController) receiver).getPositionJson().getDouble("buffered");

        case 12 -> {
          final PlaybackController pc = (PlaybackController) receiver;
          final JSONArray arr = new JSONArray();
          final ExoPlayerWrapper player = pc.player;
          final int count = player.getMediaItemCount();

          // Adds one object per item in index order, passing i to trackToJson so each entry
          // carries its position.
          for (int i = 0; i < count; ++i) {
            final TrackItem track =
                player.getCurrentTimeline().getWindow(i, player.window, 0L).mediaItem;
            final JSONObject obj = PlaybackController.trackToJson(i, track);

            arr.put(obj);
          }

          yield arr;
        }

        case 13 -> (double) ((PlaybackController) receiver).player.getPlaybackParameters().speed;

        case 14 -> {
          ((PlaybackController) receiver).stopAndReset();

          yield null;
        }

        case 15 -> ((PlaybackController) receiver).player.getPlayWhenReady();

        case 16 -> {
          final PlaybackController pc = (PlaybackController) receiver;

          // Repeat mode, like volume, is read only after the thread check.
          pc.player.verifyApplicationThread();

          // Mode 1 gives "track", 2 gives "queue", and every other value gives "off".
          yield switch (pc.player.repeatMode) {
            case 1 -> "track";
            case 2 -> "queue";
            default -> "off";
          };
        }

        case 17 -> ((PlaybackController) receiver).sleepTimer.toJson();

        case 18 -> {
          final PlaybackController pc = (PlaybackController) receiver;
          // Pauses first, then cancels the timer and notifies.
          pc.player.setPlayWhenReady(false);
          pc.sleepTimer.cancelAndNotify();

          yield null;
        }

        case 19 -> {
          final PlaybackController pc = (PlaybackController) receiver;

          pc.player.setPlayWhenReady(true);
          // sleepWhenPlayedToEnd is set before toJson, so the broadcast and the returned object
          // both carry it. The same JSONObject is both sent and returned.
          pc.sleepTimer.sleepWhenPlayedToEnd();
          pc.sleepTimer.sleepWhenPlayedToEnd = true;

          JSONObject json = pc.sleepTimer.toJson();

          EventDispatcher.emit(json, "sleep-timer-changed");

          yield json;
        }

        case 20 -> ((PlaybackController) receiver).equalizer.toJson();

        case 21 -> {
          final PlaybackController pc = (PlaybackController) receiver;

          // Prepares only when the playback state is 1 and the player holds at least one item,
          // then sets playWhenReady, resets playbackState to 0, takes the locks and broadcasts.
          pc.lastError = null;
          if (pc.player.getPlaybackState() == 1 && pc.player.getMediaItemCount() > 0) {
            pc.player.prepare();
          }
          pc.player.setPlayWhenReady(true);
          pc.player.setPlayWhenReady(true);
          pc.playbackState = 0;
          pc.acquireLocks();
          pc.broadcastState();

          Handler handler = EventDispatcher.mainHandler;
          EventDispatcher.emit(
              new JSONObject().put("status", "PLAYING").put("message", JSONObject.NULL),
              "update-audio-state");

          yield null;
        }

        case 22 -> {
          final PlaybackController pc = (PlaybackController) receiver;

          // Pauses, releases the locks and emits PAUSED with a null message.
          pc.player.setPlayWhenReady(false);
          pc.player.setPlayWhenReady(false);
          pc.releaseLocks();
          pc.broadcastState();

          Handler handler = EventDispatcher.mainHandler;
          EventDispatcher.emit(
              new JSONObject().put("status", "PAUSED").put("message", JSONObject.NULL),
              "update-audio-state");

          yield null;
        }

        case 23 -> {
          PlaybackController pc = (PlaybackController) receiver;

          pc.stopAndReset();

          yield null;
        }

        case 24 -> {
          PlaybackController pc = (PlaybackController) receiver;

          pc.stopAndReset();

          yield null;
        }

        case 25 -> {
          final PlaybackController pc = (PlaybackController) receiver;

          pc.lastError = null;
          // Drops the source's stream URL from both sets before preparing; unlike opcode 21,
          // prepare here does not depend on state or item count.
          final JSONObject info = pc.getSourceJson();
          if (info != null) {
            pc.activeSet.remove(PlaybackController.getStreamUrl(info));
            pc.pendingSet.remove(PlaybackController.getStreamUrl(info));
          }
          pc.player.prepare();
          pc.player.setPlayWhenReady(true);
          pc.player.setPlayWhenReady(true);
          pc.playbackState = 0;
          pc.acquireLocks();
          pc.broadcastState();

          yield null;
        }

        case 26 -> {
          PlaybackController pc = (PlaybackController) receiver;

          // Opcode 26 only stops the player, while 27 releases it.
          pc.player.stop();

          yield null;
        }

        case 27 -> {
          PlaybackController pc = (PlaybackController) receiver;

          pc.player.release();

          yield null;
        }

        case 28 -> {
          final ExoPlayerWrapper player = ((PlaybackController) receiver).player;
          // Removes every item after the current one.
          player.removeMediaItems(player.getCurrentMediaItemIndex() + 1, player.getMediaItemCount());

          yield null;
        }

        case 29 -> {
          final ExoPlayerWrapper player = ((PlaybackController) receiver).player;
          final int curIndex = player.getCurrentMediaItemIndex();

          // Goes back one item when there is one before the current.
          if (curIndex > 0) {
            // From index 3 this seeks to the start of item 2; at index 0 nothing changes.
            player.seekTo(curIndex - 1, 0L);
          }

          yield null;
        }

        default -> {
          final PlaybackController pc = (PlaybackController) receiver;
          final ExoPlayerWrapper player = pc.player;
          final int curIndex = player.getCurrentMediaItemIndex();

          // Advances only when a later item exists: with index 4 of 5 items, 5 < 5 fails and the
          // player stays put.
          if (curIndex != -1 && curIndex + 1 < player.getMediaItemCount()) {
            player.seekTo(curIndex + 1, 0L);
          }

          yield null;
        }
      };
    } catch (Throwable thrown) {
      // rethrow never returns; the throw on its result only lets Java treat this path as ending
      // the method.
      throw rethrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the original throwable is thrown as-is.
    throw (T) thrown;
  }
}
