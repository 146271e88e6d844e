/*
 * Smoke test of a cold start. It launches HomeActivity with no prepared state and checks that all
 * eight tab labels appear in order and that, with no subscription stored, the activity asks for
 * TrialExpService to be started.
 */
package com.ixmetix.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void startsWithItsEightTabsAndTheTrialService() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs tasks still queued on the main thread, so the tabs are attached before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] labels = {"Add Profile", "Detailed Statics", "Whats Web", "Status Saver", "Direct Chat",
                "Gallery", "Cleaner", "Funny Message"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], tabs.getTabAt(i).getText().toString());
        }

        // Unpaid, so the trial service runs.
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull(service);
        assertEquals(TrialExpService.class.getName(), service.getComponent().getClassName());
    }
}
