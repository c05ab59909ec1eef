/*
 * Holds a room tile's icon resource id and name, both fixed at construction and read through
 * getters.
 */
package com.fenneren.lights.white.mode;

/**
 * A room tile: its icon and its name.
 */
public class GroupSeriesMode {
	private int imageId;
	private String name;

	public GroupSeriesMode(int imageId, String name) {
		this.imageId = imageId;
		this.name = name;
	}

	public int getImageId() {
		return imageId;
	}

	public String getName() {
		return name;
	}
}
