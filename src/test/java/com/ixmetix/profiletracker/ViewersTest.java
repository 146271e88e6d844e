/*
 * Robolectric tests for the app's viewer screens. Each test opens a viewer with file extras,
 * drives its toolbar popup menu or media button, and checks the files, toasts, started intents and
 * threads that result. The open helper runs every activity through setup and drains the main
 * looper, and pick fires a menu item through the shadow popup's listener. Tests that depend on
 * later UI-thread turns or background copying poll with the shared waitFor helper.
 */
package com.ixmetix.profiletracker;

import static com.ixmetix.profiletracker.StatusSaverTest.saved;
import static com.ixmetix.profiletracker.StatusSaverTest.statuses;
import static com.ixmetix.profiletracker.StatusSaverTest.waitFor;
import static com.ixmetix.profiletracker.StatusSaverTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.ixmetix.profiletracker.Activity.GifViewer;
import com.ixmetix.profiletracker.Activity.ImageViewer;
import com.ixmetix.profiletracker.Activity.ImageViewerDoc;
import com.ixmetix.profiletracker.Activity.MusicViewer;
import com.ixmetix.profiletracker.Activity.VideoViewActivity;
import com.ixmetix.profiletracker.Activity.VideoViewer;
import com.ixmetix.profiletracker.Interface.CopyandList;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * Carries both annotations, so the clear runs on each side of every test.
     */
    @Before
    @After
    public void clearFileProviderCache() {
        // FileProvider caches its roots in a static map, but each test has its own storage folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Builds an explicit intent for the given viewer class and copies the test's extras onto it.
     * setup() takes the activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> viewer, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer).putExtras(extras);
        T activity = Robolectric.buildActivity(viewer, intent).setup().get();
        // Drains work the activity posted during setup, so callers can assert on the loaded screen
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the toolbar menu button and takes the popup it showed. It then calls the popup's item
     * listener directly with the item found by id, instead of tapping a menu row. If the click
     * showed no popup, this fails with a NullPointerException.
     */
    private static void pick(Activity activity, int item) {
        activity.findViewById(R.id.tb_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void imageViewerSavesAStatusFromTheStrip() throws Exception {
        File status = write(statuses(), "a.jpg");
        // As StatusSaverAdapter opens it: a plain path, no menu flags.
        ImageViewer viewer = open(ImageViewer.class, new Intent().putExtra("file", status.getAbsolutePath()));
        // The save finishes after the click returns, so the toast is awaited rather than read at
        // once.
        pick(viewer, R.id.download);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("File Save...", ShadowToast.getTextOfLatestToast());
        // The copy keeps the status file's name under the saved folder.
        assertTrue(new File(saved(), "a.jpg").exists());
    }

    @Test
    public void imageViewerDeletesASavedFile() throws Exception {
        File file = write(saved(), "x.jpg");
        // Unlike the strip case, the path arrives as a file URI string, with delete enabled and
        // the Saved tab named.
        ImageViewer viewer = open(ImageViewer.class, new Intent().putExtra("file", Uri.fromFile(file).toString())
                .putExtra("menuDelete", true).putExtra("tab", "Saved"));
        pick(viewer, R.id.delete);
        assertFalse(file.exists());
        // A successful delete also closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoViewActivityPlaysWithControlsAndSavesOnlyTheVideo() throws Exception {
        File video = write(statuses(), "v.mp4");
        VideoViewActivity activity = open(VideoViewActivity.class, new Intent()
                .putExtra("file", Uri.fromFile(video).toString()).putExtra("menuDownload", true).putExtra("tab", "Recent"));
        VideoView videoView = activity.findViewById(R.id.video_view);
        // The VideoView was given the same URI string the intent carried.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        // VideoView keeps its controller in a private field, so it is read by reflection to prove
        // controls were attached.
        assertNotNull(ReflectionHelpers.<MediaController>getField(videoView, "mMediaController"));

        activity.findViewById(R.id.tb_menu).performClick();
        // The download menu shows once its listener is attached, on a later turn of the UI thread.
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.download));
        // The copy is awaited, and then the looper is drained so any further copy would also have
        // landed before counting.
        waitFor(() -> new File(saved(), "v.mp4").exists());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry shows that only the video was copied into the saved folder.
        assertEquals(1, saved().list().length);
    }

    @Test
    public void videoViewActivityOpensAnyUriAndEndsItsTimerWhenClosed() throws Exception {
        // A media id has no extension, so the screen opens without playing.
        assertFalse(open(VideoViewActivity.class, new Intent().putExtra("file", "content://media/external/video/media/42")).isFinishing());

        // Threads that already exist are snapshotted, so only threads started by this activity are
        // counted below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<VideoViewActivity> video = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                        .putExtra("file", Uri.fromFile(write(statuses(), "t.mp4")).toString())).setup();
        // java.util.Timer names its threads "Timer-N" by default, so the name prefix picks out the
        // activity's timers.
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).collect(Collectors.toList());
        assertFalse(timers.isEmpty());
        video.pause().stop().destroy();
        // Passes only once every timer thread found above has ended after destroy.
        waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aStreamCopyMakesTheSavedFolder() {
        // Both callbacks are no-ops, so only the side effect on storage is checked.
        new CopyandList(() -> { }, done -> { }).CopyStreamToAnotherStream(new ByteArrayInputStream("v".getBytes()),
                RuntimeEnvironment.getApplication());
        // A one-byte stream must leave exactly one file in the WhatsappTracker folder under the
        // app's external files directory.
        assertEquals(1, new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "WhatsappTracker").list().length);
    }

    @Test
    public void videoViewActivitySharesAndDeletesASavedVideo() throws Exception {
        File video = write(saved(), "y.mp4");
        VideoViewActivity activity = open(VideoViewActivity.class, new Intent()
                .putExtra("file", Uri.fromFile(video).toString()).putExtra("menuDelete", true).putExtra("tab", "Saved"));
        pick(activity, R.id.share);
        // The share intent must carry a content URI from the app's provider, not the raw file URI.
        Uri shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixmetix.profiletracker.provider", shared.getAuthority());

        // Delete runs in the same activity after share, so sharing must leave the menu usable.
        pick(activity, R.id.delete);
        assertFalse(video.exists());
        assertEquals("File Delete...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoViewerPlaysTheUri() throws Exception {
        Uri uri = Uri.fromFile(write(saved(), "g.mp4"));
        // This viewer takes a parcelable Uri extra, not the string that VideoViewActivity reads.
        VideoViewer viewer = open(VideoViewer.class, new Intent().putExtra("file", uri));
        VideoView videoView = viewer.findViewById(R.id.video_view);
        assertEquals(uri.toString(), shadowOf(videoView).getVideoURIString());
        // START means the viewer called start() on the video by itself after opening.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
    }

    @Test
    public void gifViewerAndImageViewerDocOpenTheirFile() throws Exception {
        // One gif file feeds both viewers. GifViewer gets a Uri, and ImageViewerDoc gets its
        // string form.
        Uri uri = Uri.fromFile(write(saved(), "g.gif"));
        assertNotNull(open(GifViewer.class, new Intent().putExtra("file", uri)).findViewById(R.id.iv_gif));
        assertNotNull(open(ImageViewerDoc.class, new Intent().putExtra("file", uri.toString())).findViewById(R.id.iv_image));
    }

    @Test
    public void musicViewerPlaysAndPauses() throws Exception {
        Uri uri = Uri.fromFile(write(saved(), "m.mp3"));
        // Gives the shadow player a 60000 ms duration and no preparation delay for this exact
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicViewer viewer = open(MusicViewer.class, new Intent().putExtra("file", uri));
        Button button = viewer.findViewById(R.id.btn_play_pause);
        // The music starts on open, so the button offers Pause. Each click then toggles the label.
        assertEquals("Pause", button.getText().toString());
        button.performClick();
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertEquals("Pause", button.getText().toString());
    }

    @Test
    public void musicViewerTellsWhenItCannotPlay() throws Exception {
        Uri uri = Uri.fromFile(write(saved(), "broken.mp3"));
        // Makes the shadow player throw this IOException when the viewer sets this source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new java.io.IOException("bad file"));
        MusicViewer viewer = open(MusicViewer.class, new Intent().putExtra("file", uri));
        // On that failure the viewer disables the button and shows a toast.
        assertFalse(viewer.findViewById(R.id.btn_play_pause).isEnabled());
        assertEquals("Cannot play this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentsOpenThroughTheFileProvider() throws Exception {
        File doc = write(saved(), "d.pdf");
        // Opening a document starts a view intent from the given context rather than an in-app
        // viewer.
        FileOperation.openFile(doc, RuntimeEnvironment.getApplication());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The document is shared through the app's FileProvider authority, as with video share.
        assertEquals("com.ixmetix.profiletracker.provider", view.getData().getAuthority());
    }
}
