/*
 * Plays the device's songs through one MediaPlayer that lives as long as the service. Screens
 * store a MusicNum command and then start the service. onStartCommand reloads the list and then
 * plays a position, toggles pause, or steps forward or back. The completion listener moves to the
 * next song without any command. The player and the loaded song are static so that screens can
 * read them without binding, and play() clears the song before each reset so the two always agree.
 */
package com.fenneren.lights;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.fenneren.lights.coloured.music.Music;
import com.fenneren.lights.coloured.music.MusicList;
import com.fenneren.lights.coloured.music.MusicNum;
import com.fenneren.lights.utils.ToastUtils;

import java.util.List;

/**
 * Plays MusicList's songs with one MediaPlayer. Each start carries out MusicNum's command.
 */
public class MusicService extends Service {

	/** Read by MusicActivity; both are null while the service is not running. */
	private static MediaPlayer mediaPlayer;
	/** The song loaded in the player; null when none is, e.g. after one could not be opened. */
	private static Music music;

	/**
	 * Reloaded on every start so that positions match the list the screens have just read.
	 */
	private List<Music> musicList;
	private int position;

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static Music getMusic() {
		return music;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Wraps to 0 after the last song, so playback loops the whole list: with 5 songs,
				// position 4 goes to 0.
				play((position + 1) % musicList.size());
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		musicList = MusicList.getMusicData(this);
		int play = MusicNum.getplay();
		if (play == MusicNum.PLAY_POSITION) {
			// Runs even before a song has been chosen; a missing extra plays position 0.
			play(intent.getIntExtra("_id", 0));
		} else if (MusicNum.getisok() && !musicList.isEmpty()) {
			// Before a song is chosen, pause-or-play, next and previous do nothing.
			switch (play) {
			case MusicNum.PAUSE_OR_PLAY:
				if (music != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else if (music != null) {
					mediaPlayer.start();
				}
				break;
			case MusicNum.NEXT:
				play((position + 1) % musicList.size());
				break;
			case MusicNum.PREVIOUS:
				// Adding the size first keeps the index non-negative: from 0 with 5 songs, (0 - 1
				// + 5) % 5 = 4.
				play((position - 1 + musicList.size()) % musicList.size());
				break;
			default:
				break;
			}
		}
		return START_NOT_STICKY;
	}

	/** Plays the song at a MusicList position from its start. */
	private void play(int position) {
		this.position = position;
		// Cleared before the reset so that readers never pair the old song with a player that no
		// longer holds it.
		music = null;
		mediaPlayer.reset();
		// An out-of-range position leaves the player idle with no song.
		if (position >= musicList.size()) {
			return;
		}
		try {
			mediaPlayer.setDataSource(musicList.get(position).getUrl());
			mediaPlayer.prepare();
		} catch (Exception e) {
			// A second reset returns the player to idle after setDataSource or prepare fails, so
			// the next play starts clean.
			mediaPlayer.reset();
			ToastUtils.showShort(this, "无法播放该歌曲");
			return;
		}
		music = musicList.get(position);
		mediaPlayer.start();
	}

	@Override
	public void onDestroy() {
		mediaPlayer.release();
		mediaPlayer = null;
		music = null;
		super.onDestroy();
	}
}
