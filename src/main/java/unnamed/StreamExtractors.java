// Stand-in for the media engine's extractors factory.
package unnamed;

/**
 * A final class with no members; instances carry nothing beyond their identity.
 */
public final class StreamExtractors {
}
