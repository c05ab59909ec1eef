/*
 * A fixed value built by MusicList from one media store row; MusicService plays its url, and the
 * song screens show its title, singer and time.
 */
package com.fenneren.lights.coloured.music;

/**
 * One song of the device: title, singer, duration in ms and file path.
 */
public class Music {

	private String title;
	private String singer;
	private int time;
	private String url;

	public Music(String title, String singer, int time, String url) {
		this.title = title;
		this.singer = singer;
		this.time = time;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getSinger() {
		return singer;
	}

	public int getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}
}
