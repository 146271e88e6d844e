/*
 * Robolectric tests for the WhatsApp gallery page. Each test first seeds files through the
 * CleanerTest helpers, then open() hosts a WhatsappGalleryFragment in a plain AppCompatActivity,
 * and tab() switches its ViewPager2 to the image or video page so the test can check that page's
 * grid, dialogs and toasts. open() has to come after the seeding because the fragment starts its
 * folder scan when its view is created. Every test calls open(), and stop() relies on the
 * controller that open() sets. The Media provider can be registered under the MediaStore
 * authority, so that deletes going through the content resolver report success.
 */
package com.ixmetix.profiletracker;

import static com.ixmetix.profiletracker.CleanerTest.WA;
import static com.ixmetix.profiletracker.CleanerTest.context;
import static com.ixmetix.profiletracker.CleanerTest.count;
import static com.ixmetix.profiletracker.CleanerTest.put;
import static com.ixmetix.profiletracker.CleanerTest.row;
import static com.ixmetix.profiletracker.CleanerTest.settle;
import static com.ixmetix.profiletracker.CleanerTest.sharedUris;
import static com.ixmetix.profiletracker.CleanerTest.tree;
import static com.ixmetix.profiletracker.CleanerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.ixmetix.profiletracker.fragment.ImageGalleryFragment;
import com.ixmetix.profiletracker.fragment.VideoGalleryFragment;
import com.ixmetix.profiletracker.fragment.WhatsappGalleryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryPageTest {
    /**
     * Path of the images folder that put() seeds; the last test also lists it on disk to count
     * what survived.
     */
    private static final String IMAGES = WA + "Media/WhatsApp Images/";
    /**
     * Set only by open(); stop() dereferences it, so a test that never calls open() would fail in
     * teardown.
     */
    private ActivityController<AppCompatActivity> controller;
    private WhatsappGalleryFragment page;

    @Before
    public void clearProviderRoots() {
        // Reuses CleanerTest's setup on a throwaway instance, so both test classes begin each test
        // from the same provider state.
        new CleanerTest().clearProviderRoots();
    }

    @After
    public void stop() {
        // The tabs listen on the shared EventBus while started.
        controller.pause().stop().destroy();
    }

    // A media store that holds a row for every path and deletes what it is asked to.
    public static class Media extends ContentProvider {
        /**
         * Returning true marks the provider as loaded, so Robolectric routes calls for the
         * registered authority to it.
         */
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort, and always answers with a one-row
         * cursor holding only the _ID column, so any lookup by path finds a match.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID});
            cursor.addRow(new Object[]{7});
            return cursor;
        }
        /**
         * Reports one row removed whatever is asked, which lets the resolver delete in
         * videoDeletedThroughTheResolverIsReloaded succeed after the file itself is gone.
         */
        public int delete(Uri uri, String s, String[] a) { return 1; }
        /**
         * Required by the abstract ContentProvider; these tests never call getType, insert or
         * update.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void open() {
        // setup() drives the activity to resumed before the fragment is added.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        page = new WhatsappGalleryFragment();
        // commitNow attaches the fragment synchronously, so page.getView() can be read straight
        // after open() returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
    }

    /**
     * Returns the page fragment shown at a pager position and asserts its class; position 0 holds
     * images and 1 holds videos.
     */
    private Fragment tab(int position, Class<?> kind) throws InterruptedException {
        ((ViewPager2) page.getView().findViewById(R.id.galleryPager)).setCurrentItem(position, false);
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, and the page
        // appears only after the pager lays it out, so the test polls for it.
        waitUntil(() -> page.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        Fragment fragment = page.getChildFragmentManager().findFragmentByTag("f" + position);
        assertTrue(kind.isInstance(fragment));
        return fragment;
    }

    private RecyclerView list(Fragment tab) {
        // Both gallery tabs use the same lv_listView id, so this one lookup serves images and
        // videos.
        return tab.getView().findViewById(R.id.lv_listView);
    }

    private void click(Fragment tab, int id) {
        tab.getView().findViewById(id).performClick();
    }

    @Test
    public void imagesAndVideosTabsListTheirFolders() throws Exception {
        // The tree is given as a URL-encoded path, with %2F for each slash, and names the WhatsApp
        // folder under Android/media.
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        put(IMAGES + "a.jpg", 10);
        put(IMAGES + "b.jpg", 10);
        put(IMAGES + "Sent/c.jpg", 10);
        put(IMAGES + "Sent/.nomedia", 0);
        put(WA + "Media/WhatsApp Video/v.mp4", 10);
        put(WA + "Media/WhatsApp Video/Sent/s.mp4", 10);
        open();

        TabLayout tabs = page.getView().findViewById(R.id.galleryTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        // The scan reads Sent too, and the tabs show its files but not the folder or .nomedia.
        RecyclerView images = list(tab(0, ImageGalleryFragment.class));
        // The image grid fills asynchronously: a.jpg and b.jpg in the root plus c.jpg from Sent
        // make 3, and neither the Sent folder nor its .nomedia is counted.
        waitUntil(() -> count(images) == 3);
        // v.mp4 plus Sent/s.mp4 make 2.
        assertEquals(2, count(list(tab(1, VideoGalleryFragment.class))));
    }

    @Test
    public void businessTreeListsTheBusinessFolders() throws Exception {
        // Same layout under the business package; x.jpg sits in the regular images folder and must
        // not show up.
        tree("Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business");
        String media = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/";
        put(media + "WhatsApp Business Images/a.jpg", 10);
        put(media + "WhatsApp Business Video/v.mp4", 10);
        put(media + "WhatsApp Business Video/w.mp4", 10);
        put(IMAGES + "x.jpg", 10);
        open();

        RecyclerView images = list(tab(0, ImageGalleryFragment.class));
        // Only a.jpg from the business images folder counts, so a count of 1 also proves x.jpg was
        // left out.
        waitUntil(() -> count(images) == 1);
        assertEquals(2, count(list(tab(1, VideoGalleryFragment.class))));
    }

    @Test
    public void noFolderShowsTheNoDataAlert() {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        open();
        // The wait dialog of the scan comes after the alert.
        android.app.Dialog alert = ShadowDialog.getShownDialogs().stream()
                .filter(d -> !(d instanceof android.app.ProgressDialog)).findFirst().get();
        assertEquals("No Data for fetch...", shadowOf((android.app.AlertDialog) alert).getMessage().toString());
    }

    @Test
    public void folderOfOnlyNomediaShowsNoDataAndDropsTheSpinner() throws Exception {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        // Both folders hold only .nomedia entries, so the scan finds no media even though the
        // folders exist.
        put(IMAGES + ".nomedia", 0);
        put(IMAGES + "Sent/.nomedia", 0);
        open();
        Fragment images = tab(0, ImageGalleryFragment.class);
        // The empty state is shown asynchronously, so the test polls for no_data_found before
        // checking the grid.
        waitUntil(() -> images.getView().findViewById(R.id.no_data_found).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, count(list(images)));
        // The scan onCreateView starts may end before onResume, which then shows no spinner.
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        // Passes whether no dialog was ever created or one was created and already dismissed.
        assertTrue(spinner == null || !spinner.isShowing());
    }

    @Test
    public void videoDeletedThroughTheResolverIsReloaded() throws Exception {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        File video = put(WA + "Media/WhatsApp Video/v.mp4", 10);
        // Registered before open() so that the fragment's resolver calls reach the Media provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        open();
        Fragment videos = tab(1, VideoGalleryFragment.class);
        RecyclerView list = list(videos);
        assertEquals(1, count(list));

        // The direct delete fails (the file is gone), and the resolver's delete succeeds.
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        // Removing the file from disk only after the selection is made forces the delete down the
        // resolver path.
        video.delete();
        click(videos, R.id.delete_gallary);
        assertEquals(0, count(list));
        // The progress dialog of the delete must be closed once the row is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectShareAndDeleteImages() throws Exception {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        File a = put(IMAGES + "a.jpg", 10);
        File b = put(IMAGES + "b.jpg", 10);
        open();
        Fragment images = tab(0, ImageGalleryFragment.class);
        RecyclerView list = list(images);
        waitUntil(() -> count(list) == 2);

        // With nothing selected, sharing only shows the no_item toast.
        click(images, R.id.share_gallary);
        assertEquals(context().getString(R.string.no_item), ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        settle();
        // Entering selection mode opens the floating action menu that holds the share and delete
        // buttons.
        assertTrue(((FloatingActionMenu) images.getView().findViewById(R.id.menu_fab)).isOpened());
        click(images, R.id.share_gallary);
        // Sharing one selected image yields exactly one content uri from the app's own
        // FileProvider authority.
        List<Uri> uris = sharedUris(controller.get());
        assertEquals(1, uris.size());
        assertEquals("com.ixmetix.profiletracker.provider", uris.get(0).getAuthority());

        click(images, R.id.delete_gallary);
        // The row order isn't fixed, so the test finds out afterwards which file was deleted.
        File gone = a.exists() ? b : a;
        assertFalse(gone.exists());
        // Ties the shared uri to the deleted file: both came from the selected row 0.
        assertTrue(uris.get(0).getPath().endsWith("/" + gone.getName()));
        waitUntil(() -> count(list) == 1);

        // Deleting the last one empties the grid.
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        click(images, R.id.delete_gallary);
        assertFalse(a.exists() || b.exists());
        waitUntil(() -> count(list) == 0);
    }

    @Test
    public void moreThanTenSelectedDeletesNothing() throws Exception {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        // Writes f0.jpg to f10.jpg, eleven images in all.
        for (int i = 0; i < 11; i++) {
            put(IMAGES + "f" + i + ".jpg", 10);
        }
        open();
        Fragment images = tab(0, ImageGalleryFragment.class);
        RecyclerView list = list(images);
        waitUntil(() -> count(list) == 11);

        // The long press selects row 0 and ten clicks add rows 1 to 10, which makes 11 selected,
        // one over the limit of 10.
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        for (int i = 1; i < 11; i++) {
            row(list, i).findViewById(R.id.ivThumbnail).performClick();
        }
        click(images, R.id.delete_gallary);

        assertEquals("Please select only 10 files for delete", ShadowToast.getTextOfLatestToast());
        // All 11 entries are still in the folder, so the refused delete touched nothing.
        assertEquals(11, new File(android.os.Environment.getExternalStorageDirectory(), IMAGES).list().length);
    }
}
