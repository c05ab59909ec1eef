/*
 * Shows the song that MusicService has loaded and controls playback. While the screen is in front
 * it polls the service's static player every 500 ms to refresh the title, singer, times, seek bar
 * and play button; pausing the screen stops the polling. The buttons don't touch the player: each
 * stores a MusicNum command and starts the service, which carries it out. Dragging the seek bar is
 * the one direct call, seeking the shared player.
 */
package com.fenneren.lights.coloured;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenneren.lights.AppContext;
import com.fenneren.lights.MusicService;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.music.Music;
import com.fenneren.lights.coloured.music.MusicNum;
import com.fenneren.lights.coloured.music.ToTime;

/***********************************************************************
 * 音乐播放
 ***********************************************************************/
public class MusicActivity extends Activity implements View.OnClickListener {

	private MusicActivity context;
	private TextView music_nameq, music_singerq, music_start_time, music_end_time;
	private SeekBar music_seekBar;
	private ImageButton music_play;
	/**
	 * Formats millisecond values for the time labels.
	 */
	private ToTime toTime = new ToTime();
	private Handler handler = new Handler();

	/** Follows MusicService's song and player every half second while the screen is shown. */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			showPlayer();
			// Reposts itself, so it keeps running until onPause removes it.
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.music);
		context = this;

		initviews();

		AppContext.activityList.add(context);

	}

	private void initviews() {
		music_nameq = (TextView) findViewById(R.id.music_nameq);
		music_singerq = (TextView) findViewById(R.id.music_singerq);
		music_start_time = (TextView) findViewById(R.id.music_start_time);
		music_end_time = (TextView) findViewById(R.id.music_end_time);
		music_seekBar = (SeekBar) findViewById(R.id.music_seekBar);
		music_play = (ImageButton) findViewById(R.id.music_play);

		music_play.setOnClickListener(this);
		findViewById(R.id.music_rewind).setOnClickListener(this);
		findViewById(R.id.music_foward).setOnClickListener(this);
		findViewById(R.id.play_back).setOnClickListener(this);

		music_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				MediaPlayer mediaPlayer = MusicService.getMediaPlayer();
				// Only user drags seek; the progress that showPlayer sets reports fromUser false
				// and is ignored here.
				if (fromUser && MusicService.getMusic() != null && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
					// Updated at once so the label follows the drag before the next poll.
					music_start_time.setText(toTime.toTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/** With no song loaded (none chosen, or it could not be opened) the fields are empty. */
	private void showPlayer() {
		Music music = MusicService.getMusic();
		MediaPlayer mediaPlayer = MusicService.getMediaPlayer();
		// Both are checked because the player is null once the service is destroyed, and the song
		// is null when none is loaded.
		boolean loaded = music != null && mediaPlayer != null;
		int duration = loaded ? mediaPlayer.getDuration() : 0;
		int current = loaded ? mediaPlayer.getCurrentPosition() : 0;
		music_nameq.setText(loaded ? music.getTitle() : "");
		music_singerq.setText(loaded ? music.getSinger() : "");
		music_start_time.setText(loaded ? toTime.toTime(current) : "");
		music_end_time.setText(loaded ? toTime.toTime(duration) : "");
		// The bar's range is the song length in ms, so progress and seekTo use the same units;
		// with nothing loaded, max and progress are both 0.
		music_seekBar.setMax(duration);
		music_seekBar.setProgress(current);
		music_play.setImageResource(loaded && mediaPlayer.isPlaying() ? R.drawable.play_selected
				: R.drawable.play_normal);
	}

	/** Sends a MusicNum command to MusicService; nothing is sent before a song is chosen. */
	private void sendCommand(int play) {
		if (!MusicNum.getisok()) {
			return;
		}
		MusicNum.putplay(play);
		// Starting a service that is already running only delivers another onStartCommand, which
		// reads the command stored just above.
		startService(new Intent(context, MusicService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted without a delay so the fields are filled as soon as the screen returns.
		handler.post(updateRunnable);
	}

	@Override
	protected void onPause() {
		// Removed before the activity pauses so that no updates run on a hidden screen.
		handler.removeCallbacks(updateRunnable);
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.music_play:
			sendCommand(MusicNum.PAUSE_OR_PLAY);
			break;
		case R.id.music_foward:
			sendCommand(MusicNum.NEXT);
			break;
		case R.id.music_rewind:
			sendCommand(MusicNum.PREVIOUS);
			break;
		case R.id.play_back:
			context.finish();
			break;

		default:
			break;
		}

	}
}
