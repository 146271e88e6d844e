/*
 * Shows the image whose Uri string comes in the "file" extra; unlike ImageViewer it has no menu
 * and treats the string as a full Uri, not a bare path.
 */
package com.ixmetix.profiletracker.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.R;

/**
 * Shows the image whose Uri string is the "file" extra.
 */
public class ImageViewerDoc extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer_doc);

        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        // Uri.parse does not validate its input, but a missing extra makes it throw on null.
        Glide.with(this).load(Uri.parse(getIntent().getStringExtra("file"))).into(ivImage);
    }
}
