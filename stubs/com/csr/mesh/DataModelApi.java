/*
 * Stand-in for the mesh library's data model (com.csr.mesh, served by no registry). The radio and
 * the lights are a device, so each packet is logged at Log.i under the tag DataModelApi, as
 * "device ID data HEX" (bytes in upper-case hex, space-separated), for a run to read what was sent.
 */
package com.csr.mesh;

import android.util.Log;

public class DataModelApi {

	public static final String TAG = "DataModelApi";

	public static void sendData(int deviceId, byte[] data, boolean acknowledged) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			if (hex.length() > 0)
				hex.append(' ');
			hex.append(String.format("%02X", b & 0xFF));
		}
		Log.i(TAG, "device " + deviceId + " data " + hex);
	}
}
