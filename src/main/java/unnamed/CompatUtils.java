/*
 * Static helpers for getting the audio service, memory-mapping the file behind a content URI, and
 * locating the emoji metadata inside an OpenType font buffer. readMetadata walks the font's table
 * directory to the 'meta' table, then walks that table's data maps to the emoji entry. It
 * positions a duplicate of the buffer there for EmojiMetadataList to parse, and any miss ends in
 * an IOException.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class CompatUtils {
    private static final int META_TAG = 0x6D657461; // 'meta'
    private static final int EMJI_TAG = 0x456D6A69; // 'Emji'
    private static final int EMJI_TAG_OLD = 0x656D6A69; // 'emji'

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Maps the file behind uri read-only, or null when it can't be opened. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        // Only a FileInputStream exposes a FileChannel, so streams of any other kind give null.
        // Try-with-resources closes the stream, but a mapping stays valid after its channel
        // closes.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (!(in instanceof FileInputStream)) return null;
            final FileChannel channel = ((FileInputStream) in).getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }

    /** Finds the emoji metadata FlatBuffer in the 'meta' table of an OpenType font. */
    public static EmojiMetadataList readMetadata(ByteBuffer font) throws IOException {
        // The duplicate shares content but has its own position and byte order, so the caller's
        // buffer is left untouched.
        final ByteBuffer in = font.duplicate();
        in.order(java.nio.ByteOrder.BIG_ENDIAN);
        final int start = in.position();
        // The unsigned 16-bit table count is at offset 4 of the offset table; the 16-byte table
        // records start at offset 12.
        final int numTables = in.getShort(start + 4) & 0xFFFF;
        if (numTables > 100) throw new IOException("Cannot read metadata.");
        for (int i = 0, record = start + 12; i < numTables; i++, record += 16) {
            if (in.getInt(record) != META_TAG) continue;
            // Offsets are unsigned 32-bit, so they are widened with a mask before being added to
            // start.
            final long metaOffset = in.getInt(record + 8) & 0xFFFFFFFFL;
            final int meta = (int) (start + metaOffset);
            // The meta table's data-map count is at offset 12, and its 12-byte maps begin at
            // offset 16.
            final long mapsCount = in.getInt(meta + 12) & 0xFFFFFFFFL;
            for (int m = 0, map = meta + 16; m < mapsCount; m++, map += 12) {
                final int tag = in.getInt(map);
                if (tag == EMJI_TAG || tag == EMJI_TAG_OLD) {
                    // Each map's data offset at +4 is relative to the meta table; e.g. meta at 400
                    // and a map offset of 20 put the position at start + 420.
                    in.position((int) (start + metaOffset + (in.getInt(map + 4) & 0xFFFFFFFFL)));
                    return new EmojiMetadataList(in);
                }
            }
            // Only the first 'meta' record is searched; if it has no emoji map, the loop stops and
            // the exception below is thrown.
            break;
        }
        throw new IOException("Cannot read metadata.");
    }
}
