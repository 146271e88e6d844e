/*
 * Robolectric tests of the Status tab fragment (StatusSeverFragment) and the GalleryActivity2
 * screens it opens. Tests write files straight into the .Statuses folder under external storage
 * and into the app's WhatsappTracker folder. setUp stores a WATREE that cannot be read here, so
 * listings fall back to plain file paths. strip() hosts the fragment, gallery() clicks a Recent or
 * Saved button and builds GalleryActivity2 from the intent that click starts, grid() finds a page
 * by its ViewPager2 tag, and menu() fires a toolbar action. waitFor polls with main-looper idling
 * for work that finishes on another thread.
 */
package com.ixmetix.profiletracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixmetix.profiletracker.Activity.GalleryActivity2;
import com.ixmetix.profiletracker.Activity.ImageViewer;
import com.ixmetix.profiletracker.Adapter.StatusSaverAdapterDocFile;
import com.ixmetix.profiletracker.fragment.FileSaveProgressDialog;
import com.ixmetix.profiletracker.fragment.StatusSeverFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Set by strip(); tests read the activities it was asked to start from it.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        // A stored tree that cannot be read here, so the file-path fallback lists the folders
        // (and onResume does not ask HomeActivity for access).
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0).edit()
                .putString("WATREE", "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp")
                .commit();
    }

    static File statuses() {
        // mkdirs means a test that writes nothing still gets an existing, empty status folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        dir.mkdirs();
        return dir;
    }

    static File saved() {
        // The app-specific external folder where saved copies land and where Saved Stories looks.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "WhatsappTracker");
        dir.mkdirs();
        return dir;
    }

    static File write(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Each file's content is its own name, so a copy can be checked byte for byte against
        // name.getBytes().
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 passes of 10 ms, about 3 seconds, then the final assert reports a timeout as a
        // failure.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private StatusSeverFragment strip() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StatusSeverFragment fragment = new StatusSeverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets the fragment's queued main-thread work run, so its list is filled before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    // Opens Recent or Saved stories the way the Status tab does.
    private GalleryActivity2 gallery(int button) {
        strip().getView().findViewById(button).performClick();
        // The button only starts an intent, so the test builds the gallery from that intent
        // itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        GalleryActivity2 activity = Robolectric.buildActivity(GalleryActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView grid(GalleryActivity2 activity, int page) {
        // Pages are tagged "f" plus the position by ViewPager2's adapter; 0 is images and 1 is
        // videos.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page).getView().findViewById(R.id.rvGallery);
    }

    private void longPress(RecyclerView grid, int position) {
        // Needs a view holder that is already laid out at that position.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivThumbnail).performLongClick();
    }

    private void menu(GalleryActivity2 activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void stripListsStatusesAndTapOpensImageViewer() throws Exception {
        File a = write(statuses(), "a.jpg");
        File b = write(statuses(), "b.jpg");
        RecyclerView rv = strip().getView().findViewById(R.id.rvStatus);
        // Two status files give two adapter items.
        assertEquals(2, rv.getAdapter().getItemCount());

        // Row 0 is the adapter's placeholder; row 1 is a status.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        String file = viewer.getStringExtra("file");
        // Either file may open, since the listing order isn't fixed.
        assertTrue(file.equals(a.getAbsolutePath()) || file.equals(b.getAbsolutePath()));
    }

    @Test
    public void recentStoriesShowImagesAndVideosInTheirTabs() throws Exception {
        write(statuses(), "a.jpg");
        write(statuses(), "b.png");
        write(statuses(), "c.mp4");
        GalleryActivity2 activity = gallery(R.id.flBtnRecentStories);

        assertEquals("Recent Stories", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Image", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());
        // Each file once, in its own tab.
        assertEquals(2, grid(activity, 0).getAdapter().getItemCount());
        assertEquals(1, grid(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void emptyStatusFolderShowsTheEmptyMessage() throws Exception {
        // Only creates the folder, so the listing is empty but not missing.
        statuses();
        GalleryActivity2 activity = gallery(R.id.flBtnRecentStories);
        TextView message = activity.getSupportFragmentManager().findFragmentByTag("f0").getView()
                .findViewById(R.id.tvEmptyListMessage);
        // The empty message appears after the asynchronous load, hence the poll.
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.empty_msg_status), message.getText().toString());
    }

    @Test
    public void savingCopiesTheSelectionIntoSavedStories() throws Exception {
        write(statuses(), "a.jpg");
        GalleryActivity2 activity = gallery(R.id.flBtnRecentStories);
        // A long press selects the only image before download is chosen.
        longPress(grid(activity, 0), 0);
        menu(activity, R.id.download);

        // Attaches the progress dialog fragment so its view can be read.
        activity.getSupportFragmentManager().executePendingTransactions();
        FileSaveProgressDialog dialog = (FileSaveProgressDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("FileSaveProgressDialog");
        assertEquals("Total files: 1", ((TextView) dialog.getView().findViewById(R.id.totalFiles)).getText().toString());

        // The copy runs off the main thread and reports through a toast when it finishes.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("1 of 1 file(s) saved", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(saved(), "a.jpg").toPath()));

        // Saved stories lists what was saved.
        assertEquals(1, grid(gallery(R.id.flBtnSavedStories), 0).getAdapter().getItemCount());
    }

    @Test
    public void savingWithNothingSelectedOnlyAsks() {
        GalleryActivity2 activity = gallery(R.id.flBtnRecentStories);
        menu(activity, R.id.download);
        assertEquals("Select files first (long press)", ShadowToast.getTextOfLatestToast());
        activity.getSupportFragmentManager().executePendingTransactions();
        // Without a selection no progress dialog is added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FileSaveProgressDialog"));
    }

    @Test
    public void failedCopyIsCounted() throws Exception {
        File status = write(statuses(), "a.jpg");
        GalleryActivity2 activity = gallery(R.id.flBtnRecentStories);
        longPress(grid(activity, 0), 0);
        // Deleting the source after selecting it makes the copy fail, which counts as 0 of 1.
        status.delete();
        menu(activity, R.id.download);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("0 of 1 file(s) saved", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved(), "a.jpg").exists());
    }

    @Test
    public void treeListingShowsVideosWithPlayButtonAndHidesFolders() throws Exception {
        File dir = statuses();
        new File(dir, "Sent").mkdirs();
        // Built straight from files, so the adapter sees an image, a video, a folder and a
        // .nomedia entry in that order.
        DocumentFile[] files = {DocumentFile.fromFile(write(dir, "a.jpg")), DocumentFile.fromFile(write(dir, "c.mp4")),
                DocumentFile.fromFile(new File(dir, "Sent")), DocumentFile.fromFile(write(dir, ".nomedia"))};
        RecyclerView rv = strip().getView().findViewById(R.id.rvStatus);
        rv.setAdapter(new StatusSaverAdapterDocFile(host, files));
        // Only the image and the video get a status tile; the folder and .nomedia rows are hidden.
        int[] status = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < files.length; i++) {
            View row = CleanerTest.row(rv, i);
            assertEquals(status[i], row.findViewById(R.id.status).getVisibility());
            if (i < 2) {
                // Of the two shown rows, only the video (index 1) gets a play button.
                assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ivPlayButton).getVisibility());
            }
        }
    }

    @Test
    public void leavingSelectionByLongPressClearsIt() throws Exception {
        File x = write(saved(), "x.jpg");
        File z = write(saved(), "z.jpg");
        GalleryActivity2 activity = gallery(R.id.flBtnSavedStories);
        RecyclerView images = grid(activity, 0);
        // Select, leave selection mode, enter it on the other tile, then select the first.
        for (int position : new int[]{0, 0, 1}) {
            CleanerTest.row(images, position).findViewById(R.id.ivThumbnail).performLongClick();
        }
        // A plain click while in selection mode adds row 0, so both files end up selected.
        CleanerTest.row(images, 0).findViewById(R.id.ivThumbnail).performClick();
        menu(activity, R.id.delete);
        // Both files are gone only if the cleared first selection did not toggle row 0 back off.
        assertFalse(x.exists() || z.exists());
    }

    @Test
    public void savedStoriesDeletesTheSelection() throws Exception {
        File photo = write(saved(), "x.jpg");
        File video = write(saved(), "y.mp4");
        GalleryActivity2 activity = gallery(R.id.flBtnSavedStories);
        assertEquals("Saved Stories", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView images = grid(activity, 0);
        // Only x.jpg is in the image tab; y.mp4 belongs to the video tab.
        assertEquals(1, images.getAdapter().getItemCount());

        longPress(images, 0);
        menu(activity, R.id.delete);

        assertFalse(photo.exists());
        // Deleting from the image tab leaves the video in place.
        assertTrue(video.exists());
        assertEquals(0, images.getAdapter().getItemCount());
        assertEquals("1 file(s) deleted", ShadowToast.getTextOfLatestToast());
    }
}
