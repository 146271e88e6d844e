package com.ixmetix.profiletracker.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

/**
 * Only shows the activity_video_viewer layout and has no other behaviour.
 */
public class VideoViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
    }
}
