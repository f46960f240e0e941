/*
 * The commands the dispatcher drives on the session playlist; setItems takes a raw List, so item
 * types are not checked at compile time.
 */
package unnamed;

import java.util.List;

/** The session's playlist, as the dispatcher's opcodes drive it. */
public interface Playlist {
    void pauseAll();

    void resumeAll();

    void stopAll();

    void skipNext();

    void skipPrevious();

    void shuffle();

    void repeatOne();

    void close();

    void flush();

    void reset();

    void clearCache();

    void setItems(List items);
}
