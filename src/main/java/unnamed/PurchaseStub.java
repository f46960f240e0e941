// Stand-in for the billing service: nothing is bought here, so every answer is unpaid.
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseStub {
    /** Active entitlements by id; empty unless a test puts one in. */
    public static final JSONObject active = new JSONObject();

    public static JSONObject customerInfo() throws JSONException {
        // The round trip through toString gives the caller a separate copy, so edits to the
        // returned object never reach active. When active is empty, both entitlements.active and
        // activeSubscriptions come back empty.
        return new JSONObject()
                .put("entitlements", new JSONObject().put("active", new JSONObject(active.toString())))
                .put("activeSubscriptions", features());
    }

    /** The ids of the active entitlements. */
    public static JSONArray features() {
        // Lists every key of active; an empty active gives an empty array.
        final JSONArray ids = new JSONArray();
        for (Iterator<String> it = active.keys(); it.hasNext(); ) ids.put(it.next());
        return ids;
    }
}
