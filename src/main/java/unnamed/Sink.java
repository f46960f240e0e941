/*
 * Implementers rank a codec, passed untyped as Object, with an int.
 */
package unnamed;

public interface Sink {
    int rankCodec(Object codec);
}
