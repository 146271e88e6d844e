/*
 * Shows the animated GIF whose Uri arrives as a Parcelable "file" extra, decoding it with Glide's
 * GIF loader into the single ImageView.
 */
package com.ixmetix.profiletracker.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.R;

/**
 * Plays the animated GIF whose Uri is the "file" extra.
 */
public class GifViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_viewer);

        Uri uri = getIntent().getParcelableExtra("file");
        ImageView ivGif = (ImageView) findViewById(R.id.iv_gif);
        // Glide ties this load to the activity's lifecycle, so it is stopped and cleared when the
        // activity is destroyed.
        Glide.with(this).asGif().load(uri).into(ivGif);
    }
}
