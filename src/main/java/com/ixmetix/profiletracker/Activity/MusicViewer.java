/*
 * Plays the audio Uri from the "file" extra with a MediaPlayer prepared synchronously on the main
 * thread, starts playback at once, and toggles pause and resume with one button until onDestroy
 * releases the player.
 */
package com.ixmetix.profiletracker.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

/**
 * Plays the audio whose Uri is the "file" extra; one button pauses and resumes.
 */
public class MusicViewer extends AppCompatActivity {

    /**
     * Owned by this activity from onCreate until onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_viewer);

        Uri uri = getIntent().getParcelableExtra("file");
        TextView tvFileName = (TextView) findViewById(R.id.tv_file_name);
        Button btnPlayPause = (Button) findViewById(R.id.btn_play_pause);
        tvFileName.setText(uri.getLastPathSegment());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, uri);
            // prepare blocks until the source is ready; an unreadable or unsupported source throws
            // here and falls to the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
            btnPlayPause.setText(R.string.music_pause);
        } catch (Exception e) {
            e.printStackTrace();
            // Disabling the button keeps the click handler from calling start on a player that was
            // never prepared.
            btnPlayPause.setEnabled(false);
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlayPause.setText(R.string.music_play);
                } else {
                    mediaPlayer.start();
                    btnPlayPause.setText(R.string.music_pause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
