/*
 * Lists animated GIF files in a three-column grid and lets the user share or delete a selection of
 * them. On Android 10 and above, getFiles scans fixed media folders under external storage into
 * Uri paths for ImageAdapterDoc. On older versions, FileOperation.getFiles(C.WA_GIF) feeds
 * CustomAdapter instead. SelectedFile events arriving over EventBus fill selectedFiles, and the
 * share and delete buttons both read that map. When a direct file delete fails, alert finds the
 * file's media store row and tries stronger deletes, and onActivityResult reloads the list once a
 * system request is answered.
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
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
 * The activity implements both callback interfaces itself, and onCreate stores this in
 * whatsappImageInterface and customInterfaceIG so the adapters it builds call back into this
 * instance.
 */
public class GifActivity extends AppCompatActivity implements WhatsappImageInterface, CustomInterfaceIG {

    RecyclerView list;
    /**
     * Below Android 10, holds the files from C.WA_GIF that CustomAdapter currently shows; every
     * reload replaces the whole array along with a new adapter.
     */
    File[] filesList;
    Boolean isAllFabsVisible;
    private FloatingActionMenu menu_fab;
    private FloatingActionButton delete_gallary, share_gallary;
    CustomAdapter customAdapter;
    CustomAdapterDocVideo customAdapterDocVideo;
    private SharedPreferences sharedPreferences;
    private Context context;
    private WhatsappImageInterface whatsappImageInterface;
    private CustomInterfaceIG customInterfaceIG;
    /**
     * Holds the last array passed to getWhatsappImages, which is the only method that reads it.
     */
    private Uri[] documentFilesData;
    private ProgressDialog dialog;

    private boolean isLoading = false;
    private int currentPage = 1;
    private boolean isLastPage = false;
    int itemCount = 1;
    private int limit = 10;


