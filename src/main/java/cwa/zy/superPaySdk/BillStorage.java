package cwa.zy.superPaySdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Named data in the app's private files, such as the payment tool's billing data. */
final class BillStorage {
	static boolean hasData(Context context, String name) {
		return new File(context.getFilesDir(), name).exists();
	}

	/**
	 * The same as saveData: an existing file of that name is overwritten.
	 */
	static void createData(Context context, String name, byte[] data) {
		saveData(context, name, data);
	}

	/** The data, or null when there is none. */
	static byte[] readData(Context context, String name) {
		try (FileInputStream in = context.openFileInput(name)) {
			return in.readAllBytes();
		} catch (Exception e) {
			// A missing file and a failed read both give null.
			return null;
		}
	}

	static void saveData(Context context, String name, byte[] data) {
		try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(data);
		} catch (Exception e) {
			// A failed write is only logged. The caller is not told.
			e.printStackTrace();
		}
	}
}
