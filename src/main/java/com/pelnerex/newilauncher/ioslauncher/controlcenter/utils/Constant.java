/*
 * Holds a set of public String constants with no logic or state. Each value repeats its field name
 * letter for letter, so the text compared or stored elsewhere is exactly the name seen here.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

public class Constant {
    public static final String POSITION = "POSITION";
    public static final String TAP_OPEN_PANEL = "TAP_OPEN_PANEL";
    public static final String COLOR_PANEL = "COLOR_PANEL";
    public static final String POSITION_PANEL = "POSITION_PANEL";
    public static final String SW_VIBRATE = "SW_VIBRATE";
    /**
     * Lookups against this value must use the string exactly as written here, since the match is
     * on characters.
     */
    public static final String PAKAGE_NAME_APP = "PAKAGE_NAME_APP";
    public static final String CONSTANTS_CAMERA = "CONSTANTS_CAMERA";
    public static final String CONSTANTS_BLUETO0TH = "CONSTANTS_BLUETO0TH";
    public static final String CONSTANTS_AUDIO = "CONSTANTS_AUDIO";
    public static final String CONSTANTS_CAMERA_AUDIO = "CONSTANTS_CAMERA_AUDIO";
    public static final String CONSTANTS_READ_STORAGE = "CONSTANTS_READ_STORAGE";
    public static final String CONSTANTS_CAMERA_BROADCAST = "CONSTANTS_CAMERA_BROADCAST";
    public static final String OPEN_ADS = "OPEN_ADS";
    public static final String OPEN_ADS_HAS_LOCK = "OPEN_ADS_HAS_LOCK";
    public static final String PASS_SETUP = "PASS_SETUP";
    public static final String LOAD_MUSIC = "LOAD_MUSIC";
    public static final String PAKAGE_APP_MUSIC = "PAKAGE_APP_MUSIC";
    public static final String ACTION_UPDATE_FAVORITE = "ACTION_UPDATE_FAVORITE";
    /**
     * Both ACTION_ values are bare names without a package prefix, following the pattern of every
     * other entry.
     */
    public static final String ACTION_UPDATE_MUSIC = "ACTION_UPDATE_MUSIC";
}
