package com.fenneren.lights.coloured.music;

import android.annotation.SuppressLint;

/**
 * Formats milliseconds as mm:ss, dropping hours: 3,725,000 ms gives 3725 s, then 62 min wrapped to
 * 2, giving 02:05.
 */
public class ToTime {

	@SuppressLint("DefaultLocale")
	public String toTime(int time) {

	    time /= 1000;
	    int minute = time / 60;
	    int second = time % 60;
	    minute %= 60;
	return String.format("%02d:%02d", minute, second);
	}

}
