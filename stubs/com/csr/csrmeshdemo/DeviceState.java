/*
 * Stand-in for the mesh demo's device state (com.csr.csrmeshdemo, served by no registry).
 */
package com.csr.csrmeshdemo;

public abstract class DeviceState {

	public enum StateType {
		LIGHT, POWER
	}
}
