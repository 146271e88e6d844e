/*
 * Shows a grid of images gathered from a fixed media folder on shared storage and lets the user
 * share or delete a selection of them. Loading runs on a background thread in
 * newSingleThreadExecutor. It lists the folder either through a saved document tree or through
 * plain File listing, then hands the URI array to getFilesTaskDone, which filters it and installs
 * an ImageAdapterDoc on the main thread. Selection arrives as EventBus events and is kept in
 * selectedFiles keyed by source path, and the floating menu opens while anything is selected.
 * Deleting tries File.delete first, then falls back through alert to the media store and to system
 * consent dialogs whose answers return through onActivityResult.
 */
package com.ixmetix.profiletracker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.Loader;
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
import androidx.contentpager.content.ContentPager;
import androidx.contentpager.content.Query;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ixmetix.profiletracker.Adapter.CustomAdapter;
import com.ixmetix.profiletracker.Adapter.CustomAdapterDoc;
import com.ixmetix.profiletracker.Adapter.ImageAdapterDoc;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Interface.WhatsappImageInterface;
import com.ixmetix.profiletracker.Interface.getFileOperation;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.C;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own ContentPager callback, selection callback (CustomInterfaceIG) and scan-result
 * sink (getFileOperation), so the fields customInterfaceIG and getFileOperationTask both just hold
 * this fragment.
 */
public class ImageGalleryFragment extends Fragment implements ContentPager.ContentCallback, CustomInterfaceIG, getFileOperation {
    private static final String TAG = "ImageGalleryFragment";
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();
    File[] filesList;
    CustomAdapter customAdapter;
    RecyclerView list;
    private boolean isLoading = false;
    private int currentPage = 1;
    private boolean isLastPage = false;
    private CustomInterfaceIG customInterfaceIG;
    private FloatingActionButton share_gallary, delete_gallary;
    private FloatingActionMenu menu_fab;
    private TextView no_data_found;
    private Context context;
    Boolean isAllFabsVisible;

    private SharedPreferences sharedPreferences;
    /**
     * Last scan result, written by the background scan and read on the main thread by
     * getFilesTaskDone below API 29; while it is still null, onResume treats the grid as not yet
     * loaded.
     */
    private Uri[] result;
    CustomAdapterDoc customAdapterDoc;
    private WhatsappImageInterface whatsappImageInterface;
    private getFileOperation getFileOperationTask;
    private ImageAdapterDoc imageAdapterDoc;
    private Uri[] documentFilesData;
    private DocumentFile[] allFiles;
    /**
     * Progress dialog created by showProgress; scans and getFilesTaskDone dismiss it through
     * stopProgress, and ImageAdapterDoc is also handed it.
     */
    private ProgressDialog dialog;
    private ContentPager mPager;
    private static final int PAGE_SIZE = 20;
    int itemCount = 1;
    private int limit = 100;

