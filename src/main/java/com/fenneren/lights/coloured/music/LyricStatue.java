package com.fenneren.lights.coloured.music;

/**
 * Two process-wide static flags, searching and downloading, both starting false.
 */
public class LyricStatue {

	public static boolean searching = false;
	public static boolean downloading = false;
}
