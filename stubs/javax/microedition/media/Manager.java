/*
 * Stand-in for MIDP's javax.microedition.media.Manager in the form the game calls it:
 * createPlayer(resource name, content type), a player of the asset at that path.
 */
package javax.microedition.media;

import java.io.IOException;

public class Manager {
	public static Player createPlayer(String name, String type) throws IOException {
		return new Player(name);
	}
}
