/*
 * Stand-in for MIDP's javax.microedition.media.Manager in the form the game calls it:
 * createPlayer(stream, content type), a player of the stream's bytes.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager {
	public static Player createPlayer(InputStream stream, String type) throws IOException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		// The content type is ignored here, unlike MIDP.
		return new Player(stream);
	}
}
