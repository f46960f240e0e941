// Stand-in for the media session's bitmap loader type.
package unnamed;

/**
 * A marker with no methods; its implementers here tell their variants apart by a type field.
 */
public interface ImageLoader {
}
