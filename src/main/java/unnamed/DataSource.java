/*
 * The byte-source contract: open with a spec, read repeatedly until -1, then close;
 * CountingDataSource wraps one.
 */
package unnamed;

import java.io.IOException;

/** A source of bytes: opened for a spec, read, closed. */
public interface DataSource {
    /** Returns the number of bytes that can be read, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
