// Stand-in for the media engine's live settings builder (none set).
package unnamed;

/**
 * Has no fields or methods, so every instance is interchangeable.
 */
public final class LiveBuilder {
}
