package com.ixmetix.profiletracker.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.Interface.CompleteDownloaded;
import com.ixmetix.profiletracker.Interface.CopyandList;
import com.ixmetix.profiletracker.Interface.FileCopyCompleted;
import com.ixmetix.profiletracker.R;

import java.io.File;

/**
 * Shows the image of the "file" extra (a path, a file:// or a content:// string). Its menu offers
 * delete and share with menuDelete, else save and share.
 */
public class ImageViewer extends AppCompatActivity implements FileCopyCompleted, CompleteDownloaded {

    private Uri uri;
    private boolean menuDelete;
    /**
     * Result of the last save, written by onDownloadComplete and read by fileCoped; false before
     * any save.
     */
    private boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // getStringExtra returns null when the extra is absent, and startsWith below would then
        // throw, so callers must pass "file".
        String file = getIntent().getStringExtra("file");
        menuDelete = getIntent().getBooleanExtra("menuDelete", false);
        // A plain path has no scheme.
        uri = file.startsWith("file://") || file.startsWith("content://") ? Uri.parse(file) : Uri.fromFile(new File(file));

        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        Glide.with(this).load(uri).into(ivImage);

        ImageView tbBack = (ImageView) findViewById(R.id.tb_back);
        tbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView tbMenu = (ImageView) findViewById(R.id.tb_menu);
        tbMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(ImageViewer.this, tbMenu);
                // The click handler matches on item ids, so whichever of delete, download and
                // share the inflated menu holds will work.
                popup.inflate(menuDelete ? R.menu.menu_menu : R.menu.video_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete) {
                            delete();
                            return true;
                        } else if (item.getItemId() == R.id.download) {
                            // The source file is built from the Uri's path, which for a file Uri
                            // or bare path is the file path; 1 marks it as the first and only
                            // copy.
                            new CopyandList(ImageViewer.this, ImageViewer.this)
                                    .CopyFileOneToOther(new File(uri.getPath()), 1, ImageViewer.this);
                            return true;
                        } else if (item.getItemId() == R.id.share) {
                            share();
                            return true;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    private void delete() {
        boolean deleted;
        // Content Uris have no file path to delete, so they go through DocumentFile, which asks
        // the providing app to delete the document.
        if ("content".equals(uri.getScheme())) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
            // fromSingleUri may return null, which counts as a failed delete.
            deleted = documentFile != null && documentFile.delete();
        } else {
            deleted = new File(uri.getPath()).delete();
        }
        if (deleted) {
            Toast.makeText(this, "File Delete...", Toast.LENGTH_SHORT).show();
            // The viewer closes only after a successful delete, since the shown file is gone.
            finish();
        } else {
            Toast.makeText(this, "File could not be deleted", Toast.LENGTH_SHORT).show();
        }
    }

    private void share() {
        Uri shareUri = "content".equals(uri.getScheme()) ? uri
                : FileProvider.getUriForFile(this, "com.ixmetix.profiletracker.provider", new File(uri.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Lets the receiving app read the shared Uri without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Called on the copy's worker thread.
     */
    @Override
    public void onDownloadComplete(boolean complete) {
        saved = complete;
    }

    @Override
    public void fileCoped() {
        // Runs after onDownloadComplete has set saved, so the toast reflects this copy.
        Toast.makeText(this, saved ? "File Save..." : "File could not be saved", Toast.LENGTH_SHORT).show();
    }
}
