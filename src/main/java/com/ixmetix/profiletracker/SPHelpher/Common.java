package com.ixmetix.profiletracker.SPHelpher;

/**
 * Values shared between screens at run time.
 */
public class Common {
    // The app's first external media folder, set before the WhatsApp folder is asked for.
    public static String APP_DIR;
}
