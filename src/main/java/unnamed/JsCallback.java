/*
 * A type 0 instance runs its Command in onConnected and passes the value, or a JSON error, to
 * resolve on the JsCallback it wraps. A type 1 instance posts the answer script to its WebView on
 * the main thread.
 */
package unnamed;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one page call. Type 1 holds the WebView and the call's id; type 0 holds the page's
 * callback and a command to run once the playback controller is reached.
 */
public final class JsCallback {
    public final byte type;
    public final Object target;
    public final Object value;

    public JsCallback(WebView webView, String id) {
        this.type = 1;
        this.target = webView;
        this.value = id;
    }

    public JsCallback(JsCallback callback, Command command, byte type) {
        this.type = type;
        this.target = callback;
        this.value = command;
    }

    /** Sends the value to the page as the answer to this call's id. */
    public void resolve(final Object result) {
        if (type == 0) {
            ((JsCallback) target).resolve(result);
            return;
        }
        final WebView webView = (WebView) target;
        // Quoting the id and wrapping the result in a one-element array keeps the script valid
        // JSON for any value: id 7 and result 5 give __nativeResolve("7",[5]).
        final String script = "window.__nativeResolve(" + JSONObject.quote((String) value) + "," + new JSONArray().put(result) + ")";
        EventDispatcher.mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }

    /** Type 0: runs the command on the controller and answers with its value, or with the error. */
    public void onConnected(final PlaybackController controller) {
        Object result;
        try {
            // Catches Throwable, so even an Error from the command becomes an answer to the page.
            result = ((Command) value).execute(controller);
        } catch (final Throwable error) {
            // Anonymous classes have an empty simple name, hence the Error fallback.
            final String simpleName = error.getClass().getSimpleName();
            String msg = error.getMessage();
            if (msg == null) msg = error.toString();
            try {
                result = new JSONObject().put("error", new JSONObject()
                        .put("name", simpleName.length() == 0 ? "Error" : simpleName)
                        .put("message", msg));
            } catch (final JSONException e) {
                throw new RuntimeException(e);
            }
        }
        resolve(result);
    }
}
