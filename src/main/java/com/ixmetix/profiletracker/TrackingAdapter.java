/*
 * Supplies the fragment for each page of a tabbed pager, with the page count set by the caller.
 * Positions 0 and 3 to 7 each get their own fragment. Every other position, including 1, 2 and any
 * beyond 7, falls to the default case.
 */
package com.ixmetix.profiletracker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixmetix.profiletracker.fragment.CleanerFragment;
import com.ixmetix.profiletracker.fragment.DirectChatFragment;
import com.ixmetix.profiletracker.fragment.FunnyMessageFragment;
import com.ixmetix.profiletracker.fragment.StatusSeverFragment;
import com.ixmetix.profiletracker.fragment.StausFragmentf;
import com.ixmetix.profiletracker.fragment.WhatsappGalleryFragment;

/**
 * The pages of HomeActivity's tabs.
 */
public class TrackingAdapter extends FragmentStateAdapter {

    private final int totalTabs;

    public TrackingAdapter(@NonNull FragmentActivity activity, int totalTabs) {
        super(activity);
        this.totalTabs = totalTabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns a fresh instance on every call. The adapter calls this again when it recreates a
        // page it had removed.
        switch (position) {
            case 0:
                return new AddNumberFragment();
            case 3:
                return new StatusSeverFragment();
            case 4:
                return new DirectChatFragment();
            case 5:
                return new WhatsappGalleryFragment();
            case 6:
                return new CleanerFragment();
            case 7:
                return new FunnyMessageFragment();
            default:
                // "Detailed Statics" and "Whats Web" have no page of their own.
                return new StausFragmentf();
        }
    }

    @Override
    public int getItemCount() {
        // If totalTabs is more than 8, every extra position shows the default page.
        return totalTabs;
    }
}
