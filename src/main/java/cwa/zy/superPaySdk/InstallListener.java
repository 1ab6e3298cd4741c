package cwa.zy.superPaySdk;

/** Told what InstallManager found and did. */
public interface InstallListener {
	void onInstalled();

	/**
	 * A code is -1 when that package or APK is missing.
	 */
	void onVersionChecked(int versionCodeInstalled, int versionCodeApk);

	void onError(String errorStr);
}
