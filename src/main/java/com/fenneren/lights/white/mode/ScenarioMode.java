/*
 * Holds a scene's icon id, name, brightness and colour temperature, all fixed in the constructor;
 * brightness and temperature stay strings and are neither parsed nor range-checked here.
 */
package com.fenneren.lights.white.mode;

/**
 * A scene: its icon, name, brightness (0-255) and colour temperature, the last two as integer
 * strings.
 */
public class ScenarioMode {
	private int image;
	private String name;
	private String brightness;
	private String temperature;

	public ScenarioMode(int image, String name, String brightness, String temperature) {
		this.image = image;
		this.name = name;
		this.brightness = brightness;
		this.temperature = temperature;
	}

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getBrightness() {
		return brightness;
	}

	public String getTemperature() {
		return temperature;
	}
}
