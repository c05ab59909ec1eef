/*
 * Robolectric tests of the white-light screens: the brightness and colour-temperature arcs, the
 * power switch, scenes and the scene-adding dialog. The mesh packets are observed through
 * ShadowLog, as log lines under the tag "DataModelApi" of the form "device <id> data <hex bytes>".
 * The hex in each expectation is the value the test traces from its drag or scene. touch builds
 * synthetic touch events at a point a given fraction along an arc's sweep, and drag strings them
 * into a down, move and up gesture. setUp registers a two-lamp controller and clears
 * WhiteLightFragment's static fields, which would otherwise carry over from earlier tests.
 */
package com.fenneren.lights.white;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.csr.csrmeshdemo.MainActivity;
import com.csr.csrmeshdemo.MeshController;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.white.fragment.WhiteLightFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteLightTest {

	@Before
	public void setUp() {
		AppContext.setmController(new MeshController("AA:BB:CC:DD:EE:FF", Arrays.asList("Lamp A", "Lamp B")));
		// As in a fresh process: no screen has set them yet.
		WhiteLightFragment.dev = null;
		WhiteLightFragment.iv_switch = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity start(Class<? extends Activity> c) {
		Activity a = Robolectric.buildActivity(c).setup().get();
		idle();
		return a;
	}

	private static List<String> packets() {
		List<String> out = new ArrayList<String>();
		// The items come in the order they were logged, so the list holds every packet sent so far
		// in this test, oldest first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataModelApi"))
			out.add(item.msg);
		return out;
	}

	private static void touch(View arc, int action, float fraction) {
		// The layouts' arc begins at 120 degrees on the canvas (clockwise from 3 o'clock) and
		// sweeps 300 degrees.
		double angle = Math.toRadians(120 + 300 * fraction);
		// A quarter of the shorter side puts the touch inside the view at any fraction. With a
		// 400-pixel square, r is 100, so 0.2 touches (100, 200).
		float r = Math.min(arc.getWidth(), arc.getHeight()) / 4f;
		long now = SystemClock.uptimeMillis();
		// Screen y grows downward, so these sines give the clockwise angles the canvas uses.
		MotionEvent e = MotionEvent.obtain(now, now, action, arc.getWidth() / 2f + (float) (r * Math.cos(angle)),
				arc.getHeight() / 2f + (float) (r * Math.sin(angle)), 0);
		arc.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags the arc from its start to the given fraction of its sweep and returns its label. */
	private static TextView drag(Activity a, int arcId, float fraction) {
		View arc = a.findViewById(arcId);
		// The gesture presses at the arc's start so the move measures from 0.
		touch(arc, MotionEvent.ACTION_DOWN, 0);
		touch(arc, MotionEvent.ACTION_MOVE, fraction);
		touch(arc, MotionEvent.ACTION_UP, fraction);
		idle();
		// The value label is a sibling of the arc under the same parent.
		return (TextView) ((View) arc.getParent()).findViewById(R.id.tv_value);
	}

	private static TextView label(Activity a, int arcId) {
		return (TextView) ((View) a.findViewById(arcId).getParent()).findViewById(R.id.tv_value);
	}

	private static void tapScene(Activity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// No item view is passed, so the grid's listener gets only the position.
		grid.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void dragsSendBrightnessAndTemperatureAndAnAddedSceneKeepsThem() {
		Activity a = start(MainActivity.class);
		// 0.2 of the sweep is 51 of 255: 05, sequence 1, 0x33.
		assertEquals("20%", drag(a, R.id.seekArcbf, 0.2f).getText().toString());
		assertEquals(Arrays.asList("device 0 data 05 01 33"), packets());
		// The drag also switched the light on, and the switch icon must show it.
		assertEquals(R.drawable.white_light_on,
				shadowOf(((ImageView) a.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());

		// The second icon opens the temperature tab and the third opens the scenes.
		a.findViewById(R.id.ll_white_main_icon2).performClick();
		idle();
		// 0.2 of 100 is 20: 3000 + 20 * 35 = 3700 shown, 3699 = 0x0E73 sent.
		assertEquals("3700", drag(a, R.id.seekArcct, 0.2f).getText().toString());
		assertEquals("device 0 data 07 01 0E 73", packets().get(1));

		a.findViewById(R.id.ll_white_main_icon3).performClick();
		idle();
		a.findViewById(R.id.bt_add).performClick();
		idle();
		Intent request = shadowOf(a).getNextStartedActivity();
		assertEquals(AddScenemodeDialoglActivity.class.getName(), request.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(AddScenemodeDialoglActivity.class, request).setup().get();
		((EditText) dialog.findViewById(R.id.et_name)).setText("Mine");
		dialog.findViewById(R.id.bt_determine).performClick();
		assertTrue(dialog.isFinishing());
		// Robolectric does not return a finished activity's result by itself, so the dialog's
		// result is delivered to the caller by hand.
		shadowOf(a).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();

		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// Nine built-in scenes plus the new one at index 9.
		assertEquals(10, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(9, null, grid);
		assertEquals("Mine", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		tapScene(a, 9);
		// The scene sends 0x33 brightness and 0x0E74 = 3700, the shown temperature, one more than
		// the 3699 the drag sent.
		assertEquals(Arrays.asList("device 0 data 05 00 33", "device 0 data 07 00 0E 74"),
				packets().subList(2, 4));
	}

	/** Drags the arc to 0.4 of its sweep in ten quick steps and returns the last packet sent. */
	private static String quickDrag(Activity a, int arcId) {
		View arc = a.findViewById(arcId);
		touch(arc, MotionEvent.ACTION_DOWN, 0);
		for (int step = 1; step <= 10; step++)
			touch(arc, MotionEvent.ACTION_MOVE, step / 25f);
		touch(arc, MotionEvent.ACTION_UP, 0.4f);
		// The log is read without idling, so the last step's packet must be sent during the touch
		// itself rather than posted to the looper.
		List<String> sent = packets();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void lastStepOfAQuickDragIsSent() {
		Activity a = start(MainActivity.class);
		// 102 of 255 = 0x66
		assertTrue(quickDrag(a, R.id.seekArcbf).matches("device 0 data 05 .. 66"));
		a.findViewById(R.id.ll_white_main_icon2).performClick();
		idle();
		// 3000 + 40 * 35 - 1 = 4399 = 0x112F
		assertTrue(quickDrag(a, R.id.seekArcct).matches("device 0 data 07 .. 11 2F"));
	}

	@Test
	public void powerSwitchAlternates() {
		Activity a = start(MainActivity.class);
		ImageView sw = (ImageView) a.findViewById(R.id.iv_switch);
		sw.performClick();
		// The first click switches the light on, so it starts off, and the packets go 01, 00, 01.
		assertEquals(R.drawable.white_light_on, shadowOf(sw.getDrawable()).getCreatedFromResId());
		sw.performClick();
		assertEquals(R.drawable.white_light_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
		sw.performClick();
		assertEquals(Arrays.asList("device 0 data 06 00 01", "device 0 data 06 00 00", "device 0 data 06 00 01"),
				packets());
	}

	@Test
	public void sceneTapFirstThingSendsBothAndSetsBothLabels() {
		Activity a = start(MainActivity.class);
		// Scene 8, "节日": brightness 205 (80%), temperature 5500 = 0x157C.
		tapScene(a, 7);
		assertEquals(Arrays.asList("device 0 data 05 00 CD", "device 0 data 07 00 15 7C"), packets());
		assertEquals("80%", label(a, R.id.seekArcbf).getText().toString());
		assertEquals("5500", label(a, R.id.seekArcct).getText().toString());
	}

	@Test
	public void emptySceneNameKeepsDialogOpen() {
		Activity dialog = start(AddScenemodeDialoglActivity.class);
		dialog.findViewById(R.id.bt_determine).performClick();
		assertEquals("情景模式名称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void mainActivityDragSendsToAllLightsAndRoomTileOpensGroups() {
		// A tap opened it, so its grid selects nothing by itself.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Activity a = start(WhiteLightMainActivity.class);
		assertEquals("20%", drag(a, R.id.seekArcbf, 0.2f).getText().toString());
		assertEquals(Arrays.asList("device 0 data 05 01 33"), packets());
		tapScene(a, 7);
		// The drag sent one packet and the scene two, so index 2 is the scene's temperature.
		assertEquals("device 0 data 07 00 15 7C", packets().get(2));

		GridView rooms = (GridView) a.findViewById(R.id.langsi_popup_gridview);
		// getChildAt relies on setup having laid out the grid, and position 2 is the third room
		// tile.
		rooms.getChildAt(2).findViewById(R.id.langsi_popup_item_layout).performClick();
		idle();
		assertEquals("position> 2", ShadowToast.getTextOfLatestToast());
		assertEquals(GroupAssignActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Counts the tabs' fragments in the content frame, and the shown ones. */
	private static int[] tabs(Activity a) {
		int[] n = new int[2];
		for (android.app.Fragment f : a.getFragmentManager().getFragments())
			if (f.getId() == R.id.content) {
				n[0]++;
				n[1] += f.isHidden() ? 0 : 1;
			}
		return n;
	}

	@Test
	public void recreatedWhiteScreensKeepTheirThreeTabs() {
		for (Class<? extends Activity> host : Arrays.asList(WhiteLightMainActivity.class, MainActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(host).setup();
			idle();
			c.recreate();
			idle();
			// After recreation there must still be three tab fragments with one shown, not a
			// second set on top of the restored one.
			assertEquals(host.getName(), "[3, 1]", Arrays.toString(tabs(c.get())));
			assertEquals("20%", drag(c.get(), R.id.seekArcbf, 0.2f).getText().toString());
		}
	}

	@Test
	public void tapOnALightInTheMainGridSendsToIt() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Activity a = start(WhiteLightMainActivity.class);
		// The group comes first, then Lamp A.
		GridView lights = (GridView) a.findViewById(R.id.gridView1);
		// Position 1 is Lamp A, id 0x8001, which the packets print in decimal as 32769.
		lights.performItemClick(null, 1, 1);
		idle();
		assertEquals(0x8001, AppContext.getmController().getSelectedDeviceId());
		drag(a, R.id.seekArcbf, 0.2f);
		tapScene(a, 7);
		assertEquals(Arrays.asList("device 32769 data 05 01 33", "device 32769 data 05 00 CD",
				"device 32769 data 07 00 15 7C"), packets());

		// The chosen light has left the network: the arc and a scene send nothing.
		AppContext.getmController().setSelectedDeviceId(0x8003);
		Activity b = start(WhiteLightMainActivity.class);
		drag(b, R.id.seekArcbf, 0.4f);
		tapScene(b, 7);
		// The count stays at the three packets from before.
		assertEquals(3, packets().size());
	}

	@Test
	public void testButtonAdvancesBarAndReopensAfterOneSecond() throws Exception {
		Activity a = start(TestMainActivity.class);
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.progressBar);
		a.findViewById(R.id.bt_zd).performClick();
		// The bar is advanced off the main thread, so the test waits in real time, at most 100
		// times 10 ms, for its first step.
		for (int i = 0; i < 100 && bar.getProgress() == 0; i++)
			Thread.sleep(10);
		assertEquals(10, bar.getProgress());
		// The restart must come at exactly 1000 ms of looper time: not after 999, but after one
		// more millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(TestMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
