/*
 * Stand-in for the J2ME-on-Android layer's resource access (outside code): a resource path of the
 * game, such as "/data/music/music_0.mid", is the asset at that path under src/main/assets.
 */
package com.android.Util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AndroidUtil {
	/** Handed over by the MIDlet that hosts the game. */
	public static Context context;

	/**
	 * The whole asset, fully buffered, so that read(byte[]) returns every byte asked for and
	 * available() tells what is left; null when it is missing, as Class.getResourceAsStream.
	 */
	public static InputStream getResourceAsStream(String name) {
		try (InputStream in = context.getAssets().open(name.startsWith("/") ? name.substring(1) : name)) {
			return new ByteArrayInputStream(in.readAllBytes());
		} catch (Exception e) {
			return null;
		}
	}
}
