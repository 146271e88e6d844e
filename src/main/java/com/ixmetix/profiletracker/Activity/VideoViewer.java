/*
 * Plays a video in a plain screen with no menu or extension check: the layout's VideoView gets an
 * anchored MediaController and the Uri from the intent.
 */
package com.ixmetix.profiletracker.Activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

/**
 * Plays the video whose Uri is the "file" extra, with media controls.
 */
public class VideoViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The "file" extra must be a parcelled Uri here, unlike the string extra that
        // VideoViewActivity reads.
        videoView.setVideoURI(getIntent().getParcelableExtra("file"));
        // start is called before the video is prepared; VideoView records the request and begins
        // playback once preparation completes.
        videoView.start();
    }
}
