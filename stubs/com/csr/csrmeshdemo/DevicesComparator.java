/*
 * Stand-in for the mesh demo's device ordering (com.csr.csrmeshdemo, served by no registry): by name.
 */
package com.csr.csrmeshdemo;

import com.csr.csrmeshdemo.entities.Device;

import java.util.Comparator;

public class DevicesComparator implements Comparator<Device> {

	@Override
	public int compare(Device a, Device b) {
		return a.getName().compareTo(b.getName());
	}
}
