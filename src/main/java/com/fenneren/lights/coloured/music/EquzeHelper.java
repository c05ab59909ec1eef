package com.fenneren.lights.coloured.music;

/**
 * Holds five shared static int slots, read and written by index 0 to 4. The array copies the
 * initial zero values, so setEe never changes e0 to e4.
 */
public class EquzeHelper {

	static int e0 = 0;
	static int e1 = 0;
	static int e2 = 0;
	static int e3 = 0;
	static int e4 = 0;
	
	static int[] ee = new int[] {e0,e1,e2,e3,e4};
	

	public static int getEe(int i) {
		return ee[i];
	}

	public static void setEe(int i  ,int ee) {
		EquzeHelper.ee[i] = ee;
	}
	
}
