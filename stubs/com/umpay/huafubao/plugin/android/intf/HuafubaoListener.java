/*
 * Stand-in for the Huafubao payment plug-in's error listener (an outside payment service):
 * true finishes the caller.
 */
package com.umpay.huafubao.plugin.android.intf;

public interface HuafubaoListener {
	boolean onError(int code, String message);
}
