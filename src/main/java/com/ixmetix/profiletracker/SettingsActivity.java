/*
 * Settings screen that reads the stored account state once in onCreate and shows the user id plus
 * one line about the plan or trial. The first check that holds picks the line, in this order:
 * subscribed, plan expired, trial expired, trial running, trial not started. A subscription
 * therefore hides any expired flag left behind.
 */
package com.ixmetix.profiletracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.SPHelpher.SharedData;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows the account state SharedData holds.
 */
public class SettingsActivity extends AppCompatActivity {

    TextView tvUserId, tvAccountState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);
        tvAccountState = (TextView) findViewById(R.id.tv_account_state);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String userId = SharedData.getUserID(this);
        // The id is empty when none was stored, and then the not-registered text is shown instead.
        tvUserId.setText(userId.isEmpty() ? getString(R.string.not_registered) : getString(R.string.user_id, userId));

        long startedAt = SharedData.getTrackerStartedAt(this);
        if (SharedData.getIsSubscribed(this)) {
            tvAccountState.setText(getString(R.string.subscribed_state, SharedData.getPlanId(this), SharedData.getPlanEndDate(this)));
        } else if (SharedData.getIsPlanExpired(this)) {
            tvAccountState.setText(R.string.plan_expired);
        } else if (SharedData.getTrialExpired(this)) {
            tvAccountState.setText(R.string.trial_expired);
        } else if (startedAt > 0) {
            // Shows when the trial ends, not when it started: a start at 09:00 shows a time 24
            // hours later, formatted in the device locale and time zone.
            tvAccountState.setText(getString(R.string.trial_until,
                    DateFormat.getDateTimeInstance().format(new Date(SharedData.GetTrialHours(startedAt)))));
        } else {
            tvAccountState.setText(R.string.trial_not_started);
        }
    }
}
