/*
 * Lets the user control one mesh light or group with a colour wheel, a brightness slider, a power
 * switch, seven colour swatches and five preset buttons, sending each change through the shared
 * DeviceController. mCurrentColor holds the last colour chosen by any of these, so a slider move
 * resends that colour at the new level, and swatches are sent at the slider's level. On resume the
 * spinner is filled with the controller's groups and sorted lights. Picking an entry makes it the
 * controller's selected device and loads its stored power and colour into the controls, with
 * mEnableEvents cleared so the loading sends nothing back. The flashing preset is a runnable that
 * reposts itself on a Handler until the next tap or onDestroy removes it.
 */
package com.fenneren.lights.coloured.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.ColouredMainActivity;
import com.fenneren.lights.view.ColorPickerView;
import com.csr.csrmeshdemo.DeviceAdapter;
import com.csr.csrmeshdemo.DeviceController;
import com.csr.csrmeshdemo.DeviceState;
import com.csr.csrmeshdemo.DevicesComparator;
import com.csr.csrmeshdemo.LightState;
import com.csr.csrmeshdemo.PowState;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.csrmeshdemo.entities.SingleDevice;
import com.csr.mesh.PowerModelApi;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Acts as the single click listener for the twelve layouts registered in initviews, five presets
 * and seven swatches, which onClick tells apart by view id.
 */
