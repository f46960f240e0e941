// Stand-in for the media engine's container extractor (see DefaultExtractor).
package unnamed;

/**
 * Adds nothing to DefaultExtractor; seek and init behave exactly as they do there.
 */
public final class ContainerExtractor extends DefaultExtractor {
}
