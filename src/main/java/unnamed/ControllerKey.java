/*
 * Wraps a pid, package name and uid in a version-specific key object and forwards equals and
 * hashCode to it, so two keys compare by that object. Both constructors reject a null or empty
 * package name before building the key.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Identifies a remote media controller by pid, package name and uid.
 */
public final class ControllerKey {
    public final ControllerKeyBase impl;

    /**
     * Builds the key from platform remote user info, a type that exists only from API 28, so the
     * API 28 key is used without a version check.
     */
    public ControllerKey(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        String packageName = remoteUserInfo.getPackageName();
        if (packageName == null) {
            throw new NullPointerException("package shouldn't be null");
        }
        if (TextUtils.isEmpty(packageName)) {
            Checks.illegalArgument("packageName should be nonempty");
            // If Checks.illegalArgument returns, "throw null" raises a NullPointerException.
            throw null;
        }
        this.impl = new ControllerKeyApi28(remoteUserInfo.getPid(), remoteUserInfo.getPackageName(), remoteUserInfo.getUid());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another ControllerKey can be equal, and the comparison is then left to the two impl
        // objects.
        if (!(other instanceof ControllerKey)) {
            return false;
        }
        return impl.equals(((ControllerKey) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    public ControllerKey(int pid, String packageName, int uid) {
        if (packageName == null) {
            throw new NullPointerException("package shouldn't be null");
        }
        if (TextUtils.isEmpty(packageName)) {
            Checks.illegalArgument("packageName should be nonempty");
            throw null;
        }
        // P is API 28, so from that level on the API 28 key is built, and below it the base key.
        this.impl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? new ControllerKeyApi28(pid, packageName, uid)
                : new ControllerKeyBase(pid, packageName, uid);
    }
}
