package unnamed;

/** Told about a stream load started through a WebBridge built from a StreamSource. */
public interface StreamCallback {
}
