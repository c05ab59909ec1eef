/*
 * Stand-in for the mesh demo's device entity (com.csr.csrmeshdemo, served by no registry): a group
 * or a light, with its id, its name and its light and power states.
 */
package com.csr.csrmeshdemo.entities;

import com.csr.csrmeshdemo.DeviceState;
import com.csr.csrmeshdemo.LightState;
import com.csr.csrmeshdemo.PowState;

public class Device {

	private final int deviceId;
	private final String name;
	private final LightState lightState = new LightState();
	private final PowState powState = new PowState();

	public Device(int deviceId, String name) {
		this.deviceId = deviceId;
		this.name = name;
		lightState.setRgb(255, 255, 255);
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getName() {
		return name;
	}

	public DeviceState getState(DeviceState.StateType type) {
		return type == DeviceState.StateType.LIGHT ? lightState : powState;
	}
}
