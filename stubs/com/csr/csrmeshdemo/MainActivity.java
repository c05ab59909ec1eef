/*
 * Stand-in for the mesh demo's main screen (com.csr.csrmeshdemo, served by no registry). It hosts
 * WhiteLightFragment and is its DeviceController, handing each call to the controller the app
 * registered in AppContext. setActionBarItem records and logs the item asked for; the demo's other
 * screens are not rebuilt.
 */
package com.csr.csrmeshdemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.csr.csrmeshdemo.entities.Device;
import com.csr.mesh.PowerModelApi;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.white.fragment.WhiteLightFragment;

import java.util.List;

public class MainActivity extends Activity implements DeviceController {

	private static final String TAG = "MainActivity";
	private static int actionBarItem = -1;

	public static void setActionBarItem(int item) {
		actionBarItem = item;
		Log.i(TAG, "setActionBarItem " + item);
	}

	public static int getActionBarItem() {
		return actionBarItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new WhiteLightFragment()).commit();
		}
	}

	private DeviceController controller() {
		return AppContext.getmController();
	}

	@Override
	public String getBridgeAddress() {
		return controller().getBridgeAddress();
	}

	@Override
	public Device getDevice(int deviceId) {
		return controller().getDevice(deviceId);
	}

	@Override
	public List<Device> getDevices(int modelNo) {
		return controller().getDevices(modelNo);
	}

	@Override
	public List<Device> getGroups() {
		return controller().getGroups();
	}

	@Override
	public String getNetworkKeyPhrase() {
		return controller().getNetworkKeyPhrase();
	}

	@Override
	public int getSelectedDeviceId() {
		return controller().getSelectedDeviceId();
	}

	@Override
	public boolean isAuthRequired() {
		return controller().isAuthRequired();
	}

	@Override
	public void setLightColor(int color, int brightness) {
		controller().setLightColor(color, brightness);
	}

	@Override
	public void setLightPower(PowerModelApi.PowerState state) {
		controller().setLightPower(state);
	}

	@Override
	public void setLocalLightPower(PowerModelApi.PowerState state) {
		controller().setLocalLightPower(state);
	}

	@Override
	public void setSecurity(String networkKeyPhrase, boolean authRequired) {
		controller().setSecurity(networkKeyPhrase, authRequired);
	}

	@Override
	public void setSelectedDeviceId(int deviceId) {
		controller().setSelectedDeviceId(deviceId);
	}

	@Override
	public Device addGroup(String name) {
		return controller().addGroup(name);
	}

	@Override
	public void setDeviceGroups(int deviceId, List<Integer> groupIds) {
		controller().setDeviceGroups(deviceId, groupIds);
	}
}
