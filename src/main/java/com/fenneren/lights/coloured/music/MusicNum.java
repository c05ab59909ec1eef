/*
 * Static fields hold the command and the chosen flag for the whole process. Writers store a
 * command just before starting MusicService, which reads it once per start.
 */
package com.fenneren.lights.coloured.music;

/**
 * Play state shared by the screens and MusicService: the command the service carries out when it
 * is next started, and whether a song has been chosen yet.
 */
public class MusicNum {

	/** Plays the song at the intent's "_id" (a MusicList position) from its start. */
	public static final int PLAY_POSITION = 8;
	public static final int PAUSE_OR_PLAY = 1;
	public static final int NEXT = 2;
	public static final int PREVIOUS = 3;

	/**
	 * Starts at 0, which matches no command, so a start with no command stored does nothing.
	 */
	private static int play;
	/**
	 * False until set through putisok; until then the service ignores every command except
	 * PLAY_POSITION.
	 */
	private static boolean isok;

	public static void putplay(int play) {
		MusicNum.play = play;
	}

	public static int getplay() {
		return play;
	}

	public static void putisok(boolean isok) {
		MusicNum.isok = isok;
	}

	public static boolean getisok() {
		return isok;
	}
}
