/*
 * Lists the images or profile photos that a messaging app keeps under the shared Android/media
 * area in a three-column grid, and lets the user share or delete a selection of them. The intent's
 * "Type" extra picks the kind, and onCreate looks in the primary folder before the
 * business-variant folder. On Q and above, a worker thread lists the folder into result and calls
 * getFilesTaskDone, which sets an ImageAdapterDoc on the UI thread; below Q,
 * FileOperation.getFiles fills a CustomAdapter directly. EventBus SelectedFile events build
 * selectedFiles, which the share and delete buttons read. Deletes try File.delete first, then fall
 * back through alert to the resolver and the system consent screens, and onActivityResult reloads
 * the grid.
 */
package com.ixmetix.profiletracker.CleanerActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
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
import com.ixmetix.profiletracker.fragment.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each of the three interfaces is implemented here, and onCreate stores this same instance in
 * whatsappImageInterface, customInterfaceIG and getFileOperationTask so adapters and the worker
 * can call back into the activity.
 */
public class WhatsappActivity extends AppCompatActivity implements WhatsappImageInterface, CustomInterfaceIG, getFileOperation {

    private static final String TAG = "WhatsappActivity";
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();

    /**
     * Set from the "Type" extra and 0 when the extra is absent; only 11 selects "Profile Photos"
     * in the folder paths, so every other value, 0 included, lists "Images".
     */
    private int type;
    RecyclerView list;
    private Context context;
    private ProgressDialog dialog;
    CustomAdapter customAdapter;
    CustomAdapterDoc customAdapterDoc;
    /**
     * Listing shown below Q; it is rebuilt from folder after deletes and consent results.
     */
    File[] filesList;
    // The folder listed below Android 10, which the reloads list again.
    private String folder;
    /**
     * Written by the worker thread in newSingleThreadExecutor and read back on the UI thread by
     * getFilesTaskDone.
     */
    private Uri[] result;
    private Uri[] documentFilesData;
    private TextView toolbar_title;
    private FloatingActionButton delete_gallary, share_gallary;
    private FloatingActionMenu menu_fab;
    Boolean isAllFabsVisible;
    /**
     * Column count for the GridLayoutManager set up in onCreate.
     */
    private int numberOfColumns = 3;
    private WhatsappImageInterface whatsappImageInterface;
    private getFileOperation getFileOperationTask;
    private CustomInterfaceIG customInterfaceIG;
    String data = "";
    /**
     * Keyed by the file's src path, so a second event for the same file replaces the first and its
     * action instead of adding an entry.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();
    private int mCurrentPage = -1;
    ImageAdapterDoc imageAdapterDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);

        context = this;
        whatsappImageInterface = this;
        customInterfaceIG = this;
        isAllFabsVisible = false;
        getFileOperationTask = this;
        // One dialog serves the whole activity; showProgress and stopProgress show and dismiss
        // this same instance many times.
        dialog = new ProgressDialog(context);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("Type", 0);
        }

        toolbar_title = findViewById(R.id.toolbar_title);
        // Only types 1 and 11 get a title and a data tag; any other type leaves the toolbar text
        // and data as they are.
        if (type == 1) {          //Images
            toolbar_title.setText("Images");
            data = "IMAGE";
        } else if (type == 11) {       //App Profile
            toolbar_title.setText("Profile Photos");
            data = "PP";
        }

        list = findViewById(R.id.lv_listView);

        ImageView iv_videoBack = findViewById(R.id.iv_videoBack);

        iv_videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        delete_gallary = (FloatingActionButton) findViewById(R.id.delete_gallary);
        share_gallary = (FloatingActionButton) findViewById(R.id.share_gallary);
        menu_fab = (FloatingActionMenu) findViewById(R.id.menu_fab);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, numberOfColumns);
        list.setLayoutManager(gridLayoutManager);

        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying the map values into a list gives the loop a stable index order.
                List<SelectedFile> selectedUris = new ArrayList<>(selectedFiles.values());
                ArrayList<File> files = new ArrayList<>();
                ArrayList<Uri> uris = new ArrayList<>();
                if (selectedUris.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < selectedUris.size(); i++) {
                        Uri myUri = Uri.parse("file://" + new File(selectedUris.get(i).src).getAbsolutePath());
                        File oldFile = new File(myUri.getPath());
                        String fileName = oldFile.getName();
                        Log.d(TAG, "onClick: " + new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/" + fileName));
                        files.add(oldFile);

                        // getUriForFile needs a provider declared with the authority
                        // "<package>.provider" whose paths cover the file, or it throws
                        // IllegalArgumentException; the file name is passed as the display name.
                        uris.add(FileProvider.getUriForFile(context, getPackageName() + ".provider",
                                oldFile, fileName));
                    }
                    shareMultiple(uris, context);
                }
            }
        });

        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SelectedFile> selectedUris = new ArrayList<>(selectedFiles.values());
                if (selectedUris.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {
                    // A selection of more than 10 is refused as a whole, so nothing is deleted;
                    // exactly 10 proceeds.
                    if (selectedUris.size() > 10) {
                        Toast.makeText(context, "Please select only 10 files for delete", Toast.LENGTH_SHORT).show();
                    } else {
                        showProgress();
                        int deletedCount = 0;
                        for (int i = 0; i < selectedUris.size(); i++) {
                            Uri myUri = Uri.parse("file://" + new File(selectedUris.get(i).src).getAbsolutePath());
                            File oldFile = new File(myUri.getPath());
                            String fileName = oldFile.getName();
                            Log.d(TAG, "onClick: " + new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/" + fileName));

                            // File.delete returns false rather than throwing when the file is not
                            // removed, which is what sends the path to the fallback.
                            Boolean deleted = oldFile.delete();
                            // The dialog is dismissed after every file and shown again only for
                            // the fallback, so it stays up while alert runs.
                            stopProgress();
                            if (!deleted) {
                                // Direct delete failed, fall back to the MediaStore
                                showProgress();
                                // alert may return at once after launching a system consent
                                // screen, whose outcome arrives later in onActivityResult; the
                                // loop does not wait for it.
                                alert(selectedUris.get(i).src);
                            } else {
                                deletedCount++;
                            }
                        }
                        // One reload for the whole selection; it also closes the wait dialog the
                        // MediaStore fallback leaves open.
                        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                            // The worker lists the folder again, and getFilesTaskDone dismisses
                            // the dialog shown here.
                            showProgress();
                            newSingleThreadExecutor(getFileOperationTask);
                        } else {
                            stopProgress();
                            // folder was set in onCreate to the folder listed below Q.
                            filesList = FileOperation.getFiles(folder);
                            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "");
                            list.setAdapter(customAdapter);
                        }
                        menu_fab.close(true);
                        // Only direct deletes are counted here; deletes done after consent get
                        // their own toast in onActivityResult.
                        if (deletedCount > 0) {
                            Toast.makeText(context, deletedCount + " item(s) deleted", Toast.LENGTH_SHORT).show();
                        }
                        // Uris still waiting for consent are held in pendingDeletes, so clearing
                        // the selection here does not drop them.
                        selectedFiles.clear();
                    }
                }
            }
        });

        // With type 11 the primary path ends in "WhatsApp Profile Photos"; with type 1 it ends in
        // "WhatsApp Images". The business path follows the same rule under its own package folder.
        String whatsappGallery = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp " + (type == 11 ? "Profile Photos" : "Images");
        String whatsappBusinessGallery = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business " + (type == 11 ? "Profile Photos" : "Images");

        File fileWhatsApp = new File(whatsappGallery);
        File fileWhatsAppBusiness = new File(whatsappBusinessGallery);
        // The wait dialog is shown only when the primary folder exists; when only the business
        // folder exists, loading runs without it.
        if (!fileWhatsApp.exists()) {
            stopProgress();
        } else {
            showProgress();
        }

        // The primary folder wins whenever it exists; the business folder is used only when the
        // primary one is missing.
        if (fileWhatsApp.exists()) {
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                newSingleThreadExecutor(getFileOperationTask);
            } else {
                // Below Q, the folder constant is remembered so later reloads list the same place.
                folder = type == 11 ? C.WA_PROFILE_PHOTO : C.WA_IMAGES;
                filesList = FileOperation.getFiles(folder);
                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "");
                list.setAdapter(customAdapter);
            }
        } else if (fileWhatsAppBusiness.exists()) {
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                newSingleThreadExecutor(getFileOperationTask);
            } else {
                folder = type == 11 ? C.WB_PROFILE_PHOTO : C.WB_IMAGES;
                filesList = FileOperation.getFiles(folder);
                customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "");
                list.setAdapter(customAdapter);
            }
        } else {
            // Neither folder exists: the activity shows an alert, and its OK button finishes the
            // activity.
            stopProgress();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("No Data for fetch...");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Delete fallback for a path the app could not remove directly. A plain resolver delete is
     * tried first; any exception from it leads, on R and above, to the system delete-consent
     * request, and on Q to the access request offered for another app's file. Otherwise a failed
     * resolver delete ends here with a message; the caller's reload closes the wait dialog.
     */
    public void alert(String path) {
        Log.d(TAG, "alert: ===>" + path);
        // Uri.parse of a plain path keeps that path as getPath, and getContentUriId matches the
        // path against the DATA column.
        final Uri imageUri = getContentUriId(Uri.parse(path));
        if (imageUri == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The row count returned is not checked; only an exception from the resolver moves on
            // to the consent paths below.
            deleteAPI28(imageUri, context);
        } catch (Exception securityException) {
            securityException.printStackTrace();
            try {
                // On R and above, any exception leads to the delete request, whether or not it is
                // recoverable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteAPI30(imageUri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && securityException instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    stopProgress();
                    // The Uri is queued before the access screen is launched so that
                    // onActivityResult can find it when the answer comes back.
                    pendingDeletes.add(imageUri);
                    startIntentSenderForResult(((RecoverableSecurityException) securityException).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0);
                } else {
                    Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
                }
            } catch (IntentSender.SendIntentException intentSenderException) {
                intentSenderException.printStackTrace();
            }
        }
    }

    private Uri getContentUriId(Uri imageUri) {
        // Finds the MediaStore row whose DATA column equals the path. For a match with _ID 57 the
        // result is EXTERNAL_CONTENT_URI with "/57" appended; with no match there is no URI.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{imageUri.getPath()}, null);
        // id stays 0 when no row matches or the cursor is null, and 0 is turned into a null result
        // below.
        long id = 0L;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }
        if (cursor != null) {
            cursor.close();
        }
        // The id is cast to int before it is appended, so ids beyond the int range would wrap.
        return id == 0 ? null : Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    /**
     * Builds a one-item MediaStore delete request; the system shows its own consent screen, and
     * the answer reaches onActivityResult under request code 13. The wait dialog is dismissed
     * first so it does not sit over that screen.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private void deleteAPI30(Uri imageUri) throws IntentSender.SendIntentException {
        ContentResolver resolver = context.getContentResolver();
        if (dialog != null) {
            stopProgress();
        }
        ArrayList<Uri> urisToModify = new ArrayList<>();
        Collections.addAll(urisToModify, imageUri);
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(resolver, urisToModify);

        ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 13,
                null, 0, 0, 0, null);
    }

    /**
     * Every request code is handled the same way, and the grid reloads whether or not the user
     * allowed the change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android 10: a file the user let go is deleted now.
        FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context);
        // The deleted toast only when the user allowed the delete.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
            }
            // The reload runs on the worker; getFilesTaskDone rebuilds the grid from the fresh
            // listing.
            newSingleThreadExecutor(getFileOperationTask);
        } else {
            // Below Q the folder is listed again synchronously from folder.
            filesList = FileOperation.getFiles(folder);
            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "");
            list.setAdapter(customAdapter);
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the number of rows the resolver removed; for another app's media on Q and above, the
     * resolver may throw a SecurityException, which alert catches.
     */
    public static int deleteAPI28(Uri imageUri, Context context) {
        return context.getContentResolver().delete(imageUri, null, null);
    }

    /**
     * On Q and above, an empty array leaves the current adapter in place. Below Q the argument is
     * ignored and the primary folder constants for type 1 or 11 are listed again; any other type
     * reuses the previous filesList.
     */
    @Override
    public void getWhatsappImages(Uri[] documentFiles) {
        this.documentFilesData = documentFiles;

        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if (documentFilesData.length > 0) {
                customAdapterDoc = new CustomAdapterDoc(context, documentFilesData, customInterfaceIG);
                list.setAdapter(customAdapterDoc);
            }
        } else {
            if (type == 1) {          //Images
                filesList = FileOperation.getFiles(C.WA_IMAGES);
            } else if (type == 11) {       //App Profile
                filesList = FileOperation.getFiles(C.WA_PROFILE_PHOTO);
            }

            customAdapter = new CustomAdapter(context, filesList, customInterfaceIG, "");
            list.setAdapter(customAdapter);
        }


    }

    /**
     * Adapters report how many items are selected: a positive count opens the menu and zero or
     * less closes it.
     */
    @Override
    public void onCLick(int filelength) {
        if (filelength > 0) {
            menu_fab.open(true);
        } else {
            menu_fab.close(true);
        }
    }

    public void shareMultiple(ArrayList<Uri> imageUris, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<File> fileList = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.complete_action)));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.complete_action)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means selection and status events are
        // received only while the activity is started.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * "add" and "delete" both store the event under its path and open the menu; "removeFromList"
     * drops that path and closes the menu once nothing is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedFile event) {
        if ("add".equals(event.action)) {
            selectedFiles.put(event.src, event);
            if (!menu_fab.isOpened()) {
                menu_fab.open(true);
            }
        } else if ("delete".equals(event.action)) {
            selectedFiles.put(event.src, event);
            if (!menu_fab.isOpened()) {
                menu_fab.open(true);
            }
        } else if ("removeFromList".equals(event.action)) {
            selectedFiles.remove(event.src);
            if (selectedFiles.size() <= 0 && menu_fab.isOpened()) {
                menu_fab.close(true);
            }
        }
    }

    /**
     * Handles three status strings: "clearList" empties the selection, while "operationDone" and
     * "operationFailed" report, clear the selection and ask GalleryFragment to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String string) {
        if (string.equals("clearList")) {
            selectedFiles.clear();
        }
        if (string.equals("operationDone")) {
            int deleteCount = 0;
            int downloadCount = 0;
            // Counts by each stored action; for example two "delete" entries and one "add" entry
            // give "2 item(s) deleted" and "1 item(s) downloaded".
            for (SelectedFile selectedFile : selectedFiles.values()) {
                if (selectedFile.action.equalsIgnoreCase("delete")) {
                    deleteCount++;
                }
                if (selectedFile.action.equalsIgnoreCase("add")) {
                    downloadCount++;
                }
            }
            if (deleteCount > 0)
                Toast.makeText(context, deleteCount + " item(s) deleted", Toast.LENGTH_SHORT).show();
            if (downloadCount > 0)
                Toast.makeText(context, downloadCount + " item(s) downloaded", Toast.LENGTH_SHORT).show();

            menu_fab.close(true);
            selectedFiles.clear();
            // Posting Reload after the counts are taken lets GalleryFragment subscribers refresh
            // their listing.
            EventBus.getDefault().post(new GalleryFragment.Reload());
        }

        if (string.equals("operationFailed")) {
            menu_fab.close(true);
            selectedFiles.clear();
            EventBus.getDefault().post(new GalleryFragment.Reload());
            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
        }

        // Runs for every string, so the menu ends up closed after any status message.
        if (menu_fab.isOpened()) {
            menu_fab.close(true);
        }
    }

    /**
     * Builds result synchronously from the primary folder only. It flattens one level of
     * subfolders, skipping a subfolder named .nomedia and, inside subfolders, files named
     * .nomedia; top-level files are added as they are.
     */
    public void getFiles() {

        ArrayList<Uri> uriArrayList = new ArrayList<>();
        String filePath = "";

        if (type == 1) {          //Images
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images";
        } else if (type == 11) {       //App Profile
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Profile Photos";
        }
        Log.d("Files", "Path: " + filePath);

        // The loop below reads files.length directly, so it relies on FileOperation.getFiles
        // returning an array.
        File[] files = FileOperation.getFiles(filePath);

        Log.d("Files", "Size: " + files.length);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                if (!files[i].getName().equals(".nomedia")) {
                    File f2 = new File(filePath + "/" + files[i].getName());
                    File[] files2 = FileOperation.getFiles(f2.getPath());
                    for (int j = 0; j < files2.length; j++) {
                        if (!files2[j].getName().equals(".nomedia")) {
                            uriArrayList.add(Uri.parse(files2[j].getPath()));
                        }
                    }
                    Log.d(TAG, "getFiles: ===>" + files2.length);
                }
            } else {
                uriArrayList.add(Uri.parse(files[i].getPath()));
            }
        }

        result = new Uri[uriArrayList.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = uriArrayList.get(i);
        }
        Log.d(TAG, "getFiles: =====>" + result.length);
        // The dialog is dismissed here only when the top folder is empty; otherwise it stays up.
        if (files.length == 0) {
            if (dialog != null) {
                stopProgress();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the back button or an outside touch, so only stopProgress
     * removes it.
     */
    public void showProgress() {
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void stopProgress() {
        dialog.dismiss();
    }

    /**
     * Each call creates a new single-thread executor and runs one listing on it. The primary
     * folder is preferred; when neither folder exists, or listFiles returns null, only the dialog
     * is dismissed and no callback is made.
     */
    public void newSingleThreadExecutor(getFileOperation getFileOperation) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Uri> uriArrayList = new ArrayList<>();

                String whatsappGallery = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp " + (type == 11 ? "Profile Photos" : "Images");
                String whatsappBusinessGallery = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business " + (type == 11 ? "Profile Photos" : "Images");

                File fileWhatsAppBusiness = new File(whatsappBusinessGallery);
                File fileWhatsApp = new File(whatsappGallery);

                Log.d("Files", "Path: WhatsApp Business--->" + fileWhatsApp.exists());
                if (fileWhatsApp.exists()) {
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // which leads to the dismiss in the else branch.
                    File[] files = fileWhatsApp.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isDirectory()) {
                                if (!file.getName().equals(".nomedia")) {
                                    File f3 = new File(whatsappGallery + "/" + file.getName());
                                    File[] files2 = FileOperation.getFiles(f3.getPath());
                                    for (int j = 0; j < files2.length; j++) {
                                        if (!files2[j].getName().equals(".nomedia")) {
                                            uriArrayList.add(Uri.parse(files2[j].getPath()));
                                        }
                                    }
                                    Log.d(TAG, "getFiles: ===>" + files2.length);
                                }
                            } else {
                                uriArrayList.add(Uri.parse(file.getPath()));
                            }
                        }

                        // The list is copied into the shared result field, which getFilesTaskDone
                        // reads on the UI thread.
                        result = new Uri[uriArrayList.size()];
                        for (int i = 0; i < result.length; i++) {
                            result[i] = uriArrayList.get(i);
                        }
                        // The callback is invoked on the worker thread; getFilesTaskDone moves the
                        // work to the UI thread itself.
                        getFileOperation.getFilesTaskDone(result);
                        Log.d(TAG, "getFiles: =====>" + result.length);
                    } else {
                        stopProgress();
                    }
                } else {
                    if (fileWhatsAppBusiness.exists()) {
                        File[] files = fileWhatsAppBusiness.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file.isDirectory()) {
                                    if (!file.getName().equals(".nomedia")) {
                                        File f3 = new File(whatsappBusinessGallery + "/" + file.getName());
                                        File[] files2 = FileOperation.getFiles(f3.getPath());
                                        for (int j = 0; j < files2.length; j++) {
                                            if (!files2[j].getName().equals(".nomedia")) {
                                                uriArrayList.add(Uri.parse(files2[j].getPath()));
                                            }
                                        }
                                        Log.d(TAG, "getFiles: ===>" + files2.length);
                                    }
                                } else {
                                    uriArrayList.add(Uri.parse(file.getPath()));
                                }
                            }

                            result = new Uri[uriArrayList.size()];
                            for (int i = 0; i < result.length; i++) {
                                result[i] = uriArrayList.get(i);
                            }
                            getFileOperation.getFilesTaskDone(result);
                            Log.d(TAG, "getFiles: =====>" + result.length);
                        } else {
                            stopProgress();
                        }
                    } else {
                        stopProgress();
                    }
                }
            }
        });
    }

    /**
     * Reads the result field rather than its uris argument; the worker passes that same array.
     * Below Q it does nothing. An empty listing clears the grid by setting a null adapter, and
     * both branches dismiss the dialog.
     */
    @Override
    public void getFilesTaskDone(Uri[] uris) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                    if (result.length > 0) {
                        // The dialog is passed into the adapter along with the listing.
                        imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG, "", dialog);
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
            }
        });

    }
}
