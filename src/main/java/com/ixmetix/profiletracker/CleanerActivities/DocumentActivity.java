/*
 * Lists the files found in two hard-coded messaging-app document folders in a three-column grid,
 * and lets the user share or delete a selection of them. Adapters report each pick as an EventBus
 * SelectedFile event, which fills selectedFiles keyed by path, and the floating menu stays open
 * while anything is selected. On API 29 and up getFiles scans the folder into result for
 * ImageAdapterDoc; below that FileOperation.getFiles feeds AudioAdapter. A delete first tries
 * File.delete, then falls back through alert to MediaStore and then to a system prompt, whose
 * answer arrives in onActivityResult; every successful path reloads the grid.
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
import android.content.SharedPreferences;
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
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ixmetix.profiletracker.Adapter.AudioAdapter;
import com.ixmetix.profiletracker.Adapter.CustomAdapterDocAudio;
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
 * Registered as the CustomInterfaceIG that adapters call back into, so their onCLick drives the
 * floating menu.
 */
public class DocumentActivity extends AppCompatActivity implements CustomInterfaceIG {
    private static final String TAG = "DocumentActivity";
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();

    RecyclerView list;
    /**
     * Listing used below API 29, rebuilt from C.WA_DOCUMENT on each reload.
     */
    File[] filesList;
    private Context context;

    private ProgressDialog progress;
    AudioAdapter audioAdapter;
    private boolean isLoading = false;
    private int currentPage = 1;
    private boolean isLastPage = false;
    int itemCount = 1;
    /**
     * Page size that loadMoreItems grows; the shown code only logs it.
     */
    private int limit = 10;
    private SharedPreferences sharedPreferences;
    private CustomInterfaceIG customInterfaceIG;
    private WhatsappImageInterface whatsappImageInterface;

    private FloatingActionMenu menu_fab;
    private FloatingActionButton delete_gallary, share_gallary;
    private ProgressDialog dialog;
    private DocumentFile[] allFiles;
    private Uri[] documentFilesData;
    CustomAdapterDocAudio customAdapterDocAudio;
    ImageAdapterDoc imageAdapterDoc;
    /**
     * Listing used on API 29 and up, replaced by each getFiles call that finds one of its folders.
     */
    private Uri[] result;
    Boolean isAllFabsVisible;
    /**
     * Keyed by file path, so a second event for the same path replaces the first instead of adding
     * a duplicate. It is cleared after a delete pass and on clearList, operationDone and
     * operationFailed, but not after a share.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        ImageView iv_videoBack = findViewById(R.id.iv_videoBack);
        sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        // Adapters receive this activity as their callback target.
        customInterfaceIG = this;
        context = this;
        // One dialog is created here and reused by every showProgress and stopProgress pair.
        dialog = new ProgressDialog(context);
        list = findViewById(R.id.lv_listView);
        menu_fab = findViewById(R.id.menu_fab);
        delete_gallary = findViewById(R.id.delete_gallary);
        share_gallary = findViewById(R.id.share_gallary);
        // The same layout manager is handed to PaginationListener below, so both see the same
        // three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        list.setLayoutManager(gridLayoutManager);

        // At startup getFiles runs without showProgress, so the dismiss inside it meets a dialog
        // that is not showing.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            getFiles();
        } else {
            filesList = FileOperation.getFiles(C.WA_DOCUMENT);
            audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
            list.setAdapter(audioAdapter);
        }




        // Shares every selected path in one chooser; the selection is left in place afterwards.
        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<SelectedFile> fileList = new ArrayList<>(selectedFiles.values());
                ArrayList<File> files = new ArrayList<>();
                ArrayList<Uri> outputFile = new ArrayList<>();
                if (fileList.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                    return;

                } else {
                    for (int i = 0; i < fileList.size(); i++) {
                        // The path goes to a file Uri and back through getPath, so file2 names the
                        // same path as src.
                        File filePath = new File(fileList.get(i).src);
                        Uri uri = Uri.fromFile(filePath);

                        File file2 = new File(uri.getPath());
                        String fileName = file2.getName();
                        files.add(file2);
                        // FileProvider maps the file to a content URI under the authority
                        // packageName + ".provider", with the file name as display name; for
                        // example a src ending in /Docs/report.pdf is shared as report.pdf. The
                        // file must sit under a path the provider is configured for, or
                        // getUriForFile throws.
                        Uri uri2 = FileProvider.getUriForFile(context, getPackageName() + ".provider", file2, fileName);
                        outputFile.add(uri2);
                    }
                    shareMultiple(outputFile, context);
                }

            }
        });

        // Deletes each selected path in turn, then empties the selection whether or not each
        // delete succeeded.
        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<SelectedFile> fileList = new ArrayList<>(selectedFiles.values());
                if (fileList.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                    return;

                } else {
                    for (int i = 0; i < fileList.size(); i++) {
                        File file = new File(fileList.get(i).src);
                        Uri uri = Uri.fromFile(file);
                        // A plain delete succeeds only where the app can write the file directly;
                        // otherwise alert takes over through MediaStore.
                        boolean delete = new File(uri.getPath()).delete();
                        if (!delete) {
                            // The dialog is shown before alert. deleteAPI30 dismisses it before
                            // the system prompt; otherwise alert dismisses it when it reloads or
                            // reports the failure.
                            showProgress();
                            alert(fileList.get(i).src);
                        } else {

                            // The grid is reloaded after every successful file, so deleting three
                            // files reloads it three times. On API 29 and up the dialog shown here
                            // is dismissed inside getFiles.
                            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                                showProgress();
                                getFiles();
                            } else {
                                filesList = FileOperation.getFiles(C.WA_DOCUMENT);
                                audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
                                list.setAdapter(audioAdapter);
                            }
                            menu_fab.close(true);

                        }
                    }
                    // Clearing here does not cancel a prompt that alert has started, because the
                    // URI waiting for it is kept in pendingDeletes or in the delete request.
                    selectedFiles.clear();
                }

            }
        });


        // Each call multiplies limit by itemCount, which stays 1, so limit stays 10 (10 × 1 = 10).
        // Both state hooks answer false whatever has happened.
        list.addOnScrollListener(new PaginationListener(gridLayoutManager) {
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

        // The back arrow acts like the system back button.
        iv_videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Called by adapters with a count: a positive count opens the menu, zero or less closes it.
     */
    @Override
    public void onCLick(int size) {

        if (size > 0) {
            menu_fab.open(true);
        } else {
            menu_fab.close(true);
        }
    }

