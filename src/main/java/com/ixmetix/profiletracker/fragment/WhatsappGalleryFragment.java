/*
 * Page holding a two-tab pager of an image gallery and a video gallery, with the tab titles wired
 * up by TabLayoutMediator. Each time it resumes, it checks the stored folder choice in the shared
 * preference file. When none is stored, it asks the host to request one, which means the host must
 * be a HomeActivity.
 */
package com.ixmetix.profiletracker.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixmetix.profiletracker.HomeActivity;
import com.ixmetix.profiletracker.R;

/**
 * The WhatsApp gallery page: an Images tab (ImageGalleryFragment) and a Videos tab
 * (VideoGalleryFragment).
 */
public class WhatsappGalleryFragment extends Fragment {

    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whatsapp_gallery, container, false);
        // Same file name as SharedData uses, so the "WATREE" key sits beside the account values.
        sharedPreferences = getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.galleryTabs);
        ViewPager2 viewPager = (ViewPager2) rootView.findViewById(R.id.galleryPager);
        // Passing this fragment ties the child pages to its child fragment manager and lifecycle,
        // so they go away with this page.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new ImageGalleryFragment() : new VideoGalleryFragment();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // attach() binds the tab count and titles to the pager's adapter, so it must run after
        // setAdapter above.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(position == 0 ? R.string.cleaner_images : R.string.cleaner_videos);
            }
        }).attach();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no WhatsApp folder chosen yet, the host asks for it.
        if (sharedPreferences.getString("WATREE", "").equals(""))
            ((HomeActivity) getActivity()).askPermission("Gallery");
    }
}
