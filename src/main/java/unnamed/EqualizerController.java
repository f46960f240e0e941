/*
 * A process-wide equalizer state is created once. While no audio effect exists, it keeps a
 * five-band level array and an optional preset name. It rebuilds an
 * android.media.audiofx.Equalizer whenever a new audio session id arrives. On each rebuild, the
 * enabled flag and either the named preset or the stored levels, resampled to the device's band
 * count, carry over to the new effect, and the resulting state is published as JSON under
 * "equalizer-changed". toJson reports stored values when no effect exists and live effect values
 * otherwise, and listeners in a copy-on-write list are told of enabling through their own
 * executors.
 */
package unnamed;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EqualizerController {

    private static final String PRESET_CLASSICAL = "classical";
    private static final int BAND_COUNT = 5;
    public static EqualizerController instance;

    // The shared instance keeps its listener list in its own field; the lock is the instance itself.
    public int audioSessionId;
    /**
     * Holds a short[]; equalizer holds an Equalizer or null, and presetName holds a String or
     * null.
     */
    public Object bandLevels;
    public boolean enabled;
    public Object equalizer;
    public Object presetName;
    public CopyOnWriteArrayList listeners;

    public static EqualizerController getInstance(Context context) {
        // Locking on the class makes creation happen once; the first caller also queues a
        // background task with the given context.
        synchronized (EqualizerController.class) {
            EqualizerController local = instance;
            if (local == null) {
                local = new EqualizerController();
                Executor bgExecutor = Helpers.backgroundExecutor();
                local.listeners = new CopyOnWriteArrayList();
                // Starts from a copy of the flat defaults, so writes into this field's array do
                // not reach DEFAULT_BAND_LEVELS.
                local.bandLevels = Arrays.copyOf(DEFAULT_BAND_LEVELS, BAND_COUNT);
                local.audioSessionId = 0;
                bgExecutor.execute(new ContextTask(local, context, (byte) 29));
                instance = local;
            }
            return local;
        }
    }

    public synchronized void setAudioSessionId(int globalSessionId) {
        // Non-positive ids and the current id are ignored, so repeated calls for one session keep
        // the existing effect.
        if (globalSessionId > 0 && globalSessionId != audioSessionId) {
            // State is captured before the old effect is released so it can be replayed on the new
            // one.
            boolean preset = enabled;
            short[] levels = ((short[]) bandLevels).clone();
            String presetName = (String) this.presetName;
            try {
                Equalizer eq = (Equalizer) equalizer;
                if (eq != null) {
                    eq.release();
                }
            } catch (Throwable ignored) {
            }
            // Cleared before creation so a failed construction leaves no effect, and toJson then
            // falls back to stored values.
            equalizer = null;
            audioSessionId = globalSessionId;
            try {
                Equalizer eq = new Equalizer(0, globalSessionId);
                // A preset name that the device does not list falls back to the stored band
                // levels.
                if (presetName != null && !StringUtils.isBlank(presetName)) {
                    if (!applyPreset(eq, presetName)) {
                        applyBandLevels(eq, resampleBandLevels(levels, eq.getNumberOfBands()));
                    }
                } else {
                    applyBandLevels(eq, resampleBandLevels(levels, eq.getNumberOfBands()));
                }
                eq.setEnabled(preset);
                equalizer = eq;
            } catch (Throwable e) {
                equalizer = null;
            }
            // The broadcast happens whether or not the new effect was created.
            broadcastChange();
        }
    }

    public void enableForSession(int audioSessionId) {
        CopyOnWriteArrayList listeners = this.listeners;
        // Entries whose listenerRef.get() returns null are dropped first. Removing during this
        // loop is allowed because a CopyOnWriteArrayList iterator walks a snapshot.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (entry.listenerRef.get() == null) {
                listeners.remove(entry);
            }
        }
        Iterator snapshot;
        synchronized (this) {
            // If it is already enabled for this session, nothing changes and no listener is
            // notified.
            if (enabled && this.audioSessionId == audioSessionId) {
                return;
            }
            enabled = true;
            this.audioSessionId = audioSessionId;
            // The snapshot is taken under the lock, and the tasks are dispatched after releasing
            // it, each on the listener's own executor.
            snapshot = listeners.iterator();
        }
        while (snapshot.hasNext()) {
            ListenerEntry entry = (ListenerEntry) snapshot.next();
            entry.executor.execute(new QueuedTask(entry, (byte) 22));
        }
    }

    public static short[] resampleBandLevels(short[] levels, int count) {
        // Interpolates linearly between neighbouring levels. Example: levels {0, 100} resampled to
        // 3 give positions 0, 0.5 and 1, so {0, 50, 100}; resampling to 1 takes the middle element
        // at index levels.length / 2.
        if (count <= 0) {
            return new short[0];
        }
        if (levels.length == 0) {
            return new short[count];
        }
        if (levels.length == count) {
            return Arrays.copyOf(levels, levels.length);
        }
        if (count == 1) {
            return new short[]{levels[levels.length / 2]};
        }
        short[] result = new short[count];
        for (int i = 0; i < count; i++) {
            double pos = i * (levels.length - 1) / (double) (count - 1);
            // upper is capped at the last index, so the final output position reuses the last
            // level with frac 0.
            int lower = Helpers.coerceAtMost((int) pos, levels.length - 1);
            int upper = Math.min(lower + 1, levels.length - 1);
            double frac = pos - lower;
            // Casting to short truncates toward zero.
            result[i] = (short) (levels[lower] + (levels[upper] - levels[lower]) * frac);
        }
        return result;
    }

    /**
     * Writes only bands that exist on the effect and differ from their current value, clamping
     * each into the effect's range, and returns whether any band was written. Example: with a
     * range of -1500..1500, a level of 2000 is set as 1500.
     */
    public static boolean applyBandLevels(Equalizer eq, short[] levels) {
        short[] range = eq.getBandLevelRange();
        boolean changed = false;
        int index = 0;
        for (short level : levels) {
            int band = index++;
            // Levels beyond the effect's band count are skipped.
            if (band >= eq.getNumberOfBands()) {
                continue;
            }
            short min = range[0];
            short max = range[1];
            if (min > max) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + (int) max
                        + " is less than minimum " + (int) min + ".");
            }
            short clamped = level < min ? min : level > max ? max : level;
            short current = eq.getBandLevel((short) band);
            if (current != clamped) {
                eq.setBandLevel((short) band, clamped);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Uses the first device preset whose name matches ignoring case, and returns false when none
     * matches.
     */
    public static boolean applyPreset(Equalizer eq, String presetName) {
        short count = eq.getNumberOfPresets();
        for (int i = 0; i < count; i++) {
            short preset = (short) i;
            String name = eq.getPresetName(preset);
            if (name == null ? presetName == null : name.equalsIgnoreCase(presetName)) {
                eq.usePreset(preset);
                return true;
            }
        }
        return false;
    }

    public int getAudioSessionId() {
        synchronized (this) {
            return audioSessionId;
        }
    }

    public synchronized JSONObject toJson() {
        try {
            Equalizer eq = (Equalizer) equalizer;
            if (eq == null) {
                short[] levels = (short[]) bandLevels;
                ArrayList levelList = new ArrayList(levels.length);
                for (short level : levels) {
                    levelList.add(Integer.valueOf(level));
                }
                ArrayList frequencyList = new ArrayList(5);
                for (int i = 0; i < 5; i++) {
                    frequencyList.add(Integer.valueOf(CENTER_FREQUENCIES[i]));
                }
                // Without an effect, reports the stored levels, the five fixed center frequencies,
                // a range of -1500 to 1500 and the built-in preset names.
                return new JSONObject().put("bandCount", 5).put("bandLevels", toJsonArray(levelList)).put("centerBandFrequencies", toJsonArray(frequencyList)).put("lowerBandLevelLimit", -1500).put("upperBandLevelLimit", 1500).put("presets", toJsonArray(ArrayUtils.toList(PRESET_NAMES))).put("activePreset", (String) presetName != null ? presetName : JSONObject.NULL).put("enabled", enabled).put("available", true);
            }
            short bandCount = eq.getNumberOfBands();
            JSONArray levelsArray = new JSONArray();
            JSONArray freqArray = new JSONArray();
            for (int i = 0; i < bandCount; i++) {
                short band = (short) i;
                levelsArray.put(eq.getBandLevel(band));
                freqArray.put(eq.getCenterFreq(band));
            }
            JSONArray presetsArray = new JSONArray();
            // Devices that list no presets report the built-in names instead.
            if (eq.getNumberOfPresets() > 0) {
                short count = eq.getNumberOfPresets();
                for (int i = 0; i < count; i++) {
                    presetsArray.put(eq.getPresetName((short) i));
                }
            } else {
                String[] defaults = PRESET_NAMES;
                for (String name : defaults) {
                    presetsArray.put(name);
                }
            }
            short[] range = eq.getBandLevelRange();
            JSONObject obj = new JSONObject().put("bandCount", bandCount).put("bandLevels", levelsArray).put("centerBandFrequencies", freqArray).put("lowerBandLevelLimit", range[0]).put("upperBandLevelLimit", range[1]).put("presets", presetsArray).put("enabled", eq.getEnabled()).put("available", true);
            short current = eq.getCurrentPreset();
            String activePreset = (String) presetName;
            // A stored preset name wins. Otherwise the effect's current preset is reported only
            // when its index is within range, else JSON null.
            if (activePreset != null) {
                obj.put("activePreset", activePreset);
            } else if (current >= 0 && current < eq.getNumberOfPresets()) {
                obj.put("activePreset", eq.getPresetName(current));
            } else {
                obj.put("activePreset", JSONObject.NULL);
            }
            return obj;
        } catch (Throwable throwable) {
            // Checked exceptions from JSON building leave unwrapped through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    public static short[] getPresetLevels(String presetName) {
        // Matching is case-insensitive under Locale.ROOT, and some names have two spellings.
        // Unknown names give a copy of the flat default levels, and each call returns a new array.
        switch (presetName.toLowerCase(Locale.ROOT)) {
            case PRESET_CLASSICAL:
                return new short[]{200, 100, 0, 150, 250};
            case "dance":
                return new short[]{450, 250, 0, 250, 400};
            case "folk":
                return new short[]{150, 50, 0, 100, 200};
            case "heavy metal":
            case "metal":
                return new short[]{400, 250, -50, 250, 400};
            case "hip hop":
            case "hip-hop":
                return new short[]{450, 300, 0, 150, 250};
            case "jazz":
                return new short[]{250, 150, 0, 150, 250};
            case "pop":
                return new short[]{-50, 200, 300, 200, -50};
            case "rock":
                return new short[]{350, 200, -50, 200, 350};
            default:
                return Arrays.copyOf(DEFAULT_BAND_LEVELS, BAND_COUNT);
        }
    }

    public static JSONArray toJsonArray(List values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }

    public void broadcastChange() {
        Handler mainHandler = EventDispatcher.mainHandler;
        // toJson is synchronized on this instance, so the emitted state is read under the lock;
        // called from setAudioSessionId, it re-enters the lock already held there.
        EventDispatcher.emit(toJson(), "equalizer-changed");
    }

    // Rethrows checked JSON errors without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        short[] shortArray = new short[]{0, 0, 0, 0, 0};
        DEFAULT_BAND_LEVELS = shortArray;
        String[] stringArray = new String[]{"Flat", "Classical", "Dance", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
        PRESET_NAMES = stringArray;
        // Fallback center frequencies, one per default band, in the unit Equalizer.getCenterFreq
        // reports (milliHertz).
        int[] intArray = new int[]{60000, 230000, 910000, 3600000, 14000000};
        CENTER_FREQUENCIES = intArray;
    }

    public static final int[] CENTER_FREQUENCIES;
    public static final String[] PRESET_NAMES;
    public static final short[] DEFAULT_BAND_LEVELS;
}
