/*
 * Stand-in for MIDP's javax.microedition.media.Player over android.media.MediaPlayer playing the
 * bytes of a stream: the MIDP states, prefetch leaving a started player started, loop -1 forever,
 * and a VolumeControl by its class name.
 */
package javax.microedition.media;

import android.media.MediaDataSource;
import android.media.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public class Player {
	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private final byte[] data;
	private MediaPlayer media;
	private int state = UNREALIZED;
	private boolean loop;

	Player(InputStream stream) throws IOException {
		try (InputStream in = stream) {
			data = in.readAllBytes();
		}
	}

	public int getState() {
		return state;
	}

	public void prefetch() throws IOException {
		if (state == UNREALIZED || state == REALIZED) {
			media = new MediaPlayer();
			media.setDataSource(new MediaDataSource() {
				public int readAt(long position, byte[] buffer, int offset, int size) {
					if (position >= data.length) {
						return -1;
					}
					int n = (int) Math.min(size, data.length - position);
					System.arraycopy(data, (int) position, buffer, offset, n);
					return n;
				}

				public long getSize() {
					return data.length;
				}

				public void close() {
				}
			});
			media.prepare();
			media.setLooping(loop);
			state = PREFETCHED;
		}
	}

	/** -1 plays for ever; any other count plays once. */
	public void setLoopCount(int count) {
		loop = count == -1;
		if (media != null) {
			media.setLooping(loop);
		}
	}

	public long setMediaTime(long microseconds) {
		if (media != null) {
			media.seekTo((int) (microseconds / 1000));
		}
		// MIDP returns the media time actually reached; this stub returns the requested time
		// unchanged.
		return microseconds;
	}

	public void start() throws IOException {
		prefetch();
		media.start();
		state = STARTED;
	}

	public void stop() {
		if (state == STARTED) {
			media.pause();
			state = PREFETCHED;
		}
	}

	public void deallocate() {
		if (media != null) {
			media.release();
			media = null;
			state = REALIZED;
		}
	}

	public void close() {
		deallocate();
		state = CLOSED;
	}

	/** The player's VolumeControl, asked for by "javax.microedition.media.control.VolumeControl". */
	public Object getControl(String type) {
		// Only the fully qualified name matches; MIDP also accepts the short name "VolumeControl",
		// which gives null here.
		if (!VolumeControl.class.getName().equals(type)) {
			return null;
		}
		// MIDP clamps the level to 0..100; this stub passes it on and returns it unclamped.
		return (VolumeControl) level -> {
			if (media != null) {
				media.setVolume(level / 100f, level / 100f);
			}
			return level;
		};
	}
}
