/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStoreException, the one error of RecordStore
 * (a missing store, an open store deleted, a record id that is not there).
 */
package javax.microedition.rms;

/**
 * Unlike MIDP's class, this stub has no no-argument constructor.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
