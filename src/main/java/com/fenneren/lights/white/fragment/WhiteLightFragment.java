/*
 * Hosts a white-light control screen: three tab fragments (brightness, colour temperature,
 * scenario) swapped in one container by hide and show, a power icon that sends a three-byte
 * payload to the chosen light through DataModelApi, and a spinner of groups and devices taken from
 * the host activity's DeviceController. onAttach captures the controller. onCreateView builds the
 * tabs. onStart creates the spinner adapter once, and onResume fills it and restores the
 * selection. The spinner selection flows through deviceSelected and updateControls into the static
 * dev field, which the power press reads. The static fields are shared by every instance.
 */
package com.fenneren.lights.white.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenneren.lights.R;
import com.fenneren.lights.utils.LogUtils;
import com.fenneren.lights.utils.ToastUtils;
import com.fenneren.lights.white.GroupAssignActivity;
import com.csr.csrmeshdemo.DeviceAdapter;
import com.csr.csrmeshdemo.DeviceController;
import com.csr.csrmeshdemo.DevicesComparator;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.csrmeshdemo.entities.SingleDevice;
import com.csr.mesh.DataModelApi;

import java.util.Collections;
import java.util.List;

public class WhiteLightFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag for the power-switch messages.
     */
    public static final String TAG = "WhiteLightMainActivity";

    private View view;
    private Activity context;
    /**
     * updateControls sets this back to true whenever it resolves a device, so the first press
     * after a new selection sends the value[2] = 1 payload.
     */
    public static boolean mEnablePowerSwitchEvent = true;
    /**
     * Static, so it holds the icon of whichever instance ran initview last.
     */
    public static ImageView iv_switch;
    private LinearLayout ll_white_main_icon1, ll_white_main_icon2,
	    ll_white_main_icon3;
    private ImageView iv_white_main_icon1, iv_white_main_icon2,
	    iv_white_main_icon3;
    private TextView tv_white_main_icon1, tv_white_main_icon2,
	    tv_white_main_icon3;
    private FragmentManager fm;
    private BrightnessFragment fragment1;
    private ColorTemperatureFragment fragment2;
    private ScenarioFragment fragment3;
    private RelativeLayout rl_vp;

    /**
     * Set in onAttach from the host activity and shared by all instances.
     */
    public static DeviceController mController;
    /**
     * Null when the controller has no device for the selected id, and then the power press sends
     * nothing.
     */
    public static Device dev;
    private DeviceAdapter mDeviceListAdapter;
    private Spinner mDeviceSpinner = null;

    /**
     * Called when a fragment is first attached to its activity. onCreate(Bundle)
     * will be called after this.
     *
     */
    @Override
    public void onAttach(Activity context) {
	super.onAttach(context);
	try {
	    // The host activity has to implement DeviceController; otherwise attaching fails with a
	    // message that names the activity.
	    mController = (DeviceController) context;
	} catch (ClassCastException e) {
	    throw new ClassCastException(context.toString()
		    + " must implement DeviceController callback interface.");
	}
    }

    /**
     * Called by the framework during the fragment's creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    /**
     * Called when the main activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// attachToRoot is false because the framework attaches the returned view itself.
	view = inflater.inflate(R.layout.at_white_light2222, container, false);
	context = getActivity();
	initview(view);
	fm = getFragmentManager();
	// After a restart the manager has restored the tabs; they are found again by their tags.
	fragment1 = (BrightnessFragment) fm.findFragmentByTag("1");
	fragment2 = (ColorTemperatureFragment) fm.findFragmentByTag("2");
	fragment3 = (ScenarioFragment) fm.findFragmentByTag("3");
	// fm has to be assigned before these calls. All three tabs are created at the start, so
	// ScenarioFragment finds both labels, and tab 1 is the initial view.
	showFragment(3);
	showFragment(2);
	showFragment(1);
	return view;
    }

    @SuppressWarnings("unused")
    private void initview(View view) {
	iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
	mDeviceSpinner = (Spinner) view.findViewById(R.id.spinnerLight);
	ll_white_main_icon1 = (LinearLayout) view
		.findViewById(R.id.ll_white_main_icon1);
	ll_white_main_icon2 = (LinearLayout) view
		.findViewById(R.id.ll_white_main_icon2);
	ll_white_main_icon3 = (LinearLayout) view
		.findViewById(R.id.ll_white_main_icon3);

	iv_white_main_icon1 = (ImageView) view
		.findViewById(R.id.iv_white_main_icon1);
	iv_white_main_icon2 = (ImageView) view
		.findViewById(R.id.iv_white_main_icon2);
	iv_white_main_icon3 = (ImageView) view
		.findViewById(R.id.iv_white_main_icon3);

	tv_white_main_icon1 = (TextView) view
		.findViewById(R.id.tv_white_main_icon1);
	tv_white_main_icon2 = (TextView) view
		.findViewById(R.id.tv_white_main_icon2);
	tv_white_main_icon3 = (TextView) view
		.findViewById(R.id.tv_white_main_icon3);
	// One listener, onClick, handles the three tab cells and the power icon by view id.
	ll_white_main_icon1.setOnClickListener(this);
	ll_white_main_icon2.setOnClickListener(this);
	ll_white_main_icon3.setOnClickListener(this);
	iv_switch.setOnClickListener(this);

	// onClick shows this area for the brightness and colour-temperature tabs and removes it for
	// the scenario tab.
	rl_vp = (RelativeLayout) view.findViewById(R.id.rl_vp);

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Each tab case colours its own icon and label as selected, resets the other two, then
	// switches the visible fragment.
	case R.id.ll_white_main_icon1:// 亮度调节

	    rl_vp.setVisibility(View.VISIBLE);
	    iv_white_main_icon1
		    .setImageResource(R.drawable.white_main_icon1_selected);
	    iv_white_main_icon2
		    .setImageResource(R.drawable.white_main_icon2_normal);
	    iv_white_main_icon3
		    .setImageResource(R.drawable.white_main_icon3_normal);

	    tv_white_main_icon1.setTextColor(getResources().getColor(
		    R.color.theme_yellow));
	    tv_white_main_icon2.setTextColor(getResources().getColor(
		    R.color.white));
	    tv_white_main_icon3.setTextColor(getResources().getColor(
		    R.color.white));

	    showFragment(1);
	    break;
	case R.id.ll_white_main_icon2:// 色温调节

	    rl_vp.setVisibility(View.VISIBLE);
	    iv_white_main_icon1
		    .setImageResource(R.drawable.white_main_icon1_normal);
	    iv_white_main_icon2
		    .setImageResource(R.drawable.white_main_icon2_selected);
	    iv_white_main_icon3
		    .setImageResource(R.drawable.white_main_icon3_normal);

	    tv_white_main_icon1.setTextColor(getResources()
		    .getColor(R.color.white));
	    tv_white_main_icon2.setTextColor(getResources().getColor(
		    R.color.theme_yellow));
	    tv_white_main_icon3.setTextColor(getResources()
		    .getColor(R.color.white));

	    showFragment(2);
	    break;
	case R.id.ll_white_main_icon3:// 场景调节

	    // GONE rather than INVISIBLE, so the area takes no space while the scenario tab is
	    // showing.
	    rl_vp.setVisibility(View.GONE);
	    iv_white_main_icon1
		    .setImageResource(R.drawable.white_main_icon1_normal);
	    iv_white_main_icon2
		    .setImageResource(R.drawable.white_main_icon2_normal);
	    iv_white_main_icon3
		    .setImageResource(R.drawable.white_main_icon3_selected);

	    tv_white_main_icon1
		    .setTextColor(getResources().getColor(R.color.white));
	    tv_white_main_icon2.setTextColor(getResources().getColor(
		    R.color.white));
	    tv_white_main_icon3.setTextColor(getResources().getColor(
		    R.color.theme_yellow));

	    showFragment(3);
	    break;
	case R.id.iv_switch:
	    // A true flag means this press sends the payload with value[2] = 1. Otherwise value[2]
	    // stays 0. Both payloads are three bytes with value[0] = 6. After each send the flag flips
	    // and the icon follows it. The flag is static, so it is shared across instances. With no
	    // light to send to, the press does nothing.
	    if (dev == null) {
		break;
	    }
	    if (mEnablePowerSwitchEvent) {
		byte value[] = new byte[3];
		value[0] = 6;
		value[2] = 1;

		DataModelApi.sendData(dev.getDeviceId(), value, false);

		mEnablePowerSwitchEvent = false;
		LogUtils.i(TAG, "开灯");
		iv_switch.setImageResource(R.drawable.white_light_on);
	    } else {
		byte value[] = new byte[3];
		value[0] = 6;

		DataModelApi.sendData(dev.getDeviceId(), value, false);
		mEnablePowerSwitchEvent = true;
		LogUtils.i(TAG, "关灯");
		iv_switch.setImageResource(R.drawable.white_light_off);
	    }
	    break;

	case R.id.langsi_popup_item_layout:
	    // The view's tag has to hold an Integer position; a missing tag fails on unboxing.
	    int pos = (Integer) v.getTag();
	    ToastUtils.showShort(context, "position> " + pos);
	    Intent intent = new Intent(context, GroupAssignActivity.class);
	    startActivity(intent);
	    break;

	default:
	    break;
	}

    }

    /**
     * Hides every tab that exists, then shows the requested one. On first use it creates that tab
     * and adds it under the tag "1", "2" or "3" that onCreateView looks up after a restart. Any
     * other number leaves every tab hidden. commit() runs the transaction later, not at once.
     */
    private void showFragment(int tab) {
	// 开启Fragment事务
	FragmentTransaction transaction = fm.beginTransaction();
	// 先隐藏所有Fragment
	hideFragments(transaction);
	switch (tab) {
	case 1:
	    if (fragment1 != null) {
		transaction.show(fragment1);
	    } else {
		fragment1 = new BrightnessFragment();
		transaction.add(R.id.content, fragment1, "1");
	    }
	    break;
	case 2:
	    if (fragment2 != null) {
		transaction.show(fragment2);
	    } else {
		fragment2 = new ColorTemperatureFragment();
		transaction.add(R.id.content, fragment2, "2");
	    }
	    break;
	case 3:
	    if (fragment3 != null) {
		transaction.show(fragment3);
	    } else {
		fragment3 = new ScenarioFragment();
		transaction.add(R.id.content, fragment3, "3");
	    }
	    break;

	}
	transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
	// Each check skips tabs that have not been created yet.
	if (fragment1 != null) {
	    transaction.hide(fragment1);
	}
	if (fragment2 != null) {
	    transaction.hide(fragment2);
	}
	if (fragment3 != null) {
	    transaction.hide(fragment3);
	}
    }

    /**
     * Called when the fragment is started
     */
    @Override
    public void onStart() {
	super.onStart();

	// The adapter and listener are set only once per instance, so starting again after a stop
	// keeps the same adapter.
	if (mDeviceListAdapter == null) {
	    mDeviceListAdapter = new DeviceAdapter(getActivity());

	    mDeviceSpinner.setAdapter(mDeviceListAdapter);
	    mDeviceSpinner.setOnItemSelectedListener(deviceSelect);

	}
    }

    /**
     * Called when the fragment is stopped
     */
    @Override
    public void onStop() {

	super.onStop();

    }

    @Override
    public void onResume() {
	super.onResume();

	// Groups go in first, then the devices from getDevices(20), sorted in place by
	// DevicesComparator. This depends on onStart having created the adapter.
	List<Device> list = mController.getGroups();

	for (Device dev : list) {
	    mDeviceListAdapter.addDevice(dev);
	}
	list = mController.getDevices(20);
	Collections.sort(list, new DevicesComparator());
	for (Device dev : list) {
	    mDeviceListAdapter.addDevice(dev);
	}
	selectSpinnerDevice();
    }

    private AdapterView.OnItemSelectedListener deviceSelect = new AdapterView.OnItemSelectedListener() {
	public void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
	    deviceSelected(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

    };

    protected void deviceSelected(int pos) {
	// Position 0 always maps to id 0. Any other position maps to the id the adapter stores for it.
	if (pos == 0) {
	    mController.setSelectedDeviceId(0);
	    updateControls(0);
	} else {
	    int id = mDeviceListAdapter.getItemDeviceId(pos);
	    mController.setSelectedDeviceId(id);
	    updateControls(id);
	}
    }

    protected void updateControls(int id) {
	// The controller's answer replaces dev, so a null result turns the power press into a no-op.
	dev = mController.getDevice(id);

	if (dev != null) {
	    mEnablePowerSwitchEvent = true;

	}
    }

    protected void selectSpinnerDevice() {
	int id = mController.getSelectedDeviceId();
	// For any stored id other than 65536, dev is resolved. The spinner moves to that entry only
	// for a SingleDevice that supports model 20, and the animated setSelection then reaches
	// deviceSelected through the listener.
	if (id != 65536) {
	    dev = mController.getDevice(id);

	    if (dev instanceof SingleDevice) {
		SingleDevice d = (SingleDevice) dev;
		if (d.isModelSupported(20))
		    mDeviceSpinner.setSelection(
			    mDeviceListAdapter.getDevicePosition(id), true);
	    }
	} else if (mDeviceListAdapter.getCount() > 0)
	// First is all devices
	{
	    // Spinner does not fire onItemSelected again for the position it already holds, so at
	    // position 0 the controls are updated directly. Otherwise setSelection(0) lets the
	    // listener do it.
	    if (mDeviceSpinner.getSelectedItemPosition() == 0) {
		updateControls(mDeviceListAdapter.getItemDeviceId(0));
	    } else {
		mDeviceSpinner.setSelection(0);
	    }
	}
    }

}
