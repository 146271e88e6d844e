/*
 * Wraps one private preference file behind static getters and setters, one key per value. Most
 * values are stored as strings. The flags IsSubscribed, PlanExpired and TrialExpired count as set
 * only when their string is exactly "true", so an unset key or any other text reads as false.
 * Tracking state uses typed boolean and long keys instead. Writes go through apply(), so memory
 * updates at once and disk follows in the background.
 */
package com.ixmetix.profiletracker.SPHelpher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * The account and tracking state, kept in the preference file "MySharedPref".
 */
public class SharedData {

    // Length of the free trial that starts when the server registers the device.
    public static final int TRIAL_HOURS = 24;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // An unset key reads as the empty string, so callers such as the settings screen test
        // isEmpty().
        return prefs(context).getString(key, "");
    }

    public static void setUserID(Context context, String value) {
        put(context, "UserID", value);
    }

    public static String getUserID(Context context) {
        return get(context, "UserID");
    }

    public static void setDeviceID(Context context, String value) {
        put(context, "DeviceID", value);
    }

    public static void setToken(Context context, String value) {
        put(context, "Token", value);
    }

    public static void setIsSubscribed(Context context, String value) {
        put(context, "IsSubscribed", value);
    }

    /**
     * The comparison is case-sensitive, so setIsSubscribed(context, "TRUE") still reads back as
     * false.
     */
    public static boolean getIsSubscribed(Context context) {
        return "true".equals(get(context, "IsSubscribed"));
    }

    public static void setPlanId(Context context, String value) {
        put(context, "PlanId", value);
    }

    public static String getPlanId(Context context) {
        return get(context, "PlanId");
    }

    public static void setPlanStartDate(Context context, String value) {
        put(context, "PlanStartDate", value);
    }

    public static void setPlanEndDate(Context context, String value) {
        put(context, "PlanEndDate", value);
    }

    public static String getPlanEndDate(Context context) {
        return get(context, "PlanEndDate");
    }

    public static void setPlanExpired(Context context, String value) {
        put(context, "PlanExpired", value);
    }

    public static boolean getIsPlanExpired(Context context) {
        return "true".equals(get(context, "PlanExpired"));
    }

    public static void setTrialExpired(Context context, String value) {
        put(context, "TrialExpired", value);
    }

    public static boolean getTrialExpired(Context context) {
        return "true".equals(get(context, "TrialExpired"));
    }

    public static void setIsTracking(Context context, boolean value) {
        // Stored as a boolean, unlike the string flags above, so it must be read back with
        // getBoolean.
        prefs(context).edit().putBoolean("IsTracking", value).apply();
    }

    public static void setTrackerStartedAt(Context context, long millis) {
        prefs(context).edit().putLong("TrackerStartedAt", millis).apply();
    }

    public static long getTrackerStartedAt(Context context) {
        // 0 means no start time has been stored. The trial check and the settings screen both
        // treat 0 as not started.
        return prefs(context).getLong("TrackerStartedAt", 0);
    }

    public static long getTrackerStoppedAt(Context context) {
        return prefs(context).getLong("TrackerStoppedAt", 0);
    }

    public static void setTrackingName(Context context, String value) {
        put(context, "TrackingName", value);
    }

    public static String getTrackingName(Context context) {
        return get(context, "TrackingName");
    }

    public static void setTrackingNumber(Context context, String value) {
        put(context, "TrackingNumber", value);
    }

    public static String getTrackingNumber(Context context) {
        return get(context, "TrackingNumber");
    }

    // The end of the trial that started at startMillis.
    public static long GetTrialHours(long startMillis) {
        // Example: a start of 1,000,000 ms gives 1,000,000 + 86,400,000 = 87,400,000 ms. Despite
        // the name, the result is an end time in epoch millis, not a count of hours.
        return startMillis + TimeUnit.HOURS.toMillis(TRIAL_HOURS);
    }
}
