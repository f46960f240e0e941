/*
 * A value key for a controller made of pid, package name and uid, compared field by field. equals
 * and hashCode use the same three values, so equal keys hash alike in maps.
 */
package unnamed;

import java.util.Objects;

/** A controller's pid, package and uid; keys are equal when all three are. */
public class ControllerKeyBase {
    public final int pid;
    public final String packageName;
    public final int uid;

    public ControllerKeyBase(int pid, String packageName, int uid) {
        this.pid = pid;
        this.packageName = packageName;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ControllerKeyBase)) return false;
        ControllerKeyBase k = (ControllerKeyBase) o;
        // packageName must be non-null here, or equals throws NullPointerException.
        return pid == k.pid && uid == k.uid && packageName.equals(k.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, pid, uid);
    }
}
