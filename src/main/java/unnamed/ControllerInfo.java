// Stand-in for the media-session framework's controller info: what a connecting controller tells.
package unnamed;

/**
 * All fields are plain and mutable, starting as null, false and 0 until set.
 */
public final class ControllerInfo {
    public Object callbackHolder;
    public boolean trusted;
    public int interfaceVersion;
    public String packageName;
}
