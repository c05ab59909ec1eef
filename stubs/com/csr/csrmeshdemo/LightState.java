/*
 * Stand-in for the mesh demo's light state (com.csr.csrmeshdemo, served by no registry): the last
 * colour sent to a device, as bytes.
 */
package com.csr.csrmeshdemo;

public class LightState extends DeviceState {

	private boolean known;
	private byte red, green, blue;

	public boolean isStateKnown() {
		return known;
	}

	public byte getRed() {
		return red;
	}

	public byte getGreen() {
		return green;
	}

	public byte getBlue() {
		return blue;
	}

	public void setRgb(int r, int g, int b) {
		red = (byte) r;
		green = (byte) g;
		blue = (byte) b;
		known = true;
	}
}
