/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStore, kept as one file per store in the app's
 * private storage (files/rms/<name>) so that records survive a restart of the app. Record ids start
 * at 1 and are never reused; opens are counted and the store closes when the count is back at 0.
 */
package javax.microedition.rms;

import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RecordStore {
	private static final Map<File, RecordStore> open = new HashMap<>();
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<>();
	private int nextId = 1;
	private int opens;

	private RecordStore(File file) {
		this.file = file;
	}

	private static File file(String name) {
		File dir = new File(AndroidUtil.context.getFilesDir(), "rms");
		dir.mkdirs();
		return new File(dir, name);
	}

	public static synchronized RecordStore openRecordStore(String name, boolean create)
			throws RecordStoreException {
		File f = file(name);
		RecordStore rs = open.get(f);
		if (rs == null) {
			rs = new RecordStore(f);
			if (f.exists()) {
				rs.load();
			} else if (create) {
				rs.save();
			} else {
				// MIDP throws the subclass RecordStoreNotFoundException here; this stub throws a
				// plain RecordStoreException, so a catch of the subclass misses it.
				throw new RecordStoreException("no record store " + name);
			}
			open.put(f, rs);
		}
		rs.opens++;
		return rs;
	}

	public static synchronized void deleteRecordStore(String name) throws RecordStoreException {
		File f = file(name);
		if (open.containsKey(f)) {
			throw new RecordStoreException("record store is open: " + name);
		}
		if (!f.delete()) {
			throw new RecordStoreException("no record store " + name);
		}
	}

	public void closeRecordStore() {
		synchronized (RecordStore.class) {
			// Closing a store that is not open does nothing here, whereas MIDP throws
			// RecordStoreNotOpenException.
			if (opens > 0 && --opens == 0) {
				open.remove(file);
			}
		}
	}

	public synchronized int getNumRecords() {
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		int id = nextId++;
		records.put(id, copy(data, offset, length));
		save();
		return id;
	}

	public synchronized void setRecord(int id, byte[] data, int offset, int length)
			throws RecordStoreException {
		record(id);
		records.put(id, copy(data, offset, length));
		save();
	}

	public synchronized void deleteRecord(int id) throws RecordStoreException {
		record(id);
		records.remove(id);
		save();
	}

	/** A copy of the record. */
	public synchronized byte[] getRecord(int id) throws RecordStoreException {
		// A record stored with no data comes back as an empty array here, whereas MIDP returns
		// null for it.
		return record(id).clone();
	}

	/** Copies the record into buffer at offset and returns its length. */
	public synchronized int getRecord(int id, byte[] buffer, int offset) throws RecordStoreException {
		byte[] r = record(id);
		System.arraycopy(r, 0, buffer, offset, r.length);
		return r.length;
	}

	/** Every record id, in ascending order; filter and comparator are not supported. */
	public synchronized RecordEnumeration enumerateRecords(Object filter, Object comparator,
			boolean keepUpdated) {
		// keepUpdated is ignored too, so the enumeration is a snapshot of the ids at this moment.
		int[] ids = new int[records.size()];
		int i = 0;
		for (int id : records.keySet()) {
			ids[i++] = id;
		}
		return new RecordEnumeration(ids);
	}

	private byte[] record(int id) throws RecordStoreException {
		byte[] r = records.get(id);
		if (r == null) {
			throw new RecordStoreException("no record " + id);
		}
		return r;
	}

	private static byte[] copy(byte[] data, int offset, int length) {
		byte[] r = new byte[length];
		if (length > 0) {
			System.arraycopy(data, offset, r, 0, length);
		}
		return r;
	}

	private void load() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.put(id, r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void save() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
