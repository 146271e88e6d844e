/*
 * Collects the name and number of one profile, stores them through SharedData, and shows the saved
 * pair with the currently selected country code. It also drives a subscription panel from
 * SharedData flags: hidden once subscribed, otherwise showing expired, the trial end time, or not
 * started. The panel logic is static so other screens can refresh it; it works through a static
 * reference to the fragment whose view currently exists, set in onCreateView and cleared in
 * onDestroyView, and does nothing while none exists.
 */
package com.ixmetix.profiletracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixmetix.profiletracker.SPHelpher.SharedData;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.text.DateFormat;
import java.util.Date;

/**
 * Page 0, "Add Profile": the name and number of the profile to track, and the subscription panel.
 */
public class AddNumberFragment extends Fragment {

    // The page on screen, so that HomeActivity can update its panel.
    private static AddNumberFragment livePage;

    EditText etName, etNumber;
    CountryCodePicker ccp;
    Button btnSave;
    TextView tvSavedProfile, tvTrialState;
    LinearLayout llSubscriptionPanel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_number, container, false);

        etName = (EditText) rootView.findViewById(R.id.et_name);
        etNumber = (EditText) rootView.findViewById(R.id.et_number);
        ccp = (CountryCodePicker) rootView.findViewById(R.id.ccp);
        btnSave = (Button) rootView.findViewById(R.id.btn_save);
        tvSavedProfile = (TextView) rootView.findViewById(R.id.tv_saved_profile);
        tvTrialState = (TextView) rootView.findViewById(R.id.tv_trial_state);
        llSubscriptionPanel = (LinearLayout) rootView.findViewById(R.id.ll_subscription_panel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        // Set before onResume runs, so a static refresh from elsewhere can find this page as soon
        // as its views exist.
        livePage = this;
        showSavedProfile();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so a change made elsewhere, such as a new subscription, shows
        // when the page returns.
        manageSubscriptionPanel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the reference only if it still points here, so a newer page that already replaced
        // it is kept.
        if (livePage == this) {
            livePage = null;
        }
    }

    private void saveProfile() {
        String number = etNumber.getText().toString().trim();
        if (number.isEmpty()) {
            Toast.makeText(getContext(), R.string.enter_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // The name may be empty; only the number is required.
        SharedData.setTrackingName(getContext(), etName.getText().toString().trim());
        // Stored as typed, without the country code.
        SharedData.setTrackingNumber(getContext(), number);
        showSavedProfile();
    }

    private void showSavedProfile() {
        String number = SharedData.getTrackingNumber(getContext());
        // isEmpty is called directly, so getTrackingNumber must return a non-null string when
        // nothing is saved.
        if (number.isEmpty()) {
            tvSavedProfile.setText(R.string.no_profile);
        } else {
            // The country code comes from the picker's current selection, not from storage, so the
            // shown code follows the picker rather than the one chosen when saving.
            tvSavedProfile.setText(getString(R.string.saved_profile, SharedData.getTrackingName(getContext()),
                    ccp.getSelectedCountryCode(), number));
        }
    }

    // Shows the trial state while unpaid; hides the panel once subscribed.
    public static void manageSubscriptionPanel() {
        // Read once into a local so every check and update below uses the same page.
        AddNumberFragment page = livePage;
        // getContext is null once the fragment is detached, and every SharedData read below needs
        // it.
        if (page == null || page.getContext() == null) {
            return;
        }
        // Subscription takes precedence over every trial state.
        if (SharedData.getIsSubscribed(page.getContext())) {
            page.llSubscriptionPanel.setVisibility(View.GONE);
            return;
        }
        page.llSubscriptionPanel.setVisibility(View.VISIBLE);
        long startedAt = SharedData.getTrackerStartedAt(page.getContext());
        // The expired flag is checked before the start time, so an expired trial shows as expired
        // even with a recorded start.
        if (SharedData.getTrialExpired(page.getContext())) {
            page.tvTrialState.setText(R.string.trial_expired);
        } else if (startedAt > 0) {
            page.tvTrialState.setText(page.getString(R.string.trial_until,
                    DateFormat.getDateTimeInstance().format(new Date(SharedData.GetTrialHours(startedAt)))));
        } else {
            page.tvTrialState.setText(R.string.trial_not_started);
        }
    }
}
