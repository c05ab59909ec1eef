/*
 * Stand-in for the mesh demo's light entity (com.csr.csrmeshdemo, served by no registry): a light
 * with the models it supports and the ids of the groups it belongs to.
 */
package com.csr.csrmeshdemo.entities;

import java.util.ArrayList;
import java.util.List;

public class SingleDevice extends Device {

	private final int model;
	private List<Integer> groupMembership = new ArrayList<Integer>();

	public SingleDevice(int deviceId, String name, int model) {
		super(deviceId, name);
		this.model = model;
	}

	public boolean isModelSupported(int modelNo) {
		return model == modelNo;
	}

	public List<Integer> getGroupMembership() {
		return groupMembership;
	}

	public void setGroupMembership(List<Integer> groupMembership) {
		this.groupMembership = new ArrayList<Integer>(groupMembership);
	}
}
