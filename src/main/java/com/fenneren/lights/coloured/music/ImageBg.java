package com.fenneren.lights.coloured.music;

import android.graphics.Bitmap;

/**
 * Holds two process-wide Bitmap references, bitmap and back, through static getters and setters;
 * both start null until set.
 */
public class ImageBg {

	public static Bitmap bitmap = null;
	
	public static Bitmap back = null;

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		ImageBg.bitmap = bitmap;
	}

	public static Bitmap getback() {
		return back;
	}

	public static void setback(Bitmap back) {
		ImageBg.back = back;
	}

	
	
}
