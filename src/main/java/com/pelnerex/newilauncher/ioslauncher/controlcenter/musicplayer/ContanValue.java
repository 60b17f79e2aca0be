/*
 * Shared string constants for preference keys and action names; Receiver reads KEY_PAUSE_SERVICE
 * as a boolean preference key.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.musicplayer;

public class ContanValue {
	/**
	 * Receiver looks this key up in the "MyPref" preferences and treats a missing value as false.
	 */
	public static String KEY_PAUSE_SERVICE= "key pause";

	public static String INIT_IMAGE="INIT_IMAGE";
	public static String INIT_CONTACT = "INIT_CONTACT";
	public static String CHECK_PER_WEATHER="CHECK_PER_WEATHER";
	public static String INIT_WEATHER = "INIT_WEATHER";
	public static String KEY_MUSIC_PATH = "KEY_MUSIC";
	public static String ACTION_WRITE_SEETING = "ACTION_WRITE_SEETING";
	public static String ACTION_COLLAPSED = "ACTION_COLLLAPERD";

}
