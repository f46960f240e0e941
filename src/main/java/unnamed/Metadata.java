package unnamed;

/** Identifies the controller a legacy call comes from. */
public final class Metadata {
}
