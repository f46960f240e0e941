/*
 * Parses a slice of bytes under the given options, pushing the resulting cue groups to a sink.
 */
package unnamed;

/** Parses subtitle data into cues, handed to output. */
public interface CueParser {
    void decodeFrames(byte[] data, int offset, int length, ParseOptions options, CueSink output);
}
