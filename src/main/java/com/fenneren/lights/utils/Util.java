/*
 * Plain string checks, such as whether a scanned device name is missing.
 */
package com.fenneren.lights.utils;

public class Util {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
