/*
 * Lists the video files from one of two fixed folders under the external storage's Android/media
 * directory in a three-column grid, and lets the user select them to share or delete. On API 29
 * and up, getFiles scans that folder and hands a Uri array to ImageAdapterDoc; below that, the
 * list comes from FileOperation.getFiles and is shown by CustomAdapter. Selections arrive as
 * SelectedFile events on EventBus while the activity is between onStart and onStop, and they
 * collect in selectedFiles, which the floating menu's share and delete buttons read. A file that
 * File.delete cannot remove goes through alert, which tries the ContentResolver and then the
 * system's consent dialogs, whose answer comes back in onActivityResult and triggers a reload.
 * showProgress and stopProgress wrap the reloads with one modal wait dialog, created in onCreate.
 */
package com.ixmetix.profiletracker.CleanerActivities;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ixmetix.profiletracker.Adapter.CustomAdapter;
import com.ixmetix.profiletracker.Adapter.CustomAdapterDocVideo;
import com.ixmetix.profiletracker.Adapter.ImageAdapterDoc;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Interface.WhatsappImageInterface;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.C;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;
import com.ixmetix.profiletracker.SPHelpher.PaginationListener;
import com.ixmetix.profiletracker.fragment.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as both callback interfaces, so the adapters report new Uri arrays through
 * getWhatsappImages and selection counts through onCLick.
 */
public class VideoActivity extends AppCompatActivity implements WhatsappImageInterface, CustomInterfaceIG {
    RecyclerView list;
    CustomAdapter customAdapter;
    /**
     * The listing shown below API 29, rebuilt after each delete there.
     */
    File[] filesList;

