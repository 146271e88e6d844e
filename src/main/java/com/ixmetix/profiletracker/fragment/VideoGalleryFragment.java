/*
 * Shows a grid of the video files in a chat app's media folder and lets the user share or delete
 * the ones selected. On Q and up, getFiles lists the folder either through a stored document-tree
 * URI or by walking it with File, and hands the URIs to getFilesTaskDone, which filters them and
 * sets an ImageAdapterDoc; below Q, FileOperation.getFiles fills a CustomAdapter instead.
 * Selections arrive as EventBus events into selectedFiles while the fragment is started, and the
 * floating menu's share and delete buttons act on that map. A delete first tries File.delete, then
 * a MediaStore delete in alert, then a system request whose answer returns in onActivityResult,
 * which reloads the list. One ProgressDialog is shown before each load and hidden when the load
 * ends.
 */
package com.ixmetix.profiletracker.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ixmetix.profiletracker.Adapter.CustomAdapter;
import com.ixmetix.profiletracker.Adapter.CustomAdapterDocVideo;
import com.ixmetix.profiletracker.Adapter.ImageAdapterDoc;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Interface.WhatsappImageInterface;
import com.ixmetix.profiletracker.Interface.getFileOperation;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.C;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;
import com.ixmetix.profiletracker.SPHelpher.PaginationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for adapter clicks, listing results and image lists;
 * onCreateView stores this in customInterfaceIG and getFileOperationTask, so adapters and getFiles
 * call back into the same instance.
 */
