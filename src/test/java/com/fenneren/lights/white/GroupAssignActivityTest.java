/*
 * Robolectric tests of GroupAssignActivity against a MeshController holding three lamps, which
 * each test registers in AppContext before building the activity. newGroup fills in and confirms
 * the new-group dialog, and toastAfterApply presses apply and returns the toast it left. The first
 * test then opens the coloured home and checks that a colour sent to the new group reaches only
 * its members. The last test checks that the side menu opens ManageMainActivity with the same
 * group and light lists. Before anything is added the controller already reports one group, which
 * the counts below include.
 */
package com.fenneren.lights.white;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.csr.csrmeshdemo.DeviceAdapter;
import com.csr.csrmeshdemo.DeviceState;
import com.csr.csrmeshdemo.LightState;
import com.csr.csrmeshdemo.MeshController;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.csrmeshdemo.entities.SingleDevice;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.ColouredMainActivity;
import com.fenneren.lights.coloured.fragment.ManageMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroupAssignActivityTest {

	/**
	 * The controller is kept so that tests can read groups and memberships directly instead of
	 * through views.
	 */
	private MeshController controller;
	private GroupAssignActivity activity;

	@Before
	public void setUp() {
		// The tests read these lamps back as ids 0x8001 to 0x8003, in list order.
		controller = new MeshController("AA:BB:CC:DD:EE:01",
				Arrays.asList("Lamp A", "Lamp B", "Lamp C"));
		AppContext.setmController(controller);
		activity = Robolectric.buildActivity(GroupAssignActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void newGroup(String name) {
		activity.findViewById(R.id.buttonNewGroup).performClick();
		// The latest dialog is the one the new-group button just showed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's result reach the group list before the test reads it.
		idle();
	}

	private String toastAfterApply() {
		activity.findViewById(R.id.buttonApply).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static int green(Device dev) {
		// getGreen returns a signed byte, and & 255 maps it to 0 to 255, so a byte of -1 reads as
		// 255.
		return ((LightState) dev.getState(DeviceState.StateType.LIGHT)).getGreen() & 255;
	}

	@Test
	public void newGroupWithTwoLightsAppliedHoldsThemAndTakesColour() {
		newGroup("Kitchen");
		ListView lights = (ListView) activity.findViewById(R.id.lightsFrame);
		// This ticks the first two rows, Lamp A and Lamp B, leaving Lamp C out.
		for (int i = 0; i < 2; i++)
			lights.getAdapter().getView(i, null, lights).findViewById(R.id.checkBoxLight).performClick();
		assertEquals(activity.getString(R.string.group_update_ok), toastAfterApply());
		// Index 0 is the group present before the test, so index 1 is Kitchen.
		int groupId = controller.getGroups().get(1).getDeviceId();
		Device a = controller.getDevice(0x8001), b = controller.getDevice(0x8002),
				c = controller.getDevice(0x8003);
		assertEquals(Arrays.asList(groupId), ((SingleDevice) a).getGroupMembership());
		assertEquals(Arrays.asList(groupId), ((SingleDevice) b).getGroupMembership());
		assertEquals(Arrays.asList(), ((SingleDevice) c).getGroupMembership());
		// A second apply with nothing changed must report no changes rather than resend.
		assertEquals(activity.getString(R.string.group_no_changes), toastAfterApply());

		Activity home = Robolectric.buildActivity(ColouredMainActivity.class).setup().get();
		idle();
		Spinner spinner = (Spinner) home.findViewById(R.id.spinnerLight);
		// The group is selected by its spinner position, which the adapter looks up from the
		// group's id.
		spinner.setSelection(((DeviceAdapter) spinner.getAdapter()).getDevicePosition(groupId));
		idle();
		// Red carries green 0. The members must end with green 0, while Lamp C keeps a non-zero
		// green, showing that the colour reached only the group.
		home.findViewById(R.id.ll_color_red).performClick();
		assertEquals(0, green(a));
		assertEquals(0, green(b));
		assertNotEquals(0, green(c));
	}

	@Test
	public void emptyGroupNameIsRefused() {
		// A name of only spaces counts as empty.
		newGroup("  ");
		assertEquals(activity.getString(R.string.enter_group_name),
				ShadowToast.getTextOfLatestToast());
		// Still only the pre-existing group, both in the controller and in the list.
		assertEquals(1, controller.getGroups().size());
		assertEquals(1, ((ListView) activity.findViewById(R.id.groupsFrame)).getAdapter().getCount());
	}

	@Test
	public void sideMenuRowOpensManageMainActivityWithTheSameLists() {
		newGroup("Kitchen");
		Activity home = Robolectric.buildActivity(ColouredMainActivity.class).setup().get();
		home.findViewById(R.id.ll_qzgl).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ManageMainActivity.class.getName(), intent.getComponent().getClassName());
		Activity manage = Robolectric.buildActivity(ManageMainActivity.class, intent).setup().get();
		// Two groups, the pre-existing one and Kitchen, plus all three lamps, as in the grouping
		// screen.
		assertEquals(2, ((ListView) manage.findViewById(R.id.groupsFrame)).getAdapter().getCount());
		assertEquals(3, ((ListView) manage.findViewById(R.id.lightsFrame)).getAdapter().getCount());
	}
}
