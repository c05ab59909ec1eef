/*
 * Stand-in for the mesh demo's device list adapter (com.csr.csrmeshdemo, served by no registry):
 * device names for a Spinner or a GridView, one entry per device id.
 */
package com.csr.csrmeshdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.csr.csrmeshdemo.entities.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	private final Context context;
	private final List<Device> devices = new ArrayList<Device>();

	public DeviceAdapter(Context context) {
		this.context = context;
	}

	public void addDevice(Device device) {
		int position = getDevicePosition(device.getDeviceId());
		if (position >= 0)
			devices.set(position, device);
		else
			devices.add(device);
		notifyDataSetChanged();
	}

	public void clear() {
		devices.clear();
		notifyDataSetChanged();
	}

	public int getItemDeviceId(int position) {
		return devices.get(position).getDeviceId();
	}

	public int getDevicePosition(int deviceId) {
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getDeviceId() == deviceId)
				return i;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return devices.get(position).getDeviceId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(16, 16, 16, 16);
		view.setText(devices.get(position).getName());
		return view;
	}
}