     ImageAdapterDoc imageAdapterDoc;
      CustomAdapterDocVideo customAdapterDocVideo;
    private Context context;
    private CustomInterfaceIG customInterfaceIG;
    /**
     * documentFilesData keeps the last array passed to getWhatsappImages; result keeps the last
     * scan from getFiles and stays null until a folder has been found, which onResume checks.
     */
    private Uri[] documentFilesData,result;
    private FloatingActionMenu menu_fab;
    private FloatingActionButton share_gallary, delete_gallary;
    /**
     * Multiplies limit in loadMoreItems; with itemCount at 1, a limit of 10 stays 10.
     */
    int itemCount = 1;
    private static final String TAG = "VideoActivity";
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();
    private int limit = 10;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_activityivity);
        ImageView iv_videoBack = findViewById(R.id.iv_videoBack);

        // Kept in a field so the anonymous listeners below can hand this activity to the adapters
        // they rebuild.
        customInterfaceIG = this;

        context = this;
        // The single dialog that showProgress and stopProgress reuse, so neither may run before
        // this line.
        dialog = new ProgressDialog(context);

        list = findViewById(R.id.lv_listView);
        menu_fab = (FloatingActionMenu) findViewById(R.id.menu_fab);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        list.setLayoutManager(mLayoutManager);
        delete_gallary = findViewById(R.id.delete_gallary);
        share_gallary = findViewById(R.id.share_gallary);


            // On API 29 and up the grid comes from a direct folder scan; if no folder exists yet,
            // result stays null and onResume scans again with the wait dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getFiles();
            } else {
                filesList = FileOperation.getFiles(C.WA_VIDEOS);
                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
                list.setAdapter(customAdapter);
            }




        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index;
                // Copies the map's values, so files are handled in the HashMap's order, not in the
                // order they were picked.
                ArrayList<SelectedFile> arrayList_selectedFiles = new ArrayList<SelectedFile>(selectedFiles.values());
                ArrayList<File> shareList = new ArrayList<>();
                ArrayList<Uri> shareuri = new ArrayList<>();
                File file = null;
                if (arrayList_selectedFiles.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (index = 0; index < arrayList_selectedFiles.size(); index++) {
                    File file1 = new File(arrayList_selectedFiles.get(index).src);
                    Uri videoUri = Uri.parse("file://" + file1.getAbsolutePath());
                    file = new File(videoUri.getPath());
                    String fileName = file.getName();
                    shareList.add(file);
                    // The authority is the package name plus ".provider", and the file's name is
                    // passed as display name; FileProvider throws IllegalArgumentException for a
                    // file outside the provider's configured paths.
                    shareuri.add(FileProvider.getUriForFile(context, getPackageName() + ".provider", file, fileName));
                }
                shareMultiple(shareuri,context);
            }
        });

        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index;
                ArrayList<SelectedFile> arrayList_selectedFiles = new ArrayList<SelectedFile>(selectedFiles.values());
                if (arrayList_selectedFiles.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each selected file is first deleted directly; only a failed delete shows the
                // wait dialog and goes to alert, which dismisses it on its own paths.
                for (index = 0; index < arrayList_selectedFiles.size(); index++) {
                    File file1 = new File(arrayList_selectedFiles.get(index).src);
                    Uri videoUri = Uri.parse("file://" + file1.getAbsolutePath());
                    File file = new File(videoUri.getPath());
                    String fileName = file.getName();
                    // Only logs where a file of that name would sit in the first folder; the
                    // delete uses file itself.
                    Log.d(TAG, "onClick: "+   new File(Environment.getExternalStorageDirectory().toString()
                            + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/"
                            + fileName)    );
                    if (!file.delete()) {
                        showProgress();
                        alert(arrayList_selectedFiles.get(index).src);
                    }
                    else {
                        // The grid is reloaded after each successful delete, so three selected
                        // files mean three reloads.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            showProgress();
                            getFiles();
                        } else {
                            filesList = FileOperation.getFiles(C.WA_VIDEOS);
                            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
                            list.setAdapter(customAdapter);
                        }

                        menu_fab.close(true);
                    }

                }
                // The selection is dropped even when a system dialog is still open; on API 29 the
                // item awaiting consent is held in pendingDeletes instead.
                selectedFiles.clear();
            }
        });


        // isLastPage and isLoading both return false, so the listener never treats the list as
        // finished or busy.
        list.addOnScrollListener(new PaginationListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                limit = limit * itemCount;
                Log.d(TAG, "loadMoreItems: " + limit);
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });
        iv_videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Fallback used when File.delete() fails: tries a direct ContentResolver delete first, and on
     * API 30+ falls back to asking the user through the system delete dialog; on API 29 to the
     * access request offered for another app's file. Otherwise a failed direct delete ends with
     * the wait dialog dismissed and a failure toast.
     */
    public void alert(String imgpath) {

        Log.d(TAG, "alert: ===>"+imgpath);


        // Uri.parse of a plain path gives a Uri whose path is that same path, which
        // getContentUriId matches against the media store's DATA column.
        Uri contauri = getContentUriId(Uri.parse(imgpath));
        if (contauri == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            stopProgress();
            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The returned row count is not checked; getting past this call only means it did not
            // throw.
            VideoActivity.deleteAPI28(contauri, context);
            // The resolver delete returned: reload, as a plain delete does, and close the wait dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getFiles();
            } else {
                stopProgress();
                filesList = FileOperation.getFiles(C.WA_VIDEOS);
                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
                list.setAdapter(customAdapter);
            }
            menu_fab.close(true);

        } catch (Exception e) {


            try {
                // On API 30 and up any exception leads to the system delete dialog, whatever its
                // type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteAPI30(contauri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    stopProgress();
                    pendingDeletes.add(contauri);
                    // The uri is queued before the consent screen starts, so onActivityResult can
                    // find it when the answer arrives.
                    startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0);
                } else {
                    stopProgress();
                    Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
                }
            } catch (IntentSender.SendIntentException intentSender) {
                intentSender.printStackTrace();
            }


        }

    }


    /**
     * Finds the media store _ID of the video row whose DATA column equals the Uri's path and
     * returns the content Uri for it; an _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
     * A missing row or an _ID of 0 gives null.
     */
    private Uri getContentUriId(Uri imageFileUri) {


        Cursor mediaCursor = null;

        String filePath = imageFileUri.getPath();
        String[] projection = new String[]{MediaStore.Video.Media._ID};

        String selection = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        String sortOrder = null;
        // Use the projection and selection fields and args to get a Cursor for the media item
        mediaCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        // Extract the _ID field from the Cursor
        long id = 0;
        // When several rows match the path, only the first one is used.
        if (mediaCursor != null && mediaCursor.getCount() > 0) {
            mediaCursor.moveToFirst();
            id = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        }
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        // When no MediaStore row matches the path, there is no uri.
        return id == 0 ? null : Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }


    /**
     * Hands the item to MediaStore.createDeleteRequest, which needs API 30 and is only reached
     * behind that check in alert, and starts the system dialog under request code 13. The wait
     * dialog is dismissed first so it does not cover the system prompt.
     */
    private void deleteAPI30(Uri contUri) throws IntentSender.SendIntentException {

        ContentResolver contentResolver = context.getContentResolver();

        /**
         * Asks the user to confirm deleting the media item;
         * the result comes back in onActivityResult.
         */
        if (dialog != null) {
            stopProgress();
        }


        ArrayList<Uri> list = new ArrayList<Uri>();
        Collections.addAll(list, contUri);
        PendingIntent pi = null;
        pi = MediaStore.createDeleteRequest(contentResolver, list);
        ((Activity) context).startIntentSenderForResult(pi.getIntentSender(),
                13, null, 0, 0, 0, null);
    }


    /**
     * Returns the number of rows the resolver deleted; on API 29 and up it throws a
     * SecurityException, RecoverableSecurityException on API 29, for a media item the app may not
     * change, and alert relies on that throw.
     */
    public static int deleteAPI28(Uri contUri, Context context) {

        return context.getContentResolver().delete(contUri, null, null);
    }

    /**
     * Handles every request code, both 13 from deleteAPI30 and FileOperation.ACCESS_REQUEST, and
     * cancelled results as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android 10: a file the user let go is deleted now.
        FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context);

        // Runs for every result and reloads; the deleted toast only when the user allowed the delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showProgress();
            getFiles();
        }
        else {
            filesList = FileOperation.getFiles(C.WA_VIDEOS);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
            list.setAdapter(customAdapter);
        }
        menu_fab.close(true);
        if (resultCode == RESULT_OK) {
            Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On API 29 and up an empty array leaves the current adapter in place; below that the uris are
     * ignored and the folder listing is read again.
     */
    @Override
    public void getWhatsappImages(Uri[] uris) {
        documentFilesData = uris;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if (documentFilesData.length>0){
                customAdapterDocVideo = new CustomAdapterDocVideo(context, documentFilesData, customInterfaceIG);
                list.setAdapter(customAdapterDocVideo);
            }
        }else {
            filesList = FileOperation.getFiles(C.WA_VIDEOS);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
            list.setAdapter(customAdapter);
        }


    }

    /**
     * A positive value opens the floating menu; zero or less closes it.
     */
    @Override
    public void onCLick(int value) {
        if (value > 0) {
            menu_fab.open(true);

        } else {


            menu_fab.close(true);

        }

    }


    public void shareMultiple(ArrayList<Uri> arrayList, Context context) {
        Intent shareIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<File> shareList = new ArrayList<>();
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.complete_action)));

        } else {

            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.complete_action)));

        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so selection events are only received while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Keyed by source path, so selecting the same file twice replaces its entry instead of adding
     * a second one.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedFile selectedFile) {

        // "add" and "delete" are stored the same way, with the action kept on the entry for the
        // counts in the string handler; any other action not listed here is ignored.
        if ("add".equals(selectedFile.action)) {
            selectedFiles.put(selectedFile.src, selectedFile);
            if (!menu_fab.isOpened()) {

                menu_fab.open(true);

            }

        }

        else if ("delete".equals(selectedFile.action)) {

            selectedFiles.put(selectedFile.src, selectedFile);
            if (!menu_fab.isOpened()) {

                menu_fab.open(true);

            }

        }

        else if ("removeFromList".equals(selectedFile.action)) {

            selectedFiles.remove(selectedFile.src);

            // The menu closes only once the last selected file has been removed.
            if (selectedFiles.size() <= 0) {
                if (menu_fab.isOpened()) {

                    menu_fab.close(true);

                }
            }
        }
    }
    // This method will be called when a MessageEvent is posted (in the UI thread for Toast)

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        if (message.equals("clearList")) {
            selectedFiles.clear();
        }
        // Counts entries by action ignoring case, so two "delete" entries and one "add" show "2
        // item(s) deleted" and "1 item(s) downloaded", then clears the selection and posts
        // GalleryFragment.Reload.
        if (message.equals("operationDone")) {
            int deleteCount = 0, downloadCount = 0;
            for (SelectedFile selectedFile : selectedFiles.values()) {
                if (selectedFile.action.equalsIgnoreCase("delete")) {
                    deleteCount++;
                }
                if (selectedFile.action.equalsIgnoreCase("add")) {
                    downloadCount++;
                }
            }
            if (deleteCount > 0) {
                Toast.makeText(context, deleteCount + " item(s) deleted", Toast.LENGTH_SHORT).show();
            }
            if (downloadCount > 0) {
                Toast.makeText(context, downloadCount + " item(s) downloaded", Toast.LENGTH_SHORT).show();
            }
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());
        }
        if (message.equals("operationFailed")) {
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());
            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
        }

        // Any string message, including ones not matched above, ends with the menu closed.
        if (menu_fab.isOpened()) {

            menu_fab.close(true);

        }


    }


    /**
     * Scans the first folder if it exists, or else the second, never both; files directly inside
     * it and files one subfolder deep are collected as Uris parsed from plain paths. A folder with
     * a.mp4 and a subfolder Sent holding b.mp4 and .nomedia gives two Uris, a.mp4 and Sent/b.mp4.
     */
    public void getFiles() {
        List<Uri> list2 = new ArrayList<Uri>();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video";
        String path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Video";
        File directory = new File(path);
        File directory1 = new File(path1);

        if (directory.exists()) {
            File[] files = FileOperation.getFiles(path);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // A subfolder named .nomedia is skipped, and inside other subfolders any
                    // .nomedia entry is skipped.
                    if (!files[i].getName().equals(".nomedia")) {

                        File videodirect = new File(path + "/" + files[i].getName());
                        File[] videofiles = FileOperation.getFiles(videodirect.getPath());
                        for (int j = 0; j < videofiles.length; j++) {
                            if (!videofiles[j].getName().equals(".nomedia")) {
                                list2.add(Uri.parse(videofiles[j].getPath()));
                            }
                        }
                        Log.d(TAG, "getFiles: ===>" + videofiles.length);
                    }
                } else {
                    list2.add(Uri.parse(files[i].getPath()));
                }
            }

            // Replaces any earlier result, even with an empty array, so onResume stops rescanning
            // once a folder has been found.
            result = list2.toArray(new Uri[list2.size()]);
            Log.d(TAG, "getFiles: =====>" + result.length);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // An empty folder clears the grid. The wait dialog is dismissed either way.
                if (result.length> 0) {
                    // The adapter also gets the wait dialog.
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Video", dialog);
                    list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
                else {
                    list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
            }

        }


        else if (directory1.exists()) {

            File[] files = FileOperation.getFiles(path1);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    if (!files[i].getName().equals(".nomedia")) {

                        File videodirect = new File(path1 + "/" + files[i].getName());
                        File[] videofiles = FileOperation.getFiles(videodirect.getPath());
                        for (int j = 0; j < videofiles.length; j++) {
                            if (!videofiles[j].getName().equals(".nomedia")) {
                                list2.add(Uri.parse(videofiles[j].getPath()));
                            }
                        }
                        Log.d(TAG, "getFiles: ===>" + videofiles.length);
                    }
                } else {
                    list2.add(Uri.parse(files[i].getPath()));
                }
            }

            result = list2.toArray(new Uri[list2.size()]);
            Log.d(TAG, "getFiles: =====>" + result.length);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (result.length > 0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Video", dialog);
                    list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
                else {
                    list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
            }


        }

        else {
            // With neither folder present, result keeps its old value and the wait dialog is
            // dismissed.
            stopProgress();
        }


    }

    /**
     * The dialog cannot be dismissed by the user, so each call needs a matching stopProgress;
     * Dialog.dismiss has no effect when nothing is showing.
     */
    public void showProgress() {
        dialog.setCancelable(false);

        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void stopProgress() {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result means getFiles has not produced a list yet (no folder so far), so the wait
        // dialog is shown while it scans again. Below API 29 the list comes from onCreate.
        if (result == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showProgress();
            getFiles();
        }
    }
}
