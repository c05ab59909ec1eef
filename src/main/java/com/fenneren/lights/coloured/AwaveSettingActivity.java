/*
 * Smart-settings screen offering four choices (random colour, light on/off, pause/play, next
 * track), of which exactly one is shown as selected at a time. A tap on a row redraws the four
 * icons through setting and saves the row's index, 0 to 3, under the preference key "awaveset";
 * onResume reads that index back and redraws, so the selection survives leaving and reopening the
 * screen.
 */
package com.fenneren.lights.coloured;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;
import com.fenneren.lights.utils.SharedPreferenceUtils;

/***********************************************************************
 * 智能设置
 ***********************************************************************/
public class AwaveSettingActivity extends Activity implements View.OnClickListener {

	private AwaveSettingActivity context;

	private RelativeLayout rl_sjys, rl_kgd, rl_ztbf, rl_xyq;

	private ImageView iv_sjys, iv_kgd, iv_ztbf, iv_xyq;

	private ImageButton imageButton_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at_coloured_setting);
		context = this;

		initviews();

		AppContext.activityList.add(context);

	}

	private void initviews() {

		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(this);

		rl_sjys = (RelativeLayout) findViewById(R.id.rl_sjys);
		rl_kgd = (RelativeLayout) findViewById(R.id.rl_kgd);
		rl_ztbf = (RelativeLayout) findViewById(R.id.rl_ztbf);
		rl_xyq = (RelativeLayout) findViewById(R.id.rl_xyq);

		iv_sjys = (ImageView) findViewById(R.id.iv_sjys);
		iv_kgd = (ImageView) findViewById(R.id.iv_kgd);
		iv_ztbf = (ImageView) findViewById(R.id.iv_ztbf);
		iv_xyq = (ImageView) findViewById(R.id.iv_xyq);

		rl_sjys.setOnClickListener(this);
		rl_kgd.setOnClickListener(this);
		rl_ztbf.setOnClickListener(this);
		rl_xyq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The index written here is the one onResume later passes to setting, so the numbers 0 to
		// 3 must stay in step with the cases there.
		switch (v.getId()) {
		case R.id.imageButton_back:
			context.finish();
			break;
		case R.id.rl_sjys:

			setting(0);
			SharedPreferenceUtils.put(context, "awaveset", 0);

			break;
		case R.id.rl_kgd:

			setting(1);
			SharedPreferenceUtils.put(context, "awaveset", 1);

			break;
		case R.id.rl_ztbf:

			setting(2);
			SharedPreferenceUtils.put(context, "awaveset", 2);

			break;
		case R.id.rl_xyq:

			setting(3);
			SharedPreferenceUtils.put(context, "awaveset", 3);
			break;

		default:
			break;
		}

	}

	/**
	 * Sets the icon for index i to its selected drawable and the other three to their normal
	 * drawables; for example i = 2 highlights pause/play only. Any index outside 0 to 3 falls to
	 * default and leaves the icons as they were.
	 */
	private void setting(int i) {

		switch (i) {
		case 0:// 随机颜色
			iv_sjys.setImageResource(R.drawable.random_color_selected);
			iv_kgd.setImageResource(R.drawable.light_on_normal);
			iv_ztbf.setImageResource(R.drawable.play_normal);
			iv_xyq.setImageResource(R.drawable.next_song_normal);
			break;
		case 1:// 开关灯
			iv_sjys.setImageResource(R.drawable.random_color_normal);
			iv_kgd.setImageResource(R.drawable.light_on_selected);
			iv_ztbf.setImageResource(R.drawable.play_normal);
			iv_xyq.setImageResource(R.drawable.next_song_normal);
			break;
		case 2:// 暂停/播放
			iv_sjys.setImageResource(R.drawable.random_color_normal);
			iv_kgd.setImageResource(R.drawable.light_on_normal);
			iv_ztbf.setImageResource(R.drawable.play_selected);
			iv_xyq.setImageResource(R.drawable.next_song_normal);
			break;
		case 3:// 下一曲
			iv_sjys.setImageResource(R.drawable.random_color_normal);
			iv_kgd.setImageResource(R.drawable.light_on_normal);
			iv_ztbf.setImageResource(R.drawable.play_normal);
			iv_xyq.setImageResource(R.drawable.next_song_selected);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The stored value is cast to Integer, so the preference must hold an int; 0 is passed as
		// the default value, which selects random colour.
		int i = (Integer) SharedPreferenceUtils.get(context, "awaveset", 0);

		setting(i);

	}
}
