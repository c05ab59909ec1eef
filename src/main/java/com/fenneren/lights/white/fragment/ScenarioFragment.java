/*
 * Shows a grid of preset lighting scenes. Tapping a scene applies it to WhiteLightFragment.dev by
 * sending one brightness packet and one colour-temperature packet through DataModelApi.sendData,
 * and also updates the static labels of the brightness and temperature tabs. The preset list is
 * built once in onCreate from four parallel arrays. The add button opens a dialog activity that
 * asks for a name, and a matching result appends a scene built from the two tabs' current values
 * and rebinds the grid.
 */
package com.fenneren.lights.white.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.fenneren.lights.R;
import com.fenneren.lights.adapter.ScenarioAdapter;
import com.fenneren.lights.white.AddScenemodeDialoglActivity;
import com.fenneren.lights.white.TestMainActivity;
import com.fenneren.lights.white.mode.ScenarioMode;
import com.csr.mesh.DataModelApi;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 情景模式
 *
 *
 */
public class ScenarioFragment extends Fragment implements View.OnClickListener {
	private static final int ADD_MODEL_CODE = 1;
	private static final int ADD_MODEL_RESULT = 2;
	private Activity context;
	private GridView gridview;
	private Button bt_add, bt_text;
	private ScenarioAdapter scenarioAdapter;
	/**
	 * Belongs to the fragment instance and is filled in onCreate rather than in onCreateView, so
	 * scenes added later are kept when only the view is rebuilt.
	 */
	private ArrayList<ScenarioMode> scenarioModes;

	/**
	 * Entry i of titles, images, brightnesss and temperatures together make scene i. The loop in
	 * onCreate runs over images.length, so any shorter array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] titles = { "睡眠", "阅读", "晚餐", "电影", "聚会", "访问", "工作", "节日","游戏" };
	private int[] images = { R.drawable.shuimian, R.drawable.yuedu, R.drawable.wancan, R.drawable.dianying,
			R.drawable.juhui, R.drawable.fangwen, R.drawable.gongzuo, R.drawable.jieri,R.drawable.youxi};
	
	//亮度
	private String[] brightnesss = { "76", "255", "255", "255", "255", "255", "255", "205","255"};
	//色温
	private String[] temperatures = { "3000", "4000", "5000", "5400", "6000", "5500", "5500", "5500","5000"};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scenarioModes = new ArrayList<ScenarioMode>();
		for (int i = 0; i < images.length; i++) {
			ScenarioMode scenarioMode = new ScenarioMode(images[i], titles[i], brightnesss[i], temperatures[i]);
			scenarioModes.add(scenarioMode);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ft_white_scenario, container, false);
		context = getActivity();
		initview(view);
		return view;
	}

	private void initview(View view) {
		bt_add = (Button) view.findViewById(R.id.bt_add);
		bt_text = (Button) view.findViewById(R.id.bt_text);
		bt_text.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		gridview = (GridView) view.findViewById(R.id.gridview);
		scenarioAdapter = new ScenarioAdapter(context, scenarioModes);
		gridview.setAdapter(scenarioAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no light to send to, the tap does nothing.
				if (WhiteLightFragment.dev == null)
					return;
				ScenarioMode mode = scenarioModes.get(position);
				// Scene values are stored as decimal strings and parsed on each tap; text that is
				// not a whole number throws NumberFormatException.
				int b= Integer.parseInt(mode.getBrightness());
				int t= Integer.parseInt(mode.getTemperature());
				// Writes to the other fragments' static labels; the hosts create all three tabs at the
				// start, so both exist.
				BrightnessFragment.tv_value.setText(StringProgress(b));
				// Keeping brightness in step with the label means a scene saved next stores this
				// value. Unlike the slider, the temperature is shown and sent unchanged, so "4000"
				// goes out as 0x0FA0.
				BrightnessFragment.brightness = b;
				ColorTemperatureFragment.tv_value.setText(String.valueOf(t));
				WhiteLightFragment.mEnablePowerSwitchEvent = false;
				WhiteLightFragment.iv_switch.setImageResource(R.drawable.white_light_on);
				// Both packets carry a counter byte of 0, unlike the slider's per-drag counter.
				DataModelApi.sendData(WhiteLightFragment.dev.getDeviceId(), intToBytes1(b), false);
				DataModelApi.sendData(WhiteLightFragment.dev.getDeviceId(), intToBytes2(t), false);
			}
		});
	}
	
	/**
	 * Uses the same truncating percentage as the brightness tab: the first preset's 76 gives 7600
	 * / 255 = 29, shown as "29%".
	 */
	protected String StringProgress(int progress) {
		DecimalFormat df = new DecimalFormat();
		return df.format(progress * 100 / 255) + "%";
	}
	
	/**
	 * Same layout as BrightnessFragment.intToBytes with the counter byte fixed at 0; for example,
	 * 255 gives 05 00 FF.
	 */
	public static byte[] intToBytes1(int value) {
		byte[] src = new byte[3];
		src[0] = 0x05;
		src[1] = 0x00;
		src[2] = (byte) (value & 0xFF);
		return src;
	}

	/**
	 * Same layout as ColorTemperatureFragment.intToBytes with the counter fixed at 0; for example,
	 * 5500 is 0x157C, giving 07 00 15 7C.
	 */
	public static byte[] intToBytes2(int value) {
		byte[] src = new byte[4];
		src[0] = 0x07;
		src[1] = 0x00;
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[3] = (byte) (value & 0xFF);
		return src;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add:
			Intent intent = new Intent(getActivity(), AddScenemodeDialoglActivity.class);
			// The request code ADD_MODEL_CODE lets onActivityResult tell this launch's reply apart
			// from others.
			startActivityForResult(intent, ADD_MODEL_CODE);
			break;
		case R.id.bt_text:// 测试
			startActivity(new Intent(getActivity(), TestMainActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog must finish with result code 2 (ADD_MODEL_RESULT) rather than
		// Activity.RESULT_OK, which is -1; any other reply, including a cancel, adds nothing.
		if (requestCode == ADD_MODEL_CODE && resultCode == ADD_MODEL_RESULT) {
			String scenemodeName = data.getStringExtra("scenemodeName");
			// The new scene stores the 0-255 brightness the label stands for and the temperature
			// label's text.
			ScenarioMode scenarioMode = new ScenarioMode(R.drawable.yonghu, scenemodeName,
					String.valueOf(BrightnessFragment.brightness),
					ColorTemperatureFragment.tv_value.getText().toString());
			scenarioModes.add(scenarioMode);
			// A new adapter is bound over the same list so that the grid shows the added item
			// after the presets.
			scenarioAdapter = new ScenarioAdapter(context, scenarioModes);
			gridview.setAdapter(scenarioAdapter);
		}
	}

}
