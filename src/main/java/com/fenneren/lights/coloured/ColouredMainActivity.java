/*
 * Main screen of the coloured-light series, built on a left sliding menu: a content fragment fills
 * the main frame and a LeftFragment fills the menu behind it. The current content fragment is kept
 * in mContent, saved into the instance state and restored from it on recreation; switchConent
 * swaps it, closes the menu and updates the shared tab title. The Back key closes an open menu
 * first and otherwise needs two presses within two seconds to exit the whole app through
 * AppContext.
 */
package com.fenneren.lights.coloured;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.fragment.ColouredMainFragment;
import com.fenneren.lights.coloured.fragment.LeftFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/***********************************************************************
 * Activity_彩光系列
 ***********************************************************************/
public class ColouredMainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	private final static String TAG = "ColouredMainActivity";

	private ColouredMainActivity context;

	private Fragment mContent;
	private ImageButton imageButton_menu, imageButton_cloudmusic;
	private long mExitTime;
	/**
	 * Static so that the static switchConent can reach it; it holds the view of the most recently
	 * created instance, so that method works only after onCreate has run.
	 */
	private static TextView tv_tab_name;

	protected int iprogress = 0;
	protected long etime = 0;
	protected int sortprogress = 0;

	private AppContext appContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_coloured_light);
		context = this;

		initviiews();

		initSlidingMenu(savedInstanceState);

		AppContext.activityList.add(context);

	}

	private void initviiews() {
		tv_tab_name = (TextView) findViewById(R.id.tv_tab_name);
		imageButton_menu = (ImageButton) findViewById(R.id.imageButton_menu);
		imageButton_cloudmusic = (ImageButton) findViewById(R.id.imageButton_cloudmusic);

		imageButton_menu.setOnClickListener(this);
		imageButton_cloudmusic.setOnClickListener(this);
	}

	private void initSlidingMenu(Bundle savedInstanceState) {

		// After recreation the fragment saved under "mContent" is reused; a fresh
		// ColouredMainFragment is made only if none was saved.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}
		// 主视图
		if (mContent == null)
			mContent = new ColouredMainFragment();

		// set the Above View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// 侧面
		setBehindContentView(R.layout.menu_frame_left);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(null);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		sm.setBehindScrollScale(0.0f);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	// 切换视图
	public void switchConent(Fragment fragment, String title) {

		mContent = fragment;

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		getSlidingMenu().showContent();

		tv_tab_name.setText(title);
	}

	/**
	 * Changes only the title text, without touching the fragments or the menu.
	 */
	public static void switchConent(String title) {

		tv_tab_name.setText(title);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageButton_menu:
			toggle();
			break;
		case R.id.imageButton_cloudmusic:

			startActivity(new Intent(context, MusicActivity.class));

			break;

		default:
			break;
		}

	}

	/************* 双击Back返回 *************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent();
			} else {
				// Example: the first press finds mExitTime far in the past, so it shows the toast
				// and stores the time; a second press 1500 ms later is within 2000 ms and exits,
				// while one 2500 ms later only shows the toast again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				}

				else {
					// A new AppContext instance is enough because the activity list that exit
					// walks is static and shared.
					appContext = new AppContext();
					appContext.exit();

				}
			}

			break;
		case KeyEvent.KEYCODE_MENU:

			// The menu key is consumed with no action, since result stays true.
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;

	}

}