    /**
     * Sends all URIs in one SEND_MULTIPLE chooser; both branches build the same intent, so the API
     * level does not change what is sent.
     */
    public void shareMultiple(ArrayList<Uri> outputFile, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<Uri> uris = new ArrayList<>();
            Intent sendIntent = new Intent("android.intent.action.SEND_MULTIPLE"); // this is base intent for actions
            sendIntent.setType("*/*"); // this specific for all Mime types
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // you need it flag to let target app access URI
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, outputFile);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.complete_action)));
        } else {
            Intent sendIntent = new Intent("android.intent.action.SEND_MULTIPLE"); // this is base intent for actions
            sendIntent.setType("*/*"); // this specific for all Mime types
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // you need it flag to let target app access URI
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, outputFile);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.complete_action)));
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop, so selections posted while the
        // activity is stopped never reach selectedFiles.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * "add" and "delete" are stored the same way; the action is kept on the stored object so
     * operationDone can count each kind. Any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedFile selectedFile) {

        if ("add".equals(selectedFile.action)) {
            selectedFiles.put(selectedFile.src, selectedFile);
            if (!menu_fab.isOpened()) {
                menu_fab.open(true);
            }
        } else if ("delete".equals(selectedFile.action)) {
            selectedFiles.put(selectedFile.src, selectedFile);
            if (!menu_fab.isOpened()) {
                menu_fab.open(true);
            }
        }

        else if ("removeFromList".equals(selectedFile.action)) {
            // The menu closes only once the last selected path is removed.
            selectedFiles.remove(selectedFile.src);
            if (selectedFiles.size() <= 0 && menu_fab.isOpened()) {
                menu_fab.close(true);
            }
        }
    }
    /**
     * The checks are independent, so one message runs at most one branch, and every message, known
     * or not, ends with the menu closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {

        if (msg.equals("clearList")) {
            selectedFiles.clear();
        }

        if (msg.equals("operationDone")) {
            //Operation is done - delete or download
            int deleted = 0;
            int downloaded = 0;
            // With two "delete" entries and one "add" entry the user sees "2 item(s) deleted" and
            // then "1 item(s) downloaded".
            for (SelectedFile selectedFile : selectedFiles.values()) {
                if (selectedFile.action.equalsIgnoreCase("delete")) {
                    deleted++;
                }
                if (selectedFile.action.equalsIgnoreCase("add")) {
                    downloaded++;
                }
            }
            if (deleted > 0) {
                Toast.makeText(context, deleted + " item(s) deleted", Toast.LENGTH_SHORT).show();
            }

            if (downloaded > 0) {
                Toast.makeText(context, downloaded + " item(s) downloaded", Toast.LENGTH_SHORT).show();
            }
            menu_fab.close(true);
            selectedFiles.clear();
            // Reload is posted so GalleryFragment subscribers can refresh after the operation.
            EventBus.getDefault().post(new GalleryFragment.Reload());

        }


        if (msg.equals("operationFailed")) {
            //Operation failed - delete or download
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());

            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
        }

        // Also closes the menu after clearList and after any message none of the branches matched.
        if (menu_fab.isOpened()) {
            menu_fab.close(true);
        }
    }

    /**
     * Lists only the first of the two folders that exists: if the first exists, the second is not
     * scanned. Top-level files and the entries of each first-level subfolder are added, so
     * Docs/a.pdf and Docs/Sent/b.pdf both appear, while a folder Docs/Sent/Old is listed as one
     * entry with its contents unread. Uri.parse on a raw path gives a URI with no scheme whose
     * path is the file path.
     */
    public void getFiles() {
        ArrayList<Uri> listFilesInTree = new ArrayList<>();
        String  path =    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents";
        String  path2 =    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Documents";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
               File directory2 = new File(path2);
        // When neither folder exists, only the dialog is dismissed and the grid keeps its current
        // adapter.
        if (directory.exists()) {
            File[] files = FileOperation.getFiles(path);
            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {

                    // ".nomedia" is skipped as a subdirectory name, as a second-level entry and as
                    // a top-level file.
                    if (!files[i].getName().equals(".nomedia")) {
                        File subdir = new File(path + "/" + files[i].getName());
                        File[] files2 = FileOperation.getFiles(subdir.getPath());

                        for (int j = 0; j < files2.length; j++) {

                            if (!files2[j].getName().equals(".nomedia")) {

                                listFilesInTree.add(Uri.parse(files2[j].getPath()));
                            }
                        }

                        Log.d(TAG, "getFiles: ===>" + files2.length);
                    }

                } else if (!files[i].getName().equals(".nomedia")) {

                    listFilesInTree.add(Uri.parse(files[i].getPath()));
                }
            }

            // If the folder is emptied, the grid is cleared. The dialog is dismissed either way.
            result = listFilesInTree.toArray(new Uri[listFilesInTree.size()]);
            // Every shown caller runs on API 29 or higher, so this check passes whenever it is
            // reached from them.
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {

                if (result.length > 0) {
                    // A new adapter is built over the fresh array on each reload, and it replaces
                    // the old one.
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Other", progress);
                    list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();
                    }
                } else {
                    list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }

            }
        } else if(directory2.exists()){
            File[] files = FileOperation.getFiles(path2);
            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {

                    if (!files[i].getName().equals(".nomedia")) {
                        File subdir = new File(path2 + "/" + files[i].getName());
                        File[] files2 = FileOperation.getFiles(subdir.getPath());

                        for (int j = 0; j < files2.length; j++) {

                            if (!files2[j].getName().equals(".nomedia")) {

                                listFilesInTree.add(Uri.parse(files2[j].getPath()));
                            }
                        }

                        Log.d(TAG, "getFiles: ===>" + files2.length);
                    }

                } else if (!files[i].getName().equals(".nomedia")) {

                    listFilesInTree.add(Uri.parse(files[i].getPath()));
                }
            }

            result = listFilesInTree.toArray(new Uri[listFilesInTree.size()]);
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {

                if (result.length > 0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Other", progress);
                    list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();
                    }
                } else {
                    list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }

            }

        }else {
            // Dismisses the dialog even when no folder was found.
            stopProgress();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog cannot be cancelled by the user. It must always be closed by stopProgress, which
     * getFiles, alert and deleteAPI30 call.
     */
    public void showProgress() {
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the shared dialog; every showProgress path depends on a later call here.
     */
    public void stopProgress() {
        dialog.dismiss();
    }


    /**
     * Deletes through MediaStore after a plain File.delete has failed. The direct ContentResolver
     * delete runs first, and the list is reloaded once it returns. Only an exception from it leads
     * to the system confirmation on API 30 and up, or on API 29 to the access request offered for
     * another app's file; a return of 0 rows does not. Otherwise an exception dismisses the dialog
     * and tells the user.
     */
    public void alert(String path) {
        Log.d(TAG, "alert: ===>" + path);
        // The media store is searched by the file's absolute path, which the round trip through a
        // file Uri leaves unchanged.
        Uri contentUri = getContentUriId(Uri.fromFile(new File(path)));
        if (contentUri == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            stopProgress();
            Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The number of deleted rows is ignored. On API 29 and up, deleting another app's
            // media throws a security exception, which is what routes the flow to the catch block.
            deleteAPI28(contentUri, context);
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                getFiles();
            } else {
                // This branch does not call getFiles, so it has to dismiss the dialog itself.
                filesList = FileOperation.getFiles(C.WA_DOCUMENT);
                audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
                list.setAdapter(audioAdapter);
                stopProgress();
            }
        } catch (Exception refused) {
            try {
                // On API 30 and up any exception, not only a security one, leads to the system
                // delete prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteAPI30(contentUri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && refused instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    stopProgress();
                    pendingDeletes.add(contentUri);
                    // The result returns to onActivityResult under FileOperation.ACCESS_REQUEST,
                    // where deleteGranted receives pendingDeletes.
                    startIntentSenderForResult(((RecoverableSecurityException) refused).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0);
                } else {
                    stopProgress();
                    Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
                }
            } catch (final IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a file Uri to its MediaStore row URI by choosing a table from the file extension and
     * matching the path exactly. For example /Docs/song.mp3 gives the type "audio/mpeg", so the
     * audio table is searched, and a row with id 42 gives EXTERNAL_CONTENT_URI/42. Null means no
     * row was found.
     */
    private Uri getContentUriId(Uri fileUri) {

        int id = 0;
        String type = getType(fileUri.getPath()).split("/")[0];
        if (type.equalsIgnoreCase("video")) {
            final String[] imageColumns = {MediaStore.Video.Media._ID};
            final String imageOrderBy = null;
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The selection column is the shared DATA column that Images.Media inherits, so the
            // same name works against the video, audio and Files tables.
            Cursor imageCursor = context.getContentResolver().query(uri, imageColumns,
                    MediaStore.Images.Media.DATA + "=?", new String[]{fileUri.getPath()}, imageOrderBy);

            // When no row matches, id stays 0 and there is no URI.
            if (imageCursor != null && imageCursor.getCount() > 0) {

                imageCursor.moveToFirst();
                // The row id is narrowed to int before the URI is built.
                id = (int) imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

            }
            if (imageCursor != null) {
                imageCursor.close();
            }
            return id == 0 ? null : Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (type.equalsIgnoreCase("audio")) {
            final String[] imageColumns = {MediaStore.Audio.Media._ID};
            final String imageOrderBy = null;
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor imageCursor = context.getContentResolver().query(uri, imageColumns, MediaStore.Images.Media.DATA + "=?", new String[]{fileUri.getPath()}, imageOrderBy);
            if (imageCursor != null && imageCursor.getCount() > 0) {
                imageCursor.moveToFirst();
                id = (int) imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            }
            if (imageCursor != null) {
                imageCursor.close();
            }
            return id == 0 ? null : Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (type.equalsIgnoreCase("image")) {
            final String[] imageColumns = {MediaStore.Images.Media._ID};
            final String imageOrderBy = null;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor imageCursor = context.getContentResolver().query(uri, imageColumns,
                    MediaStore.Images.Media.DATA + "=?", new String[]{fileUri.getPath()}, imageOrderBy);

            if (imageCursor != null && imageCursor.getCount() > 0) {

                imageCursor.moveToFirst();
                id = (int) imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            }
            if (imageCursor != null) {
                imageCursor.close();
            }
            return id == 0 ? null : Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            int id2 = 0;
            final String[] imageColumns = {MediaStore.Images.Media._ID};
            final String imageOrderBy = null;
            // The Files table spans every media type, so documents and unknown extensions are
            // looked up here.
            Uri uri = MediaStore.Files.getContentUri("external");
            Cursor imageCursor = context.getContentResolver().query(uri, imageColumns,
                    MediaStore.Images.Media.DATA + "=?", new String[]{fileUri.getPath()}, imageOrderBy);

            if (imageCursor != null && imageCursor.getCount() > 0) {

                imageCursor.moveToFirst();
                id2 = (int) imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            }
            if (imageCursor != null) {
                imageCursor.close();
            }
            return id2 == 0 ? null : Uri.withAppendedPath(uri, "" + id2);

        }

    }


    /**
     * Asks the user through the system to confirm deleting one URI, a request API 30 introduced.
     * The dialog is dismissed first so it does not cover the prompt, and the answer returns to
     * onActivityResult under request code 13.
     */
    private void deleteAPI30(Uri contentUri) throws IntentSender.SendIntentException {
        ContentResolver contentResolver = context.getContentResolver();
        PendingIntent editPendingIntent;
        if (dialog != null) {
            stopProgress();
        }
        ArrayList<Uri> urisList = new ArrayList<>();
        Collections.addAll(urisList, contentUri);
        editPendingIntent = MediaStore.createDeleteRequest(contentResolver, urisList);

        // From API 31 FLAG_ACTIVITY_CLEAR_TOP is passed as extra flags; earlier versions pass
        // none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ((Activity) context).startIntentSenderForResult(editPendingIntent.getIntentSender(), 13, null, 0, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        } else {
            ((Activity) context).startIntentSenderForResult(editPendingIntent.getIntentSender(), 13, null, 0, 0, 0, null);
        }
    }

    /**
     * Deletes the row behind a content URI and returns how many rows went. It throws instead of
     * returning 0 when the caller lacks permission to delete that item.
     */
    public static int deleteAPI28(Uri path, Context context) {
        return context.getContentResolver().delete(path, null, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + resultCode);
        // Android 10: a file the user let go is deleted now.
        FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context);
        // Here requestCode is not checked, so any result delivered to this activity is treated as
        // a delete outcome.
        if (resultCode == RESULT_OK) {
            // On API 29 and up the dialog is shown here and dismissed inside getFiles.
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                showProgress();
                getFiles();
            } else {
                filesList = FileOperation.getFiles(C.WA_DOCUMENT);
                audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
                list.setAdapter(audioAdapter);
            }
            Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
        }
        // The menu closes whatever the result was.
        menu_fab.close(true);
    }

    public String getType(String url) {
        String type = "*/*";
        int index = url.lastIndexOf('.');
        if (index != -1) {
            String ext = url.substring(index + 1, url.length());
            if (ext.equalsIgnoreCase("mp3")) return "audio/mpeg";
            if (ext.equalsIgnoreCase("aac")) return "audio/aac";
            if (ext.equalsIgnoreCase("wav")) return "audio/wav";
            if (ext.equalsIgnoreCase("ogg")) return "audio/ogg";
            if (ext.equalsIgnoreCase("mid")) return "audio/midi";
            if (ext.equalsIgnoreCase("midi")) return "audio/midi";
            if (ext.equalsIgnoreCase("wma")) return "audio/x-ms-wma";
            if (ext.equalsIgnoreCase("mp4")) return "video/mp4";
            if (ext.equalsIgnoreCase("avi")) return "video/x-msvideo";
            if (ext.equalsIgnoreCase("wmv")) return "video/x-ms-wmv";
            if (ext.equalsIgnoreCase("png")) return "image/png";
            if (ext.equalsIgnoreCase("jpg")) return "image/jpeg";
            if (ext.equalsIgnoreCase("jpe")) return "image/jpeg";
            if (ext.equalsIgnoreCase("jpeg")) return "image/jpeg";
            if (ext.equalsIgnoreCase("gif")) return "image/gif";
            if (ext.equalsIgnoreCase("xml")) return "text/xml";
            if (ext.equalsIgnoreCase("txt")) return "text/plain";
            if (ext.equalsIgnoreCase("cfg")) return "text/plain";
            if (ext.equalsIgnoreCase("csv")) return "text/plain";
            if (ext.equalsIgnoreCase("conf")) return "text/plain";
            if (ext.equalsIgnoreCase("rc")) return "text/plain";
            if (ext.equalsIgnoreCase("htm")) return "text/html";
            if (ext.equalsIgnoreCase("html")) return "text/html";
            if (ext.equalsIgnoreCase("pdf")) return "application/pdf";
            if (ext.equalsIgnoreCase("apk")) return "application/vnd.android.package-archive";
        }
        return type;
    }

}
