package unnamed;

/** Identifies the client a playlist call comes from. */
public interface ClientInfo {
}
