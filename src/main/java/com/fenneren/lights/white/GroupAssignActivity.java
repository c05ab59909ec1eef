/*
 * Lets the user pick one group and tick which lights belong to it, then sends only the changed
 * memberships to the controller. onCreate loads the groups and the sorted lights, and initviews
 * wires the two lists and three buttons and selects the first group. selectGroup rebuilds the
 * ticked set from each light's membership, the light rows show and edit that set, and apply
 * compares it with each membership. Row positions in the group list must stay in step with indexes
 * in groups, since a group is looked up by its position.
 */
package com.fenneren.lights.white;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.csr.csrmeshdemo.DeviceController;
import com.csr.csrmeshdemo.DevicesComparator;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.csrmeshdemo.entities.SingleDevice;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.utils.ToastUtils;
import com.fenneren.lights.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/***********************************************************************
 * 群组分配：选择群组，勾选属于它的灯，应用后保存到网络
 ***********************************************************************/
public class GroupAssignActivity extends Activity implements View.OnClickListener {

	/**
	 * Device type passed to getDevices to choose which devices are listed as lights; the tests ask
	 * for the same type.
	 */
	private static final int LIGHT_MODEL = 20;

	private GroupAssignActivity context;
	private DeviceController mController;

	private List<Device> groups;
	private List<Device> lights;
	private ArrayAdapter<String> mGroupAdapter;
	private LightAdapter mLightAdapter;
	private ListView groupsFrame;

	/** The chosen group; group 0 holds every light and cannot be changed. */
	private int selectedGroupId;
	/** Ids of the ticked lights. */
	private final Set<Integer> ticked = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_assignment);
		context = this;

		mController = AppContext.getmController();
		groups = mController.getGroups();
		lights = mController.getDevices(LIGHT_MODEL);
		// Sorted once here; the light rows read their position straight from this list.
		Collections.sort(lights, new DevicesComparator());

		initviews();

		AppContext.activityList.add(context);
	}

	private void initviews() {
		groupsFrame = (ListView) findViewById(R.id.groupsFrame);
		mGroupAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice);
		for (Device group : groups) {
			mGroupAdapter.add(group.getName());
		}
		groupsFrame.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		groupsFrame.setAdapter(mGroupAdapter);
		groupsFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectGroup(position);
			}
		});

		ListView lightsFrame = (ListView) findViewById(R.id.lightsFrame);
		mLightAdapter = new LightAdapter();
		lightsFrame.setAdapter(mLightAdapter);

		findViewById(R.id.buttonNewGroup).setOnClickListener(this);
		findViewById(R.id.buttonApply).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);

		// Selecting position 0 needs groups to hold at least one entry, and must come after
		// mLightAdapter is made because selectGroup notifies it.
		selectGroup(0);
	}

	/**
	 * Ticks the lights that are in the group at that position of the list.
	 */
	private void selectGroup(int position) {
		// Marks the row from code too, so a group chosen after creating it shows the same as a
		// tapped one.
		groupsFrame.setItemChecked(position, true);
		selectedGroupId = groups.get(position).getDeviceId();
		ticked.clear();
		for (Device light : lights) {
			// Group 0 ticks every light and skips the cast; any other group needs each light to be
			// a SingleDevice or the cast throws. For example, a light in [3, 5] is ticked for
			// group 5 but not for group 4.
			if (selectedGroupId == 0
					|| ((SingleDevice) light).getGroupMembership().contains(selectedGroupId))
				ticked.add(light.getDeviceId());
		}
		mLightAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonNewGroup:
			newGroup();
			break;
		case R.id.buttonApply:
			apply();
			break;
		case R.id.buttonCancel:
			finish();
			break;

		default:
			break;
		}
	}

	private void newGroup() {
		final EditText et_name = new EditText(context);
		et_name.setId(R.id.et_name);
		new AlertDialog.Builder(context).setTitle(R.string.enter_group_name).setView(et_name)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = et_name.getText().toString().trim();
						// A blank name only shows the hint; the dialog still closes and no group
						// is added.
						if (Util.isEmpty(name)) {
							ToastUtils.showShort(context, getString(R.string.enter_group_name));
							return;
						}
						// The group and its name are appended together so list position and groups
						// index stay aligned, then the new last entry is selected.
						groups.add(mController.addGroup(name));
						mGroupAdapter.add(name);
						selectGroup(groups.size() - 1);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Stores the ticked lights as the chosen group's members, changing only the lights whose
	 * membership differs.
	 */
	private void apply() {
		boolean changed = false;
		// Group 0 is never written, and lights whose box already matches their membership are
		// skipped. For example, with group 5 chosen, a ticked light in [3] becomes [3, 5] and an
		// unticked light in [3, 5] becomes [3].
		for (Device light : lights) {
			// Edits go to a copy, and the whole new list is handed over in setDeviceGroups.
			List<Integer> membership = new ArrayList<Integer>(
					((SingleDevice) light).getGroupMembership());
			boolean inGroup = membership.contains(selectedGroupId);
			if (selectedGroupId == 0 || inGroup == ticked.contains(light.getDeviceId()))
				continue;
			// remove gets an Integer so the id is removed as a value, not used as a list index.
			if (inGroup)
				membership.remove(Integer.valueOf(selectedGroupId));
			else
				membership.add(selectedGroupId);
			mController.setDeviceGroups(light.getDeviceId(), membership);
			changed = true;
		}
		ToastUtils.showShort(context,
				getString(changed ? R.string.group_update_ok : R.string.group_no_changes));
	}

	/** The lights, each with a box ticked when it is in the chosen group. */
	private class LightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lights.size();
		}

		@Override
		public Object getItem(int position) {
			return lights.get(position);
		}

		@Override
		public long getItemId(int position) {
			return lights.get(position).getDeviceId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so text, box state, enabled state and listener are all set
			// again for this row's light.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.group_list_row, parent, false);
			final int deviceId = lights.get(position).getDeviceId();
			((TextView) convertView.findViewById(R.id.textGroupName))
					.setText(lights.get(position).getName());
			CheckBox checkBoxLight = (CheckBox) convertView.findViewById(R.id.checkBoxLight);
			checkBoxLight.setChecked(ticked.contains(deviceId));
			// In group 0 every box is ticked and locked, matching apply, which never changes that
			// group.
			checkBoxLight.setEnabled(selectedGroupId != 0);
			checkBoxLight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click only changes the ticked set; nothing is sent until apply.
					if (((CheckBox) v).isChecked())
						ticked.add(deviceId);
					else
						ticked.remove(deviceId);
				}
			});
			return convertView;
		}
	}
}
