/*
 * Light control screen with three bottom tabs that swap among brightness, colour temperature and
 * scenario fragments. It also has a ViewPager of eight titled groups and a device grid filled with
 * groups and lights from the shared DeviceController. Picking a device stores it in the static dev
 * fields of this class and of WhiteLightFragment, which is how the chosen device is shared. The
 * device grid's adapter is created once in onStart, emptied in onStop and refilled in onResume,
 * which then restores the controller's saved selection. Group pages are built from lists, titles
 * and images at eight items per page, and a tap on a group item opens GroupAssignActivity.
 */
package com.fenneren.lights.white;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.utils.LogUtils;
import com.fenneren.lights.utils.ToastUtils;
import com.fenneren.lights.white.fragment.BrightnessFragment;
import com.fenneren.lights.white.fragment.ColorTemperatureFragment;
import com.fenneren.lights.white.fragment.ScenarioFragment;
import com.fenneren.lights.white.fragment.WhiteLightFragment;
import com.fenneren.lights.white.mode.GroupSeriesMode;
import com.csr.csrmeshdemo.DeviceAdapter;
import com.csr.csrmeshdemo.DeviceController;
import com.csr.csrmeshdemo.DevicesComparator;
import com.csr.csrmeshdemo.entities.Device;
import com.csr.csrmeshdemo.entities.SingleDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhiteLightMainActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String TAG = "WhiteLightMainActivity";

	/**
	 * Public static state shared with other classes: mController comes from AppContext in
	 * onCreate, dev is rewritten when a device selection is applied, and the switch flag is set
	 * true whenever updateControls finds a device.
	 */
	public static boolean mEnablePowerSwitchEvent = true;
	public static DeviceController mController = null;
	public static Device dev = null;

	// 网格条目个数
	private static final int GRIDVIEW_COUNT = 8;
	// 整个开关线性控件
	private LinearLayout ll_white_main_icon1, ll_white_main_icon2,
			ll_white_main_icon3;
	// 图标
	private ImageView iv_white_main_icon1, iv_white_main_icon2,
			iv_white_main_icon3;
	// 文字
	private TextView tv_white_main_icon1, tv_white_main_icon2,
			tv_white_main_icon3;

	private Context mContext;
	private WhiteLightMainActivity context;
	private GridView mDeviceGrid = null;
	private DeviceAdapter mDeviceListAdapter;

	private ViewPager mViewPager;
	/**
	 * Time of the last Back press; because it starts at 0, the first press always falls outside
	 * the two-second window and only shows the toast.
	 */
	private long mExitTime;

	/**
	 * Built in onCreate in the same order as titles and images, so the group at index i uses
	 * titles[i] and images[i].
	 */
	private ArrayList<GroupSeriesMode> seriesModes; // 设备分组

	private String[] titles = { "客厅", "卧室", "书房", "厨房", "餐厅", "阳台", "卫生间",
			"自定义" };
	private int[] images = { R.drawable.keting_normal, R.drawable.woshi_normal,
			R.drawable.shufang_normal, R.drawable.chufang_normal,
			R.drawable.canting_normal, R.drawable.yangtai_normal,
			R.drawable.xishoujian_normal, R.drawable.add_group_normal };

	
	//亮度
	private String[] brightnesss = { "255", "255", "255","255", "255", "255","255", "255" };
	//色温
	private String[] temperatures = { "5500", "3000", "4000","5000", "5500", "5400","6000", "5500" };

	/**
	 * Holds the indices 0..7 of the groups; only its size is read, to count pages in loadViews and
	 * items per page in MyAdapter.
	 */
	private List<Integer> lists = new ArrayList<Integer>();
	/**
	 * One adapter and one inflated page view per ViewPager page, rebuilt together by loadViews;
	 * MyViewPagerAdapter serves pages straight from mAllViews.
	 */
	private List<MyAdapter> mGridViewAdapters = new ArrayList<MyAdapter>();
	private List<View> mAllViews = new ArrayList<View>();
	private MyViewPagerAdapter myViewPagerAdapter;
	private RelativeLayout rl_vp;

	// Fragment相关变量
	private BrightnessFragment fragment1;
	private ColorTemperatureFragment fragment2;
	private ScenarioFragment fragment3;
	private FragmentManager fm;

	private AppContext appContext;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at_white_light222);

		try {
			// A ClassCastException from AppContext.getmController is rethrown with a message that
			// names this activity.
			mController = AppContext.getmController();
		} catch (ClassCastException e) {
			throw new ClassCastException(toString()
					+ " must implement DeviceController callback interface.");
		}

		context = this;
		mContext = getApplicationContext();
		// The tabs send to WhiteLightFragment.dev: all lights until the grid selects another.
		WhiteLightFragment.dev = mController.getDevice(0);

		seriesModes = new ArrayList<GroupSeriesMode>();
		// titles and images are parallel arrays and must stay the same length, since both are
		// indexed by the same i.
		int size = titles.length;
		for (int i = 0; i < size; i++) {
            // lists must be filled before initview, because loadViews computes the page count from
            // its size; if it were empty, no pages would be created.
            lists.add(i);
			GroupSeriesMode seriesMode = new GroupSeriesMode(images[i],
					titles[i]);
			seriesModes.add(seriesMode);
		}

		initview();

		// 初始化Fragment
		fm = getFragmentManager();
		// After a restart the manager has restored the tabs; they are found again by their tags.
		fragment1 = (BrightnessFragment) fm.findFragmentByTag("1");
		// A null result means nothing was restored, and showFragment then creates the fragment and
		// adds it under the same tag.
		fragment2 = (ColorTemperatureFragment) fm.findFragmentByTag("2");
		fragment3 = (ScenarioFragment) fm.findFragmentByTag("3");
		// fm must be assigned before these calls because showFragment begins its transaction on it.
		// All three tabs are created at the start, so ScenarioFragment finds both labels.
		showFragment(3);
		// Each call commits its own transaction and hides the other tabs, so after the three calls
		// the brightness tab (1) is the one left visible.
		showFragment(2);
		showFragment(1);

		// 开启activity的时候，将本activity的对象添加到list中
		AppContext.activityList.add(context);

	}

	private void initview() {

		// The device grid is looked up here but only gets its adapter in onStart.
		mDeviceGrid = (GridView) findViewById(R.id.gridView1);

		ll_white_main_icon1 = (LinearLayout) findViewById(R.id.ll_white_main_icon1);
		ll_white_main_icon2 = (LinearLayout) findViewById(R.id.ll_white_main_icon2);
		ll_white_main_icon3 = (LinearLayout) findViewById(R.id.ll_white_main_icon3);

		iv_white_main_icon1 = (ImageView) findViewById(R.id.iv_white_main_icon1);
		iv_white_main_icon2 = (ImageView) findViewById(R.id.iv_white_main_icon2);
		iv_white_main_icon3 = (ImageView) findViewById(R.id.iv_white_main_icon3);

		tv_white_main_icon1 = (TextView) findViewById(R.id.tv_white_main_icon1);
		tv_white_main_icon2 = (TextView) findViewById(R.id.tv_white_main_icon2);
		tv_white_main_icon3 = (TextView) findViewById(R.id.tv_white_main_icon3);

		ll_white_main_icon1.setOnClickListener(this);
		ll_white_main_icon2.setOnClickListener(this);
		ll_white_main_icon3.setOnClickListener(this);
		// The switch icon lives in this activity's layout but is handed to WhiteLightFragment
		// through a static field.
		WhiteLightFragment.iv_switch = (ImageView) findViewById(R.id.iv_switch);
		rl_vp = (RelativeLayout) findViewById(R.id.rl_vp);
		mViewPager = (ViewPager) findViewById(R.id.langsi_popup_viewpager);

		// loadViews runs last because it sets the adapter on mViewPager, which is found just
		// above.
		loadViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_white_main_icon1:

			// Tabs 1 and 2 show the group pager area; tab 3 hides it.
			rl_vp.setVisibility(View.VISIBLE);

			// Each tab case gives its own icon the selected drawable and yellow text and resets
			// the other two to normal and white, so exactly one tab looks active.
			iv_white_main_icon1
					.setImageResource(R.drawable.white_main_icon1_selected);
			iv_white_main_icon2
					.setImageResource(R.drawable.white_main_icon2_normal);
			iv_white_main_icon3
					.setImageResource(R.drawable.white_main_icon3_normal);

			tv_white_main_icon1.setTextColor(getResources().getColor(
					R.color.theme_yellow));
			tv_white_main_icon2
					.setTextColor(getResources().getColor(R.color.white));
			tv_white_main_icon3
					.setTextColor(getResources().getColor(R.color.white));

			// 显示Fragment
			showFragment(1);

			break;

		case R.id.ll_white_main_icon2:

			rl_vp.setVisibility(View.VISIBLE);

			iv_white_main_icon1
					.setImageResource(R.drawable.white_main_icon1_normal);
			iv_white_main_icon2
					.setImageResource(R.drawable.white_main_icon2_selected);
			iv_white_main_icon3
					.setImageResource(R.drawable.white_main_icon3_normal);

			tv_white_main_icon1
					.setTextColor(getResources().getColor(R.color.white));
			tv_white_main_icon2.setTextColor(getResources().getColor(
					R.color.theme_yellow));
			tv_white_main_icon3
					.setTextColor(getResources().getColor(R.color.white));

			// 显示Fragment
			showFragment(2);

			break;

		case R.id.ll_white_main_icon3:

			rl_vp.setVisibility(View.GONE);

			iv_white_main_icon1
					.setImageResource(R.drawable.white_main_icon1_normal);
			iv_white_main_icon2
					.setImageResource(R.drawable.white_main_icon2_normal);
			iv_white_main_icon3
					.setImageResource(R.drawable.white_main_icon3_selected);

			tv_white_main_icon1
					.setTextColor(getResources().getColor(R.color.white));
			tv_white_main_icon2
					.setTextColor(getResources().getColor(R.color.white));
			tv_white_main_icon3.setTextColor(getResources().getColor(
					R.color.theme_yellow));

			// 显示Fragment
			showFragment(3);

			break;

		// 分组界面的监听事件
		case R.id.langsi_popup_item_layout:
			// The tag is the absolute group index set in MyAdapter.getView; for example, the third
			// item on the second page gives 2 + 1 * 8 = 10.
			int position = (Integer) v.getTag();
			ToastUtils.showShort(mContext, "position> " + position);

			// Every group item opens the same GroupAssignActivity.
			Intent intent = new Intent(context, GroupAssignActivity.class);
			startActivity(intent);

			break;

		}
	}

	/**
	 * 开启fragment
	 */
	private void showFragment(int index) {

		// 开启一个fragment，碎片事务
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding every fragment that already exists first leaves only the requested one visible
		// after the commit.
		hideFragments(ft);

		switch (index) {
		case 1:
			// A null field means the tab has been neither created nor restored, so it is added to
			// R.id.content under the tag onCreate uses to find it after a restart.
			if (fragment1 != null) {
				ft.show(fragment1);
			} else {
				fragment1 = new BrightnessFragment();
				ft.add(R.id.content, fragment1, "1");
			}
			break;

		case 2:
			if (fragment2 != null) {
				ft.show(fragment2);
			} else {
				fragment2 = new ColorTemperatureFragment();
				ft.add(R.id.content, fragment2, "2");
			}
			break;

		case 3:
			if (fragment3 != null) {
				ft.show(fragment3);
			} else {
				fragment3 = new ScenarioFragment();
				ft.add(R.id.content, fragment3, "3");
			}
			break;
		}

		// An index other than 1 to 3 commits a transaction that only hides the existing tabs.
		ft.commit();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (fragment1 != null) {
			ft.hide(fragment1);
		}
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
		if (fragment3 != null) {
			ft.hide(fragment3);
		}

	}

	private void loadViews() {
		int count = lists.size();
		// Rounds up: 8 groups give (8 + 7) / 8 = 1 page, 9 would give 2, and 0 gives 0.
		int pageCount = (count + GRIDVIEW_COUNT - 1) / GRIDVIEW_COUNT;
		LogUtils.d("WhiteLightMainActivity", "pageCount: " + pageCount);

		// Clearing first lets loadViews run again without keeping stale pages.
		mGridViewAdapters.clear();
		mAllViews.clear();

		// 根据页数，一页一页添加gridview条目等
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pageCount; i++) {
			// 一个新的View
			View mView = inflater.inflate(R.layout.langsi_popup_gridview, null);

			GridView mGridView = (GridView) mView
					.findViewById(R.id.langsi_popup_gridview);

			// Each page's adapter knows its page number i and shows groups i * 8 to i * 8 + 7.
			MyAdapter adapter = new MyAdapter(mContext, i);
			mGridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// 将新添加的一页的内容添加到链表中
			mGridViewAdapters.add(adapter);
			mAllViews.add(mView);
		}

		// 将全局中的链表放到viewpager中
		myViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so Back and Menu are consumed here; only other keys fall through to the
		// default handling.
		boolean handled = true;

		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 两秒内如果按下两次返回键，程序退出
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// Recording this press opens the two-second window: with a press at 10000 ms
				// stored, a second press at 11500 ms is 1500 ms later and exits, while one at
				// 12500 ms shows the toast again.
				mExitTime = System.currentTimeMillis();
			} else {
				// 调用AppContext中的退出程序
				appContext = new AppContext();
				appContext.exit();
			}

			// 按一下菜单键
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 设置设备最底下的进度条的亮度
	 */
	public static byte[] intToBytes1(int mCurProgress) {
		// Packs the value into three bytes: a fixed 0x05, a zero byte, then the low eight bits of
		// mCurProgress, so values above 255 wrap; for 300 the last byte is 300 & 0xFF = 44.
		byte[] src = new byte[3];

		src[0] = (byte) 0x05;
		src[1] = (byte) (0x00);
		src[2] = (byte) (mCurProgress & 0xFF);

		return src;
	}

	/**
	 * 设置设备最底下的进度条的亮度
	 */
	public static byte[] intToBytes2(int mCurProgress) {
		// For 300 the result is {0x07, 0x00, 0x01, 0x2C}, because 300 >> 8 = 1 and 300 & 0xFF =
		// 44; bits above the low 16 are dropped.
		byte[] src = new byte[4];

		// 首字节为7，后两字节为数值的高低位
		src[0] = (byte) 0x07;
		src[1] = (byte) (0x00);
		src[2] = (byte) (mCurProgress >> 8 & 0xFF);
		src[3] = (byte) (mCurProgress & 0xFF);
		return src;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The null check stops the adapter and its listeners from being created again on later
		// onStart calls; the same adapter is then emptied in onStop and refilled in onResume.
		if (mDeviceListAdapter == null) {
			mDeviceListAdapter = new DeviceAdapter(context);
			mDeviceGrid.setAdapter(mDeviceListAdapter);
			// Both keyboard selection and taps lead to deviceSelected with the grid position.
			mDeviceGrid.setOnItemSelectedListener(deviceSelect);
			mDeviceGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					deviceSelected(position);
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Emptying the adapter here lets onResume rebuild the list from the controller when the
		// activity comes back.
		mDeviceListAdapter.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Groups are added before the lights, so they take the first grid positions; the lights
		// are sorted with DevicesComparator before they are appended.
		List<Device> groups = mController.getGroups();
		for (Device dev : groups) {
			mDeviceListAdapter.addDevice(dev);
		}
		List<Device> lights = mController
				.getDevices(20);
		Collections.sort(lights, new DevicesComparator());
		for (Device dev : lights) {
			mDeviceListAdapter.addDevice(dev);
		}
		// Runs after the list is filled, since it may read item 0 from the adapter.
		selectSpinnerDevice();
	}

	/** on device select event **/
	private GridView.OnItemSelectedListener deviceSelect = new GridView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			deviceSelected(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};

	protected void deviceSelected(int position) {

		// Position 0 is mapped to id 0 without asking the adapter; every other position takes the
		// id the adapter stores for that item.
		if (position == 0) {
			// all devices
			mController.setSelectedDeviceId(0);
			updateControls(0);
		} else {
			int deviceId = mDeviceListAdapter.getItemDeviceId(position);
			mController.setSelectedDeviceId(deviceId);
			updateControls(deviceId);
		}
	}

	protected void updateControls(int selectedDeviceId) {

		// Sets both static dev fields in one statement so both classes refer to the same device; a
		// null result leaves the switch flag unchanged.
		WhiteLightFragment.dev = dev = mController.getDevice(selectedDeviceId);
		if (dev != null)
			mEnablePowerSwitchEvent = true;
	}

	/** called to select the device spinner item for the current device **/
	protected void selectSpinnerDevice() {
		int selectedDeviceId = mController.getSelectedDeviceId();
		// A saved id other than 65536 goes straight into the static dev fields without passing
		// through updateControls, so the switch flag is left as it is.
		if (selectedDeviceId != 65536) {
			WhiteLightFragment.dev = dev = mController.getDevice(selectedDeviceId);
			if (dev instanceof SingleDevice) {
				((SingleDevice) dev).isModelSupported(20);
			}
		} else
			// all devices selected
			if (mDeviceListAdapter.getCount() > 0) {
				// If the grid is already at position 0, the controls are updated directly from
				// item 0's id; otherwise moving the selection to 0 reaches deviceSelected(0)
				// through the selection listener.
				if (mDeviceGrid.getSelectedItemPosition() == 0)
					updateControls(mDeviceListAdapter.getItemDeviceId(0));
				else
					mDeviceGrid.setSelection(0);
			}
	}

	/**
	 * Caches the three child views of a group item, so getView looks them up only once per
	 * inflated view.
	 */
	static class ViewHolder {
		TextView name;
		ImageView icon;
		RelativeLayout layout;
	}

	/**
	 * Adapter for one ViewPager page of the group grid; pagePosition offsets every index by
	 * pagePosition * 8 into lists and seriesModes.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private int pagePosition;

		private MyAdapter(Context mContext, int pagePosition) {
			super();
			this.mContext = mContext;
			this.pagePosition = pagePosition;
			this.mInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			int count = 0;
			if (lists == null) {
				count = 0;
			} else {
				// Clamped to 0..8: with 8 groups, page 0 shows 8 items and page 1 would get 8 - 8
				// = 0.
				count = lists.size() - pagePosition * GRIDVIEW_COUNT;
			}
			Log.d(TAG, "size: " + count);

			if (count > GRIDVIEW_COUNT) {
				count = GRIDVIEW_COUNT;
			} else {
				if (count <= 0) {
					count = 0;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Items are read from seriesModes inside getView, so no item object is returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// Converts the position on this page into an index into seriesModes; for example,
			// position 3 on page 0 is index 3.
			int nowPosition = position + pagePosition * GRIDVIEW_COUNT;
			if (convertView != null) {
				mHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.langsi_popup_item,
						null);
				mHolder = new ViewHolder();
				mHolder.name = (TextView) convertView
						.findViewById(R.id.langsi_popup_app_name);
				mHolder.icon = (ImageView) convertView
						.findViewById(R.id.langsi_popup_app_icon);
				mHolder.layout = (RelativeLayout) convertView
						.findViewById(R.id.langsi_popup_item_layout);
				convertView.setTag(mHolder);
			}

			// The tag and listener are set again on every bind because a recycled view may have
			// held a different index.
			mHolder.layout.setTag(nowPosition);
			mHolder.layout.setOnClickListener(WhiteLightMainActivity.this);
			mHolder.name.setText(seriesModes.get(nowPosition).getName());
			mHolder.icon.setImageResource(seriesModes.get(nowPosition)
					.getImageId());
			return convertView;
		}
	}

	/**
	 * Serves the pre-built page views from mAllViews; isViewFromObject compares identity because
	 * instantiateItem returns the page view itself as its key.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mAllViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from the pager, but the view stays in mAllViews, so instantiateItem
			// can add it back later.
			mViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mAllViews.get(position),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			return mAllViews.get(position);
		}
	}

}
