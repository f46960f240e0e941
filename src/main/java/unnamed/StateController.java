/*
 * Two plain setters store their values as given, with no range check and no notification.
 */
package unnamed;

/** Holds the mode and code it is set to. */
public final class StateController {
    public int mode;
    public int code;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
