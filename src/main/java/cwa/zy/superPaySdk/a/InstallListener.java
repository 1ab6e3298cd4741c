package cwa.zy.superPaySdk.a;

/** Told what InstallManager found and did. */
public interface InstallListener {
	void onInstalled();

	void onVersionChecked(int versionCodeLoction, int versionCodeApk);

	void onError(String errorStr);
}
