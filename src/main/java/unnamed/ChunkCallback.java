/*
 * Callback that receives a playlist, its client info and an untyped list together.
 */
package unnamed;

import java.util.List;

public interface ChunkCallback {
	void accept(Playlist playlist, ClientInfo metadata, List list);
}
