/*
 * Stand-in for the Huafubao payment plug-in (an outside payment service) that ShenZhouTools pays
 * through. The service is not installed here, so a request is answered as the plug-in answers
 * then: error 6 to the listener, and nothing is paid.
 */
package com.umpay.huafubao.plugin.android.intf;

import android.app.Activity;

import java.util.Map;

public class Huafubao {
	/** The plug-in's code for a service that is not installed. */
	private static final int NOT_INSTALLED = 6;
	private final HuafubaoListener listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.listener = listener;
	}

	public void setRequest(Map<String, String> request, boolean b) {
		listener.onError(NOT_INSTALLED, "<话付宝>未安装");
	}
}
