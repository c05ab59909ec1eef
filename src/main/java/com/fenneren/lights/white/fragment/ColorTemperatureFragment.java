/*
 * Drives a light's colour temperature from a circular slider whose arc is hidden, following the
 * same flow as the brightness tab. Distinct values update the label and are sent to
 * WhiteLightFragment.dev through DataModelApi.sendData at most once per 40 ms, with a catch-up
 * send on release. Each slider step adds 35 units above a base of 3000. The packet carries that
 * number as two big-endian bytes after a type byte and a per-drag counter.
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
import com.fenneren.lights.view.SeekArc;
import com.csr.csrmeshdemo.MainActivity;
import com.csr.mesh.DataModelApi;

/**
 * 色温模式
 *
 *
 */
public class ColorTemperatureFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "ColorTemperatureFragment";
	private SeekArc mSeekArc;
	private View view;
	private Button bt_group_management;
	/**
	 * Static so that ScenarioFragment can set the text, and read it back when it saves a new
	 * scene.
	 */
	static TextView tv_value;
	protected int iprogress = 0;
	protected long etime = 0;
	/**
	 * Per-drag count of distinct values; it restarts at 0 in onStartTrackingTouch and only its low
	 * byte is sent.
	 */
	protected int sortprogress = 0;
	/** The last progress sent, so that onStopTrackingTouch can send one the throttle dropped. */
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
		view = inflater.inflate(R.layout.ft_white_temperature, container, false);
		initviews(view);
		return this.view;
	}

	private void initviews(View view) {
		mSeekArc = (SeekArc) view.findViewById(R.id.seekArcct);
		mSeekArc.setProgressWidth(0);
		mSeekArc.setArcWidth(0);//不显示圆弧
		tv_value = (TextView) view.findViewById(R.id.tv_value);
		mSeekArc.setOnSeekArcChangeListener(arcChangeListener);
		bt_group_management = (Button) view.findViewById(R.id.bt_group_management);
		bt_group_management.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_group_management:
			MainActivity.setActionBarItem(2);
			break;
			
		default:
			break;
		}
		
	}
	
	protected SeekArc.OnSeekArcChangeListener arcChangeListener = new SeekArc.OnSeekArcChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekArc seekArc) {
			// The last step may have come within 40 ms of the one sent before it; it is sent now.
			if (iprogress != sentprogress && WhiteLightFragment.dev != null) {
				sentprogress = iprogress;
				// Applies the same temperature formula as onProgressChanged again, since only the
				// slider position is kept, not the computed value.
				DataModelApi.sendData(WhiteLightFragment.dev.getDeviceId(),
						intToBytes(3000 + iprogress * 35 - 1, sortprogress), false);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekArc seekArc) {
			sortprogress = 0;
			WhiteLightFragment.mEnablePowerSwitchEvent = false;
			WhiteLightFragment.iv_switch.setImageResource(R.drawable.white_light_on);
		}

		@Override
		public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
			// Repeated progress values are skipped, so the counter and the throttle see only real
			// changes.
			if (progress != iprogress) {
				sortprogress++;
				iprogress = progress;
				// Progress 20 gives 3000 + 700 - 1 = 3699, which is sent, while the label shows
				// 3700. Progress 0 sends 2999 and shows 3000.
				int wd = 3000 + progress * 35 - 1;
				tv_value.setText(String.valueOf(wd+1));

				// send at most once every 40 ms, and only to a light
				if (WhiteLightFragment.dev != null && System.currentTimeMillis() - etime > 40) {
					etime = System.currentTimeMillis();
					sentprogress = progress;
					DataModelApi.sendData(WhiteLightFragment.dev.getDeviceId(),
							intToBytes(wd, sortprogress), false);
					LogUtils.i(TAG, "色温wd=" + wd);
				}
			}
		}
	};
	
	/**
	 * Four bytes: 0x07, the counter's low byte, then the value's high and low bytes. For example,
	 * 3699 is 0x0E73, so with counter 5 the packet is 07 05 0E 73. Only the low 16 bits of the
	 * value survive.
	 */
	public static byte[] intToBytes(int value, int sortprogress) {
		byte[] src = new byte[4];
		src[0] = 0x07;
		src[1] = (byte) (sortprogress & 0xFF);
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[3] = (byte) (value & 0xFF);
		return src;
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
