// Stand-in for the media engine's stream extractor (see DefaultExtractor).
package unnamed;

/**
 * Adds nothing to DefaultExtractor; it differs only by its type.
 */
public final class StreamExtractor extends DefaultExtractor {
}
