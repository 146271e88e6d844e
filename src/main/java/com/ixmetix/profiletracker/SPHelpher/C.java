/*
 * Builds every storage path the app uses as a constant when the class loads, from the primary
 * external storage root and the public Downloads folder. The two media trees share one layout, one
 * under ROOT/WhatsApp and the other under ROOT/WhatsApp Business, each with Media and Databases
 * below it. The last three constants all resolve to one folder, so saved status images and videos
 * sit side by side.
 */
package com.ixmetix.profiletracker.SPHelpher;

import android.os.Environment;

/**
 * The WhatsApp and WhatsApp Business folders the app reads and the folders it saves to.
 */
public class C {
    /**
     * Read once when the class is first used. Every path below is built from it, so none of them
     * follow a later change of the storage root.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String WA_MEDIA = ROOT + "/WhatsApp/Media";
    /**
     * WA_MEDIA is ROOT + "/WhatsApp/Media", so this resolves to ROOT/WhatsApp/Media/.Statuses.
     */
    public static final String WA_STATUS = WA_MEDIA + "/.Statuses";
    public static final String WA_IMAGES = WA_MEDIA + "/WhatsApp Images";
    public static final String WA_VIDEOS = WA_MEDIA + "/WhatsApp Video";
    public static final String WA_AUDIO = WA_MEDIA + "/WhatsApp Audio";
    public static final String WA_VOICE_NOTE = WA_MEDIA + "/WhatsApp Voice Notes";
    public static final String WA_GIF = WA_MEDIA + "/WhatsApp Animated Gifs";
    public static final String WA_DOCUMENT = WA_MEDIA + "/WhatsApp Documents";
    public static final String WA_PROFILE_PHOTO = WA_MEDIA + "/WhatsApp Profile Photos";
    public static final String WA_DATABASES = ROOT + "/WhatsApp/Databases";

    public static final String WB_MEDIA = ROOT + "/WhatsApp Business/Media";
    public static final String WB_IMAGES = WB_MEDIA + "/WhatsApp Business Images";
    public static final String WB_VIDEOS = WB_MEDIA + "/WhatsApp Business Video";
    public static final String WB_AUDIO = WB_MEDIA + "/WhatsApp Business Audio";
    public static final String WB_VOICE_NOTE = WB_MEDIA + "/WhatsApp Business Voice Notes";
    public static final String WB_GIF = WB_MEDIA + "/WhatsApp Business Animated Gifs";
    public static final String WB_DOCUMENT = WB_MEDIA + "/WhatsApp Business Documents";
    public static final String WB_PROFILE_PHOTO = WB_MEDIA + "/WhatsApp Business Profile Photos";
    public static final String WB_DATABASES = ROOT + "/WhatsApp Business/Databases";

    // Where WhatsApp keeps statuses from Android 11 on.
    public static final String WA_STATUS_NEW_PATH = ROOT + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    // Saved statuses.
    public static final String WA_STATUS_DOWNLOAD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    public static final String WA_STATUS_NEW = WA_STATUS_DOWNLOAD + "/WhatsappTracker";
    public static final String WW_STATUS_IMAGES = WA_STATUS_NEW;
    public static final String WW_STATUS_VIDEOS = WA_STATUS_NEW;
}
