/*
 * Robolectric tests of HomeActivity and what it writes to MySharedPref. launch() sets ANDROID_ID,
 * starts the activity and polls until its progress dialog closes, which is the sign that the
 * registration answer was handled. Tests then check keys such as UserID, Token, TrackerStartedAt,
 * IsTracking and TrialExpired. newDevice() gives each launch a fresh id; the empty and null ids
 * drive the status and failure paths. Other tests cover the drawer, the folder picker result,
 * TrialExpService run directly through a ServiceController, the Add Profile save button and
 * SettingsActivity built from the intent Home starts.
 */
package com.ixmetix.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmetix.profiletracker.Activity.MainFackChatf;
import com.ixmetix.profiletracker.SPHelpher.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.time.Duration;

import java.util.concurrent.TimeUnit;

/**
 * Registration, drawer, folder access, trial, Add Profile and settings. The registration tests
 * talk to the stub server (stubs/server/RegistrationServer.java) on 127.0.0.1:8089.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app writes, so tests can seed values before launch and read
     * results after it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

    // Starts HomeActivity on a device with this id and waits until the server's answer is handled.
    private HomeActivity launch(String deviceId) throws InterruptedException {
        // A null id (see aFailedCall...) stores a null value, and the activity's request then
        // cannot be made.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls up to 200 times at 50 ms each, about 10 seconds, while the dialog is not yet
        // created or still showing. idle() runs any callbacks posted back from the network thread.
        for (int i = 0; i < 200 && (activity.progressDialog == null || activity.progressDialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Reached with the dialog still showing only when the loop ran out of attempts.
        assertFalse("the server did not answer", activity.progressDialog.isShowing());
        return activity;
    }

    private static String newDevice() {
        // The nanoTime suffix keeps any two launches from sharing an id.
        return "home-test-" + System.nanoTime();
    }

    private int textColor(HomeActivity activity, int id) {
        // Drawer items signal selection only by text color, so tests compare raw color ints.
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void registrationStoresTheAccountAndStartsTheTrial() throws Exception {
        String device = newDevice();
        launch(device);
        assertFalse(prefs.getString("UserID", "").isEmpty());
        assertEquals(device, prefs.getString("DeviceID", ""));
        assertFalse(prefs.getString("Token", "").isEmpty());
        long start = prefs.getLong("TrackerStartedAt", 0);
        // The stored start is accepted within two minutes of now rather than matched exactly.
        assertTrue(Math.abs(System.currentTimeMillis() - start) < TimeUnit.MINUTES.toMillis(2));
        assertTrue(prefs.getBoolean("IsTracking", false));
        assertFalse(prefs.contains("TrialExpired"));
    }

    @Test
    public void anExpiredTrialStopsTracking() throws Exception {
        // Seeded before launch so the activity sees a start three days back and ends the trial.
        prefs.edit().putLong("TrackerStartedAt", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).apply();
        launch(newDevice());
        assertEquals("true", prefs.getString("TrialExpired", ""));
        assertFalse(prefs.getBoolean("IsTracking", true));
    }

    @Test
    public void statusNotOneStoresNothing() throws Exception {
        launch("");  // the server answers {"status":"0"} without a device id
        assertFalse(prefs.contains("UserID"));
        // Neither a success nor an error toast is shown for a non-1 status.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedCallShowsTheErrorAndTheAppGoesOn() throws Exception {
        HomeActivity activity = launch(null);  // no device id: the call cannot be made
        assertEquals(app.getString(R.string.internal_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("UserID"));
        assertFalse(activity.isFinishing());

        // The drawer works without registration.
        activity.findViewById(R.id.ll_funny_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 7 is the Funny Message tab, the last of the eight labels in HomeStartTest.
        assertEquals(7, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void drawerItemsSelectTheirTabsAfterRegistration() throws Exception {
        HomeActivity activity = launch(newDevice());
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        int white = app.getColor(R.color.colorWhite);
        int primary = app.getColor(R.color.colorPrimary);

        // The hamburger icon opens the drawer; idleFor lets its one-second slide run on the main
        // looper.
        activity.findViewById(R.id.iv_hangburgericon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();  // the slide's step, which draw() would run
        assertTrue(activity.drawerLayout.isDrawerVisible(GravityCompat.START));

        activity.findViewById(R.id.ll_funny_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, pager.getCurrentItem());
        // The chosen item turns white and the previously active item returns to colorPrimary.
        assertEquals(white, textColor(activity, R.id.tv_funny_message));
        assertEquals(primary, textColor(activity, R.id.tv_whats_tracker));

        activity.findViewById(R.id.ll_direct_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 is the Direct Chat tab, and the white highlight moves from Funny Message to it.
        assertEquals(4, pager.getCurrentItem());
        assertEquals(white, textColor(activity, R.id.tv_direct_chat));
        assertEquals(primary, textColor(activity, R.id.tv_funny_message));

        activity.findViewById(R.id.ll_fake_chat).performClick();
        // Fake chat opens a separate activity instead of switching the pager.
        assertEquals(MainFackChatf.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderAccessStoresTheTreeAndReopensOnTheAskingTab() throws Exception {
        // a device's primary storage volume, which the picker starts from
        ShadowEnvironment.addExternalDir("media");
        // The folder picker starts from a primary volume, so an emulated, mounted one is
        // registered at the external storage root.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        HomeActivity activity = launch(newDevice());
        // "Clean" marks the request as coming from the Cleaner tab.
        activity.askPermission("Clean");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia");
        // Delivers the picker's result as if a user had picked Android/media.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), prefs.getString("WATREE", ""));
        assertTrue(prefs.getBoolean("openCleaner", false));
        // After storing the tree, the activity finishes and starts a fresh HomeActivity.
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        HomeActivity reopened = launch(newDevice());
        // The restart reads openCleaner, lands on index 6, which is the Cleaner tab, and clears
        // the flag.
        assertEquals(6, ((ViewPager2) reopened.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(prefs.getBoolean("openCleaner", true));
    }

    @Test
    public void trialServiceEndsAnExpiredTrialAndStopsItself() {
        // A start time of now means the first command finds the trial still running.
        prefs.edit().putLong("TrackerStartedAt", System.currentTimeMillis()).apply();
        // startCommand(0, 1) passes no flags and start id 1; the next call uses id 2.
        ServiceController<TrialExpService> running = Robolectric.buildService(TrialExpService.class).create().startCommand(0, 1);
        assertFalse(shadowOf(running.get()).isStoppedBySelf());
        assertFalse(prefs.contains("TrialExpired"));

        // Moving the start back TRIAL_HOURS + 1 hours puts it past the limit, so this command ends
        // the trial.
        prefs.edit().putLong("TrackerStartedAt", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(SharedData.TRIAL_HOURS + 1)).apply();
        running.startCommand(0, 2);
        assertTrue(shadowOf(running.get()).isStoppedBySelf());
        assertEquals("true", prefs.getString("TrialExpired", ""));
        assertFalse(prefs.getBoolean("IsTracking", true));
    }

    @Test
    public void addProfileSavesTheNumberAndTheSubscriptionPanelFollowsThePlan() throws Exception {
        HomeActivity activity = launch(newDevice());
        EditText name = activity.findViewById(R.id.et_name);
        EditText number = activity.findViewById(R.id.et_number);
        View save = activity.findViewById(R.id.btn_save);

        // An empty form only shows the enter_number toast and stores nothing.
        save.performClick();
        assertEquals(app.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("TrackingNumber", ""));

        name.setText("Ann");
        number.setText("9876543210");
        save.performClick();
        assertEquals("Ann", prefs.getString("TrackingName", ""));
        assertEquals("9876543210", prefs.getString("TrackingNumber", ""));
        // The saved-profile label is refreshed with the number just stored.
        assertTrue(((TextView) activity.findViewById(R.id.tv_saved_profile)).getText().toString().contains("9876543210"));

        View panel = activity.findViewById(R.id.ll_subscription_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The plan flag is the string "true", not a boolean.
        prefs.edit().putString("IsSubscribed", "true").apply();
        // A static call that rereads the flag and hides the panel without recreating the fragment.
        AddNumberFragment.manageSubscriptionPanel();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void settingsShowsTheAccountState() throws Exception {
        HomeActivity home = launch(newDevice());
        home.findViewById(R.id.settings).performClick();
        // The same intent is reused to build SettingsActivity twice.
        Intent open = shadowOf(home).getNextStartedActivity();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        String userId = prefs.getString("UserID", "");
        // The user_id format string is filled with the UserID that registration stored.
        assertEquals(app.getString(R.string.user_id, userId), ((TextView) settings.findViewById(R.id.tv_user_id)).getText().toString());
        assertTrue(((TextView) settings.findViewById(R.id.tv_account_state)).getText().toString().startsWith("Free trial until"));

        prefs.edit().putString("IsSubscribed", "true").putString("PlanId", "monthly_plan_30").putString("PlanEndDate", "2030-01-01 00:00:00").apply();
        // The account text is read when the activity is set up, so it is rebuilt after the
        // preferences change.
        settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.subscribed_state, "monthly_plan_30", "2030-01-01 00:00:00"),
                ((TextView) settings.findViewById(R.id.tv_account_state)).getText().toString());
        // The back arrow finishes the settings screen.
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
