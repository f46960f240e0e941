// Stand-in for the media engine's fragmented-container extractor (see DefaultExtractor): holds its settings.
package unnamed;

/**
 * Keeps the formats and flags it is built with; both are final and set only by the constructor.
 */
public final class ParsingExtractor extends DefaultExtractor {
    public final RegularSequence formats;
    public final int flags;

    public ParsingExtractor(RegularSequence formats, int flags) {
        this.formats = formats;
        this.flags = flags;
    }
}
