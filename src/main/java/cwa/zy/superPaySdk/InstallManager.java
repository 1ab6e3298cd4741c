package cwa.zy.superPaySdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The payment tool's package: the version installed and the version of the APK bundled in the
 * assets (copied to external storage to be read), the install of that APK, and the tool's
 * arrival once installed.
 */
public final class InstallManager {
	private static InstallManager installManager;
	private Context context;
	private InstallListener listener;
	private String packageName;
	/** The bundled APK where it was copied, or null. */
	private File apk;
	private BroadcastReceiver added;

	public static InstallManager getInstance() {
		if (installManager == null) {
			installManager = new InstallManager();
		}
		return installManager;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(InstallListener listener) {
		this.listener = listener;
	}

	/** Reports the installed package's version code and the bundled APK's, -1 for one missing. */
	public void checkVersion(String packageName, String apkAssetName) {
		// Kept for install's receiver, which matches the added package by this name.
		this.packageName = packageName;
		// -1 stands for missing, so the listener can tell "not there" from any real version.
		int installed = -1, bundled = -1;
		try {
			installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			// not installed
		}
		// Copied on every check, because getPackageArchiveInfo reads an archive only from a file
		// path.
		apk = copyAsset(apkAssetName);
		PackageInfo info = apk == null ? null : context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		if (info != null) {
			bundled = info.versionCode;
		}
		// setContext and setListener must be called first. A null listener throws here.
		listener.onVersionChecked(installed, bundled);
	}

	/** The asset copied to external storage, or null when there is none or no storage. */
	private File copyAsset(String name) {
		// Null when external storage is not available.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			return null;
		}
		File file = new File(dir, name);
		try (InputStream in = context.getAssets().open(name); FileOutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (Exception e) {
			// A missing asset and a failed write both give null, which install then reports as an
			// error.
			return null;
		}
	}

	/** Installs the bundled APK; the listener hears when the package is there. */
	public void install() {
		// No APK is ready when checkVersion has not run or its copy failed.
		if (apk == null) {
			listener.onError("安装包不可用");
			return;
		}
		added = new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				// The data reads package:NAME. Only this package's arrival counts, not other
				// installs.
				if (intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
					listener.onInstalled();
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		// Registered before the installer starts, so its broadcast cannot come first.
		context.registerReceiver(added, filter);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void release() {
		if (added != null) {
			// The receiver that install left is removed here. Otherwise it outlives the context.
			context.unregisterReceiver(added);
			added = null;
		}
		// After release, setContext and setListener are needed again before any use.
		context = null;
		listener = null;
	}
}
