/*
 * Carries out the bridge's player commands against a PlaybackController. Play requests never block
 * the caller: resolveAndPlay checks two URL sets on the controller, hands unknown URLs to the
 * executor and posts the result back through the controller's handler, where the track plays as a
 * stream or as a track by the type byte. The equalizer and queue commands run at once. Checked
 * exceptions leave unchecked through sneakyThrow.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Player commands from the bridge: 0 playUrl and 1 load resolve the stream off the main thread
 * (playlists, HLS) and then play it; 2 sets the equalizer levels; 3 adds tracks to the queue.
 */
public final class BridgePlayerTask implements Command {
    public final JSONArray args;
    public final byte type;

    public BridgePlayerTask(WebBridge bridge, JSONArray args, byte type) {
        this.args = args;
        this.type = type;
    }

    @Override
    public Object execute(Object receiver) {
        final PlaybackController pc = (PlaybackController) receiver;
        try {
            switch (type) {
                case 2: {
                    final JSONArray levelsJson = args.getJSONArray(0);
                    final short[] levels = new short[levelsJson.length()];
                    for (int i = 0; i < levels.length; i++) levels[i] = (short) levelsJson.getInt(i);
                    pc.equalizer.bandLevels = levels;
                    // Clearing the preset name makes equalizerChanged apply these levels instead
                    // of a preset.
                    pc.equalizer.presetName = null;
                    return ArgsPlayerTask.equalizerChanged(pc.equalizer);
                }
                case 3:
                    pc.player.addMediaItems(ArgsPlayerTask.tracks(pc, args));
                    return null;
                default:
                    // Every type other than 2 and 3 comes here; play then picks stream or track,
                    // by whether type is 0.
                    resolveAndPlay(pc, WebBridge.firstObjectOrUrl(args));
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A URL in activeSet is known playable and plays at once; one in pendingSet is being resolved
     * already. Otherwise the executor resolves it and the main thread plays the result (the given
     * URL when it cannot be resolved).
     */
    public void resolveAndPlay(final PlaybackController pc, final JSONObject json) throws Exception {
        final String url = PlaybackController.getStreamUrl(json);
        // A track without a URL fails here, before any work is queued.
        PlaybackController.toTrack(json);
        if (pc.activeSet.contains(url)) {
            play(pc, json);
            return;
        }
        // A second request for a URL still being resolved is dropped; only the first one plays.
        if (!pc.pendingSet.add(url)) return;
        pc.executor.execute(() -> {
            StreamResult result = null;
            try {
                result = PlaybackController.resolveStream(url, json.optString("userAgent"));
            } catch (Throwable e) {
                // A failed resolution is logged and leaves result null, so the given track plays
                // unchanged.
                Helpers.logException("Playback", "Stream not resolved: " + url, e);
            }
            final StreamResult resolved = result;
            pc.handler.post(() -> {
                try {
                    // Removed on the handler thread before playing, so a later request for this
                    // URL is accepted again.
                    pc.pendingSet.remove(url);
                    JSONObject track = json;
                    if (resolved != null) {
                        if (!resolved.url.equals(url) || resolved.hls) {
                            // A copy made through toString, so the caller's JSON keeps its URL;
                            // the copy gets the resolved URL, and for HLS also the mime type.
                            track = new JSONObject(json.toString()).put("url", resolved.url);
                            if (resolved.hls) track.put("mimeType", "application/x-mpegURL");
                        }
                        // activeSet gets the resolved URL; a later request skips resolution only
                        // when its URL equals that one.
                        pc.activeSet.add(resolved.url);
                    }
                    play(pc, track);
                } catch (Throwable thrown) {
                    // Rethrown on the handler thread.
                    throw sneakyThrow(thrown);
                }
            });
        });
    }

    public void play(PlaybackController pc, JSONObject track) throws Exception {
        if (type == 0) {
            pc.playStream(track);
        } else {
            pc.playTrack(track);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
