/*
 * Carries one integer error code, fixed at construction and read directly.
 */
package unnamed;

public final class ErrorCode {
    public final int code;

    public ErrorCode(int code) {
        this.code = code;
    }
}
