/*
 * An immutable wrapper around one int result code, with no predefined code values.
 */
package unnamed;

public final class SessionResult {
    public final int code;

    public SessionResult(int code) {
        this.code = code;
    }
}
