/*
 * Saves and reads the page's values in one private preferences file, each key stored under a fixed
 * prefix. put writes one string and commits it asynchronously with apply; loadParsed scans every
 * stored entry, keeps the prefixed ones, strips the prefix, filters by an optional key list and
 * parses each value back into JSON where it can. parse is the shared helper that yields a JSON
 * value only when the whole text is one value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** The page's key-value storage, kept in shared preferences so it lasts across restarts. */
public final class StorageBridge {
    public static final String PREFIX = "@StationAtlas_";
    public final Object prefs;

    public StorageBridge(Context context) {
        // The file name is fixed, so every bridge instance reads and writes the same stored
        // values.
        this.prefs = context.getSharedPreferences("web_storage", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        ((SharedPreferences) prefs).edit().putString(PREFIX.concat(key), value).apply();
    }

    /** The stored values by key, each parsed as JSON where it is JSON; options.keys limits the keys. */
    public JSONObject loadParsed(JSONObject options) throws JSONException {
        final JSONArray keys = options.optJSONArray("keys");
        final JSONObject result = new JSONObject();
        for (Map.Entry<String, ?> entry : ((SharedPreferences) prefs).getAll().entrySet()) {
            // Entries written without the prefix are skipped, so other values in the file never
            // reach the page.
            if (!entry.getKey().startsWith(PREFIX)) continue;
            final String key = entry.getKey().substring(PREFIX.length());
            // A missing keys array lets every prefixed key through, while an empty array matches
            // none.
            if (keys != null && !contains(keys, key)) continue;
            // String.valueOf turns a non-string stored value into its text before parsing.
            result.put(key, parse(String.valueOf(entry.getValue())));
        }
        return result;
    }

    private static boolean contains(JSONArray keys, String key) {
        for (int i = 0; i < keys.length(); i++) if (key.equals(keys.optString(i))) return true;
        return false;
    }

    /** JSON text gives its value; anything else stays the string it is. */
    public static Object parse(String text) {
        try {
            final JSONTokener tokener = new JSONTokener(text);
            final Object value = tokener.nextValue();
            // nextClean returns 0 only at the end of the text, so "42" gives the number 42 while
            // "1 2" falls back to the raw string.
            if (tokener.nextClean() == 0) return value;
        } catch (JSONException e) {
            // not JSON
        }
        return text;
    }
}
