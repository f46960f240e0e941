/*
 * Runs one player command from the page against a PlaybackController, picking it by the type byte
 * and reading its values from the JSON arguments. Times arrive in seconds and become milliseconds
 * for the player. Most commands return null; the track lookup, sleep timer and equalizer commands
 * return a value for the page. Checked exceptions from JSON reading leave execute unchecked
 * through sneakyThrow, so callers see the original exception.
 */
package unnamed;

import android.media.audiofx.Equalizer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A player command that takes the page's arguments; the type byte picks the command. */
public final class ArgsPlayerTask implements Command {
    public final JSONArray args;
    public final byte type;

    public ArgsPlayerTask(JSONArray args, byte type) {
        this.args = args;
        this.type = type;
    }

    @Override
    public Object execute(Object receiver) {
        final PlaybackController pc = (PlaybackController) receiver;
        final ExoPlayerWrapper player = pc.player;
        final EqualizerController eq = pc.equalizer;
        try {
            switch (type) {
                case 0:
                    player.moveMediaItem(args.getInt(0), args.getInt(1));
                    break;
                case 1:
                    player.setVolume((float) args.getDouble(0));
                    break;
                case 2: {
                    // Seconds between position events.
                    final JSONObject options = args.getJSONObject(0);
                    if (options.has("progressUpdateEventInterval")) {
                        // Seconds to milliseconds, truncated: 0.25 becomes 250.
                        pc.positionIntervalMs = (long) (options.getDouble("progressUpdateEventInterval") * 1000);
                    }
                    break;
                }
                case 3: {
                    final int index = args.getInt(0);
                    // An index outside the queue yields null instead of an exception.
                    if (index < 0 || index >= player.getMediaItemCount()) return null;
                    // player.window is reused as the scratch window for the lookup.
                    return PlaybackController.trackToJson(index, player.getCurrentTimeline().getWindow(index, player.window, 0L).mediaItem);
                }
                case 4:
                    player.setMediaItems(tracks(pc, args));
                    break;
                case 5:
                    player.setPlaybackSpeed((float) args.getDouble(0));
                    break;
                case 6:
                    player.setPlayWhenReady(args.getBoolean(0));
                    pc.broadcastState();
                    break;
                case 7: {
                    final String mode = args.getString(0);
                    // "track" maps to 1, "queue" to 2 and any other string to 0.
                    player.setRepeatMode("track".equals(mode) ? 1 : "queue".equals(mode) ? 2 : 0);
                    break;
                }
                case 8:
                    // Case 8 edits the current track, case 9 the track at the given index.
                    pc.updateTrack(player.getCurrentMediaItemIndex(), args.getJSONObject(0));
                    break;
                case 9:
                    pc.updateTrack(args.getInt(0), args.getJSONObject(1));
                    break;
                case 10:
                case 11:
                    // Types 10 and 11 both start the timer with args[0].
                    return pc.sleepTimer.startTimer(args.getDouble(0));
                case 12:
                    // Absolute seek: 12.5 seconds becomes 12500 ms.
                    player.seekTo((long) (args.getDouble(0) * 1000));
                    break;
                case 13:
                    eq.enabled = args.getBoolean(0);
                    return equalizerChanged(eq);
                case 14: {
                    final String preset = args.getString(0);
                    eq.presetName = preset;
                    eq.bandLevels = EqualizerController.getPresetLevels(preset);
                    return equalizerChanged(eq);
                }
                case 15:
                    // Relative seek from the current position: -10 moves back 10000 ms.
                    player.seekTo(player.getCurrentPosition() + (long) (args.getDouble(0) * 1000));
                    break;
                case 16:
                    // Jumps to the start of the item at index args[0].
                    player.seekTo(args.getInt(0), 0L);
                    break;
                default:
                    // Every type without its own case, 17 included, removes the item at args[0].
                    player.removeMediaItem(args.getInt(0));
                    break;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Items for the tracks of args[0]: an array of track JSON or URLs, or one of them. */
    public static List<TrackItem> tracks(PlaybackController pc, JSONArray args) throws Exception {
        // args[0] may be an array of tracks; otherwise the whole args holds a single track.
        final JSONArray list = args.optJSONArray(0);
        final List<TrackItem> items = new ArrayList<>();
        for (int i = 0; i < (list != null ? list.length() : 1); i++) {
            // Each element is wrapped in a one-element array so firstObjectOrUrl reads it as it
            // would read args; an empty array yields an empty list.
            final JSONObject json = WebBridge.firstObjectOrUrl(list != null ? new JSONArray().put(list.get(i)) : args);
            // Headers are stored for each track before it becomes an item.
            pc.storeHeaders(json);
            items.add(PlaybackController.toTrack(json));
        }
        return items;
    }

    /** Puts the stored preset or levels and the enabled flag on the live equalizer, then tells the page. */
    public static JSONObject equalizerChanged(EqualizerController eq) {
        synchronized (eq) {
            final Equalizer live = (Equalizer) eq.equalizer;
            if (live != null) {
                final String preset = (String) eq.presetName;
                // A named preset wins; with no name, or when applyPreset returns false, the stored
                // levels are resampled to the device's band count and applied.
                if (preset == null || !EqualizerController.applyPreset(live, preset)) {
                    EqualizerController.applyBandLevels(live, EqualizerController.resampleBandLevels((short[]) eq.bandLevels, live.getNumberOfBands()));
                }
                live.setEnabled(eq.enabled);
            }
        }
        // The change is broadcast and the stored state returned even when no live equalizer
        // exists.
        eq.broadcastChange();
        return eq.toJson();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
