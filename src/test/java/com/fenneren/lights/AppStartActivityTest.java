/*
 * Checks that the start screen waits one second on the main looper, then starts
 * BluetoothSearchActivity and finishes itself.
 */
package com.fenneren.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenneren.lights.bluetooth.BluetoothSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

	@Test
	public void splashOpensBluetoothSearchAfterOneSecondAndFinishes() {
		AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();

		// At 900 ms nothing has started and the screen is still open; the next 100 ms brings the
		// total to exactly 1000 ms, by which both the start and the finish must have happened.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BluetoothSearchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
