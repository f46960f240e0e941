// Stand-in for the media engine's clipping settings builder (no clipping set).
package unnamed;

/**
 * An empty builder; ClippingProps takes one but reads no settings from it.
 */
public final class ClippingBuilder {
}
