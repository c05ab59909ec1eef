/*
 * Playlist screen: inflates the playlist layout, titles it "播放列表" and closes when the title-bar
 * back button is tapped; no playlist data is loaded here.
 */
package com.fenneren.lights.coloured;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.R;

public class MusicPlaylistActivity extends Activity implements View.OnClickListener {

	private MusicPlaylistActivity context;
	private ImageButton imageButton_back;
	private TextView tv_title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at_music_playlist);
		context = this;

		initviews();

		// Added to AppContext's static list so that the app-wide exit can finish it.
		AppContext.activityList.add(context);

	}

	private void initviews() {

		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(this);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("播放列表");

	}

	@Override
	public void onClick(View v) {

		// Only the back button is registered with this listener, so other ids fall through to
		// default.
		switch (v.getId()) {
		case R.id.imageButton_back:
			context.finish();
			break;

		default:
			break;
		}

	}

}
