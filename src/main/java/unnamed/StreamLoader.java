package unnamed;

/** Loads a stream for a WebBridge built from a StreamSource. */
public interface StreamLoader {
}
