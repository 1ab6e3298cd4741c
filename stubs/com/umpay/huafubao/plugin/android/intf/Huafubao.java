/*
 * Stand-in for the Huafubao payment plug-in (an outside payment service) that ShenZhouTools pays
 * through. The SMS issue brings its answer.
 */
package com.umpay.huafubao.plugin.android.intf;

import android.app.Activity;

import java.util.Map;

public class Huafubao {
	public Huafubao(Activity activity, HuafubaoListener listener) {
	}

	public void setRequest(Map<String, String> request, boolean b) {
	}
}
