/*
 * Shows a media file given as the string "file" extra and, when its path ends in ".mp4", plays it
 * in a VideoView that closes the screen once playback ends. The toolbar menu button opens one of
 * two popups, chosen by the "menuDelete" extra: one deletes or shares the file, the other
 * downloads (copies) or shares it. Downloads go through the filesArray queue: the menu takes the
 * head and hands it to copyFile, which passes this activity to CopyandList as its listener.
 * onDownloadComplete stores whether the copy was saved, and fileCoped shows that result and starts
 * the next queued copy. A one-second timer runs alongside video playback and is cancelled in
 * onDestroy.
 */
package com.ixmetix.profiletracker.Activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmetix.profiletracker.Interface.CompleteDownloaded;
import com.ixmetix.profiletracker.Interface.CopyandList;
import com.ixmetix.profiletracker.Interface.FileCopyCompleted;
import com.ixmetix.profiletracker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoViewActivity extends AppCompatActivity implements FileCopyCompleted, CompleteDownloaded {

    private static final String TAG = "ImageViewer";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.fl_fram)
    FrameLayout frameLayout;
    @BindView(R.id.tb_back)
    ImageView tb_back;
    @BindView(R.id.tb_menu)
    ImageView tb_menu;
    MediaController mediaControls;

    String filePath;
    private boolean readOnly, menuDelete, menuDownload;
    /**
     * Queue of files waiting to be copied; the head is index 0 and is removed when its copy is
     * started.
     */
    private ArrayList<File> filesArray = new ArrayList<>();
    private String tab;
    private Context context;
    /**
     * Both listener fields hold this activity itself; fileCopyCompleted is the one handed to each
     * new CopyandList.
     */
    FileCopyCompleted fileCopyCompleted;
    private CompleteDownloaded completeDownloaded;
    /**
     * Parsed from filePath near the end of onCreate; the menu listeners read it only when tapped,
     * by which time it is set.
     */
    Uri uri;
    private Timer timer;
    /**
     * Result of the last copy as reported to onDownloadComplete; it is false until the first
     * report, so fileCoped shows the failure text if no report came first.
     */
    private boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context=VideoViewActivity.this;
        completeDownloaded=VideoViewActivity.this;
        ButterKnife.bind(this);

        fileCopyCompleted = VideoViewActivity.this;

        // The title "Images" is set only when a support action bar exists; for .mp4 files it is
        // overwritten with "Video" further down.
        if (getSupportActionBar() !=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarTitle.setText("Images");
        }

        filePath = getIntent().getStringExtra("file");
        // readOnly defaults to true when the extra is absent, and both menu flags default to
        // false.
        readOnly = getIntent().getBooleanExtra("readOnly", true);
        menuDelete = getIntent().getBooleanExtra("menuDelete", false);
        menuDownload = getIntent().getBooleanExtra("menuDownload", false);
        tab = getIntent().getStringExtra("tab");

        tb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tb_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menuDelete decides which popup is built: menu_menu with delete and share, or
                // video_menu with download and share.
                if (menuDelete) {
                    PopupMenu deleteMenu = new PopupMenu(getApplicationContext(), tb_menu);
                    deleteMenu.inflate(R.menu.menu_menu);
                    deleteMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.delete:
                                    String path = "file".equals(uri.getScheme()) ? uri.getPath() : filePath.replace("content://com.android.externalstorage.documents", "").replace("%2F", "/").replace("%3A", ":");
                                    File file = new File(path);
                                   // On success a toast is shown and the screen closes; if delete
                                   // returns false nothing is shown, the screen stays open and the
                                   // item still counts as handled.
                                   if (file.delete()){
                                       Toast.makeText(context, "File Delete...", Toast.LENGTH_SHORT).show();
                                       finish();
                                   }
                                    return true;

                                case R.id.share:
                                    // Files from the "Saved" tab are sent as a FileProvider
                                    // content Uri under the app's provider authority, while other
                                    // tabs send the original Uri unchanged. Both intents are
                                    // limited to one fixed package, so that package must be
                                    // installed for the send to resolve.
                                    if (tab.equals("Saved")) {
                                        Uri photoURI = FileProvider.getUriForFile(context, "com.ixmetix.profiletracker.provider",
                                                new File(uri.getPath()));
                                        Intent i = new Intent();
                                        i.setAction(Intent.ACTION_SEND);
                                        i.setType("application/*");
                                        i.putExtra(Intent.EXTRA_STREAM, photoURI);
                                        i.setPackage("com.whatsapp");
                                        startActivity(i);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.setType("application/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        intent.setPackage("com.whatsapp");
                                        startActivity(intent);
                                    }
                                    return true;
                            }
                            // Items other than delete and share fall through to default handling.
                            return false;
                        }
                    });
                    deleteMenu.show();
                } else {
                    PopupMenu popup = new PopupMenu(getApplicationContext(), tb_menu);
                    popup.inflate(R.menu.video_menu);
                    // The click listener is attached on the UI thread, and only then is the menu
                    // shown, so every tap on it is handled.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {

                                            switch (item.getItemId()) {

                                                case R.id.download:
                                                    // Same decoding as in the delete popup, but always
                                                    // applied to filePath whatever the Uri scheme.
                                                    String path = filePath.replace("content://com.android.externalstorage.documents", "").replace("%2F", "/").replace("%3A", ":");
                                                    File files = new File(path);
                                                    // The file is queued on both branches, and both
                                                    // start its copy from the queue here.
                                                    filesArray.add(files);
                                                    // From API 30 the Uri is first opened through the
                                                    // ContentResolver, then the file is copied by name
                                                    // (no extra <millis>.png copy). Below that, the file
                                                    // at the decoded path is copied.
                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();

                                                        // The stream is never read and is closed when the
                                                        // block ends. If opening it throws
                                                        // FileNotFoundException, the copy is skipped, the
                                                        // failure toast is shown and the queued file stays
                                                        // in filesArray.
                                                        try (InputStream input = contentResolver.openInputStream(Uri.parse(filePath))) {
                                                            try {
                                                                // Passes a size of 1 no matter how many files the
                                                                // queue held.
                                                                copyFile(filesArray.remove(0), 1);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (FileNotFoundException e) {
                                                            Log.d(TAG, "onClick: InputStream Message ===>" + e.getLocalizedMessage());
                                                            e.printStackTrace();
                                                            Toast.makeText(context, "File could not be saved", Toast.LENGTH_SHORT).show();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // Takes the head off the queue and passes the size
                                                        // it had. fileCoped carries on with the rest.
                                                        copyFile(filesArray.remove(0), filesArray.size() + 1);
                                                    }
                                                    // fileCoped tells whether the copy was saved.
                                                    return true;

                                                case R.id.share:
                                                    // In this popup the Saved-tab share wraps filePath
                                                    // itself as a File, whereas the delete popup wraps
                                                    // uri.getPath().
                                                    if (tab.equals("Saved")) {
                                                        Uri photoURI = FileProvider.getUriForFile(context, "com.ixmetix.profiletracker.provider",
                                                                new File(filePath));
                                                        Intent i = new Intent();
                                                        i.setAction(Intent.ACTION_SEND);
                                                        i.setType("application/*");
                                                        i.putExtra(Intent.EXTRA_STREAM, photoURI);
                                                        i.setPackage("com.whatsapp");
                                                        startActivity(i);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_SEND);
                                                        intent.setType("application/*");
                                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                        intent.setPackage("com.whatsapp");
                                                        startActivity(intent);
                                                    }
                                                    return true;
                                            }
                                            return false;
                                        }
                                    });
                                    popup.show();
                                }
                            });
                        }
                    }, 0);
                }
            }
        });

        uri = Uri.parse(filePath);
        // getPath returns the decoded path, so an encoded "%3A" in a content Uri appears here as
        // ':' and the lastIndexOf(':') cut below can find it.
        String path = uri.getPath();

        // Keeps what follows the last ':' and then takes the extension from the last '.'. For
        // example, "/document/primary:Movies/a.mp4" gives "Movies/a.mp4" and then ".mp4". A path
        // with no '.' has no extension.
        int cut = path.lastIndexOf(':');
        String fileName = path.substring(cut + 1);
        int cutFile = fileName.lastIndexOf(".");
        String fileFormat = cutFile >= 0 ? fileName.substring(cutFile) : "";

        Log.d(TAG, "onCreate: "+fileFormat);

        // The comparison is exact and case-sensitive, so ".MP4" or any other format leaves the
        // video view untouched and only the toolbar menu works.
        if (fileFormat.equals(".mp4")) {

            // The timer starts only for videos, which is why onDestroy checks it for null.
            timerCounter();

            toolbarTitle.setText("Video");
            videoView.setVisibility(View.VISIBLE);

            // mediaControls starts as null in each new activity, so this creates one controller
            // anchored to the video view.
            if (mediaControls == null) {
                mediaControls = new MediaController(this);
                mediaControls.setAnchorView(videoView);
            }
            videoView.setMediaController(mediaControls);
            videoView.setVideoURI(uri);
            // Places the video surface above the window so the layout does not cover it.
            videoView.setZOrderOnTop(true);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The end of playback closes the screen.
                    finish();
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts only after the player has prepared the Uri.
                    videoView.start();
                }
            });
        }
    }

    /**
     * Repeats every 1000 ms, starting with no delay, until onDestroy cancels it. Each run hops to
     * the UI thread before it reads the VideoView.
     */
    private void timerCounter() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Playback progress in percent, computed every second
                        int totalDuration = videoView.getDuration();
                        int progress = totalDuration > 0 ? videoView.getCurrentPosition() * 100 / totalDuration : 0;
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Each call builds a new CopyandList with this activity as its listeners and hands it the file
     * and size; any exception is printed and not rethrown.
     */
    private void copyFile(File file, int size) {
        Log.d(TAG, "copyFile: " + file);
        try {
            new CopyandList(fileCopyCompleted, VideoViewActivity.this).CopyFileOneToOther(file, size, VideoViewActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a copy finishes. It tells whether that copy was saved, then starts a copy of the
     * current head and removes it, so each callback shrinks the queue by one.
     */
    @Override
    public void fileCoped() {
        Log.d(TAG, "fileCoped: test");
        Toast.makeText(context, saved ? "File Save..." : "File could not be saved", Toast.LENGTH_SHORT).show();
        if (filesArray.size() > 0) {
            // The size is read before the removal on the next line, matching the count the menu
            // passes below API 30. For example, with two files queued, the first is copied with
            // size 2.
            copyFile(filesArray.get(0), filesArray.size());
            filesArray.remove(0);
            Log.d(TAG, "fileCoped: ");
        }
    }

    /**
     * Called on the copy's worker thread; fileCoped shows the result.
     */
    @Override
    public void onDownloadComplete(boolean complete) {
        saved = complete;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is set only for .mp4 files; cancelling it stops the per-second tasks that read
        // videoView after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