    /**
     * Current page of the content being used.
     */
    private int mCurrentPage = -1;
    private int numberOfColumns = 3;
    /**
     * Current selection keyed by SelectedFile.src, so a second event for the same source replaces
     * the first entry instead of adding a duplicate.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();
    private ProgressDialog progress;
    private boolean shareActionPerformed = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: image fragment in gallery ");
        View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        sharedPreferences = getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        customInterfaceIG = this;
        isAllFabsVisible = false;
        context = getContext();
        // Both interface fields point at this fragment and must be set before any scan starts,
        // because the background thread reports its result through getFileOperationTask.
        getFileOperationTask = this;
        list = view.findViewById(R.id.lv_listView);
        delete_gallary = (FloatingActionButton) view.findViewById(R.id.delete_gallary);
        share_gallary = (FloatingActionButton) view.findViewById(R.id.share_gallary);
        menu_fab = (FloatingActionMenu) view.findViewById(R.id.menu_fab);
        no_data_found = view.findViewById(R.id.no_data_found);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), numberOfColumns);
        list.setLayoutManager(gridLayoutManager);
        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works on a snapshot of the selection values; an empty selection only shows a
                // toast and nothing is shared.
                List<SelectedFile> mlist = new ArrayList<>(selectedFiles.values());
                List<File> shareFile = new ArrayList<>();
                ArrayList<Uri> uris = new ArrayList<>();
                if (mlist.size() == 0) {

                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < mlist.size(); i++) {
                        Uri fileUri = Uri.parse("file://" + new File(mlist.get(i).src).getAbsolutePath());
                        File file = new File(fileUri.getPath());
                        String name = file.getName();


                        Log.d(TAG, "onClick: " + new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/" + name));
                        shareFile.add(file);
                        // FileProvider turns the file into a content URI under the authority
                        // packageName + ".provider", with the file name as display name, so the
                        // receiving app can open it through the read grant set in shareMultiple.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file, name);
                        uris.add(uri);
                    }

                    shareMultiple(uris, context);
                }

            }
        });
        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SelectedFile> mlist = new ArrayList<>(selectedFiles.values());
                if (mlist.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else if (mlist.size() > 10) {
                    Toast.makeText(context, "Please select only 10 files for delete", Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < mlist.size(); i++) {
                        Uri fileUri = Uri.parse("file://" + new File(mlist.get(i).src).getAbsolutePath());
                        File file = new File(fileUri.getPath());
                        String name = file.getName();


                        Log.d(TAG, "onClick: " + new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/" + name));
                        // A successful direct delete reloads the grid for that file: API 29 and
                        // above rescan on a background thread, while older releases rebuild a
                        // CustomAdapter synchronously from FileOperation.getFiles. A failed delete
                        // goes to alert, which tries the media store.
                        if (file.delete()) {
                            if (android.os.Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
                                newSingleThreadExecutor(getFileOperationTask);
                            } else {
                                filesList = FileOperation.getFiles(C.WA_IMAGES);
                                customAdapter = new CustomAdapter(getContext(), filesList, customInterfaceIG, "");
                                list.setAdapter(customAdapter);
                            }

                            menu_fab.close(true);
                        } else {
                            alert(mlist.get(i).src);
                        }
                    }
                    // The selection is cleared after every file was tried, whether each delete
                    // succeeded, failed or is still waiting on a consent dialog.
                    selectedFiles.clear();


                }
            }

        });

        new LoaderManager() {
            @Override
            public <D> Loader<D> initLoader(int i, @Nullable Bundle bundle, @NonNull LoaderCallbacks<D> loaderCallbacks) {
                Log.d(TAG, "initLoader: ");
                return null;
            }

            @Override
            public <D> Loader<D> restartLoader(int i, @Nullable Bundle bundle, @NonNull LoaderCallbacks<D> loaderCallbacks) {
                Log.d(TAG, "restartLoader: ");
                return null;
            }

            @Override
            public void destroyLoader(int i) {
                Log.d(TAG, "destroyLoader: ");
            }

            @Override
            public <D> Loader<D> getLoader(int i) {
                Log.d(TAG, "getLoader: ");
                return null;
            }

            @Override
            public void dump(@NonNull String s, @Nullable FileDescriptor fileDescriptor, @NonNull PrintWriter printWriter, @Nullable String[] strings) {
                Log.d(TAG, "dump: ");
            }
        };
        // Only the standard folder under Android/media and the legacy folder at the storage root
        // are checked here; when either exists a background scan starts, otherwise an alert says
        // there is nothing to fetch.
        String getAppFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images";
        File mDirectory = new File(getAppFilePath);
        String getAppBuFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
        File mBuDirectory = new File(getAppBuFilePath);
        if (mDirectory.exists()) {
            newSingleThreadExecutor(getFileOperationTask);
        } else if (mBuDirectory.exists()) {
            newSingleThreadExecutor(getFileOperationTask);
        } else {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getContext());
            dlgAlert.setTitle("Alert");
            dlgAlert.setMessage("No Data for fetch...");
            dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dlgAlert.show();
        }

        return view;
    }

    @Override
    public void onCursorReady(Query query, Cursor cursor) {
        // A null cursor is only logged; the page number below is still updated from the query.
        if (cursor == null) {
            Log.d(TAG, "Content query returned a null cursor: " + query.getUri());
        }
        // The query offset is divided by 10 to get a page number, so offset 30 gives page 3 and
        // offset 25 also gives page 2.
        mCurrentPage = query.getOffset() / 10;
    }

    @Override
    public void onCLick(int count) {
        // A positive selection count opens the floating menu; zero or a negative count closes it.
        if (count > 0) {
            menu_fab.open(true);
        } else {
            menu_fab.close(true);
        }
    }


    /**
     * Tries a direct MediaStore delete first. If that throws, API 30 and above falls back to a
     * system delete request, and API 29 to the access request offered for another app's file.
     * Otherwise the failure is shown. The menu closes in every case.
     */
    public void alert(String url) {
        Log.d(TAG, "alert: ===>" + url);
        // url is a source path; its path part is what getContentUriId matches against the media
        // store's DATA column.
        Uri uri = Uri.parse(url);
        Uri uriId = getContentUriId(uri);
        if (uriId == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
            menu_fab.close(true);
            return;
        }
        try {
            // A direct delete through the resolver, followed by a rescan. The returned row count
            // is not checked, so only a thrown exception leads to the fallbacks below.
            deleteAPI28(uriId, context);
            newSingleThreadExecutor(getFileOperationTask);
        } catch (Exception ex) {

            try {
                // API 30 and above use the system delete request whatever the exception was; API
                // 29 needs a RecoverableSecurityException to offer access; older releases, or any
                // other exception on 29, only show a toast.
                if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {

                    deleteAPI30(uriId);
                } else if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT && ex instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    pendingDeletes.add(uriId);
                    // FileOperation.ACCESS_REQUEST is the request code that onActivityResult
                    // passes to FileOperation.deleteGranted together with pendingDeletes.
                    startIntentSenderForResult(((RecoverableSecurityException) ex).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0, null);
                } else {
                    Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        menu_fab.close(true);

    }

    /**
     * Looks up the image row whose DATA column equals the URI's path and builds
     * EXTERNAL_CONTENT_URI with the id appended. For example, a matching row with id 42 yields
     * EXTERNAL_CONTENT_URI followed by "/42". When several rows match, only the first is used.
     */
    private Uri getContentUriId(Uri uri) {
        String filePath = uri.getPath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath},
                null
        );
        long id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }
        if (cursor != null) {
            cursor.close();
        }
        // When no row matches, id stays 0 and there is no URI.
        Uri contentUri = id == 0 ? null : Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + (int) id);

        return contentUri;
    }


    /* update for 30 api level*/

    private void deleteAPI30(Uri contentUri) throws IntentSender.SendIntentException {
        ContentResolver contentResolver = context.getContentResolver();
        List<Uri> list = new ArrayList<>();
        Collections.addAll(list, contentUri);
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(contentResolver, list);
        ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 13,
                null, 0, 0, PendingIntent.FLAG_IMMUTABLE, null);

        if (android.os.Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
            newSingleThreadExecutor(getFileOperationTask);
        } else {
            filesList = FileOperation.getFiles(C.WA_IMAGES);
            customAdapter = new CustomAdapter(getContext(), filesList, customInterfaceIG, "");
            this.list.setAdapter(customAdapter);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android 10: a file the user let go is deleted now, and the list reloads.
        if (FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context)) {
            newSingleThreadExecutor(getFileOperationTask);
        }
    }

    /**
     * Deletes by content URI and returns the number of rows removed; an exception thrown by the
     * resolver propagates to the caller, and alert relies on that to choose its fallback.
     */
    public static int deleteAPI28(Uri uri, Context context) {
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Asks for a bulk delete of the given URIs through MediaStore.createDeleteRequest, which
     * exists from API 30, so callers must be on that level. context must be an Activity. Any
     * failure while launching, including the cast, is shown as a toast with the exception message;
     * the request code is 10.
     */
    void requestDeletePermission(List<Uri> uris) {


        // for Android 11 and higher: use MediaStore.createDeleteRequest to ask the user for DELETE permissions for these photos.
        PendingIntent editPendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uris);
        try {
            Activity activity = (Activity) context;
            // On S and above the flags argument is FLAG_IMMUTABLE; below S it is 0.
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
                activity.startIntentSenderForResult(editPendingIntent.getIntentSender(),
                        10,
                        null,
                        0,
                        0,
                        PendingIntent.FLAG_IMMUTABLE,
                        null);
            }else {
                activity.startIntentSenderForResult(editPendingIntent.getIntentSender(),
                        10,
                        null,
                        0,
                        0,
                        0,
                        null);
            }




        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    public void shareMultiple(ArrayList<Uri> imageUriArray, Context context) {
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.complete_action)));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.complete_action)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so selection and operation events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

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
            if (selectedFiles.size() <= 0 && menu_fab.isOpened()) {
                menu_fab.close(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String operation) {
        if (operation.equals("clearList")) {
            selectedFiles.clear();
        }
        if (operation.equals("operationDone")) {
            int deleteCount = 0;
            int addCount = 0;
            for (SelectedFile sf : selectedFiles.values()) {
                // The map holds only entries whose action was exactly "add" or "delete", because
                // onMessageEvent(SelectedFile) matches case-sensitively.
                if (sf.action.equalsIgnoreCase("delete")) {
                    deleteCount++;
                }
                if (sf.action.equalsIgnoreCase("add")) {
                    addCount++;
                }
            }
            if (deleteCount > 0) {
                Toast.makeText(getContext(), deleteCount + " item(s) deleted", Toast.LENGTH_SHORT).show();
            }
            if (addCount > 0) {
                Toast.makeText(getContext(), addCount + " item(s) downloaded", Toast.LENGTH_SHORT).show();
            }
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());
        }
        if (operation.equals("operationFailed")) {
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());
            Toast.makeText(getContext(), "Operation Failed", Toast.LENGTH_SHORT).show();
        }
        if (menu_fab.isOpened()) {
            menu_fab.close(true);
        }
    }


    /**
     * Each call creates a new single-thread executor and runs one scan on it. A non-empty result
     * is reported through task.getFilesTaskDone; most empty or unreadable cases instead dismiss
     * the dialog and show the empty-state text from here. The "WATREE" preference holds the
     * document-tree URI, and its text also picks the folder.
     */
    public void newSingleThreadExecutor(getFileOperation task) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String path = sharedPreferences.getString("WATREE", "");
                Log.d(TAG, "run: newSingleThreadExecutor in gallery" + path);
                List<Uri> uris = new ArrayList<>();


                String getAppFilePath;
                // When the stored string contains "Business", the Business image folder under
                // Android/media is scanned; otherwise the standard image folder is scanned.
                if (path.contains("Business")) {
                    getAppFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Images";
                } else {
                    getAppFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images";
                }

                Log.d(TAG, "what aspp path " + getAppFilePath.toString());
                File mDirectory = new File(getAppFilePath);
                String legacyFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
                File legacyDirectory = new File(legacyFilePath);
                Log.d(TAG, "run: newSingleThreadExecutor in 2222 business -> " + legacyDirectory.exists());
                // The folder under Android/media takes priority; the legacy folder at the storage
                // root is scanned only when that folder is missing.
                if (mDirectory.exists()) {
                    // An exact match on the release string "13" switches to reading the folder
                    // through the saved tree URI with DocumentFile; every other release lists it
                    // with File.
                    if (Build.VERSION.RELEASE.equals("13")) {
                        {
                            Log.d(TAG, " OS version 13: ");
                            String treeUri = sharedPreferences.getString("WATREE", "");
                            Uri mUri1 = Uri.parse(treeUri);
                            Log.d(TAG, "getFromSdcard: " + treeUri);
                            Uri[] result = new Uri[0];
                            try {
                                if (path.contains("Business")) {
                                    Log.d(TAG, "getFromSdcard: " + path.contains("Business"));
                                    // fromTreeUri gives the granted root, and findFile walks to
                                    // Media and then the images folder. If "Media" is missing,
                                    // findFile returns null and the chained call throws, which the
                                    // catch below turns into the empty-state text.
                                    DocumentFile docFile1 = DocumentFile.fromTreeUri(getContext(), mUri1);

                                    DocumentFile lastFile = docFile1.findFile("Media").findFile("WhatsApp Business Images");
                                    if (lastFile != null) {
                                        DocumentFile[] chileFiles = lastFile.listFiles();
                                        Log.d(TAG, "getFromSdcard: " + chileFiles.length);
                                        // Each child adds to uris in turn: a Private or Sent
                                        // child adds that subfolder's contents, and any other
                                        // non-.nomedia child adds itself.
                                        for (DocumentFile file : chileFiles) {
                                            if (file.getUri().toString().contains("Private")) {
                                                // The subfolder is looked up by name under the
                                                // images folder rather than taken from the loop
                                                // variable; when it can't be found it contributes
                                                // nothing.
                                                DocumentFile privateFile = lastFile.findFile("Private");
                                                DocumentFile[] privateData = new DocumentFile[0];
                                                if (privateFile != null) {
                                                    privateData = privateFile.listFiles();
                                                }
                                                for (DocumentFile file3 : privateData) {
                                                    uris.add(file3.getUri());
                                                }

                                            } else if (file.getUri().toString().contains("Sent")) {
                                                DocumentFile sentFile = lastFile.findFile("Sent");
                                                DocumentFile[] sendData = new DocumentFile[0];
                                                if (sentFile != null) {
                                                    sendData = sentFile.listFiles();
                                                }

                                                for (DocumentFile file3 : sendData) {
                                                    uris.add(file3.getUri());
                                                }

                                            } else if (file.getUri().toString().contains(".nomedia")) {
                                                // the .nomedia marker is skipped
                                            } else {
                                                uris.add(file.getUri());
                                            }
                                            // The array is rebuilt after each child, so the field
                                            // and the local both hold everything gathered so far,
                                            // and the last pass leaves the full list.
                                            ImageGalleryFragment.this.result = result = uris.toArray(new Uri[uris.size()]);
                                        }
                                        // When the folder has no children, result is still the
                                        // empty local array, and getFilesTaskDone receives zero
                                        // URIs, which on API 29 and above shows the empty-state
                                        // text.
                                        task.getFilesTaskDone(result);
                                    }
                                } else {
                                    Log.d(TAG, " OS version NOT 13 ");

                                    // Same walk as the Business branch, rooted at the standard
                                    // images folder under Media.
                                    DocumentFile docFile1 = DocumentFile.fromTreeUri(getContext(), mUri1);
                                    DocumentFile lastFile = docFile1.findFile("Media").findFile("WhatsApp Images");
                                    if (lastFile != null) {
                                        DocumentFile[] chileFiles = lastFile.listFiles();
                                        for (DocumentFile file : chileFiles) {
                                            if (file.getUri().toString().contains("Private")) {
                                                DocumentFile privateFile = lastFile.findFile("Private");
                                                DocumentFile[] privateData = new DocumentFile[0];
                                                if (privateFile != null) {
                                                    privateData = privateFile.listFiles();
                                                }
                                                for (DocumentFile file3 : privateData) {
                                                    uris.add(file3.getUri());
                                                }

                                            } else if (file.getUri().toString().contains("Sent")) {
                                                DocumentFile sentFile = lastFile.findFile("Sent");
                                                DocumentFile[] sendData = new DocumentFile[0];
                                                if (sentFile != null) {
                                                    sendData = sentFile.listFiles();
                                                }

                                                for (DocumentFile file3 : sendData) {
                                                    uris.add(file3.getUri());
                                                }

                                            } else if (file.getUri().toString().contains(".nomedia")) {
                                                // the .nomedia marker is skipped
                                            } else {
                                                uris.add(file.getUri());
                                            }
                                            ImageGalleryFragment.this.result = result = uris.toArray(new Uri[uris.size()]);
                                        }
                                        task.getFilesTaskDone(result);
                                    }
                                }

                            } catch (Exception e) {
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
                            }
                        }
                    } else {

                        // Lists one level. A file directly in the folder is added as it is, and
                        // each subfolder not named .nomedia adds those of its entries not named
                        // .nomedia. For example, a.jpg, a .nomedia file and Sent/ holding b.jpg
                        // give [a.jpg, .nomedia, Sent/b.jpg], and getFilesTaskDone later drops the
                        // .nomedia entry.
                        File[] mainFiles = mDirectory.listFiles();
                        if (mainFiles != null) {
                            for (int i = 0; i < mainFiles.length; i++) {
                                if (mainFiles[i].isDirectory()) {
                                    if (!mainFiles[i].getName().equals(".nomedia")) {
                                        File[] insideFiles = new File(getAppFilePath + "/" + mainFiles[i].getName()).listFiles();
                                        for (int j = 0; j < insideFiles.length; j++) {
                                            if (!insideFiles[j].getName().equals(".nomedia")) {
                                                // Plain paths are parsed into URIs without a scheme,
                                                // so later filtering works on their path part.
                                                uris.add(Uri.parse(insideFiles[j].getPath()));
                                            }
                                        }
                                        Log.d(TAG, "getFiles: ===>" + insideFiles.length);
                                    }
                                } else {
                                    uris.add(Uri.parse(mainFiles[i].getPath()));
                                }
                            }
                            // Writes the field result, which getFilesTaskDone reads below API 29.
                            result = uris.toArray(new Uri[uris.size()]);
                            // An empty scan never calls getFilesTaskDone. It dismisses the dialog
                            // here, shows the empty-state text and clears the grid instead.
                            if (uris.size() > 0) {
                                Log.d(TAG, "run: 22222===>" + uris.size());
                                task.getFilesTaskDone(result);
                            } else {
                                if (dialog != null) {
                                    stopProgress();
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_data_found.setVisibility(View.VISIBLE);
                                        list.setAdapter(null);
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

                } else if (legacyDirectory.exists()) {
                    Log.d(TAG, "newSingleThreadExecutor in 3333");
                    // Same one-level listing over the legacy folder. An empty result here shows
                    // the empty-state text but leaves the grid's current adapter in place.
                    File[] mainFiles = legacyDirectory.listFiles();
                    if (mainFiles != null) {
                        for (int i = 0; i < mainFiles.length; i++) {
                            if (mainFiles[i].isDirectory()) {
                                if (!mainFiles[i].getName().equals(".nomedia")) {
                                    File[] insideFiles = new File(legacyFilePath + "/" + mainFiles[i].getName()).listFiles();
                                    for (int j = 0; j < insideFiles.length; j++) {
                                        if (!insideFiles[j].getName().equals(".nomedia")) {
                                            uris.add(Uri.parse(insideFiles[j].getPath()));
                                        }
                                    }
                                    Log.d(TAG, "getFiles: ===> V.8.1" + insideFiles.length);
                                }
                            } else {
                                Log.d(TAG, "getFiles: ===>  1111");
                                uris.add(Uri.parse(mainFiles[i].getPath()));
                            }
                        }
                        result = uris.toArray(new Uri[uris.size()]);
                        Log.d(TAG, "getFiles: ===>  2222");
                        if (uris.size() > 0) {
                            Log.d(TAG, "getFiles: ===>  3333");
                            Log.d(TAG, "run: 22222===>" + uris.size());
                            task.getFilesTaskDone(result);
                        } else {
                            Log.d(TAG, "getFiles: ===>  4444");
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


                        Log.d(TAG, "getFiles: =====>" + result.length);
                    } else {
                        Log.d(TAG, "No file data fund");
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

                } else {
                    // Neither folder exists: the progress dialog is dismissed and no empty-state
                    // text is shown.
                    Log.d(TAG, "newSingleThreadExecutor in 4444");
                    stopProgress();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // result stays null until a scan writes it, so a load starts only while nothing has been
        // loaded yet. Below API 29 the load runs synchronously on the main thread through
        // FileOperation.getFiles and a CustomAdapter.
        if (result==null){
            showProgress();
            if (android.os.Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
                newSingleThreadExecutor(getFileOperationTask);
            } else {
                filesList = FileOperation.getFiles(C.WA_IMAGES);
                customAdapter = new CustomAdapter(getContext(), filesList, customInterfaceIG, "");
                list.setAdapter(customAdapter);
            }
        }

    }

    public void showProgress() {
        // Returns early while a dialog is already on screen, so repeated calls don't stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Requires dialog to be set, since it is dismissed directly; most callers check it for null
     * first.
     */
    public void stopProgress() {
        dialog.dismiss();
    }

    @Override
    public void getFilesTaskDone(Uri[] success) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // API 29 and above filter the argument, and when nothing is left they show the
                // empty-state text and remove the adapter.
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                    List<Uri> tempUri = new ArrayList<>();
                    for (int i = 0; i < success.length; i++) {
                        if (!success[i].getPath().contains("nomedia") && !success[i].getPath().endsWith("/Private") && !success[i].getPath().endsWith("/Sent")) {
                            tempUri.add(success[i]);
                        }
                    }
                    Uri[] uris = tempUri.toArray(new Uri[tempUri.size()]);
                    // The emptiness check reads the filtered array. The dialog is dismissed
                    // either way.
                    if (uris.length > 0) {
                        // The dialog is passed to the adapter and is also dismissed just below.
                        imageAdapterDoc = new ImageAdapterDoc(context, uris, customInterfaceIG, "", dialog);
                        list.setAdapter(imageAdapterDoc);
                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                        list.setAdapter(null);
                    }
                    if (dialog != null) {
                        stopProgress();
                    }
                } else {
                    // Below API 29 the field result is filtered instead of the argument; the File
                    // scans write that field before calling here. A toast reports the filtered
                    // count, and the dialog is dismissed before the adapter is built.
                    List<Uri> tempUri = new ArrayList<>();
                    for (int i = 0; i < result.length; i++) {
                        if (!result[i].getPath().contains("nomedia") && !result[i].getPath().endsWith("/Private") && !result[i].getPath().endsWith("/Sent")) {
                            tempUri.add(result[i]);
                        }
                    }
                    Uri[] uris = tempUri.toArray(new Uri[tempUri.size()]);
                    Toast.makeText(context, "getFilesTaskDone =>" + uris.length, Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        stopProgress();
                    }
                    imageAdapterDoc = new ImageAdapterDoc(context, uris, customInterfaceIG, "", dialog);
                    list.setAdapter(imageAdapterDoc);

                }
            }
        });
    }
}