public class VideoGalleryFragment extends Fragment implements WhatsappImageInterface, CustomInterfaceIG, getFileOperation {
    RecyclerView list;
    CustomAdapter customAdapter;
    CustomAdapterDocVideo customAdapterDocVideo;
    /**
     * Filled only below Q, from FileOperation.getFiles(C.WA_VIDEOS), and handed to a
     * CustomAdapter.
     */
    File[] filesList;
    private CustomInterfaceIG customInterfaceIG;
    private static final String TAG = "VideoGalleryFragment";
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();
    private FloatingActionMenu menu_fab;
    private Context context;
    private FloatingActionButton share_gallary, delete_gallary;
    private boolean shareActionPerformed = false;
    private ProgressDialog dialog;
    private TextView no_data_found;
    /**
     * limit is changed only in loadMoreItems, where it is multiplied by itemCount; with itemCount
     * left at 1 in this file, 10 * 1 keeps it at 10.
     */
    private int limit = 10;
    int itemCount = 1;
    private int numberOfColumns = 3;
    Boolean isAllFabsVisible;
    private ImageAdapterDoc imageAdapterDoc;
    private getFileOperation getFileOperationTask;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the last URIs listed by getFiles or getFiles11, before getFilesTaskDone filters them.
     */
    private Uri[] result;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_gallery, container, false);
        customInterfaceIG = this;
        getFileOperationTask = this;
        context = getContext();
        // The "WATREE" entry in these preferences is read by getFiles; it holds a tree URI string,
        // and whether it contains "Business" picks which folder is listed.
        sharedPreferences = this.getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        list = view.findViewById(R.id.lv_listView);
        menu_fab = view.findViewById(R.id.menu_fab);
        no_data_found = view.findViewById(R.id.no_data_found);
        GridLayoutManager manager = new GridLayoutManager(context, numberOfColumns);
        list.setLayoutManager(manager);
        dialog = new ProgressDialog(context);
        delete_gallary = view.findViewById(R.id.delete_gallary);
        share_gallary = view.findViewById(R.id.share_gallary);
        // result is null on a fresh instance, so the spinner is shown before the first load; an
        // instance that has already listed files recreates its view without showing it.
        if (result == null) {
            showProgress();
        }
        // On Q and up, getFiles hides the spinner itself when it finishes. Below Q the folder is
        // read synchronously here, so the spinner is hidden right away.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            getFiles();
        } else {
            filesList = FileOperation.getFiles(C.WA_VIDEOS);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
            list.setAdapter(customAdapter);
            stopProgress();
        }

        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshot of the selection map's values; its order follows the HashMap, not the
                // order in which files were selected.
                List<SelectedFile> files = new ArrayList<SelectedFile>(selectedFiles.values());
                List<File> shareFiles = new ArrayList<File>();
                ArrayList<Uri> list = new ArrayList<Uri>();
                if (files.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < files.size(); i++) {
                        Uri fileUri = Uri.parse("file://" + new File(files.get(i).src).getAbsolutePath());
                        File myFile = new File(fileUri.getPath());
                        String fileName = myFile.getName();
                        shareFiles.add(myFile);
                        // The FileProvider authority is the package name plus ".provider", and the
                        // file name is passed as the display name; getUriForFile throws
                        // IllegalArgumentException for a file outside the paths configured for
                        // that provider.
                        Uri uri = FileProvider.getUriForFile(context, getActivity().getPackageName() + ".provider", myFile, fileName);
                        list.add(uri);
                    }
                    // All selected files go out in one chooser. The selection is not cleared here,
                    // so a later delete acts on the same entries.
                    shareMultiple(list, context);
                }

            }
        });
        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same snapshot of the selection as in the share handler.
                List<SelectedFile> files = new ArrayList<SelectedFile>(selectedFiles.values());

                if (files.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < files.size(); i++) {
                        Uri fileUri = Uri.parse("file://" + new File(files.get(i).src).getAbsolutePath());
                        File myFile = new File(fileUri.getPath());
                        String fileName = myFile.getName();
                        Log.d(TAG, "onClick: " + new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/" + fileName));
                        // A direct file delete is tried first. When it returns false, the file
                        // goes to alert, which deletes through the MediaStore or asks the system,
                        // so each failing file gets its own alert call.
                        boolean delete = myFile.delete();
                        if (!delete) {
                            showProgress();
                            alert(files.get(i).src);
                        } else {
                            // The list is reloaded after each successful delete, so with three
                            // selected files it reloads up to three times.
                            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                                showProgress();
                                getFiles();
                            } else {
                                filesList = FileOperation.getFiles(C.WA_VIDEOS);
                                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
                                list.setAdapter(customAdapter);
                            }

                            // Closing the menu follows only a successful direct delete; the alert
                            // path closes it later in onActivityResult.
                            menu_fab.close(true);
                        }
                    }
                    // The map is emptied as soon as the loop ends, even while a system request
                    // started by alert is still waiting for the user; onActivityResult does not
                    // read this map.
                    selectedFiles.clear();
                }

            }
        });
        // loadMoreItems only rescales limit and logs it, without touching the adapter, and both
        // isLastPage and isLoading report false.
        list.addOnScrollListener(new PaginationListener(manager) {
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

        return view;
    }

    /**
     * First it tries a plain ContentResolver delete, and on success reloads the list. Any exception
     * from that falls back, on API 30 and up, to the system confirmation request, and on API 29 to
     * the access request offered for another app's file. Otherwise the spinner is hidden and the
     * failure shown.
     */
    public void alert(String file) {
        Log.d(TAG, "alert: ===>" + file);
        // src is parsed as a Uri and only its path is used for the lookup. A plain path string
        // such as /storage/x/v.mp4 parses to a Uri whose path is that same string.
        Uri uri = getContentUriId(Uri.parse(file));
        if (uri == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            stopProgress();
            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // This plain delete is tried on every API level. On Q and up, deleting media that
            // belongs to another app throws, which moves control to the catch below.
            deleteAPI28(uri, context);
            // The reload also hides the spinner raised before alert().
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                getFiles();
            } else {
                stopProgress();
                filesList = FileOperation.getFiles(C.WA_VIDEOS);
                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
                list.setAdapter(customAdapter);
            }

        } catch (Exception rse) {
            try {

                // On R and up, any exception leads to the confirmation dialog, whatever its type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteAPI30(uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && rse instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    stopProgress();
                    pendingDeletes.add(uri);
                    startIntentSenderForResult(((RecoverableSecurityException) rse).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0, null);
                } else {
                    stopProgress();
                    Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a file path to its MediaStore video URI by matching the DATA column exactly; for
     * example, a path whose row has _id 57 yields EXTERNAL_CONTENT_URI with "57" appended.
     */
    private Uri getContentUriId(Uri uri) {
        String filePath = uri.getPath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        long id = 0;
        // When several rows share the path, only the first one is used.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

        }
        if (cursor != null) {
            cursor.close();
        }
        // When no MediaStore row matches the path, there is no URI. The id is narrowed to int
        // before it is appended.
        return id == 0 ? null : Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));

    }

    /**
     * Asks the user to confirm deleting the given media item through the system dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void deleteAPI30(Uri uri) throws IntentSender.SendIntentException {

        ContentResolver mContentResolver = context.getContentResolver();
        List<Uri> uriList = new ArrayList<>();
        // The spinner is hidden before the system dialog covers the screen; the reload in
        // onActivityResult shows it again.
        if (dialog != null) {
            stopProgress();
        }

        Collections.addAll(uriList, uri);
        // createDeleteRequest accepts MediaStore content URIs, such as the one built by
        // getContentUriId, and returns a PendingIntent that opens the system dialog asking the
        // user to allow the deletion.
        PendingIntent pi = MediaStore.createDeleteRequest(mContentResolver, uriList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 13. The result arrives in onActivityResult, which reloads on any
            // result and reports the delete only when the user allowed it.
            startIntentSenderForResult(pi.getIntentSender(), 13, null, 0, 0, PendingIntent.FLAG_IMMUTABLE, null);
        } else {
            startIntentSenderForResult(pi.getIntentSender(), 13, null, 0, 0, 0, null);
        }
        Log.d(TAG, "deleteAPI30: " + pi);

    }

    /**
     * Removes the row for the given content URI and returns the number of rows affected. alert
     * treats any return without an exception as success, whatever the count.
     */
    public static int deleteAPI28(Uri uri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.delete(
                uri,
                null,
                null
        );
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // This method runs for every request code from this fragment, so the reload and the menu
        // close follow any result; only the toast depends on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // Android 10: a file the user let go is deleted now.
        FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context);
        // On Q and up the spinner is raised again, and getFiles hides it when the new listing
        // ends.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            showProgress();
            getFiles();
        } else {
            filesList = FileOperation.getFiles(C.WA_VIDEOS);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
            list.setAdapter(customAdapter);
        }
        menu_fab.close(true);
        if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCLick(int pos) {
        if (pos > 0) {
            menu_fab.open(true);
        } else {
            menu_fab.close(true);
        }
    }

    public void shareMultiple(ArrayList<Uri> uriList, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<Uri> uris = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("*/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.complete_action)));
        } else {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("*/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.complete_action)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so selection events posted
        // while it is stopped never reach it. EventBus throws if register is called twice without
        // unregister, and this pairing keeps the calls balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keyed by src, so selecting the same file twice keeps one entry and the later action
     * overwrites the earlier one. The share handler does not clear it; the delete handler and the
     * clearList, operationDone and operationFailed events do.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();

    /**
     * Delivery on the main thread lets the handler touch menu_fab directly. "add" and "delete"
     * both store the entry under src with its action, which the String handler later counts.
     * "removeFromList" drops the entry and closes the menu once none remain. Other actions are
     * ignored.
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
        } else if ("removeFromList".equals(selectedFile.action)) {
            selectedFiles.remove(selectedFile.src);
            if (selectedFiles.size() <= 0) {
                if (menu_fab.isOpened()) {
                    menu_fab.close(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        if (str.equals("clearList")) {
            selectedFiles.clear();
        }
        if (str.equals("operationDone")) {
            // For example, a map holding two "delete" entries and one "add" entry shows "2 item(s)
            // deleted" and then "1 item(s) downloaded". The action comparison here ignores case.
            int delete_loop = 0;
            int download_loop = 0;
            for (SelectedFile selectedFile : selectedFiles.values()) {
                if (selectedFile.action.equalsIgnoreCase("delete")) {
                    delete_loop++;
                }
                if (selectedFile.action.equalsIgnoreCase("add")) {
                    download_loop++;
                }
            }
            if (delete_loop > 0) {

                Toast.makeText(context, delete_loop + " item(s) deleted", Toast.LENGTH_SHORT).show();
            }
            if (download_loop > 0) {
                Toast.makeText(context, download_loop + " item(s) downloaded", Toast.LENGTH_SHORT).show();
            }

            menu_fab.close(true);
            selectedFiles.clear();
            // A GalleryFragment.Reload event is posted after both success and failure, so other
            // subscribers can refresh once the selection is cleared.
            EventBus.getDefault().post(new GalleryFragment.Reload());
        }
        if (str.equals("operationFailed")) {
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());
            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();

        }
        if (menu_fab.isOpened()) {
            menu_fab.close(true);
        }

    }
    /**
     * Lists the standard video folder with File, going one level into subfolders. Top-level files
     * are added whatever their name, while ".nomedia" entries inside subfolders are skipped. The
     * URIs are stored in result, and on Q and up either an ImageAdapterDoc is set or the empty
     * state is shown.
     */
    public void getFiles11() {
        ArrayList<Uri> list = new ArrayList<Uri>();
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mediaPath = targetPath + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video";
        Log.d("Files", "Path: " + mediaPath);
        File f = new File(mediaPath);
        File[] file = f.listFiles();
        if (file != null) {
            for (int i = 0; i < file.length; i++) {
                if (file[i].isDirectory()) {
                    if (!file[i].getName().equals(".nomedia")) {
                        File[] files1 = new File(mediaPath + "/" + file[i].getName()).listFiles();
                        for (int j = 0; j < files1.length; j++) {
                            if (!files1[j].getName().equals(".nomedia")) {
                                // Uri.parse on a bare file path gives a Uri with no scheme whose
                                // path is the file path.
                                list.add(Uri.parse(files1[j].getPath()));
                            }
                        }
                        Log.d(TAG, "getFiles: ===>" + files1.length);
                    }
                } else {
                    list.add(Uri.parse(file[i].getPath()));
                }
            }
            result = list.toArray(new Uri[list.size()]);
            Log.d(TAG, "getFiles: =====>" + result.length);
            if (Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
                if (result.length > 0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Video", dialog);
                    this.list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();
                    }
                } else {
                    if (dialog != null) {
                        stopProgress();
                    }
                    no_data_found.setVisibility(View.VISIBLE);
                }
            }


        } else if (dialog != null) {
            stopProgress();
        }
    }

    /**
     * Picks the folder from the stored preference, then lists it either through the stored
     * document tree or with File. Results go to getFilesTaskDone, while the empty and failure
     * paths hide the spinner and show the empty-state text here.
     */
    public void getFiles() {
        ArrayList<Uri> list = new ArrayList<Uri>();
        Log.d(TAG, "Vieo gallery caling....");
        // The stored string is empty by default. If it contains "Business", the Business video
        // folder path is chosen; any other value gives the standard folder.
        String allsharedpref = sharedPreferences.getString("WATREE", "");

        Log.d(TAG, "run: newSingleThreadExecutor in gallery" + allsharedpref.contains("Business"));

        String mediaPath;
        if (allsharedpref.contains("Business")) {
            String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mediaPath = targetPath + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Video";

        } else {
            String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mediaPath = targetPath + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video";
        }

        File f = new File(mediaPath);
        Log.d(TAG, "getFiles: VG" + f.exists());
        // The File existence check gates both routes, including the document-tree one. When the
        // folder is missing, only the spinner is hidden and the empty-state text stays hidden.
        if (f.exists()) {
            // Only a release string of exactly "13" uses the stored document tree; "12" or "14"
            // read the folder through File.
            if (Build.VERSION.RELEASE.equals("13")) {
                try {

                    String sAUri = sharedPreferences.getString("WATREE", "");
                    Log.d(TAG, "getFromSdcard: " + sAUri);
                    // The three arrays start empty, so combineUriArrays can concatenate any of
                    // them that are never filled.
                    Uri[] list1 = new Uri[0];
                    Uri[] list2 = new Uri[0];
                    Uri[] list3 = new Uri[0];
                    if (allsharedpref.contains("Business")) {

                        Uri uri = Uri.parse(sAUri);
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(getContext(), uri);
                        // If the tree has no Media folder, findFile returns null. The resulting
                        // NullPointerException lands in the catch below, which hides the spinner
                        // and shows the empty state. A missing video folder does the same here.
                        DocumentFile mediaFolder = pickedDir.findFile("Media").findFile("WhatsApp Business Video");
                        if (mediaFolder == null) {
                            stopProgress();
                            no_data_found.setVisibility(View.VISIBLE);
                            return;
                        }
                        DocumentFile[] files = mediaFolder.listFiles();
                        // Each child of the video folder is sorted by its URI string: one
                        // containing "Private" fills list1 from that subfolder, one containing
                        // "Sent" fills list2, and any other child that is not .nomedia fills
                        // list3.
                        for (DocumentFile file : files) {
                            if (file.getUri().toString().contains("Private")) {
                                DocumentFile mediaFolder2 = mediaFolder.findFile("Private");
                                DocumentFile[] files2 = new DocumentFile[0];
                                if (mediaFolder2 != null) {
                                    files2 = mediaFolder2.listFiles();
                                }
                                for (DocumentFile file2 : files2) {
                                    // The inner loop rebuilds the same array once per child, so
                                    // list1 ends up holding all of Private's children; an empty
                                    // Private leaves list1 empty.
                                    list1 = new Uri[files2.length];
                                    for (int i = 0; i < files2.length; i++) {
                                        list1[i] = files2[i].getUri();
                                    }
                                }
                            } else if (file.getUri().toString().contains("Sent")) {
                                DocumentFile mediaFolder2 = mediaFolder.findFile("Sent");
                                DocumentFile[] files2 = new DocumentFile[0];
                                if (mediaFolder2 != null) {
                                    files2 = mediaFolder2.listFiles();
                                }
                                for (DocumentFile file2 : files2) {
                                    list2 = new Uri[files2.length];
                                    for (int i = 0; i < files2.length; i++) {
                                        list2[i] = files2[i].getUri();
                                    }
                                }
                            } else {

                                if (!file.getUri().toString().contains(".nomedia")) {
                                    // Any ordinary child rebuilds list3 from all of the folder's
                                    // children, including the Private and Sent folders and
                                    // .nomedia. The name check and getFilesTaskDone drop those
                                    // entries later.
                                    list3 = new Uri[files.length];
                                    for (int i = 0; i < files.length; i++) {
                                        list3[i] = files[i].getUri();
                                    }
                                }
                            }
                        }
                        // For example, a folder holding a.mp4, b.mp4, .nomedia, an empty Sent and
                        // a Private holding c.mp4 gives list1 = [c] and list3 = five entries, six
                        // in total. Removing .nomedia leaves five, and getFilesTaskDone then drops
                        // Private and Sent, leaving a, b and c.
                        Uri[] finalList = combineUriArrays(list1, list2, list3);
                        // drop .nomedia entries
                        Uri[] withoutNomedia = finalList;
                        // The loop reads finalList while withoutNomedia shrinks, so removals do not
                        // shift the indexes being checked.
                        for (int i = 0; i < finalList.length; i++) {
                            // This takes the last path segment: for ".../Sent/.nomedia", the
                            // substring from the last slash is "/.nomedia", and stripping the
                            // slash gives ".nomedia".
                            if (finalList[i].getPath().substring(finalList[i].getPath().lastIndexOf("/")).replace("/", "").equals(".nomedia")) {
                                withoutNomedia = removeUriFromUriArray(withoutNomedia, finalList[i]);
                            }
                        }
                        result = withoutNomedia;
                        Log.d(TAG, "getFiles: Final List k Path ki List---?" + withoutNomedia.length);
                        // getFilesTaskDone filters the list, sets the adapter and hides the
                        // spinner on the main thread.
                        getFileOperationTask.getFilesTaskDone(withoutNomedia);


                    } else {

                        Uri uri = Uri.parse(sAUri);
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(getContext(), uri);
                        // The same walk as the Business branch, over the standard video folder; a
                        // missing folder is handled by the else below instead of returning early.
                        DocumentFile mediaFolder = pickedDir.findFile("Media").findFile("WhatsApp Video");
                        Log.d(TAG, "WhatsApp Video 1111");
                        if (mediaFolder != null) {
                            Log.d(TAG, "WhatsApp Video 2222");

                            DocumentFile[] files = mediaFolder.listFiles();
                            for (DocumentFile file : files) {
                                Log.d(TAG, "WhatsApp Video 3333");
                                if (file.getUri().toString().contains("Private")) {
                                    Log.d(TAG, "WhatsApp Video 4444");
                                    DocumentFile mediaFolder2 = mediaFolder.findFile("Private");
                                    DocumentFile[] files2 = new DocumentFile[0];
                                    if (mediaFolder2 != null) {
                                        files2 = mediaFolder2.listFiles();
                                    }
                                    for (DocumentFile file2 : files2) {
                                        list1 = new Uri[files2.length];
                                        for (int i = 0; i < files2.length; i++) {
                                            list1[i] = files2[i].getUri();
                                        }
                                    }
                                } else if (file.getUri().toString().contains("Sent")) {
                                    Log.d(TAG, "WhatsApp Video 5555");
                                    DocumentFile mediaFolder2 = mediaFolder.findFile("Sent");
                                    DocumentFile[] files2 = new DocumentFile[0];
                                    if (mediaFolder2 != null) {
                                        files2 = mediaFolder2.listFiles();
                                    }
                                    for (DocumentFile file2 : files2) {
                                        list2 = new Uri[files2.length];
                                        for (int i = 0; i < files2.length; i++) {
                                            list2[i] = files2[i].getUri();
                                        }
                                    }
                                } else {

                                    if (!file.getUri().toString().contains(".nomedia")) {
                                        list3 = new Uri[files.length];
                                        for (int i = 0; i < files.length; i++) {
                                            list3[i] = files[i].getUri();
                                        }
                                    }
                                }
                            }
                            Uri[] finalList = combineUriArrays(list1, list2, list3);
                            // drop .nomedia entries
                            Uri[] withoutNomedia = finalList;
                            for (int i = 0; i < finalList.length; i++) {
                                if (finalList[i].getPath().substring(finalList[i].getPath().lastIndexOf("/")).replace("/", "").equals(".nomedia")) {
                                    withoutNomedia = removeUriFromUriArray(withoutNomedia, finalList[i]);
                                }
                            }
                            result = withoutNomedia;
                            Log.d(TAG, "getFiles: Final List k Path ki List---?" + withoutNomedia.length);
                            getFileOperationTask.getFilesTaskDone(withoutNomedia);

                            Log.d(TAG, "WhatsApp Video 6666");

                        } else {
                            stopProgress();
                            no_data_found.setVisibility(View.VISIBLE);
                        }


                    }
                } catch (Exception e) {
                    // Any failure in the tree walk, including a null folder lookup, ends here: the
                    // spinner is hidden and the empty-state text shown, while an adapter from an
                    // earlier listing stays attached.
                    e.printStackTrace();
                    if (dialog != null) {
                        stopProgress();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    });
                    Log.d(TAG, "run: 2" + e);
                }
            } else {

                // On releases other than "13", the folder is walked with File one level deep.
                File[] file = f.listFiles();
                Log.d(TAG, "WhatsApp Video 7777");
                if (file != null) {
                    for (int i = 0; i < file.length; i++) {
                        if (file[i].isDirectory()) {
                            if (!file[i].getName().equals(".nomedia")) {
                                // Every entry inside a subfolder is added, file or folder, except
                                // one named .nomedia; deeper folders are added as entries and not
                                // walked.
                                File[] files1 = new File(mediaPath + "/" + file[i].getName()).listFiles();
                                for (int j = 0; j < files1.length; j++) {
                                    if (!files1[j].getName().equals(".nomedia")) {
                                        list.add(Uri.parse(files1[j].getPath()));
                                    }
                                }
                                Log.d(TAG, "getFiles: ===>" + files1.length);
                            }
                        } else {
                            list.add(Uri.parse(file[i].getPath()));
                        }
                    }
                    Log.d(TAG, "WhatsApp Video 8888");
                    // result keeps the unfiltered list, and getFilesTaskDone applies the name
                    // filters.
                    result = list.toArray(new Uri[list.size()]);
                    if (list.size() > 0) {
                        Log.d(TAG, "WhatsApp Video 99999");
                        getFileOperationTask.getFilesTaskDone(result);
                    } else {
                        Log.d(TAG, "WhatsApp Video 1010");
                        if (dialog != null) {
                            stopProgress();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                no_data_found.setVisibility(View.VISIBLE);
                                // The adapter is cleared so that old items do not stay visible
                                // under the empty-state text.
                                VideoGalleryFragment.this.list.setAdapter(null);
                            }
                        });
                    }
                    Log.d(TAG, "getFiles: =====>" + result.length);
                } else {
                    if (dialog != null) {
                        stopProgress();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        } else {
            // A missing folder only hides the spinner.
            stopProgress();
        }
    }

    /**
     * Concatenates the arrays in argument order. For example, lengths 1, 0 and 3 give a 4-element
     * array, with array3 copied to offsets 1 through 3. Callers always pass arrays that start as
     * empty and are never null.
     */
    public static Uri[] combineUriArrays(Uri[] array1, Uri[] array2, Uri[] array3) {
        Uri[] combinedArray = new Uri[array1.length + array2.length + array3.length];
        System.arraycopy(array1, 0, combinedArray, 0, array1.length);
        System.arraycopy(array2, 0, combinedArray, array1.length, array2.length);
        System.arraycopy(array3, 0, combinedArray, array1.length + array2.length, array3.length);
        return combinedArray;
    }

    /**
     * Copies the array into a list and removes only the first element equal to uriToRemove, since
     * List.remove(Object) stops at the first match; Uri equality compares string forms. getFiles
     * calls this once for each .nomedia occurrence, so duplicates are all removed.
     */
    public static Uri[] removeUriFromUriArray(Uri[] uriArray, Uri uriToRemove) {
        List<Uri> uriList = new ArrayList<Uri>(Arrays.asList(uriArray));
        uriList.remove(uriToRemove);
        return uriList.toArray(new Uri[0]);
    }


    /**
     * The same dialog is reused for every load. Back presses and outside taps cannot dismiss it,
     * so each show needs a later stopProgress.
     */
    public void showProgress() {
        Log.d(TAG, "showProgress VG calling...");
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...VG");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void stopProgress() {
        Log.d(TAG, "stopProgress calling....");
        // hide() keeps the dialog attached to the window, so the next showProgress reuses it.
        dialog.hide();
    }

    private Uri[] documentFilesData;

    @Override
    public void getWhatsappImages(Uri[] values) {
        documentFilesData = values;
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if (documentFilesData.length > 0) {
                customAdapterDocVideo = new CustomAdapterDocVideo(context, documentFilesData, customInterfaceIG);
                list.setAdapter(customAdapterDocVideo);
            }
        } else {
            filesList = FileOperation.getFiles(C.WA_VIDEOS);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "Video");
            list.setAdapter(customAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getFilesTaskDone(final Uri[] values) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                    List<Uri> mWhatsappItem = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        // Any path containing "nomedia" is dropped, and so are the Private and Sent
                        // folder entries themselves; the files listed from inside them stay.
                        if (!values[i].getPath().contains("nomedia") && !values[i].getPath().endsWith("/Private") && !values[i].getPath().endsWith("/Sent")) {
                            mWhatsappItem.add(values[i]);
                        }else {
                            Log.d(TAG, "run: ===>"+i);
                        }
                    }
                    Uri[] uris = mWhatsappItem.toArray(new Uri[mWhatsappItem.size()]);
                    // When filtering leaves nothing, the empty-state text is shown instead.
                    if (uris.length > 0) {
                        imageAdapterDoc = new ImageAdapterDoc(context, uris, customInterfaceIG, "Video", dialog);
                        list.setAdapter(imageAdapterDoc);
                        imageAdapterDoc.notifyDataSetChanged();
                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                        list.setAdapter(null);
                    }
                    // On Q and up, the spinner is hidden whether items were found or not.
                    stopProgress();

                }
            }
        });
    }
}
