/*
 * Reads and writes the app's settings in one private preferences file, choosing the typed accessor
 * from the runtime type of the value or default; AwaveFragment keeps its shake action here under
 * "awaveset".
 */
package com.fenneren.lights.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores and reads settings in one preferences file. The type is taken from the value on put and
 * from the default on get: Integer, Boolean, String, Float or Long.
 */
public class SharedPreferenceUtils {

	public static final String FILE_NAME = "lights_settings";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type, null included, is stored as its String.valueOf text, so a null value
			// becomes the text "null".
			editor.putString(key, String.valueOf(object));
		}
		// apply updates the in-memory copy at once and writes to disk in the background, so a get
		// straight afterwards already sees the value.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			// The default must have the same type as the stored value; the platform throws a
			// ClassCastException when a key holds another type.
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default ends up here and gives null for a missing key.
		return sp.getString(key, (String) defaultObject);
	}
}
