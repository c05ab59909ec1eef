package com.fenneren.lights.coloured.music;

/**
 * Plain holder for one lyric line: its text plus three integer timing fields.
 */
public class LyricObject {

	public int begintime;
	public int endtime;
	public int timeline;
	public String lrc;
}
