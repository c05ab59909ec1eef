/*
 * Stand-in for the mesh demo's power state (com.csr.csrmeshdemo, served by no registry).
 */
package com.csr.csrmeshdemo;

import com.csr.mesh.PowerModelApi;

public class PowState extends DeviceState {

	private PowerModelApi.PowerState powerState = PowerModelApi.PowerState.ON;

	public PowerModelApi.PowerState getPowerState() {
		return powerState;
	}

	public void setPowerState(PowerModelApi.PowerState powerState) {
		this.powerState = powerState;
	}
}