    /**
     * Holds the Uri paths from the last getFiles scan. It is null until the first scan, so
     * onCreate always shows the dialog before the first load on Android 10 and above.
     */
    private Uri[] result;
    private DocumentFile[] allFiles;
    private ProgressDialog progress;
    /**
     * The selection is keyed by file path, so a second event for the same path replaces the first
     * instead of adding a duplicate entry.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<String, SelectedFile>();
    ImageAdapterDoc imageAdapterDoc;
    private static final String TAG = "GifActivity";
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        ImageView back = findViewById(R.id.iv_videoBack);

        sharedPreferences = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        whatsappImageInterface = this;
        customInterfaceIG = this;
        context = GifActivity.this;
        // One dialog serves every reload and delete; showProgress and stopProgress both act on
        // this instance.
        dialog = new ProgressDialog(context);
        list = findViewById(R.id.lv_listView);
        menu_fab = findViewById(R.id.menu_fab);
        delete_gallary = findViewById(R.id.delete_gallary);
        share_gallary = findViewById(R.id.share_gallary);

        // The same layout manager is also handed to the scroll listener further down.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        list.setLayoutManager(gridLayoutManager);

        // On Android 10 and above the folders are read through getFiles, while older versions list
        // C.WA_GIF through FileOperation and show it at once, without the dialog.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            //device had android 10 or above

            if (result == null) {
                showProgress();
            }
            getFiles();

        } else {
            filesList = FileOperation.getFiles(C.WA_GIF);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "GIF");
            list.setAdapter(customAdapter);

        }

        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This takes a snapshot of the map's values; HashMap order is not defined, so the
                // shared items can arrive in any order.
                ArrayList<SelectedFile> performlist = new ArrayList<>(selectedFiles.values());

                ArrayList<File> videoFileList = new ArrayList<>();
                ArrayList<Uri> uriArrayList = new ArrayList<>();//for sending more than one file

                if (performlist.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                    return;
                }

                for (int i = 0; i < performlist.size(); i++) {
                    Uri fileUri = Uri.parse("file://" + new File(performlist.get(i).src).getAbsolutePath());

                    File file = new File(fileUri.getPath());
                    String fileName = file.getName();
                    videoFileList.add(file);
                    // The Uri is built under the authority packageName + ".provider" so other apps
                    // can read it, with the file name as display name; getUriForFile throws
                    // IllegalArgumentException for a path outside the provider's configured roots.
                    Uri uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file, fileName);
                    uriArrayList.add(uriFile);


                }
                shareMultiple(uriArrayList, context);
            }
        });

        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each selected file is first deleted directly as a File; only a file whose delete
                // returns false is passed on, as its raw src, to alert.
                ArrayList<SelectedFile> performlist = new ArrayList<>(selectedFiles.values());

                if (performlist.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                    return;
                }

                for (int i = 0; i < performlist.size(); i++) {
                    Uri fileUri = Uri.parse("file://" + new File(performlist.get(i).src).getAbsolutePath());
                    File file = new File(fileUri.getPath());
                    String fileName = file.getName();

                    // File.delete returns false rather than throwing when the file cannot be
                    // removed.
                    boolean deleted = file.delete();

                    if (!deleted) {
                        showProgress();
                        // The dialog shown above stays up until alert, or the reload it starts,
                        // dismisses it.
                        alert(performlist.get(i).src);
                    } else {

                        // Each successful delete reloads the whole list, so removing three
                        // selected files triggers three reloads and three toasts.
                        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                            showProgress();
                            getFiles();
                        } else {
                            filesList = FileOperation.getFiles(C.WA_GIF);
                            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "GIF");
                            list.setAdapter(customAdapter);
                        }
                        menu_fab.close(true);

                        Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
                    }


                    Log.d(TAG, "onClick: " + deleted);

                }
                // The selection is cleared after the loop whatever the outcome, so files handed to
                // alert are no longer selected afterwards.
                selectedFiles.clear();

            }
        });


        // The listener is attached to the same grid manager; loadMoreItems only rescales limit and
        // logs it, and both state checks return false.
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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * On Android 10 and above, a non-empty array replaces the grid's adapter with
     * CustomAdapterDocVideo, while an empty one leaves the current adapter in place. Below Android
     * 10 the array is not used and C.WA_GIF is listed again.
     */
    @Override
    public void getWhatsappImages(Uri[] images) {
        documentFilesData = images;

        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            //device had android 10 or above

            if (documentFilesData.length > 0) {
                customAdapterDocVideo = new CustomAdapterDocVideo(context, documentFilesData, customInterfaceIG);
                list.setAdapter(customAdapterDocVideo);
            }
        } else {
            filesList = FileOperation.getFiles(C.WA_GIF);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "GIF");
            list.setAdapter(customAdapter);
        }

    }

    /**
     * Receives the src of a file whose direct delete failed; the same string is parsed as a Uri
     * and its path is matched against the media store.
     */
    public void alert(String src) {

        Log.d(TAG, "alert: ===>" + src);
        // The lookup searches the media store's video table, so only a path recorded there yields
        // a Uri.
        Uri videoUri = getContentUriId(Uri.parse(src));
        if (videoUri == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            stopProgress();
            Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The direct resolver delete is tried first, and the list is reloaded once it returns. If
        // it throws, the system delete request is used on Android 11 and above, and the access
        // request that Android 10 offers for another app's file. Otherwise the dialog is dismissed
        // and the user is told the file stays.
        try {
            // Only an exception leads to the fallbacks below; the row count returned by
            // deleteAPI28 does not change the path taken.
            deleteAPI28(videoUri, context);
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                getFiles();
            } else {
                filesList = FileOperation.getFiles(C.WA_GIF);
                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "GIF");
                list.setAdapter(customAdapter);
                stopProgress();
            }

        } catch (Exception e) {


            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteAPI30(videoUri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    stopProgress();
                    // The Uri is queued before the request starts, so that onActivityResult can
                    // find it when the user's answer comes back.
                    pendingDeletes.add(videoUri);
                    startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0);
                } else {
                    stopProgress();
                    Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
                }
            } catch (IntentSender.SendIntentException intentSender) {
                intentSender.printStackTrace();
            }
        }


    }

    /**
     * Queries the media store's video table for a row whose DATA column equals the path of
     * filePath and builds that row's content Uri. For a row with id 42, the result is
     * EXTERNAL_CONTENT_URI with "/42" appended; with no match, id stays 0 and null is returned.
     */
    private Uri getContentUriId(Uri filePath) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media._ID};
        // The path must match as an exact string, so a path spelled differently, even for the same
        // file, finds no row.
        String selection = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = new String[]{filePath.getPath()};
        String sortOrder = null;
        long id = 0;

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

        // When several rows share the path, only the first one returned is used.
        if (cursor != null && cursor.getCount() > 0) {
            // Found the media entry, get ID
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            id = cursor.getLong(idIndex);
        }

        if (cursor != null) {
            cursor.close();
        }

        // An unmatched path leaves id at 0, and there is no Uri.
        return id == 0 ? null : Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));

    }

    /**
     * Asks the system to confirm deleting this one Uri through MediaStore.createDeleteRequest. The
     * answer arrives in onActivityResult under request code 13, which then reloads the list. The
     * cast works because context is this activity.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void deleteAPI30(Uri videoUri) throws IntentSender.SendIntentException {
        ContentResolver contentResolver = context.getContentResolver();
        if (dialog != null) {
            stopProgress();
        }

        List<Uri> editPendingList = new ArrayList<Uri>();
        Collections.addAll(editPendingList, videoUri);
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(contentResolver, editPendingList);
        ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 13,
                null, 0, 0, 0, null);

    }

    /**
     * Deletes through the content resolver and returns the number of rows removed. On Android 10
     * and above, a file owned by another app throws RecoverableSecurityException instead, which
     * alert catches.
     */
    public static int deleteAPI28(Uri videoUri, Context context) {
        return context.getContentResolver().delete(videoUri, null, null);
    }

    /**
     * Runs after either delete request and after any other result returned to this activity; it
     * reloads the list and closes the menu whatever resultCode says.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android 10: a file the user let go is deleted now.
        FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context);

        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            //device had android 10 or above
            showProgress();
            getFiles();
        } else {
            filesList = FileOperation.getFiles(C.WA_GIF);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "GIF");
            list.setAdapter(customAdapter);
        }

        menu_fab.close(true);
    }


    /**
     * A positive count opens the action menu, and zero or less closes it.
     */
    @Override
    public void onCLick(int check) {
        if (check > 0)
            menu_fab.open(true);
        else
            menu_fab.close(true);
    }


    public void shareMultiple(ArrayList<Uri> uriArrayList, Context context) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //device had android 10 or above
            ArrayList<Uri> videoFileList = new ArrayList<>();

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.complete_action)));

        } else {


            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.complete_action)));

        }
    }


    //EventBus

    @Override
    public void onStart() {
        // Registration pairs with the unregister in onStop, so events posted while the activity is
        // stopped never reach the handlers below.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * add and delete both store the event under its src, replacing any earlier action for that
     * path. removeFromList drops the path and closes the menu once nothing is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedFile event) {

        if ("add".equals(event.action)) {
            selectedFiles.put(event.src, event);
            if (!menu_fab.isOpened()) menu_fab.open(true);
        } else if ("delete".equals(event.action)) {
            selectedFiles.put(event.src, event);
            if (!menu_fab.isOpened()) menu_fab.open(true);
        } else if ("removeFromList".equals(event.action)) {
            selectedFiles.remove(event.src);
            if (selectedFiles.size() <= 0 && menu_fab.isOpened()) menu_fab.close(true);
        }
    }

    /**
     * clearList empties the selection. operationDone counts the stored actions before clearing:
     * two delete events and one add event give "2 item(s) deleted" and "1 item(s) downloaded".
     * operationFailed clears and reloads without counting. Every string event ends by closing an
     * open menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("clearList")) {
            selectedFiles.clear();
        }

        if (event.equals("operationDone")) {
            // reload current fragment
            int total_del = 0, total_downloaded = 0;
            ArrayList<SelectedFile> files = new ArrayList<SelectedFile>(
                    selectedFiles.values());
            for (SelectedFile file : files) {
                if (file.action.equalsIgnoreCase("delete")) total_del++;
                if (file.action.equalsIgnoreCase("add")) total_downloaded++;
            }
            if (total_del > 0)
                Toast.makeText(context, total_del + " item(s) deleted", Toast.LENGTH_SHORT).show();
            if (total_downloaded > 0)
                Toast.makeText(context, total_downloaded + " item(s) downloaded", Toast.LENGTH_SHORT).show();
            menu_fab.close(true);
            selectedFiles.clear();
            // Reload is posted on the default bus for whatever subscriber listens for it, after
            // the local selection has been cleared.
            EventBus.getDefault().post(new GalleryFragment.Reload());


        }
        if (event.equals("operationFailed")) {
            // reload current fragment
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
     * Only the first existing folder is scanned: the standard folder wins whenever it exists, even
     * if the business folder also does. Subdirectories other than .nomedia are flattened one
     * level, skipping .nomedia entries inside them. Top-level plain files are added as path Uris
     * without a name check.
     */
    public void getFiles() {
        ArrayList<Uri> AllFiles = new ArrayList<Uri>();
        String ParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Animated Gifs";
        String BusinessParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Animated Gifs";
        Log.d("Files", "Path: " + ParentPath);
        File directory = new File(ParentPath);
        File BusinessDirectory = new File(BusinessParentPath);

        if (directory.exists()) {

            File[] files = FileOperation.getFiles(ParentPath);

            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {

                    if (files[i].getName().equals(".nomedia")) {

                        continue;

                    } else {

                        File SubDir = new File(ParentPath + "/" + files[i].getName());

                        File[] SubDirFiles = FileOperation.getFiles(SubDir.getPath());


                        for (int j = 0; j < SubDirFiles.length; j++) {
                            if (SubDirFiles[j].getName().equals(".nomedia")) {

                                continue;

                            } else {
                                AllFiles.add(Uri.parse(SubDirFiles[j].getPath()));
                            }
                        }
                        Log.d(TAG, "getFiles: ===>" + SubDirFiles.length);
                    }

                } else {
                    AllFiles.add(Uri.parse(files[i].getPath()));
                }
            }
            // The Uris are plain paths with no scheme, kept in the order FileOperation.getFiles
            // returned them; nothing is sorted here.
            result = AllFiles.toArray(new Uri[AllFiles.size()]);

            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                //device had android 10 or above

                if (result.length > 0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Gif", progress);
                    list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();
                    }

                } else {
                    // An empty scan clears the grid with a null adapter rather than leaving the
                    // previous items on screen.
                    list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
            }


        } else if (BusinessDirectory.exists()) {
            File[] files = FileOperation.getFiles(BusinessParentPath);

            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {

                    if (files[i].getName().equals(".nomedia")) {

                        continue;

                    } else {

                        File SubDir = new File(BusinessParentPath + "/" + files[i].getName());

                        File[] SubDirFiles = FileOperation.getFiles(SubDir.getPath());


                        for (int j = 0; j < SubDirFiles.length; j++) {
                            if (SubDirFiles[j].getName().equals(".nomedia")) {

                                continue;

                            } else {
                                AllFiles.add(Uri.parse(SubDirFiles[j].getPath()));
                            }
                        }
                        Log.d(TAG, "getFiles: ===>" + SubDirFiles.length);
                    }

                } else {
                    AllFiles.add(Uri.parse(files[i].getPath()));
                }
            }
            result = AllFiles.toArray(new Uri[AllFiles.size()]);

            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                //device had android 10 or above

                if (result.length > 0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "Gif", progress);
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

        } else {
            // When neither folder exists, the grid keeps its previous adapter and only the dialog
            // is dismissed.
            stopProgress();
        }

    }


    /**
     * The dialog cannot be cancelled by back or an outside touch, so only stopProgress closes it.
     */
    public void showProgress() {
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Dismissing the shared dialog when it is not showing has no effect, so callers need not track
     * whether it is open.
     */
    public void stopProgress() {
        dialog.dismiss();
    }
}
