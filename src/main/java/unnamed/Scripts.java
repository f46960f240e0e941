package unnamed;

import java.util.function.Supplier;

/** The page-side scripts: the shim the page calls native code through, and what runs after load. */
public final class Scripts {
    /**
     * Defines nativeApp.call(fn, ...args) (a Promise of the answer), nativeApp.on(event, listener), and
     * the two entry points native code calls: __nativeResolve(id, [value]) and __nativeEvent(name, [data]).
     */
    public static final Supplier<String> documentStart = () -> String.join("\n",
            "(function () {",
            "  if (window.__nativeResolve) return;",
            "  var pending = {}, listeners = {}, nextId = 0;",
            "  window.__nativeResolve = function (id, value) {",
            "    var call = pending[id];",
            "    if (!call) return;",
            "    delete pending[id];",
            "    var result = value[0];",
            "    if (result && result.error) call.reject(result.error); else call.resolve(result);",
            "  };",
            "  window.__nativeEvent = function (name, data) {",
            "    (listeners[name] || []).slice().forEach(function (listener) { listener(data[0]); });",
            "  };",
            "  window.nativeApp = {",
            "    call: function (fn) {",
            "      var args = Array.prototype.slice.call(arguments, 1);",
            "      return new Promise(function (resolve, reject) {",
            "        var id = String(++nextId);",
            "        pending[id] = { resolve: resolve, reject: reject };",
            "        NativeBridge.call(id, fn, JSON.stringify(args));",
            "      });",
            "    },",
            "    on: function (name, listener) {",
            "      (listeners[name] = listeners[name] || []).push(listener);",
            "    }",
            "  };",
            "})();");

    /** After load: the shim again (in case the start script came too early), then 'native-ready'. */
    public static final Supplier<String> pageFinished = () -> documentStart.get()
            + "\nwindow.dispatchEvent(new Event('native-ready'));";
}
