/*
 * Drives BluetoothSearchActivity with shadowed Bluetooth: scanTwoDevices turns the adapter on,
 * starts the screen and feeds its scan callback three results. The tests check the listed rows,
 * what a tap hands to the DeviceController, the ten-second scan stop, and what happens when
 * Bluetooth is off.
 */
package com.fenneren.lights.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.csr.csrmeshdemo.DeviceController;
import com.csr.csrmeshdemo.entities.Device;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.ColouredMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchActivityTest {

	/**
	 * Each test sets this adapter's enabled state before the activity is built.
	 */
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	private BluetoothSearchActivity scanTwoDevices() {
		shadowOf(adapter).setEnabled(true);
		BluetoothSearchActivity activity = Robolectric.buildActivity(BluetoothSearchActivity.class)
				.setup().get();
		// Takes the one scan callback the screen registered.
		BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
		BluetoothDevice a = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
		shadowOf(a).setName("Lamp A");
		BluetoothDevice b = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
		// Lamp A is reported twice, at -60 then -50, and the other device once without a name, so
		// the list must hold two rows and keep A's latest signal.
		callback.onLeScan(a, -60, new byte[0]);
		callback.onLeScan(b, -70, new byte[0]);
		callback.onLeScan(a, -50, new byte[0]);
		// Runs any work the callbacks posted before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void foundDevicesListOnceAndTapConnectsThroughThatBridge() {
		BluetoothSearchActivity activity = scanTwoDevices();
		ListView list = (ListView) activity.findViewById(R.id.scanListView);
		// Two rows, not three: the repeat of Lamp A updates its row.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Lamp A", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("-50", ((TextView) row.findViewById(R.id.rssi)).getText().toString());

		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();

		DeviceController controller = AppContext.getmController();
		assertEquals("AA:BB:CC:DD:EE:02", controller.getBridgeAddress());
		List<String> names = new ArrayList<String>();
		for (Device dev : controller.getDevices(20))
			names.add(dev.getName());
		// The unnamed device is expected under its address, after Lamp A.
		assertEquals("[Lamp A, AA:BB:CC:DD:EE:02]", names.toString());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ColouredMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Connecting must also stop the scan, leaving no callback registered.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void scanStopsAfterTenSeconds() {
		BluetoothSearchActivity activity = scanTwoDevices();
		// After ten seconds the scan must be stopped and the progress bar gone.
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals(View.GONE, activity.findViewById(R.id.pb_search).getVisibility());
	}

	@Test
	public void bluetoothOffAsksToEnableAndScansNothing() {
		shadowOf(adapter).setEnabled(false);
		BluetoothSearchActivity activity = Robolectric.buildActivity(BluetoothSearchActivity.class)
				.setup().get();
		// With the adapter off the screen asks the system to enable Bluetooth, shows the
		// not-enabled toast and starts no scan.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(activity.getString(R.string.bluetooth_not_enabled),
				ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}
}
