/*
 * Stand-in for MIDP's javax.microedition.rms.RecordEnumeration over the record ids a RecordStore
 * held when it was made.
 */
package javax.microedition.rms;

public class RecordEnumeration {
	private final int[] ids;
	private int next;

	RecordEnumeration(int[] ids) {
		this.ids = ids;
	}

	public void reset() {
		next = 0;
	}

	public int nextRecordId() throws RecordStoreException {
		if (next >= ids.length) {
			// MIDP throws the subclass InvalidRecordIDException here.
			throw new RecordStoreException("no more records");
		}
		return ids[next++];
	}

	public void destroy() {
	}
}
