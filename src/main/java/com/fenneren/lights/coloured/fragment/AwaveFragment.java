/*
 * Turns a shake of the phone into the action chosen in AwaveSettingActivity. While the tab shows,
 * it reads the stored action index and listens to the accelerometer. onSensorChanged takes the
 * magnitude of each reading and runs shake() when that magnitude passes the threshold and a full
 * interval has gone since the last shake that was acted on. shake() either sends a random colour
 * or a power toggle through the app's mesh controller, or stores a MusicNum command and starts
 * MusicService, as the music buttons do.
 */
package com.fenneren.lights.coloured.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.MusicService;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.AwaveSettingActivity;
import com.fenneren.lights.coloured.ColouredMainActivity;
import com.fenneren.lights.coloured.music.MusicNum;
import com.fenneren.lights.utils.SharedPreferenceUtils;
import com.fenneren.lights.utils.ToastUtils;
import com.csr.csrmeshdemo.DeviceController;
import com.csr.csrmeshdemo.DeviceState;
import com.csr.csrmeshdemo.PowState;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.mesh.PowerModelApi;

import java.util.Random;

/**
 * 摇一摇：显示时监听加速度传感器，摇动时执行 AwaveSettingActivity 保存在 "awaveset" 下的动作。
 */
public class AwaveFragment extends Fragment implements SensorEventListener,
		View.OnClickListener {

	/** A reading counts as a shake when its acceleration exceeds twice gravity. */
	private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;
	/** At most one shake is acted on per this many ms. */
	private static final long SHAKE_INTERVAL = 1000;
	// Indexed by the stored "awaveset" value, in AwaveSettingActivity's row order.
	private static final String[] ACTION_NAMES = { "随机颜色", "开关灯", "暂停/播放", "下一曲" };

	private FragmentActivity context;
	private RelativeLayout rl_setting;
	private TextView tv_setting;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * An index into ACTION_NAMES and the cases of shake(); read again on every resume.
	 */
	private int action;
	// Starts one interval back so that the first shake is acted on.
	private long lastShakeTime = -SHAKE_INTERVAL;
	private Random random = new Random();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ft_coloured_awave, container, false);
		context = getActivity();

		rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		rl_setting.setOnClickListener(this);

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Null on a device without an accelerometer; onResume and onPause check for this before
		// touching the listener.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		return view;
	}

	/**
	 * Reads the stored action again, since AwaveSettingActivity may have changed it, and listens
	 * only while the tab shows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ColouredMainActivity.switchConent("摇一摇");
		// Defaults to 0, the random-colour action, when nothing has been stored.
		action = (Integer) SharedPreferenceUtils.get(context, "awaveset", 0);
		if (accelerometer == null) {
			tv_setting.setText("本机没有加速度传感器，无法使用摇一摇");
			ToastUtils.showShort(context, "本机没有加速度传感器，无法使用摇一摇");
		} else {
			tv_setting.setText("摇一摇：" + ACTION_NAMES[action]);
			// The UI rate keeps readings modest; the one-second gap, not the rate, limits how
			// often actions run.
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Matches the registration in onResume, which happens only when a sensor exists.
		if (accelerometer != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting:
			startActivity(new Intent(context, AwaveSettingActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Elapsed realtime is monotonic, so the gap check is unaffected by changes to the wall
		// clock.
		long now = SystemClock.elapsedRealtime();
		// At rest the magnitude is about gravity, 9.8, so a reading needs more than 19.6 to count.
		// For example, (12, 10, 9) gives about 18.0 and is ignored, while (15, 12, 8) gives about
		// 20.8 and acts if a second has passed.
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD
				&& now - lastShakeTime >= SHAKE_INTERVAL) {
			lastShakeTime = now;
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy does not change what counts as a shake.
	}

	private void shake() {
		DeviceController controller = AppContext.getmController();
		switch (action) {
		case 0:// 随机颜色, as one step of the flashing effect
			// nextInt(0xff) returns 0 to 254, so each channel falls in that range.
			int color = Color.rgb(random.nextInt(0xff), random.nextInt(0xff),
					random.nextInt(0xff));
			controller.setLightColor(color, random.nextInt(100));
			break;
		case 1:// 开关灯
			// Toggles the selected device; nothing happens when no device is selected or it is not
			// found.
			Device dev = controller.getDevice(controller.getSelectedDeviceId());
			if (dev != null) {
				PowState powState = (PowState) dev.getState(DeviceState.StateType.POWER);
				// Any power state other than ON becomes ON.
				controller.setLightPower(powState.getPowerState() == PowerModelApi.PowerState.ON
						? PowerModelApi.PowerState.OFF : PowerModelApi.PowerState.ON);
			}
			break;
		case 2:// 暂停/播放
			// Takes the same path as MusicActivity's buttons but skips its check for a chosen
			// song; the service ignores this command until a song is chosen.
			MusicNum.putplay(MusicNum.PAUSE_OR_PLAY);
			context.startService(new Intent(context, MusicService.class));
			break;
		case 3:// 下一曲
			MusicNum.putplay(MusicNum.NEXT);
			context.startService(new Intent(context, MusicService.class));
			break;

		default:
			break;
		}
	}
}
