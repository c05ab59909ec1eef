/*
 * Runs the coloured home screen against a MeshController with two lamps and checks its tabs, light
 * selection, swatches, colour wheel, flashing effect, menu rows, back key and shake actions.
 * Helpers read results from the controller's device states and from its log, and idle advances the
 * main looper's clock so posted and delayed work runs. Shake tests add a shadow accelerometer and
 * store the action under "awaveset" before opening tab 2.
 */
package com.fenneren.lights.coloured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Spinner;
import android.widget.TextView;

import com.csr.csrmeshdemo.DeviceState;
import com.csr.csrmeshdemo.LightState;
import com.csr.csrmeshdemo.MainActivity;
import com.csr.csrmeshdemo.MeshController;
import com.csr.csrmeshdemo.PowState;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.mesh.PowerModelApi;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.MusicService;
import com.fenneren.lights.R;
import com.fenneren.lights.bluetooth.BluetoothSearchActivity;
import com.fenneren.lights.coloured.fragment.ColoredLightsFragment;
import com.fenneren.lights.coloured.fragment.ManageMainActivity;
import com.fenneren.lights.coloured.music.MusicNum;
import com.fenneren.lights.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColouredMainActivityTest {

	/**
	 * Id of Lamp A, the first lamp; the tests use 0x8002 for the other lamp.
	 */
	private static final int LAMP_A = 0x8001;
	private MeshController mesh;
	private ActivityController<ColouredMainActivity> controller;
	private ColouredMainActivity activity;

	@Before
	public void setUp() {
		// Installed in AppContext before the activity is set up so the home screen finds the two
		// lamps.
		mesh = new MeshController("AA:BB:CC:DD:EE:FF", Arrays.asList("Lamp A", "Lamp B"));
		AppContext.setmController(mesh);
		controller = Robolectric.buildActivity(ColouredMainActivity.class).setup();
		activity = controller.get();
		// Runs work already posted so fragments and spinner contents exist before each test.
		idle(0);
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything due by then; idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	/** Chooses Lamp A (after the group) in the spinner, and the slider's level. */
	private void selectLampA(int level) {
		((Spinner) activity.findViewById(R.id.spinnerLight)).setSelection(1);
		idle(0);
		((SeekBar) activity.findViewById(R.id.seekBrightness)).setProgress(level);
	}

	/**
	 * Masking with 255 keeps the low eight bits, so each channel reads 0 to 255.
	 */
	private int[] rgb(int deviceId) {
		LightState s = (LightState) mesh.getDevice(deviceId).getState(DeviceState.StateType.LIGHT);
		return new int[] { s.getRed() & 255, s.getGreen() & 255, s.getBlue() & 255 };
	}

	private PowerModelApi.PowerState power(int deviceId) {
		return ((PowState) mesh.getDevice(deviceId).getState(DeviceState.StateType.POWER)).getPowerState();
	}

	/**
	 * Colour commands are counted from the MeshController log lines starting with setLightColor;
	 * tests compare counts before and after an action.
	 */
	private int colourCommands() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MeshController"))
			if (item.msg.startsWith("setLightColor"))
				n++;
		return n;
	}

	@Test
	public void homeShowsThreeTabsWithColourTabOpen() {
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		for (String tab : new String[] { "彩灯", "音乐", "摇一摇" })
			assertNotNull(shadowOf(host).getSpecByTag(tab));
		assertEquals(0, host.getCurrentTab());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				.getChildFragmentManager().findFragmentById(R.id.real_fragment_space) instanceof ColoredLightsFragment);
		// groups first, then the lights
		assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerLight)).getCount());
	}

	@Test
	public void titleFollowsTheTab() {
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		TextView title = (TextView) activity.findViewById(R.id.tv_tab_name);
		String[] names = { "音乐", "摇一摇", "彩灯" };
		for (int tab : new int[] { 1, 2, 0 }) {
			host.setCurrentTab(tab);
			idle(0);
			// (tab + 2) % 3 maps tab 1 to 音乐, tab 2 to 摇一摇 and tab 0 to 彩灯.
			assertEquals(names[(tab + 2) % 3], title.getText().toString());
		}
	}

	@Test
	public void colourTabComesBackWithItsLightsAndARecreatedHomeKeepsItsTab() {
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		// Leaving the colour tab and returning must rebuild its spinner with the same three
		// entries.
		host.setCurrentTab(1);
		idle(0);
		host.setCurrentTab(0);
		idle(0);
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerLight);
		assertEquals(3, spinner.getCount());
		spinner.setSelection(1);
		idle(0);
		assertEquals(LAMP_A, mesh.getSelectedDeviceId());

		host.setCurrentTab(1);
		idle(0);
		// recreate tears down and rebuilds the activity, so tab, title and fragment count are
		// checked on the new instance.
		controller.recreate();
		activity = controller.get();
		idle(0);
		host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		assertEquals(1, host.getCurrentTab());
		assertEquals("音乐", ((TextView) activity.findViewById(R.id.tv_tab_name)).getText().toString());
		// The home and the menu; the tabs' fragments belong to the home.
		assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void choosingALightLoadsItsPowerAndLevelAndSwatchesAndPresetsReachIt() {
		Device lampA = mesh.getDevice(LAMP_A);
		((PowState) lampA.getState(DeviceState.StateType.POWER)).setPowerState(PowerModelApi.PowerState.OFF);
		((LightState) lampA.getState(DeviceState.StateType.LIGHT)).setRgb(128, 64, 0);
		((Spinner) activity.findViewById(R.id.spinnerLight)).setSelection(1);
		idle(0);
		assertEquals(LAMP_A, mesh.getSelectedDeviceId());
		assertFalse(((Switch) activity.findViewById(R.id.powerSwitch)).isChecked());
		assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekBrightness)).getProgress());

		((SeekBar) activity.findViewById(R.id.seekBrightness)).setProgress(40);
		// At level 40 the red swatch gives 255 × 0.4 = 102, so (102, 0, 0), and the level text
		// must show 40.
		click(R.id.ll_color_red);
		assertEquals(Arrays.toString(new int[] { 102, 0, 0 }), Arrays.toString(rgb(LAMP_A)));
		assertTrue(ColoredLightsFragment.textView1.getText().toString().contains("40"));
		click(R.id.ll_wudengxiao);// 0xbbbb00 at its own 80
		// Its 0xbb channels, 187, at 80 percent round to 150.
		assertEquals(Arrays.toString(new int[] { 150, 150, 0 }), Arrays.toString(rgb(LAMP_A)));
		// The other lamp, not selected, stays full white.
		assertEquals(Arrays.toString(new int[] { 255, 255, 255 }), Arrays.toString(rgb(0x8002)));
	}

	@Test
	public void powerSwitchTurnsTheSelectedLightOffAndOn() {
		selectLampA(100);
		// Each switch click toggles only the selected lamp.
		click(R.id.powerSwitch);
		assertEquals(PowerModelApi.PowerState.OFF, power(LAMP_A));
		assertEquals(PowerModelApi.PowerState.ON, power(0x8002));
		click(R.id.powerSwitch);
		assertEquals(PowerModelApi.PowerState.ON, power(LAMP_A));
	}

	@Test
	public void wheelTouchSendsTheColourAtThatPoint() {
		selectLampA(100);
		View wheel = activity.findViewById(R.id.cpv);
		assertTrue(wheel.getWidth() > 0);
		// Straight below the centre, half way out: hue 90, saturation 0.5.
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) / 4f;
		// One ACTION_DOWN sends the colour: hue 90 at saturation 0.5 and full level is (0.75, 1,
		// 0.5) × 255, rounded to (191, 255, 128).
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals(Arrays.toString(new int[] { 191, 255, 128 }), Arrays.toString(rgb(LAMP_A)));
	}

	@Test
	public void anotherEffectOrSwatchStopsTheFlashingAndATapRunsOneLoop() {
		selectLampA(100);
		// After two taps on the flashing effect, 500 ms must add exactly one colour command.
		click(R.id.ll_shanshuo);
		click(R.id.ll_shanshuo);
		int before = colourCommands();
		idle(500);
		assertEquals(before + 1, colourCommands());
		// Choosing a swatch must stop further commands over the next 2 s and leave the swatch's
		// colour.
		click(R.id.ll_color_blue);
		int after = colourCommands();
		idle(2000);
		assertEquals(after, colourCommands());
		assertEquals(Arrays.toString(new int[] { 10, 102, 229 }), Arrays.toString(rgb(LAMP_A)));

		click(R.id.ll_shanshuo);
		// Destroying the activity while a loop runs must also stop its commands.
		controller.pause().stop().destroy();
		int closed = colourCommands();
		idle(2000);
		assertEquals(closed, colourCommands());
	}

	@Test
	public void menuButtonTogglesTheMenuAndItsRowsOpenTheirScreens() {
		click(R.id.imageButton_menu);
		// The menu button toggles the sliding menu, so two clicks leave it closed.
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		click(R.id.imageButton_menu);
		assertFalse(activity.getSlidingMenu().isMenuShowing());

		int[] rows = { R.id.ll_lyll, R.id.ll_qzgl, R.id.ll_dskj, R.id.ll_smzs, R.id.ll_gywm,
				R.id.imageButton_cloudmusic };
		Class<?>[] screens = { BluetoothSearchActivity.class, ManageMainActivity.class,
				TimingBootActivity.class, SleepHelperActivity.class, AboutUsActivity.class,
				MusicActivity.class };
		// Each row must start its own screen; the intent is taken off the queue, so the next row's
		// check sees only its own.
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The action bar item is static, so it is set to -1 first; ll_addd must set it to 1 and
		// start nothing.
		MainActivity.setActionBarItem(-1);
		click(R.id.ll_addd);
		assertEquals(1, MainActivity.getActionBarItem());
		assertNull(shadowOf(activity).getNextStartedActivity());

		Class<?>[] titled = { AboutUsActivity.class, TimingBootActivity.class, SleepHelperActivity.class,
				MusicPlaylistActivity.class, CopyOfMusicPlaylistActivity.class };
		String[] titles = { "关于我们", "定时开机", "睡眠助手", "播放列表", "播放列表" };
		// Each titled screen is built alone to check its title and that back finishes it.
		for (int i = 0; i < titled.length; i++) {
			Activity screen = Robolectric.buildActivity(titled[i].asSubclass(Activity.class)).setup().get();
			assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tv_title_name)).getText().toString());
			screen.findViewById(R.id.imageButton_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void backClosesAnOpenMenuElseShowsTheExitToast() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		click(R.id.imageButton_menu);
		// With the menu open, back is consumed and closes the menu without a toast.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertNull(ShadowToast.getLatestToast());
		// A second press within 2 s would end the process, so only the first is made.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** Shows the shake tab with the action stored under "awaveset" and an accelerometer. */
	private Sensor shakeTab(int action, boolean withSensor) {
		// The accelerometer is added only when withSensor is set, and the action is stored before
		// tab 2 opens.
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		if (withSensor)
			shadowOf(sm).addSensor(sensor);
		SharedPreferenceUtils.put(activity, "awaveset", action);
		((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		idle(0);
		return sensor;
	}

	private void shake(Sensor sensor, float x) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { x, 0, 9.81f }).build());
		idle(0);
	}

	private String setting() {
		return ((TextView) activity.findViewById(R.id.tv_setting)).getText().toString();
	}

	@Test
	public void shakeChangesColourOrTogglesPowerAtMostOncePerSecond() {
		selectLampA(100);
		Sensor sensor = shakeTab(0, true);
		assertTrue(setting().contains("随机颜色"));
		int before = colourCommands();
		shake(sensor, 3);// gravity and a little: no shake
		assertEquals(before, colourCommands());
		shake(sensor, 25);
		assertEquals(before + 1, colourCommands());

		SharedPreferenceUtils.put(activity, "awaveset", 1);
		// Pause and resume make the newly stored action show.
		controller.pause().resume();
		assertTrue(setting().contains("开关灯"));
		// A second passes before each counted shake, since one within a second of the last is
		// ignored.
		idle(1000);
		shake(sensor, 25);
		assertEquals(PowerModelApi.PowerState.OFF, power(LAMP_A));
		shake(sensor, 25);// within a second: ignored
		assertEquals(PowerModelApi.PowerState.OFF, power(LAMP_A));
		idle(1000);
		shake(sensor, -25);
		assertEquals(PowerModelApi.PowerState.ON, power(LAMP_A));

		// While paused no shake is handled, even after a second.
		controller.pause();
		idle(1000);
		shake(sensor, 25);// not listening while paused
		assertEquals(PowerModelApi.PowerState.ON, power(LAMP_A));
	}

	@Test
	public void shakePausesOrPlaysAndSkipsThroughTheMusicService() {
		Sensor sensor = shakeTab(2, true);
		assertTrue(setting().contains("暂停/播放"));
		shake(sensor, 25);
		// Action 2 records PAUSE_OR_PLAY in MusicNum and starts MusicService; action 3 later
		// records NEXT.
		assertEquals(MusicNum.PAUSE_OR_PLAY, MusicNum.getplay());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(MusicService.class.getName(), started.getComponent().getClassName());

		SharedPreferenceUtils.put(activity, "awaveset", 3);
		controller.pause().resume();
		idle(1000);
		shake(sensor, 25);
		assertEquals(MusicNum.NEXT, MusicNum.getplay());
		assertEquals(MusicService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withoutAccelerometerTheShakeTabSaysSo() {
		// Without an accelerometer the tab both shows and toasts a no-sensor message.
		shakeTab(0, false);
		assertTrue(setting().contains("没有加速度传感器"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("没有加速度传感器"));
	}

	@Test
	public void awaveSettingChoiceSurvivesReopening() {
		// The option chosen by tapping rl_ztbf must still be marked on a new instance, with the
		// random colour option unselected.
		AwaveSettingActivity first = Robolectric.buildActivity(AwaveSettingActivity.class).setup().get();
		first.findViewById(R.id.rl_ztbf).performClick();
		first.finish();
		AwaveSettingActivity again = Robolectric.buildActivity(AwaveSettingActivity.class).setup().get();
		assertEquals(R.drawable.play_selected, shadowOf(((ImageView) again.findViewById(R.id.iv_ztbf))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.random_color_normal, shadowOf(((ImageView) again.findViewById(R.id.iv_sjys))
				.getDrawable()).getCreatedFromResId());
	}
}
