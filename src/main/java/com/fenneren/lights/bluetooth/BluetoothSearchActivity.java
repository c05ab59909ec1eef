/*
 * Scans for Bluetooth LE devices for a fixed period and lists each address once, updating its name
 * and signal strength when the device is seen again. A scan starts when the screen opens and when
 * the button is pressed, and a posted runnable stops it after SCAN_PERIOD. Tapping a row stops the
 * scan and builds the mesh controller with the tapped address as the bridge and the names of every
 * listed device. It then stores the controller in AppContext, opens the coloured main screen and
 * closes this one. Scan callbacks arrive off the main thread and are handed to it before the list
 * changes.
 */
package com.fenneren.lights.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.csr.csrmeshdemo.MeshController;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.ColouredMainActivity;
import com.fenneren.lights.utils.ToastUtils;
import com.fenneren.lights.utils.Util;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * 蓝牙搜索：扫描蓝牙设备，点击一个设备以它为桥接连接网络
 ***********************************************************************/
public class BluetoothSearchActivity extends Activity implements View.OnClickListener {

	/**
	 * In milliseconds; the scan stops this long after it starts.
	 */
	private static final long SCAN_PERIOD = 10000;

	private BluetoothSearchActivity context;
	private BluetoothAdapter mBluetoothAdapter;
	private final Handler mHandler = new Handler();
	/**
	 * True from startLeScan until stopScan runs; it keeps a second button press from starting an
	 * overlapping scan and posting a second stop.
	 */
	private boolean mScanning;

	private ProgressBar pb_search;
	private ScanAdapter mScanAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_bluetooth_search);
		context = this;

		initviews();

		AppContext.activityList.add(context);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		scanLeDevice();
	}

	private void initviews() {
		Button buttonScan = (Button) findViewById(R.id.buttonScan);
		buttonScan.setOnClickListener(this);
		pb_search = (ProgressBar) findViewById(R.id.pb_search);
		// Shown only while a scan runs.
		pb_search.setVisibility(View.GONE);

		ListView scanListView = (ListView) findViewById(R.id.scanListView);
		mScanAdapter = new ScanAdapter();
		scanListView.setAdapter(mScanAdapter);
		scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions match the order of results, because the adapter shows results
				// directly.
				connect(mScanAdapter.results.get(position).address);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonScan:
			scanLeDevice();
			break;

		default:
			break;
		}
	}

	/**
	 * Scans for ten seconds. With Bluetooth missing or off it asks the platform to switch it on
	 * and scans nothing.
	 */
	private void scanLeDevice() {
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			ToastUtils.showShort(context, getString(R.string.bluetooth_not_enabled));
			return;
		}
		if (mScanning)
			return;
		// The stop is posted before the scan begins, so every scan that starts gets a timed stop.
		mHandler.postDelayed(stopScan, SCAN_PERIOD);
		mScanning = true;
		pb_search.setVisibility(View.VISIBLE);
		mBluetoothAdapter.startLeScan(mLeScanCallback);
	}

	private final Runnable stopScan = new Runnable() {
		@Override
		public void run() {
			// Removes the pending timed stop when this runs early, as it does from connect, so the
			// stop does not fire again later.
			mHandler.removeCallbacks(stopScan);
			if (mScanning) {
				mScanning = false;
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
			// Hidden even when no scan was running, so this runnable can be called at any time.
			pb_search.setVisibility(View.GONE);
		}
	};

	/**
	 * Uses the device as the bridge: the mesh is made with its address and the listed devices,
	 * then the home screen opens.
	 */
	private void connect(String address) {
		// Scanning stops first; the list is kept as it is so it can supply the names.
		stopScan.run();
		List<String> names = new ArrayList<String>();
		// Every listed device's name is passed, not only the bridge's; a device that reported no
		// name contributes its address.
		for (ScanInfo info : mScanAdapter.results) {
			names.add(info.name);
		}
		AppContext.setmController(new MeshController(address, names));
		startActivity(new Intent(context, ColouredMainActivity.class));
		// Finished so that Back from the main screen does not return to the scan.
		finish();
	}

	// Called off the main thread, so the list is changed on the main thread.
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			// Read on the callback thread and captured for the runnable that runs on the main
			// thread.
			final String name = device.getName();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mScanAdapter.put(device.getAddress(), name, rssi);
				}
			});
		}
	};

	private static class ScanInfo {
		String name;
		String address;
		int rssi;
	}

	/** One row per address; a device seen again updates its row. */
	private class ScanAdapter extends BaseAdapter {

		/**
		 * Kept in order of first sighting; a row keeps its place when its device is seen again.
		 */
		private final List<ScanInfo> results = new ArrayList<ScanInfo>();

		void put(String address, String name, int rssi) {
			ScanInfo info = null;
			// A linear search by address; put never adds a second row for an address, so at most
			// one row matches.
			for (ScanInfo result : results) {
				if (result.address.equals(address))
					info = result;
			}
			if (info == null) {
				info = new ScanInfo();
				info.address = address;
				results.add(info);
			}
			// A device reported with a null or empty name shows its address instead.
			info.name = Util.isEmpty(name) ? address : name;
			info.rssi = rssi;
			// Runs on the main thread through runOnUiThread, as list adapters require.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.scan_list_row, parent, false);
			ScanInfo info = results.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(info.name);
			((TextView) convertView.findViewById(R.id.address)).setText(info.address);
			((TextView) convertView.findViewById(R.id.rssi)).setText(String.valueOf(info.rssi));
			return convertView;
		}
	}
}
