package com.zy.tool;

import android.app.Activity;
import android.view.View;

/** Small helpers over the Android views. */
public final class ToolsForAndroid {
	/** Gives the view of the activity with the id its click listener. */
	public static void setButtonClickListener(Activity activity, int id, View.OnClickListener listener) {
		// With no view of that id, findViewById gives null and this throws NullPointerException.
		activity.findViewById(id).setOnClickListener(listener);
	}
}
