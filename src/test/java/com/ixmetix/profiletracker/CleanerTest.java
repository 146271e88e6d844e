/*
 * Robolectric tests that lay out files under the emulated external storage in a messaging-app
 * media tree, then drive the category screens and the cleaner overview fragment to check listing,
 * selection, sharing, deletion and the toasts and dialogs that follow. Files are written with
 * put(), screens are opened with screen(), and their controllers collect in the static started
 * list until stopActivities() shuts them down. stopActivities() runs after every test and also
 * inside loops that open one screen after another. Because some screens fill their lists later,
 * tests poll with waitUntil(), which runs main-looper work between checks. Two tests go through
 * the media store instead of the disk, one of them with a provider that refuses the first delete
 * while SDK_INT is set to Android 10.
 */
package com.ixmetix.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.ixmetix.profiletracker.CleanerActivities.AudioActivity;
import com.ixmetix.profiletracker.CleanerActivities.DocumentActivity;
import com.ixmetix.profiletracker.CleanerActivities.GifActivity;
import com.ixmetix.profiletracker.CleanerActivities.VideoActivity;
import com.ixmetix.profiletracker.CleanerActivities.VoiceNotesActivity;
import com.ixmetix.profiletracker.CleanerActivities.WhatsappActivity;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;
import com.ixmetix.profiletracker.fragment.CleanerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    /**
     * Path prefix, relative to the external storage root, under which every fixture is placed as
     * WA + "Media/<folder>/...".
     */
    static final String WA = "Android/media/com.whatsapp/WhatsApp/";
    // The seven category screens and the folder each one lists.
    static final List<Class<? extends Activity>> SCREENS = java.util.Arrays.asList(WhatsappActivity.class, WhatsappActivity.class, VideoActivity.class,
            AudioActivity.class, VoiceNotesActivity.class, GifActivity.class, DocumentActivity.class);
    /**
     * Index i here pairs with SCREENS and TYPES at the same index; the two WhatsappActivity
     * entries are told apart only by their TYPES value.
     */
    static final String[] FOLDERS = {"WhatsApp Images", "WhatsApp Profile Photos", "WhatsApp Video",
            "WhatsApp Audio", "WhatsApp Voice Notes", "WhatsApp Animated Gifs", "WhatsApp Documents"};
    /**
     * Sent as the "Type" extra: tests show 1 gives the "Images" title and 11 gives "Profile
     * Photos"; the other screens get 0.
     */
    static final int[] TYPES = {1, 11, 0, 0, 0, 0, 0};
    /**
     * Static so that stopActivities(), whether called by JUnit or in the middle of a test, always
     * sees every controller opened so far.
     */
    static final List<ActivityController<?>> started = new ArrayList<>();

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a file of `bytes` zero bytes at the given path below external storage, creating any
     * parent folders first. With 0 the file is empty, which the tests use for .nomedia markers and
     * for a plain file standing where a folder is expected. The File is returned so tests can
     * later check exists() or delete it.
     */
    static File put(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * Stores a tree URI under "WATREE" in "MySharedPref" for the given percent-encoded path on
     * primary storage. For example, "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp" decodes to
     * primary:Android/media/com.whatsapp/WhatsApp, the same folder as WA. commit() writes it
     * synchronously, so the value is in place before the fragment is built.
     */
    static void tree(String tree) {
        context().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit()
                .putString("WATREE", "content://com.android.externalstorage.documents/tree/primary%3A" + tree).commit();
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 10 ms each round, which
     * gives about 3 seconds. Idling runs tasks posted to the main thread, so results delivered
     * there can reach the adapter. The final assertTrue fails the test if the condition never
     * held.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static int count(RecyclerView list) {
        // A list whose adapter was never set counts as empty, which covers screens that found
        // nothing to load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    // A bound row of the list, as the RecyclerView would make it.
    static View row(RecyclerView list, int position) {
        // Each call creates and binds a fresh holder rather than reusing an attached view. Tests
        // therefore fetch the row again after the data changes instead of keeping an old one.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static List<Uri> sharedUris(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call looks at a
        // different start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // These are the URIs of the multi-file share that the chooser wraps.
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    static void settle() {
        // Unlike idle(), this moves the looper clock forward 2 seconds, so delayed tasks and
        // animations scheduled within that span also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    static String lastToast() {
        // Null when no toast has been shown since the last ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast();
    }

    // FileProvider keeps its roots in a static cache, while each test gets a new external storage
    // folder.
    @Before
    public void clearProviderRoots() {
        // Clearing makes the provider rebuild its roots from this test's storage folder, so share
        // URIs resolve against the files the test wrote.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopActivities() {
        // The screens listen on the shared EventBus while started.
        for (ActivityController<?> controller : started) {
            // The lifecycle steps run in this order. Clearing the list afterwards keeps a
            // controller from being shut down twice when a test has already called this itself.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    private Activity screen(int i) {
        // setup() runs create, start and resume. The screen may still be loading when this
        // returns, which is why some tests read the list at once and others wait for it.
        Intent intent = new Intent(context(), SCREENS.get(i)).putExtra("Type", TYPES[i]);
        ActivityController<?> controller = Robolectric.buildActivity(SCREENS.get(i), intent).setup();
        started.add(controller);
        return (Activity) controller.get();
    }

    // Per folder i: i + 1 files at the top and one in a sub folder beside its .nomedia marker.
    private void fill(int i, String folder) throws IOException {
        // With n running from 0 to i, this makes i + 1 top-level files; folder 0 gets one and
        // folder 6 gets seven.
        for (int n = 0; n <= i; n++) {
            put(WA + "Media/" + folder + "/f" + n + ".jpg", 10);
        }
        put(WA + "Media/" + folder + "/Sent/s.jpg", 10);
        put(WA + "Media/" + folder + "/Sent/.nomedia", 0);
    }

    private RecyclerView cleanerList() {
        // A plain host activity is enough. commitNow() attaches the fragment synchronously, so
        // rvCleaner can be found right away.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CleanerFragment()).commitNow();
        return activity.findViewById(R.id.rvCleaner);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean waiting(Activity activity) {
        // Reads the screen's private "dialog" field by reflection. It is true while that progress
        // dialog is still showing.
        return ReflectionHelpers.<android.app.ProgressDialog>getField(activity, "dialog").isShowing();
    }

    @Test
    public void videoScreenWithoutAListableFolderIsNotLeftWaiting() throws Exception {
        // First case: no video folder exists at all.
        assertFalse(waiting(screen(2)));
        stopActivities();
        // A file where the folder should be: it exists but cannot be listed.
        put(WA + "Media/WhatsApp Video", 0);
        // Second case: listing a path that is a plain file yields null in java.io.File, so the
        // screen has to cope with a folder that exists but cannot be listed.
        Activity activity = screen(2);
        assertFalse(waiting(activity));
        assertEquals(0, count(activity.findViewById(R.id.lv_listView)));
    }

    @Test
    public void deletingSeveralImagesReportsOnce() throws Exception {
        put(WA + "Media/WhatsApp Images/a.jpg", 10);
        put(WA + "Media/WhatsApp Images/b.jpg", 10);
        Activity activity = screen(0);
        RecyclerView list = activity.findViewById(R.id.lv_listView);
        waitUntil(() -> count(list) == 2);
        // A long press enters selection mode with row 0, and a plain click then adds row 1.
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        row(list, 1).findViewById(R.id.ivThumbnail).performClick();
        activity.findViewById(R.id.delete_gallary).performClick();
        waitUntil(() -> count(list) == 0);
        // Deleting two files has to give one summary toast, not one toast per file.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("2 item(s) deleted", lastToast());
    }

    @Test
    public void voiceNotesReportOnlyRemovedNotesAndShowTheEmptyText() throws Exception {
        File a = put(WA + "Media/WhatsApp Voice Notes/202401/a.opus", 10);
        File b = put(WA + "Media/WhatsApp Voice Notes/202401/b.opus", 10);
        Activity activity = screen(4);
        RecyclerView list = activity.findViewById(R.id.lv_listView);
        // Opening the screen alone must not show a toast.
        assertNull(lastToast());
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        activity.findViewById(R.id.delete_gallary).performClick();
        assertEquals("Item Deleted...", lastToast());
        // Only the selected note is removed; its sibling in the same 202401 folder stays listed.
        assertEquals(1, count(list));

        ShadowToast.reset();
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        // Both files are removed from disk behind the screen, so the delete that follows removes
        // nothing. It must then show no toast, and the empty text must still appear.
        a.delete();
        b.delete();
        activity.findViewById(R.id.delete_gallary).performClick();
        assertNull(lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_voice).getVisibility());
    }

    @Test
    public void overviewShowsCountAndSizeOfEachFolder() throws IOException {
        // Sets the tree that the overview reads before the fragment is created.
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        put(WA + "Media/WhatsApp Images/a.jpg", 100);
        put(WA + "Media/WhatsApp Images/Sent/b.jpg", 50);
        // A 7-byte marker. Had it been counted, Images would show 3 files and 157 B instead of 2
        // and 150 B.
        put(WA + "Media/WhatsApp Images/.nomedia", 7);
        put(WA + "Media/WhatsApp Voice Notes/202401/v.opus", 2048);
        put(WA + "Databases/msgstore.db", 1000);

        RecyclerView list = cleanerList();
        String[] names = {"Images", "Videos", "Audios", "Voices", "Gif", "Document", "Profile Photos", "Databases"};
        int[] counts = {2, 0, 0, 1, 0, 0, 0, 1};
        // Images is 100 + 50 = 150 B because files in the Sent subfolder count. Sizes use
        // 1000-byte units: 2048 B gives 2.048, shown as "2.05 kB", and 1000 B gives "1.00 kB".
        // Totals under 1000 stay in bytes.
        String[] sizes = {"150 B", "0 B", "0 B", "2.05 kB", "0 B", "0 B", "0 B", "1.00 kB"};
        assertEquals(8, count(list));
        for (int i = 0; i < 8; i++) {
            View row = row(list, i);
            assertEquals(names[i], text(row, R.id.tvCleanerName));
            assertEquals(counts[i] + " files", text(row, R.id.tvCleanerCount));
            assertEquals(sizes[i], text(row, R.id.tvCleanerSize));
        }
    }

    @Test
    public void cleaningARowDeletesItsFilesAndRefreshes() throws IOException {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        File top = put(WA + "Media/WhatsApp Images/a.jpg", 100);
        File sent = put(WA + "Media/WhatsApp Images/Sent/b.jpg", 50);
        File video = put(WA + "Media/WhatsApp Video/v.mp4", 10);
        RecyclerView list = cleanerList();

        row(list, 0).findViewById(R.id.btnClean).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The count of 2 includes the file in Sent, so cleaning takes in subfolders.
        assertEquals("Delete these 2 files?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete and the list refresh finish before the files and rows are checked.
        settle();

        assertFalse(top.exists() || sent.exists());
        // Cleaning the Images row must leave the other folders alone.
        assertTrue(video.exists());
        assertEquals("0 files", text(row(list, 0), R.id.tvCleanerCount));
        assertEquals("0 B", text(row(list, 0), R.id.tvCleanerSize));
        assertEquals("1 files", text(row(list, 1), R.id.tvCleanerCount));
    }

    @Test
    public void tappingARowOpensItsScreen() {
        tree("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp");
        RecyclerView list = cleanerList();
        Class<?>[] screens = {WhatsappActivity.class, VideoActivity.class, AudioActivity.class, VoiceNotesActivity.class,
                GifActivity.class, DocumentActivity.class, WhatsappActivity.class, null};
        for (int i = 0; i < 8; i++) {
            row(list, i).performClick();
            // Consuming the next started intent on each pass means every check sees only the
            // intent from this click.
            Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(intent);
            } else {
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            }
            if (i == 0 || i == 6) {
                // The two rows that share a screen have to pass 1 and 11 respectively.
                assertEquals(i == 0 ? 1 : 11, intent.getIntExtra("Type", 0));
            }
        }
    }

    @Test
    public void eachScreenListsItsOwnFolder() throws Exception {
        for (int i = 0; i < SCREENS.size(); i++) {
            // Every folder is filled before any screen opens, so each screen has its neighbours'
            // files on disk and must list only its own.
            fill(i, FOLDERS[i]);
        }
        for (int i = 0; i < SCREENS.size(); i++) {
            Activity activity = screen(i);
            RecyclerView list = activity.findViewById(R.id.lv_listView);
            // i + 1 top-level files plus Sent/s.jpg, with the .nomedia marker in Sent left out.
            // Folder 0 therefore lists 2 entries.
            int expected = i + 2;
            waitUntil(() -> count(list) == expected);
            if (i < 2) {
                assertEquals(i == 0 ? "Images" : "Profile Photos",
                        ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
            }
            stopActivities();
        }
    }

    @Test
    public void eachScreenSharesAndDeletesTheSelection() throws Exception {
        for (int i = 0; i < SCREENS.size(); i++) {
            File a = put(WA + "Media/" + FOLDERS[i] + "/a.jpg", 10);
            File b = put(WA + "Media/" + FOLDERS[i] + "/Sent/b.jpg", 10);
            Activity activity = screen(i);
            RecyclerView list = activity.findViewById(R.id.lv_listView);
            waitUntil(() -> count(list) == 2);

            activity.findViewById(R.id.share_gallary).performClick();
            // Sharing with nothing selected has to give the no_item toast rather than an empty
            // chooser.
            assertEquals(context().getString(R.string.no_item), lastToast());

            row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
            // Runs the delayed work so the floating menu has finished opening before isOpened() is
            // checked.
            settle();
            assertTrue(((FloatingActionMenu) activity.findViewById(R.id.menu_fab)).isOpened());
            activity.findViewById(R.id.share_gallary).performClick();
            List<Uri> uris = sharedUris(activity);
            assertEquals(1, uris.size());
            // The single selected file is shared through the app's own FileProvider authority.
            assertEquals("com.ixmetix.profiletracker.provider", uris.get(0).getAuthority());

            activity.findViewById(R.id.delete_gallary).performClick();
            // Which of a and b sits in row 0 depends on listing order, so the removed file is
            // whichever no longer exists.
            File gone = a.exists() ? b : a;
            assertFalse(gone.exists());
            // Ties the share and the delete to the same selection: the shared path ends with the
            // deleted file's name.
            assertTrue(uris.get(0).getPath().endsWith("/" + gone.getName()));
            waitUntil(() -> count(list) == 1);

            // The deleted file is no longer selected.
            ShadowToast.reset();
            activity.findViewById(R.id.delete_gallary).performClick();
            assertEquals(context().getString(R.string.no_item), lastToast());
            stopActivities();
        }
    }

    @Test
    public void leavingSelectionByLongPressClearsIt() throws Exception {
        // Images (ImageAdapterDoc) and voice notes (CustomAdapterDocAudio).
        for (int i : new int[]{0, 4}) {
            File a = put(WA + "Media/" + FOLDERS[i] + "/a.jpg", 10);
            File b = put(WA + "Media/" + FOLDERS[i] + "/b.jpg", 10);
            Activity activity = screen(i);
            RecyclerView list = activity.findViewById(R.id.lv_listView);
            waitUntil(() -> count(list) == 2);

            // Select, leave selection mode, enter it on the other tile, then select the first.
            for (int position : new int[]{0, 0, 1}) {
                row(list, position).findViewById(R.id.ivThumbnail).performLongClick();
            }
            row(list, 0).findViewById(R.id.ivThumbnail).performClick();
            activity.findViewById(R.id.delete_gallary).performClick();
            settle();
            assertFalse(a.exists() || b.exists());
            stopActivities();
        }
    }

    @Test
    public void markerFilesAndNamesWithoutADotBindAsTiles() throws Exception {
        put(WA + "Media/WhatsApp Images/a.jpg", 10);
        put(WA + "Media/WhatsApp Images/.nomedia", 0);
        RecyclerView images = screen(0).findViewById(R.id.lv_listView);
        // The marker is counted by the adapter, so the count is 2 even though only one tile is
        // meant to show.
        waitUntil(() -> count(images) == 2);
        int shown = 0;
        for (int i = 0; i < 2; i++) {
            // Each bound row counts as shown only when it is VISIBLE. Exactly one of the two may
            // be.
            shown += row(images, i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        stopActivities();

        // A voice note with no extension must still bind, with its full name as the description.
        put(WA + "Media/WhatsApp Voice Notes/v", 10);
        RecyclerView voices = screen(4).findViewById(R.id.lv_listView);
        waitUntil(() -> count(voices) == 1);
        assertEquals("v", text(row(voices, 0), R.id.tvDescriptionText));
    }

    @Test
    public void deletingTheLastFileEmptiesTheGrid() throws Exception {
        File only = put(WA + "Media/WhatsApp Video/only.mp4", 10);
        Activity activity = screen(2);
        RecyclerView list = activity.findViewById(R.id.lv_listView);
        // No waiting here: this screen's list is already filled when setup() returns.
        assertEquals(1, count(list));

        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        activity.findViewById(R.id.delete_gallary).performClick();

        assertFalse(only.exists());
        // Removing the only file has to bring the adapter count down to zero.
        assertEquals(0, count(list));
    }

    @Test
    public void missingFolderShowsTheNoDataAlert() {
        screen(0);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no Images folder, the screen reports this through an alert dialog.
        assertEquals("No Data for fetch...", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void mediaStoreDeleteClosesTheDialogAndReloads() throws Exception {
        // Audio, GIF and document screens. The picked file is gone before delete is pressed, so
        // the direct delete fails and its media store row is deleted instead.
        int[] screens = {3, 5, 6};
        String[] names = {"a.mp3", "a.gif", "a.pdf"};
        for (int k = 0; k < 3; k++) {
            // Each file is created together with a media store row, so the row is there to delete
            // once the direct delete fails.
            File picked = scanned(FOLDERS[screens[k]], names[k]);
            Activity activity = screen(screens[k]);
            RecyclerView list = activity.findViewById(R.id.lv_listView);
            row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
            // Removing the file now makes the screen's own delete fail, which sends it to the
            // media store path.
            assertTrue(picked.delete());
            activity.findViewById(R.id.delete_gallary).performClick();
            // The progress dialog must already be closed once the delete click returns.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, count(list));
            stopActivities();
        }
        // The document's row is deleted through the files collection, not the images one.
        Uri document = shadowOf(context().getContentResolver()).getDeletedUris().get(2);
        assertTrue(document.toString().startsWith(MediaStore.Files.getContentUri("external") + "/"));
    }

    @Test
    public void refusedMediaStoreDeleteTellsTheUserOrAsksForAccess() throws Exception {
        // The media store has no row for the file, so nothing can delete it there.
        File unscanned = put(WA + "Media/WhatsApp Audio/b.mp3", 10);
        Activity activity = screen(3);
        row(activity.findViewById(R.id.lv_listView), 0).findViewById(R.id.ivThumbnail).performLongClick();
        assertTrue(unscanned.delete());
        activity.findViewById(R.id.delete_gallary).performClick();
        assertEquals("Unable to delete...", lastToast());
        assertFalse(waiting(activity));
        // Nothing may reach the resolver's delete when no row was found.
        assertTrue(shadowOf(context().getContentResolver()).getDeletedUris().isEmpty());
        stopActivities();

        // Android 10 deletes another app's file once the user grants access.
        File picked = put(WA + "Media/WhatsApp Audio/a.mp3", 10);
        activity = screen(3);
        RecyclerView list = activity.findViewById(R.id.lv_listView);
        row(list, 0).findViewById(R.id.ivThumbnail).performLongClick();
        assertTrue(picked.delete());
        // From here on, media store calls go to this provider. It answers every query with one row
        // and refuses the first delete.
        RefusingMediaStore store = new RefusingMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        // Makes the screen take its Android 10 branch. The finally block puts the value back so
        // later tests do not inherit it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            activity.findViewById(R.id.delete_gallary).performClick();
            // The refused delete must launch the intent sender carried by the provider's
            // PendingIntent.
            assertEquals(store.access.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
            // 0 means the one delete so far was the refused one.
            assertEquals(0, store.deleted);
            // Simulates the user granting access. The screen is expected to retry the delete on
            // ACCESS_REQUEST with RESULT_OK.
            ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, FileOperation.ACCESS_REQUEST),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
            assertEquals(1, store.deleted);
            assertFalse(waiting(activity));
            assertEquals(0, count(list));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    // Android 10's media store, which refuses its first delete until the user grants access.
    static class RefusingMediaStore extends ContentProvider {
        /**
         * Immutable PendingIntent whose intent sender the test expects the screen to launch.
         */
        final PendingIntent access = PendingIntent.getActivity(context(), 0, new Intent("grant"), PendingIntent.FLAG_IMMUTABLE);
        /**
         * Starts at -1 so the first delete is refused. After that it counts successful deletes: 0
         * after the refusal, 1 after the retry.
         */
        int deleted = -1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with _ID 7 for every query, so any lookup by path finds an id to
            // delete.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            cursor.addRow(new Object[]{7});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Post-increment: the first call sees -1, leaves 0 behind and throws. The second sees
            // 0, leaves 1 behind and returns 1.
            if (deleted++ < 0) {
                throw new RecoverableSecurityException(new SecurityException(), "Not yours",
                        new RemoteAction(Icon.createWithResource(context(), android.R.drawable.ic_delete), "Allow", "Allow", access));
            }
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // A file with its media store row, as the media scanner would have added it.
    private File scanned(String folder, String name) throws IOException {
        ContentValues values = new ContentValues();
        // The row is placed in the same folder the screen lists, so its path lines up with the
        // file written below.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, WA + "Media/" + folder);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri item = context().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // Reads back the DATA path the store recorded for the row. The file on disk is then given
        // that path's final name, so the file and the row match.
        try (Cursor cursor = context().getContentResolver().query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return put(WA + "Media/" + folder + "/" + new File(cursor.getString(0)).getName(), 10);
        }
    }
}
