/*
 * Robolectric tests that drive the coloured home's music list, the player screen MusicActivity and
 * MusicService together, with every step going through the app's own clicks. The Songs provider
 * answers the app's song query, and ShadowMediaPlayer is told the duration of each song's file, so
 * the service's player can open and time them. A tap makes the app start the service by intent.
 * Robolectric only records that intent, so runService hands it to one ServiceController and idles
 * the main looper so posted UI updates land. The tests read results back through MusicService's
 * static getters, and setUp and tearDown reset MusicNum's static values so no test sees another's
 * state.
 */
package com.fenneren.lights.coloured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.csr.csrmeshdemo.MeshController;
import com.fenneren.lights.AppContext;
import com.fenneren.lights.MusicService;
import com.fenneren.lights.R;
import com.fenneren.lights.coloured.music.MusicNum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/** Stands in for MediaStore: two songs, already in title order. */
	public static class Songs extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection as its columns, and each row fills them by
			// position. The app must therefore ask for exactly four columns in the order title,
			// artist, duration in milliseconds, file path. MatrixCursor rejects a row whose length
			// differs from the column count. Selection, arguments and sort order are all ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The durations are in milliseconds: 125000 is 2:05 and 61000 is 1:01, the "01:01" the
			// tests expect for Beta.
			cursor.addRow(new Object[] { "Alpha", "Singer A", 125000, "/music/a.mp3" });
			cursor.addRow(new Object[] { "Beta", "Singer B", 61000, "/music/b.mp3" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * JUnit makes a new test instance per test, so this starts as null in each test. It stays null
	 * until the first runService, and later commands reuse it.
	 */
	private ServiceController<MusicService> service;

	@Before
	public void setUp() {
		// MusicNum's values are static and outlive a single test, so each test starts from putisok
		// false and putplay 0.
		MusicNum.putisok(false);
		MusicNum.putplay(0);
		AppContext.setmController(new MeshController("AA:BB:CC:DD:EE:FF", Arrays.asList("Lamp A", "Lamp B")));
		// "media" is MediaStore's authority, so the app's MediaStore queries reach Songs instead
		// of the real media database.
		Robolectric.setupContentProvider(Songs.class, "media");
		// ShadowMediaPlayer can only open a data source it has been told about. MediaInfo takes
		// the duration and the preparation delay, and a delay of 0 lets prepare finish at once.
		// The durations match the cursor's so the list and the player agree.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/a.mp3"), new ShadowMediaPlayer.MediaInfo(125000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/b.mp3"), new ShadowMediaPlayer.MediaInfo(61000, 0));
	}

	@After
	public void tearDown() {
		MusicNum.putisok(false);
		// Destroying the service lets it stop its player and anything it posted before the next
		// test. Tests that never start the service leave the field null.
		if (service != null) {
			service.destroy();
		}
	}

	/** Runs the service for the intent the app last started it with, as the system would. */
	private void runService() {
		// This takes the oldest start intent not yet taken, which is the one the latest tap
		// produced.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is created only once, so later commands reach the same instance, as the
		// system does with a running service.
		if (service == null) {
			service = Robolectric.buildService(MusicService.class, intent).create();
		}
		// withIntent swaps in the new intent so that onStartCommand sees this command rather than
		// the first one.
		service.withIntent(intent).startCommand(0, 1);
		// Idling runs whatever the service posted to the main thread, such as label updates,
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the home's 音乐 tab, taps the second song and opens the player screen it starts. */
	private MusicActivity tapSecondSong() {
		ColouredMainActivity home = Robolectric.buildActivity(ColouredMainActivity.class).setup().get();
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Idling lets the tab's fragment transaction commit, so the list exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) home.findViewById(R.id.music_listview);
		assertEquals(2, list.getCount());
		// The row is built fresh for position 1, and the same view is then passed as the clicked
		// view.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Beta", text(row, R.id.music_item_name));
		assertEquals("Singer B", text(row, R.id.music_item_singer));
		assertEquals("01:01", text(row, R.id.music_item_time));
		// This passes position 1 and id 1, the second song.
		list.performItemClick(row, 1, 1);
		runService();
		// The tap is expected to have opened the player, and the test then builds that activity
		// from the same intent.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MusicActivity.class, next).setup().get();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void click(MusicActivity player, int id) {
		player.findViewById(id).performClick();
		runService();
	}

	@Test
	public void tappingSecondSongPlaysItAndPlayerFollows() {
		MusicActivity player = tapSecondSong();
		assertEquals("Beta", MusicService.getMusic().getTitle());
		assertTrue(MusicService.getMediaPlayer().isPlaying());
		assertEquals("Beta", text(player, R.id.music_nameq));
		assertEquals("Singer B", text(player, R.id.music_singerq));
		assertEquals("00:00", text(player, R.id.music_start_time));
		assertEquals("01:01", text(player, R.id.music_end_time));

		// Looper time advances the shadow player's position as well. At 2600 ms the label floors
		// to "00:02" and the seek bar has passed 2000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertEquals("00:02", text(player, R.id.music_start_time));
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.music_seekBar);
		// The bar's maximum is the song's duration in milliseconds.
		assertEquals(61000, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 2000);
	}

	@Test
	public void pauseNextPreviousAndEndOfSong() {
		MusicActivity player = tapSecondSong();
		// The first click on the play button pauses and the second resumes.
		click(player, R.id.music_play);
		assertFalse(MusicService.getMediaPlayer().isPlaying());
		click(player, R.id.music_play);
		assertTrue(MusicService.getMediaPlayer().isPlaying());

		// Forward from Beta, the last of two songs, wraps to Alpha, and rewind from Alpha wraps
		// back to Beta.
		click(player, R.id.music_foward);
		assertEquals("Alpha", MusicService.getMusic().getTitle());
		click(player, R.id.music_rewind);
		assertEquals("Beta", MusicService.getMusic().getTitle());
		click(player, R.id.music_rewind);
		assertEquals("Alpha", MusicService.getMusic().getTitle());
		click(player, R.id.music_rewind);
		assertEquals("Beta", MusicService.getMusic().getTitle());
		assertTrue(MusicService.getMediaPlayer().isPlaying());

		// At the end of a song the next one plays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61500));
		assertEquals("Alpha", MusicService.getMusic().getTitle());
		assertTrue(MusicService.getMediaPlayer().isPlaying());
		assertEquals("Alpha", text(player, R.id.music_nameq));
	}

	@Test
	public void nothingChosenButtonsDoNothing() {
		// Built with no intent and before any tap, so no song is chosen.
		MusicActivity player = Robolectric.buildActivity(MusicActivity.class).setup().get();
		for (int id : new int[] { R.id.music_play, R.id.music_foward, R.id.music_rewind }) {
			player.findViewById(id).performClick();
		}
		// Null here means none of the three buttons started the service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals("", text(player, R.id.music_nameq));
		assertEquals("", text(player, R.id.music_end_time));

		// The service itself ignores these commands too (the shake tab sends them directly).
		service = Robolectric.buildService(MusicService.class).create();
		MusicNum.putplay(MusicNum.NEXT);
		service.startCommand(0, 1);
		assertNull(MusicService.getMusic());
		assertFalse(MusicService.getMediaPlayer().isPlaying());
	}

	@Test
	public void songThatCannotBeOpenedLeavesPlayerStopped() {
		// Opening b.mp3 now throws IOException, so the tapped song fails to load.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/music/b.mp3"), new IOException());
		MusicActivity player = tapSecondSong();
		assertEquals("无法播放该歌曲", ShadowToast.getTextOfLatestToast());
		assertNull(MusicService.getMusic());
		assertFalse(MusicService.getMediaPlayer().isPlaying());
		assertEquals("", text(player, R.id.music_nameq));
		// Once loading has failed, play still does not start the player.
		click(player, R.id.music_play);
		assertFalse(MusicService.getMediaPlayer().isPlaying());
	}
}