public class ColoredLightsFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity context;
    private Spinner mDeviceSpinner = null;
    private Switch mPowerSwitch = null;
    private ColorPickerView mColorWheel;
    // 配置亮度
    public static SeekBar mBrightSlider = null;
    // 控制设备的接口
    public static DeviceController mController = null;

    /**
     * The colour that brightness-only changes resend: brightChange sends it with the new progress.
     * It starts as black, so moving the slider before any colour is picked or loaded sends black
     * at that level.
     */
    private int mCurrentColor = Color.rgb(0, 0, 0);

    /**
     * Written whenever the switch is set by the user or by code, and cleared for a moment while
     * updateControls sets the switch; nothing in this class reads it.
     */
    public static boolean mEnablePowerSwitchEvent = true;
    /**
     * Gate for brightChange. updateControls clears it while it moves the slider from stored device
     * data, so that programmatic setProgress is not sent back to the light as if the user had
     * dragged it.
     */
    private boolean mEnableEvents = true;

    private DeviceAdapter mDeviceListAdapter;

    private View view;

    // views
    public static TextView textView1;// 样板
    private LinearLayout ll_wudengxiao;
    private LinearLayout ll_caihong;
    private LinearLayout ll_huxi;
    private LinearLayout ll_shanshuo;
    private LinearLayout ll_zhugaung;
    private ImageView iv_wudengxiao;
    private ImageView iv_caihong;
    private ImageView iv_huxi;
    private ImageView iv_shanshuo;
    private ImageView iv_zhugaung;
    private TextView tv_wudengxiao;
    private TextView tv_caihong;
    private TextView tv_huxi;
    private TextView tv_shanshuo;
    private TextView tv_zhugaung;

    private LinearLayout ll_color_red;
    private LinearLayout ll_color_orange;
    private LinearLayout ll_color_yellow;
    private LinearLayout ll_color_light_green;
    private LinearLayout ll_color_green;
    private LinearLayout ll_color_blue;
    private LinearLayout ll_color_purple;
    /**
     * Used only by the flashing runnable to pick its colours and brightness.
     */
    private Random random;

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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.ft_coloured_lights, container, false);
        context = this.getActivity();
        random = new Random();

        // The listeners handed out in initviews already exist here, since the instance
        // initializers below run while the fragment is constructed.
        initviews(view);
        return view;
    }

    private void initviews(View view) {
        // 样板
        textView1 = (TextView) view.findViewById(R.id.textView1);
        // Placeholder label; brightChange replaces it with the live progress, so dragging to 42
        // shows 当前亮度42.
        textView1.setText("展示样板\n(当前亮度" + "99" + ")");
        mBrightSlider = (SeekBar) view.findViewById(R.id.seekBrightness);

        // Set touch event handlers
        mBrightSlider.setOnSeekBarChangeListener(brightChange);

        // The spinner gets its adapter and selection listener in onStart, not here.
        mDeviceSpinner = (Spinner) view.findViewById(R.id.spinnerLight);
        mPowerSwitch = (Switch) view.findViewById(R.id.powerSwitch);
        // The listener fires on every change of checked state, including setChecked calls from
        // brightChange, colorWheelTouch and updateControls, not only on user taps.
        mPowerSwitch.setOnCheckedChangeListener(powerChange);

        // Initialize the colour wheel view
        mColorWheel = (ColorPickerView) view.findViewById(R.id.cpv);
        // Wheel touches turn the light on and send the picked colour at the slider's current
        // level.
        mColorWheel.setColorChangedListener(colorWheelTouch);

        // 颜色选择板
        ll_wudengxiao = (LinearLayout) view.findViewById(R.id.ll_wudengxiao);
        ll_caihong = (LinearLayout) view.findViewById(R.id.ll_caihong);
        ll_huxi = (LinearLayout) view.findViewById(R.id.ll_huxi);
        ll_shanshuo = (LinearLayout) view.findViewById(R.id.ll_shanshuo);
        ll_zhugaung = (LinearLayout) view.findViewById(R.id.ll_zhugaung);
        iv_wudengxiao = (ImageView) view.findViewById(R.id.iv_wudengxiao);
        iv_caihong = (ImageView) view.findViewById(R.id.iv_caihong);
        iv_huxi = (ImageView) view.findViewById(R.id.iv_huxi);
        iv_shanshuo = (ImageView) view.findViewById(R.id.iv_shanshuo);
        iv_zhugaung = (ImageView) view.findViewById(R.id.iv_zhugaung);
        tv_wudengxiao = (TextView) view.findViewById(R.id.tv_wudengxiao);
        tv_caihong = (TextView) view.findViewById(R.id.tv_caihong);
        tv_huxi = (TextView) view.findViewById(R.id.tv_huxi);
        tv_shanshuo = (TextView) view.findViewById(R.id.tv_shanshuo);
        tv_zhugaung = (TextView) view.findViewById(R.id.tv_zhugaung);

        // The five presets all route to onClick, which swaps their icons and label colours so one
        // shows as chosen.
        ll_wudengxiao.setOnClickListener(this);
        ll_caihong.setOnClickListener(this);
        ll_huxi.setOnClickListener(this);
        ll_shanshuo.setOnClickListener(this);
        ll_zhugaung.setOnClickListener(this);

        ll_color_red = (LinearLayout) view.findViewById(R.id.ll_color_red);
        ll_color_orange = (LinearLayout) view
                .findViewById(R.id.ll_color_orange);
        ll_color_yellow = (LinearLayout) view
                .findViewById(R.id.ll_color_yellow);
        ll_color_light_green = (LinearLayout) view
                .findViewById(R.id.ll_color_light_green);
        ll_color_green = (LinearLayout) view.findViewById(R.id.ll_color_green);
        ll_color_blue = (LinearLayout) view.findViewById(R.id.ll_color_blue);
        ll_color_purple = (LinearLayout) view
                .findViewById(R.id.ll_color_purple);

        // The swatches also route to onClick, where they send a colour without touching the preset
        // highlights.
        ll_color_red.setOnClickListener(this);
        ll_color_orange.setOnClickListener(this);
        ll_color_yellow.setOnClickListener(this);
        ll_color_light_green.setOnClickListener(this);
        ll_color_green.setOnClickListener(this);
        ll_color_blue.setOnClickListener(this);
        ll_color_purple.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Stops the flashing loop, so any effect or swatch replaces it and a tap on 闪烁 runs one
        // loop only.
        handler.removeCallbacks(runnable);
        // Each case stores the colour in mCurrentColor before sending it, so a later slider move
        // keeps that colour.
        switch (v.getId()) {
        case R.id.ll_wudengxiao:
            // Presets send a fixed colour at a fixed brightness (80 here) that ignores the slider,
            // then show this preset's icon as selected and its label in theme blue, and reset the
            // other four.
            mCurrentColor = Color.rgb(0xbb, 0xbb, 0x00);
            mController.setLightColor(mCurrentColor, 80);
            iv_wudengxiao.setImageResource(R.drawable.lighting_selected);// 五灯效图片
            iv_caihong.setImageResource(R.drawable.rainbow_normal);
            iv_huxi.setImageResource(R.drawable.breathing_normal);
            iv_shanshuo.setImageResource(R.drawable.flashing_normal);
            iv_zhugaung.setImageResource(R.drawable.candlelight_normal);

            tv_wudengxiao.setTextColor(getResources().getColor(
                    R.color.theme_blue));
            tv_caihong.setTextColor(getResources().getColor(R.color.white));
            tv_huxi.setTextColor(getResources().getColor(R.color.white));
            tv_shanshuo.setTextColor(getResources().getColor(R.color.white));
            tv_zhugaung.setTextColor(getResources().getColor(R.color.white));

            break;
        case R.id.ll_caihong:
            mCurrentColor = Color.rgb(0x00, 0x64, 0x64);
            // Same pattern as the first preset, at a fixed brightness of 50.
            mController.setLightColor(mCurrentColor, 50);
            iv_wudengxiao.setImageResource(R.drawable.lighting_normal);
            iv_caihong.setImageResource(R.drawable.rainbow_selected);
            iv_huxi.setImageResource(R.drawable.breathing_normal);
            iv_shanshuo.setImageResource(R.drawable.flashing_normal);
            iv_zhugaung.setImageResource(R.drawable.candlelight_normal);
            tv_wudengxiao.setTextColor(getResources().getColor(R.color.white));
            tv_caihong.setTextColor(getResources().getColor(R.color.theme_blue));
            tv_huxi.setTextColor(getResources().getColor(R.color.white));
            tv_shanshuo.setTextColor(getResources().getColor(R.color.white));
            tv_zhugaung.setTextColor(getResources().getColor(R.color.white));
            break;
        case R.id.ll_huxi:
            mCurrentColor = Color.rgb(0xa0, 0xa0, 0x00);
            // Fixed brightness 70; the slider position is not used.
            mController.setLightColor(mCurrentColor, 70);
            iv_wudengxiao.setImageResource(R.drawable.lighting_normal);
            iv_caihong.setImageResource(R.drawable.rainbow_normal);
            iv_huxi.setImageResource(R.drawable.breathing_normal);
            iv_shanshuo.setImageResource(R.drawable.flashing_normal);
            iv_zhugaung.setImageResource(R.drawable.candlelight_normal);
            tv_wudengxiao.setTextColor(getResources().getColor(R.color.white));
            tv_caihong.setTextColor(getResources().getColor(R.color.white));
            tv_huxi.setTextColor(getResources().getColor(R.color.theme_blue));
            tv_shanshuo.setTextColor(getResources().getColor(R.color.white));
            tv_zhugaung.setTextColor(getResources().getColor(R.color.white));
            break;
        case R.id.ll_shanshuo:
            // The first random colour is sent after 500 ms, then every 500 ms from the runnable
            // itself, until the next tap on an effect or a swatch.
            handler.postDelayed(runnable, 500);
            // Unlike the other presets, nothing is sent at once; mCurrentColor only changes when
            // the runnable first runs.
            iv_wudengxiao.setImageResource(R.drawable.lighting_normal);
            iv_caihong.setImageResource(R.drawable.rainbow_normal);
            iv_huxi.setImageResource(R.drawable.breathing_normal);
            iv_shanshuo.setImageResource(R.drawable.flashing_selected);
            iv_zhugaung.setImageResource(R.drawable.candlelight_normal);

            tv_wudengxiao.setTextColor(getResources().getColor(R.color.white));
            tv_caihong.setTextColor(getResources().getColor(R.color.white));
            tv_huxi.setTextColor(getResources().getColor(R.color.white));
            tv_shanshuo
                    .setTextColor(getResources().getColor(R.color.theme_blue));
            tv_zhugaung.setTextColor(getResources().getColor(R.color.white));
            break;
        case R.id.ll_zhugaung:
            // The same colour as the orange swatch, but sent at a fixed 70 instead of the slider's
            // level.
            mCurrentColor = Color.rgb(0xff, 0x66, 0x00);
            mController.setLightColor(mCurrentColor, 70);
            iv_wudengxiao.setImageResource(R.drawable.lighting_normal);
            iv_caihong.setImageResource(R.drawable.rainbow_normal);
            iv_huxi.setImageResource(R.drawable.breathing_normal);
            iv_shanshuo.setImageResource(R.drawable.flashing_normal);
            iv_zhugaung.setImageResource(R.drawable.candlelight_selected);

            tv_wudengxiao.setTextColor(getResources().getColor(R.color.white));
            tv_caihong.setTextColor(getResources().getColor(R.color.white));
            tv_huxi.setTextColor(getResources().getColor(R.color.white));
            tv_shanshuo.setTextColor(getResources().getColor(R.color.white));
            tv_zhugaung.setTextColor(getResources().getColor(R.color.theme_blue));
            break;
        case R.id.ll_color_red:
            // Swatches send their colour at the slider's current level; with the slider at 40, red
            // sends rgb(255, 0, 0) at 40. The sample label is repainted in the same colour.
            mCurrentColor = Color.rgb(0xff, 0x00, 0x00);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        case R.id.ll_color_orange:
            mCurrentColor = Color.rgb(0xff, 0x66, 0x00);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        case R.id.ll_color_yellow:
            mCurrentColor = Color.rgb(0xff, 0xc3, 0x00);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        case R.id.ll_color_light_green:
            mCurrentColor = Color.rgb(0x3c, 0xe5, 0x1a);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        case R.id.ll_color_green:
            mCurrentColor = Color.rgb(0x00, 0xbb, 0xa8);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        case R.id.ll_color_blue:
            mCurrentColor = Color.rgb(0x0a, 0x66, 0xe5);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        case R.id.ll_color_purple:
            mCurrentColor = Color.rgb(0x8e, 0x0b, 0xe3);
            mController.setLightColor(mCurrentColor,mBrightSlider.getProgress());
            textView1.setBackgroundColor(mCurrentColor);
            break;
        default:
            break;
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread; the
     * runnable and its repeats run there too.
     */
    Handler handler = new Handler();

    // Sets a random colour and brightness every 500 ms
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each random colour is kept in mCurrentColor, so a slider move after the loop
                // stops resends the last flashed colour. Brightness is drawn from 0 to 99.
                mCurrentColor = Color.rgb(random.nextInt(0xff),
                        random.nextInt(0xff), random.nextInt(0xff));
                mController.setLightColor(mCurrentColor, random.nextInt(100));
                // The repost is the last step inside the try, so an exception from the controller
                // skips it and the loop ends there.
                handler.postDelayed(this, 500);
            } catch (Exception e) {
            }
        }
    };

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {

            // mController is static, so this assignment is shared by every instance of the
            // fragment and by every handler in this class.
            mController = AppContext.getmController();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DeviceController callback interface.");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {

        super.onStart();

        // Populate the device spinner once the adapter is created
        if (mDeviceListAdapter == null) {
            // Initialise the device list adapter. Created only on the first start; later starts
            // reuse the same adapter, which onStop clears and onResume refills.
            mDeviceListAdapter = new DeviceAdapter(this.getActivity());
        }
        // Attached on every start, since the spinner is new whenever the view was made again.
        mDeviceSpinner.setAdapter(mDeviceListAdapter);
        mDeviceSpinner.setOnItemSelectedListener(deviceSelect);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Ends the flashing loop, which would otherwise go on sending after the screen is gone.
        handler.removeCallbacks(runnable);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {

        super.onStop();
        // Without this, each return to the screen would append every group and light again,
        // because onResume adds them all each time to the adapter that onStart reuses.
        mDeviceListAdapter.clear();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {

        super.onResume();
        ColouredMainActivity.switchConent("彩灯");

        // Get the available network nodes and add them to the
        // list view
        List<Device> groups = mController.getGroups();
        // Groups are added first, then the lights in DevicesComparator order, so spinner positions
        // follow this sequence.
        for (Device dev : groups) {
            mDeviceListAdapter.addDevice(dev);
        }

        // We need to know the order of the light devices in the spinner
        // so we sort them
        List<Device> lights = mController.getDevices(20);
        Collections.sort(lights, new DevicesComparator());

        for (Device dev : lights) {
            mDeviceListAdapter.addDevice(dev);
        }

        // Called after the adapter is filled, so a saved device ID can be mapped to a spinner
        // position.
        selectSpinnerDevice();
    }

    // Event handlers
    protected SeekBar.OnSeekBarChangeListener brightChange;
    /**
     * 调节亮度
     */
    {
        // Built in an instance initializer, which runs during construction, so the listener exists
        // before initviews attaches it to the slider.
        brightChange = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {

                // False only while updateControls or enableEvents has turned events off; then
                // slider moves change nothing on the light or the label.
                if (mEnableEvents) {
                    // Change the state of the power switch
                    mPowerSwitch.setChecked(true);
                    // A slider move implies the light is on: the switch is checked, which calls
                    // powerChange if it was off, and the local power state is set ON before the
                    // colour is sent.
                    mController.setLocalLightPower(PowerModelApi.PowerState.ON);
                    mEnablePowerSwitchEvent = true;

                    // Adjust the selected light's intensity
                    mController.setLightColor(mCurrentColor, progress);

                    // Shows the same progress value that was just sent as the brightness.
                    textView1.setText("展示样板" + "\n" + "(当前亮度" + progress + ")");
                }

            }
        };
    }

    protected CompoundButton.OnCheckedChangeListener powerChange;
    /**
     * 发光
     */
    {

        // Also built during construction, before initviews attaches it to the switch.
        powerChange = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {

                // Power commands go to whichever device the controller has selected, last set by
                // deviceSelected.
                if (isChecked) {
                    mEnablePowerSwitchEvent = true;
                    // Turn on the selected light
                    mController.setLightPower(PowerModelApi.PowerState.ON);
                } else {
                    mEnablePowerSwitchEvent = false;
                    // Turn off the selected light
                    mController.setLightPower(PowerModelApi.PowerState.OFF);
                }
            }
        };
    }
    protected ColorPickerView.onColorChangedListener colorWheelTouch;
    /**
     * 调颜色
     */
    {
        colorWheelTouch = new ColorPickerView.onColorChangedListener() {

            @Override
            public void colorChanged(int red, int blue, int green) {

                // Change the state of the power switch
                mPowerSwitch.setChecked(true);
                // Like the slider, a wheel touch turns the switch and local power on before the
                // colour is sent.
                mController.setLocalLightPower(PowerModelApi.PowerState.ON);
                mEnablePowerSwitchEvent = true;

                // Stored so that later slider moves resend this colour at the new level.
                mCurrentColor = Color.rgb(red, green, blue);

                // Set the selected colour at the current brightness
                mController.setLightColor(mCurrentColor,
                        mBrightSlider.getProgress());
                // 展示板
                textView1.setBackgroundColor(mCurrentColor);
            }
        };
    }


    private AdapterView.OnItemSelectedListener deviceSelect;

    {
        deviceSelect = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // Called for user picks and for setSelection calls from selectSpinnerDevice that
                // change the position.
                deviceSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    /**
     * 选择设备：位置为零时选择设备ID 0，否则选择该位置对应的设备ID，并更新控件。
     * 
     * @param position Spinner选择的位置
     */
    protected void deviceSelected(int position) {

        if (position == 0) {
            mController.setSelectedDeviceId(0);
            updateControls(0);
        } else {
            int deviceId = mDeviceListAdapter.getItemDeviceId(position);
            mController.setSelectedDeviceId(deviceId);
            updateControls(deviceId);
        }
    }
    /**
     * 根据设备状态更新电源开关和亮度控件
     * @param selectedDeviceId 选中的设备ID
     */
    protected void updateControls(int selectedDeviceId) {

        // Get the selected device
        Device dev = mController.getDevice(selectedDeviceId);
        // When the controller has no device for this ID, only the slider is reset, to 100, with
        // events off so nothing is sent.
        if (dev != null) {
            // 获取灯光
            LightState state = (LightState) dev
                    .getState(DeviceState.StateType.LIGHT);
            // 获取电源
            PowState powState = (PowState) dev
                    .getState(DeviceState.StateType.POWER);

            // Both flags are cleared before the controls are set, so loading stored state is not
            // treated as user input by brightChange.
            mEnableEvents = false;
            mEnablePowerSwitchEvent = false;

            // Set the controls
            mPowerSwitch.setChecked((powState.getPowerState() == PowerModelApi.PowerState.ON));
            // Set again right after the switch is updated; mEnableEvents stays off until the
            // slider has been set as well.
            mEnablePowerSwitchEvent = true;

            // When the light state is unknown, the slider and mCurrentColor keep their earlier
            // values and only the switch changes.
            if (state.isStateKnown()) {
                // The model data is known

                // Need to convert from unsigned bytes to integers correctly
                int r = state.getRed() & 255;
                // The mask maps a value that Java reads as a negative byte back into 0 to 255; for
                // example -56 & 255 is 200.
                int g = state.getGreen() & 255;
                int b = state.getBlue() & 255;
                float[] hsv = new float[3];

                // Convert the RGB value into HSV
                
                Color.RGBToHSV(r, g, b, hsv);
                // The slider shows the HSV value, which is the largest channel divided by 255,
                // scaled to 0 to 100: r=128, g=64, b=0 gives 128/255 ≈ 0.502 and progress 50. Hue
                // and saturation are not used.
                mBrightSlider.setProgress((int) (hsv[2] * 100));

                // Save the selected colour
                mCurrentColor = Color.rgb(r, g, b);

            }
            // Turned back on whether or not the state was known, so slider moves are sent again
            // once loading ends.
            mEnableEvents = true;
        } else {
            // No device found
            mEnableEvents = false;
            // Events are off only around this call, so the reset is not sent to any light.
            mBrightSlider.setProgress(100);
            mEnableEvents = true;
        }
    }

    /*
     * Add enable/disable functionality to disable event handlers while
     * loading light data into controls
     */
    protected void enableEvents(boolean enabled) {

        // Sets the same flag updateControls toggles; while it is false, brightChange ignores
        // slider moves.
        mEnableEvents = enabled;
    }

    /**
     * 选择要在UI中显示的设备。 如果未选择任何设备，我们默认显示默认设备
     */
    protected void selectSpinnerDevice() {

        int selectedDeviceId = mController.getSelectedDeviceId();

        // A saved ID other than 65536 is looked up and selected only when it is a SingleDevice for
        // which isModelSupported(20) holds; any other result leaves the spinner as it is.
        if (selectedDeviceId != 65536) {
            // Find the savedDeviceId
            Device dev = mController.getDevice(selectedDeviceId);
            // There is a possibility that this is called before the device
            // scan found any devices.
            if ((dev instanceof SingleDevice)) {
                if (((SingleDevice) dev).isModelSupported(20)) {
                    // Set the controls
                    mDeviceSpinner.setSelection(
                            mDeviceListAdapter.getDevicePosition(selectedDeviceId),
                            true);
                }
            }
        } else if (mDeviceListAdapter.getCount() > 0) {

            // setSelection(0) on a spinner already at position 0 would not call onItemSelected, so
            // the controls are refreshed directly with the first entry's ID.
            if (mDeviceSpinner.getSelectedItemPosition() == 0) {
                // No device is selected update controls for the default virtual
                // device
                updateControls(mDeviceListAdapter.getItemDeviceId(0));
            } else {
                // Select the first entry
                mDeviceSpinner.setSelection(0);
            }
        }
    }

    
}
