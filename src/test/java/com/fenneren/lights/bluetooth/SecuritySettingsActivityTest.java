/*
 * Tests SecuritySettingsActivity against a MeshController set up with a bridge address, two lamps,
 * the phrase "secret" and authentication required; setUp installs it in AppContext before building
 * the screen, whose fields must then show these values.
 */
package com.fenneren.lights.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.csr.csrmeshdemo.MeshController;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsActivityTest {

	private MeshController controller;
	private SecuritySettingsActivity activity;

	@Before
	public void setUp() {
		// A new controller per test keeps one test's phrase and flag changes out of the other.
		controller = new MeshController("AA:BB:CC:DD:EE:01", Arrays.asList("Lamp A", "Lamp B"));
		controller.setSecurity("secret", true);
		AppContext.setmController(controller);
		activity = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
	}

	@Test
	public void showsValuesAndHandsOnNewPhraseAndFlag() {
		EditText pass = (EditText) activity.findViewById(R.id.network_pass);
		CheckBox checkbox = (CheckBox) activity.findViewById(R.id.checkbox);
		assertEquals("AA:BB:CC:DD:EE:01",
				((TextView) activity.findViewById(R.id.textBridgeAddress)).getText().toString());
		assertEquals("secret", pass.getText().toString());
		assertTrue(checkbox.isChecked());

		// The new phrase and the cleared box reach the controller only when OK is clicked, as the
		// next two assertions check.
		pass.setText("newkey");
		checkbox.setChecked(false);
		activity.findViewById(R.id.network_assocoiation_ok).performClick();
		assertEquals("newkey", controller.getNetworkKeyPhrase());
		assertFalse(controller.isAuthRequired());

		activity.findViewById(R.id.imageButton_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * A phrase of spaces counts as blank: the key_required toast shows and both phrase and flag
	 * stay as setUp left them, though the box was cleared.
	 */
	@Test
	public void blankPhraseOnlyShowsKeyRequired() {
		((EditText) activity.findViewById(R.id.network_pass)).setText("   ");
		((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
		activity.findViewById(R.id.network_assocoiation_ok).performClick();
		// Runs pending main-thread work before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.key_required), ShadowToast.getTextOfLatestToast());
		assertEquals("secret", controller.getNetworkKeyPhrase());
		assertTrue(controller.isAuthRequired());
	}
}
