/*
 * Stand-in for MIDP's javax.microedition.media.control.VolumeControl.
 */
package javax.microedition.media.control;

public interface VolumeControl {
	/** Sets the volume, 0..100, and returns it. */
	int setLevel(int level);
}
