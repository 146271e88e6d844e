/*
 * Started service that checks the stored trial start once a minute on the main thread. When a
 * start is set and its 24-hour end has passed, it clears the tracking flag, stores the trial as
 * expired and stops itself. Otherwise it schedules the next check.
 */
package com.ixmetix.profiletracker;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixmetix.profiletracker.SPHelpher.SharedData;

import java.util.concurrent.TimeUnit;

/**
 * Runs while the app is unpaid: once the trial is over it marks it expired, stops tracking and
 * stops itself.
 */
public class TrialExpService extends Service {

    private static final long CHECK_EVERY = TimeUnit.MINUTES.toMillis(1);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkTrial();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing any pending check first keeps repeated starts from stacking up extra polling
        // loops.
        handler.removeCallbacks(check);
        checkTrial();
        return START_STICKY;
    }

    private void checkTrial() {
        long startedAt = SharedData.getTrackerStartedAt(this);
        // A start of 0 counts as not started, so the service keeps polling instead of expiring.
        if (startedAt > 0 && SharedData.GetTrialHours(startedAt) - System.currentTimeMillis() <= 0) {
            SharedData.setIsTracking(this, false);
            SharedData.setTrialExpired(this, "true");
            stopSelf();
        } else {
            handler.postDelayed(check, CHECK_EVERY);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
