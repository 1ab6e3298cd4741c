/*
 * Stand-in for the Yeepay payment plug-in's Activity (an outside payment service), which
 * YeePayForAndroidActivity starts for a result. The game-card issue brings its answer.
 */
package com.yeepay.android.plugin;

import android.app.Activity;

public class YeepayPlugin extends Activity {
}
