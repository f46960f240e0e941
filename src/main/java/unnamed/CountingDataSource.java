/*
 * Wraps an upstream DataSource, forwarding open and close unchanged and adding the length of each
 * successful read to a running total. The total carries over across opens, because neither open
 * nor close resets it.
 */
package unnamed;

import java.io.IOException;

/** Reads through another source and counts the bytes read. */
public final class CountingDataSource implements DataSource {
    public final DataSource upstream;
    public long bytesRead;

    public CountingDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        final int read = upstream.read(buffer, offset, length);
        // A result of -1 means end of input and is not added; e.g. reads of 100, 50 and then -1
        // leave bytesRead at 150.
        if (read != -1) bytesRead += read;
        return read;
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
