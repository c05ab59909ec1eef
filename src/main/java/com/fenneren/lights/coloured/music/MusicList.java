/*
 * Queries the media store's external audio for music entries only, sorted by title, and turns each
 * row into a Music.
 */
package com.fenneren.lights.coloured.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MusicList {

	/**
	 * The device's songs (music only, ordered by title). The list and the service both read it,
	 * so a position means the same song everywhere.
	 */
	public static List<Music> getMusicData(Context context) {
		List<Music> musicList = new ArrayList<Music>();
		// Columns are read back by index in projection order: title 0, artist 1, duration 2, file
		// path 3.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		// A null cursor gives an empty list rather than an error.
		if (cursor == null) {
			return musicList;
		}
		while (cursor.moveToNext()) {
			musicList.add(new Music(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
					cursor.getString(3)));
		}
		cursor.close();
		return musicList;
	}
}
