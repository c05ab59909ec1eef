/*
 * Stand-in for the light mesh reached through a bridge (the radio and the lights are a device).
 * Made with the bridge's address and the names of the devices the Bluetooth search found: group 0,
 * "All lights", holds every light; the found devices are the lights, ids from 0x8001, model 20.
 * Commands act on the selected light, or on every light of the selected group, update their
 * states and are logged at Log.i under the tag MeshController.
 */
package com.csr.csrmeshdemo;

import android.graphics.Color;
import android.util.Log;

import com.csr.csrmeshdemo.entities.Device;
import com.csr.csrmeshdemo.entities.SingleDevice;
import com.csr.mesh.PowerModelApi;

import java.util.ArrayList;
import java.util.List;

public class MeshController implements DeviceController {

	public static final String TAG = "MeshController";
	public static final int LIGHT_MODEL = 20;
	private static final int NO_DEVICE = 65536;

	private final String bridgeAddress;
	private final List<Device> groups = new ArrayList<Device>();
	private final List<SingleDevice> lights = new ArrayList<SingleDevice>();
	private int selectedDeviceId = NO_DEVICE;
	private String networkKeyPhrase;
	private boolean authRequired;

	public MeshController(String bridgeAddress, List<String> deviceNames) {
		this.bridgeAddress = bridgeAddress;
		groups.add(new Device(0, "All lights"));
		int id = 0x8001;
		for (String name : deviceNames) {
			lights.add(new SingleDevice(id++, name, LIGHT_MODEL));
		}
	}

	@Override
	public String getBridgeAddress() {
		return bridgeAddress;
	}

	@Override
	public Device getDevice(int deviceId) {
		for (Device dev : groups) {
			if (dev.getDeviceId() == deviceId)
				return dev;
		}
		for (Device dev : lights) {
			if (dev.getDeviceId() == deviceId)
				return dev;
		}
		return null;
	}

	@Override
	public List<Device> getDevices(int modelNo) {
		List<Device> result = new ArrayList<Device>();
		for (SingleDevice dev : lights) {
			if (dev.isModelSupported(modelNo))
				result.add(dev);
		}
		return result;
	}

	@Override
	public List<Device> getGroups() {
		return new ArrayList<Device>(groups);
	}

	@Override
	public String getNetworkKeyPhrase() {
		return networkKeyPhrase;
	}

	@Override
	public int getSelectedDeviceId() {
		return selectedDeviceId;
	}

	@Override
	public boolean isAuthRequired() {
		return authRequired;
	}

	@Override
	public void setLightColor(int color, int brightness) {
		int r = Math.round(Color.red(color) * brightness / 100f);
		int g = Math.round(Color.green(color) * brightness / 100f);
		int b = Math.round(Color.blue(color) * brightness / 100f);
		for (Device dev : targets()) {
			((LightState) dev.getState(DeviceState.StateType.LIGHT)).setRgb(r, g, b);
			Log.i(TAG, "setLightColor device " + dev.getDeviceId() + " rgb " + r + "," + g + "," + b);
		}
	}

	@Override
	public void setLightPower(PowerModelApi.PowerState state) {
		for (Device dev : targets()) {
			((PowState) dev.getState(DeviceState.StateType.POWER)).setPowerState(state);
			Log.i(TAG, "setLightPower device " + dev.getDeviceId() + " " + state);
		}
	}

	@Override
	public void setLocalLightPower(PowerModelApi.PowerState state) {
		for (Device dev : targets()) {
			((PowState) dev.getState(DeviceState.StateType.POWER)).setPowerState(state);
		}
	}

	@Override
	public void setSecurity(String networkKeyPhrase, boolean authRequired) {
		this.networkKeyPhrase = networkKeyPhrase;
		this.authRequired = authRequired;
		Log.i(TAG, "setSecurity auth " + authRequired);
	}

	@Override
	public void setSelectedDeviceId(int deviceId) {
		selectedDeviceId = deviceId;
	}

	@Override
	public Device addGroup(String name) {
		int id = 1;
		for (Device dev : groups) {
			id = Math.max(id, dev.getDeviceId() + 1);
		}
		Device group = new Device(id, name);
		groups.add(group);
		Log.i(TAG, "addGroup " + id + " " + name);
		return group;
	}

	@Override
	public void setDeviceGroups(int deviceId, List<Integer> groupIds) {
		Device dev = getDevice(deviceId);
		if (dev instanceof SingleDevice) {
			((SingleDevice) dev).setGroupMembership(groupIds);
			Log.i(TAG, "setDeviceGroups device " + deviceId + " groups " + groupIds);
		}
	}

	/** The selected device, and every light of it when it is a group. */
	private List<Device> targets() {
		List<Device> result = new ArrayList<Device>();
		Device selected = getDevice(selectedDeviceId);
		if (selected == null)
			return result;
		result.add(selected);
		if (!(selected instanceof SingleDevice)) {
			for (SingleDevice light : lights) {
				if (selected.getDeviceId() == 0
						|| light.getGroupMembership().contains(selected.getDeviceId()))
					result.add(light);
			}
		}
		return result;
	}
}
