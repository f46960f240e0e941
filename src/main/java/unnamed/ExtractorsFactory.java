/*
 * Supplies, on request, the array of Extractor instances to use.
 */
package unnamed;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
