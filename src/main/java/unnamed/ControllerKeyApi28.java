/*
 * Extends ControllerKeyBase by also building a platform RemoteUserInfo from the pid, package and
 * uid, and bases equals on that object alone. hashCode is still the inherited one over the same
 * three values.
 */
package unnamed;

import android.media.session.MediaSessionManager;

/** From API 28 the platform's RemoteUserInfo decides equality. */
public final class ControllerKeyApi28 extends ControllerKeyBase {
    public final MediaSessionManager.RemoteUserInfo info;

    public ControllerKeyApi28(int pid, String packageName, int uid) {
        super(pid, packageName, uid);
        info = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ControllerKeyApi28 && info.equals(((ControllerKeyApi28) o).info);
    }
}
