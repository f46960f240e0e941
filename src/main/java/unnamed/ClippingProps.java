// Stand-in for the media engine's clipping settings.
package unnamed;

/**
 * Built from a ClippingBuilder, and keeps no fields of its own.
 */
public final class ClippingProps {
    public ClippingProps(ClippingBuilder builder) {
    }
}
