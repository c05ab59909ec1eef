/*
 * Activity that pairs a FragmentTabHost of three tab fragments with a ViewPager of GridView pages
 * of room tiles, eight per page. onCreate loads the tab labels and builds the tile data. initview,
 * which has to run after that, wires the tab host, finds the pager and calls loadViews, which
 * needs mViewPager to be set. Each tile cell carries its absolute index as a tag, and onClick
 * reads it to show a toast. Two back presses within two seconds exit through AppContext.
 */
package com.fenneren.lights.white.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.utils.LogUtils;
import com.fenneren.lights.utils.ToastUtils;
import com.fenneren.lights.white.mode.GroupSeriesMode;

import java.util.ArrayList;
import java.util.List;

public class WhiteLightMainFragment extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "WhiteLightMainActivity";

	/**
	 * Tiles per grid page, used both for the page count and for each page's offset.
	 */
	private static final int GRIDVIEW_COUNT = 8;

	private WhiteLightMainFragment context;

	/**
	 * Indexed in step with tab_name and imageviewDrawable, so the label array can have at most
	 * three entries.
	 */
	private Class<?> fragmentClassArray[] = { BrightnessFragment.class,
			ColorTemperatureFragment.class, ScenarioFragment.class };

	private FragmentTabHost fragmentTabHost;
	private String[] tab_name;
	private int imageviewDrawable[] = { R.drawable.white_main_selector_icon1,
			R.drawable.white_main_selector_icon2,
			R.drawable.white_main_selector_icon3 };

	private LayoutInflater layoutInflater;

	private ViewPager mViewPager;

	public static RelativeLayout rl_vp;

	private MyViewPagerAdapter myViewPagerAdapter;

	private Button button;

	/**
	 * Paired with images by index in onCreate, so images needs at least as many entries as titles.
	 */
	private String[] titles = { "客厅", "卧室", "书房", "厨房", "餐厅", "阳台", "卫生间",
			"自定义" };
	private int images[] = { R.drawable.keting_normal,
			R.drawable.woshi_normal, R.drawable.shufang_normal,
			R.drawable.chufang_normal, R.drawable.canting_normal,
			R.drawable.yangtai_normal, R.drawable.xishoujian_normal,
			R.drawable.add_group_normal };
	private String[] brightnesss = { "76", "255", "255", "255", "255", "255",
			"255", "255" };
	private String[] temperatures = { "3000", "4000", "5000", "5000", "5400",
			"6000", "5500", "5000" };
	/**
	 * Holds 0 to n-1, one entry per tile; only its size drives paging.
	 */
	private List<Integer> lists = new ArrayList<Integer>();

	private Context mContext;
	private AppContext appContext;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
	 * toast.
	 */
	private long mExitTime;

	private List<MyAdapter> mGridViewAdapters = new ArrayList<MyAdapter>();
	private List<View> mAllViews = new ArrayList<View>();
	/**
	 * 需要传递进来的数据
	 */
	private ArrayList<GroupSeriesMode> seriesModes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_white_light);
		context = this;
		mContext = getApplicationContext();

		// Read by initview, for the tab count and the labels.
		tab_name = getResources().getStringArray(R.array.whitelight_main_table);
		// One tile a room: lists counts them for paging, seriesModes holds each title and icon.
		seriesModes = new ArrayList<GroupSeriesMode>();
		for (int i = 0; i < titles.length; i++) {
			lists.add(i);
			seriesModes.add(new GroupSeriesMode(images[i], titles[i]));
		}
	}

	private void initView(View view) {

		fragmentTabHost = (FragmentTabHost) this
				.findViewById(android.R.id.tabcontent);
	}

	private void initview() {
		fragmentTabHost = (FragmentTabHost) this
				.findViewById(android.R.id.tabhost);

		layoutInflater = LayoutInflater.from(context);

		// setup has to come before addTab; tab fragments are placed in real_fragment_space.
		fragmentTabHost.setup(this, getSupportFragmentManager(),
				R.id.real_fragment_space);

		for (int i = 0; i < tab_name.length; i++) {

			// The label doubles as the tab's tag.
			TabHost.TabSpec tabspc = fragmentTabHost.newTabSpec(tab_name[i])
					.setIndicator(getTabView(i));
			fragmentTabHost.addTab(tabspc, fragmentClassArray[i], null);
		}

		rl_vp = (RelativeLayout) findViewById(R.id.rl_vp);
		mViewPager = (ViewPager) findViewById(R.id.langsi_popup_viewpager);
		loadViews();

	}

	private View getTabView(int i) {

		View view = layoutInflater.inflate(R.layout.white_main_fragment_indicator, null);
		ImageView img = (ImageView) view.findViewById(R.id.tab_imageview);
		img.setImageResource(imageviewDrawable[i]);

		TextView tv = (TextView) view.findViewById(R.id.tab_textview);
		tv.setText(tab_name[i]);

		return view;

	}

	private void loadViews() {

		// Ceiling division: 8 tiles give (8 + 7) / 8 = 1 page, and 9 give 2.
		int pageCount = (lists.size() + GRIDVIEW_COUNT - 1) / GRIDVIEW_COUNT;
		LogUtils.d(TAG, "pageCount: " + pageCount);
		// Clearing first makes a repeat call rebuild the pages instead of appending to them.
		mGridViewAdapters.clear();
		mAllViews.clear();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pageCount; i++) {

			View mView = inflater.inflate(R.layout.langsi_popup_gridview, null);
			GridView mGridView = (GridView) mView
					.findViewById(R.id.langsi_popup_gridview);

			MyAdapter adapter = new MyAdapter(mContext, i);
			mGridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			mGridViewAdapters.add(adapter);
			mAllViews.add(mView);
		}
		myViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * ViewPager的适配器
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per grid view built in loadViews.
			return mAllViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity is the test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removing the cached view lets instantiateItem add the same instance again when the
			// page comes back.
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

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private Context mContext;
		private int pagePosition;

		private MyAdapter(Context context, int pagePosition) {
			this.mContext = context;
			this.pagePosition = pagePosition;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// Tiles left from this page's first index, clamped to 0..8. With 10 tiles, page 0
			// gives 8 and page 1 gives 10 − 8 = 2.
			int size = (lists == null) ? 0 : (lists.size() - pagePosition
					* GRIDVIEW_COUNT);
			Log.d(TAG, "size: " + size);
			return (size > GRIDVIEW_COUNT) ? GRIDVIEW_COUNT : ((size <= 0) ? 0
					: size);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Page-relative position turned into an index into seriesModes, for example page 1
			// position 2 gives 2 + 8 = 10.
			int nowPosition = position + pagePosition * GRIDVIEW_COUNT;

			ViewHolder holder;

			if (convertView != null) {
				// A recycled cell keeps its holder in its tag, so no view lookups are repeated.
				holder = (ViewHolder) convertView.getTag();
			} else {

				convertView = mInflater.inflate(R.layout.langsi_popup_item,
						null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView
						.findViewById(R.id.langsi_popup_app_name);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.langsi_popup_app_icon);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.langsi_popup_item_layout);

				convertView.setTag(holder);
			}
			// Re-tagged on every bind, because a recycled cell may have shown another index.
			holder.layout.setTag(nowPosition);
			holder.layout.setOnClickListener(WhiteLightMainFragment.this);

			holder.name.setText(seriesModes.get(nowPosition).getName());
			holder.icon.setImageResource(seriesModes.get(nowPosition)
					.getImageId());

			return convertView;
		}

	}

	static class ViewHolder {
		TextView name;
		ImageView icon;
		RelativeLayout layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.langsi_popup_item_layout:
			// The Integer index set in getView.
			int pos = (Integer) v.getTag();
			ToastUtils.showShort(mContext, "position> " + pos);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A press more than 2000 ms after the last recorded one only warns and records the
			// time; a press within 2000 ms exits.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				appContext = new AppContext();
				appContext.exit();
			}
			// The back key is consumed in both branches, and so is the menu key.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
