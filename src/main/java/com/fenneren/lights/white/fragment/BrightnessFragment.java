/*
 * Drives a light's brightness from a circular slider. Each distinct slider value updates the
 * percentage label and the shared static brightness, and is sent to WhiteLightFragment.dev through
 * DataModelApi.sendData as a three-byte packet. Sends are throttled to one per 40 ms, and a value
 * the throttle dropped is sent when the drag ends. A per-drag counter is reset when a drag starts,
 * raised on each new value, and carried in every packet's second byte.
 */
package com.fenneren.lights.white.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenneren.lights.R;
import com.fenneren.lights.utils.LogUtils;
import com.fenneren.lights.view.BrightnessSeekArc;
import com.csr.csrmeshdemo.MainActivity;
import com.csr.mesh.DataModelApi;

import java.text.DecimalFormat;

public class BrightnessFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "BrightnessFragment";
	private BrightnessSeekArc mSeekArc;
	private View view;
	private Button bt_group_management;
	/**
	 * Static so that ScenarioFragment can write to the label; it holds the label of whichever
	 * instance last ran initviews.
	 */
	static TextView tv_value;
	/** The 0-255 value tv_value stands for; ScenarioFragment sets and reads it too. */
	static int brightness;
	/**
	 * Last slider value seen; each new value is compared with it, so a repeated value is neither
	 * counted nor sent.
	 */
	protected int iprogress = 0;
	/**
	 * Time of the last send, shared across drags; because it starts at 0, the very first change
	 * always passes the 40 ms check.
	 */
	protected long etime = 0;
	/**
	 * Counts distinct values within one drag. Only its low 8 bits go into the packet, so a count
	 * of 300 is sent as 44.
	 */
	protected int sortprogress = 0;
	/** The last value sent, so that onStopTrackingTouch can send one the throttle dropped. */
	protected int sentprogress = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ft_white_brightness2, container, false);
		initviews(view);
		return this.view;
	}
	
	private void initviews(View view) {
		mSeekArc = (BrightnessSeekArc) view.findViewById(R.id.seekArcbf);
		mSeekArc.setProgressWidth(0);
		tv_value = (TextView) view.findViewById(R.id.tv_value);
		brightness = 255;// the layout's 100%
		mSeekArc.setOnSeekArcChangeListener(arcChangeListener);
		bt_group_management = (Button) view.findViewById(R.id.bt_group_management);
		bt_group_management.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_group_management:
			MainActivity.setActionBarItem(1);
			break;

		default:
			break;
		}

	}

	protected BrightnessSeekArc.OnSeekArcChangeListener arcChangeListener = new BrightnessSeekArc.OnSeekArcChangeListener() {
		@Override
		public void onStopTrackingTouch(BrightnessSeekArc seekArc) {
			// The last step may have come within 40 ms of the one sent before it; it is sent now.
			if (iprogress != sentprogress && WhiteLightFragment.dev != null) {
				sentprogress = iprogress;
				DataModelApi.sendData(WhiteLightFragment.dev.getDeviceId(), intToBytes(iprogress, sortprogress),
						false);
			}
		}

		@Override
		public void onStartTrackingTouch(BrightnessSeekArc seekArc) {
			// Restarting at 0 makes the first value of each drag go out with counter 1, because
			// onProgressChanged raises the counter before it sends.
			sortprogress = 0;
			WhiteLightFragment.mEnablePowerSwitchEvent = false;
			WhiteLightFragment.iv_switch.setImageResource(R.drawable.white_light_on);
		}

		@Override
		public void onProgressChanged(BrightnessSeekArc seekArc, int progress, boolean fromUser) {
			// Progress callbacks that repeat the current value are ignored here, which keeps the
			// counter tied to real changes.
			if (progress != iprogress) {
				sortprogress++;
				iprogress = progress;
				tv_value.setText(StringProgress(progress));
				brightness = progress;

				// send at most once every 40 ms, and only to a light
				if (WhiteLightFragment.dev != null && System.currentTimeMillis() - etime > 40) {
					etime = System.currentTimeMillis();
					sentprogress = progress;
					DataModelApi.sendData(WhiteLightFragment.dev.getDeviceId(), intToBytes(progress, sortprogress),
							false);
					LogUtils.i(TAG, "亮度ld=" + progress);
				}
			}
		}
	};

	/**
	 * Builds [0x05, counter low byte, value low byte]. For example, brightness 200 with counter 3
	 * gives 05 03 C8. A value above 255 loses its high bits.
	 */
	public static byte[] intToBytes(int value, int sortprogress) {
		byte[] src = new byte[3];
		src[0] = 0x05;
		src[1] = (byte) (sortprogress & 0xFF);
		src[2] = (byte) (value & 0xFF);
		return src;
	}

	protected String StringProgress(int progress) {
		DecimalFormat df = new DecimalFormat();
		// Integer division truncates before formatting: 128 gives 12800 / 255 = 50, shown as
		// "50%", and 255 gives "100%".
		return df.format(progress * 100 / 255) + "%";
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
