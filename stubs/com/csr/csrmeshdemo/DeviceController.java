/*
 * Stand-in for the mesh demo's controller interface (com.csr.csrmeshdemo, served by no registry):
 * the members the app calls. MeshController carries them out.
 */
package com.csr.csrmeshdemo;

import com.csr.csrmeshdemo.entities.Device;
import com.csr.mesh.PowerModelApi;

import java.util.List;

public interface DeviceController {

	String getBridgeAddress();

	Device getDevice(int deviceId);

	List<Device> getDevices(int modelNo);

	List<Device> getGroups();

	String getNetworkKeyPhrase();

	int getSelectedDeviceId();

	boolean isAuthRequired();

	void setLightColor(int color, int brightness);

	void setLightPower(PowerModelApi.PowerState state);

	void setLocalLightPower(PowerModelApi.PowerState state);

	void setSecurity(String networkKeyPhrase, boolean authRequired);

	void setSelectedDeviceId(int deviceId);

	/** Adds a group of that name and returns it. */
	Device addGroup(String name);

	/** Makes the light a member of exactly these groups. */
	void setDeviceGroups(int deviceId, List<Integer> groupIds);
}
