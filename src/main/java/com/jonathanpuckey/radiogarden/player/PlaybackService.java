/*
 * Owns the PlaybackController for the lifetime of the media session service and publishes itself
 * through the static instance, which MainActivity reads to query and drive playback. onDestroy
 * unpublishes first, then stops the timer, background work and callbacks before releasing the
 * session, the player and the equalizer.
 */
package com.jonathanpuckey.radiogarden.player;

import android.media.audiofx.Equalizer;

import androidx.media3.session.MediaSessionService;

import unnamed.PlaybackController;

/** Holds the playback controller while the service lives. */
public class PlaybackService extends MediaSessionService {
    public static PlaybackService instance;
    public PlaybackController controller;

    @Override
    public void onCreate() {
        super.onCreate();
        // The controller exists before instance is published.
        controller = new PlaybackController(this);
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared first so activity calls stop reaching the controller while it is torn down.
        instance = null;
        final PlaybackController c = controller;
        c.sleepTimer.clearTimer();
        c.handler.removeCallbacks(c.positionUpdater);
        // shutdownNow drops queued stream resolutions and interrupts running ones.
        c.executor.shutdownNow();
        if (c.connectivityManager != null) {
            try {
                // A failure to unregister, such as for a callback never registered, is ignored so
                // teardown goes on.
                c.connectivityManager.unregisterNetworkCallback(c.networkCallback);
            } catch (Throwable ignored) {
            }
        }
        c.releaseLocks();
        c.mediaSession.release();
        c.player.release();
        // Released and nulled under the equalizer's lock, the one equalizerChanged also takes, so
        // settings are never applied to a released equalizer.
        synchronized (c.equalizer) {
            if (c.equalizer.equalizer != null) ((Equalizer) c.equalizer.equalizer).release();
            c.equalizer.equalizer = null;
        }
        super.onDestroy();
    }
}
