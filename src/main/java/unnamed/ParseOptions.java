package unnamed;

/** Options for a CueParser call; the PGS parser reads none. */
public final class ParseOptions {
}
