/*
 * Locates one emoji by index in its repository's metadata list, which is read through
 * WebBridge.context; that field must hold an EmojiMetadataList or the cast throws. codepointAt
 * reads through item(), so each of its calls repoints the thread's item before reading.
 */
package unnamed;

/** The emoji at index of the metadata list of an emoji repository (WebBridge with a typeface). */
public final class EmojiEntry {
    private static final ThreadLocal<EmojiMetadataItem> ITEM = ThreadLocal.withInitial(EmojiMetadataItem::new);
    public final WebBridge repo;
    public final int index;

    public EmojiEntry(WebBridge repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The item's table; the object is shared per thread and repointed on each call. */
    public EmojiMetadataItem item() {
        return ((EmojiMetadataList) repo.context).item(ITEM.get(), index);
    }

    public int codepointAt(int index) {
        // The parameter shadows the field: it picks a codepoint within this emoji, while the field
        // picks the emoji in the list.
        return item().codepoint(index);
    }
}
