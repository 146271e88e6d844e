/*
 * Shows audio files in a three-column grid and lets the user share or delete the ones they pick.
 * On Android 10 and up the list comes from getFiles, which walks the folders at Path or
 * PathBusiness under external storage; on older versions it comes from FileOperation.getFiles on
 * C.WA_AUDIO. Adapters report picks through EventBus SelectedFile events, which fill selectedFiles
 * and open or close the action menu. Deleting first tries the plain file, then falls back to
 * alert, which goes through the media store and may ask for the user's consent before the grid is
 * reloaded.
 */
package com.ixmetix.profiletracker.CleanerActivities;

import android.annotation.SuppressLint;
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

public class AudioActivity  extends AppCompatActivity implements WhatsappImageInterface, CustomInterfaceIG {
    private Context context;
    RecyclerView list;
    private ProgressDialog dialog;
    File[] filesList;
    /**
     * result holds the uris from the last getFiles scan; documentFilesData holds the array last
     * handed to getWhatsappImages.
     */
    private Uri[] result,documentFilesData;
    private SharedPreferences sharedPreferences;
    private WhatsappImageInterface whatsappImageInterface;
    private CustomInterfaceIG customInterfaceIG;
    ImageAdapterDoc imageAdapterDoc;
    AudioAdapter audioAdapter;
    private DocumentFile[] allFiles;
    CustomAdapterDocAudio customAdapterDocAudio;
    private boolean isLoading = false;
    private int currentPage = 1;
    private boolean isLastPage = false;
    int itemCount = 1;
    /**
     * Read only by loadMoreItems, which scales it by itemCount.
     */
    private int limit=10;
    private FloatingActionMenu menu_fab;
    private FloatingActionButton delete_gallary, share_gallary;
    /**
     * Keyed by each file's src path, so a second event for the same file replaces the first entry
     * instead of adding a duplicate; filled and emptied by the onMessageEvent handlers and cleared
     * after each delete.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();
    // Files waiting for the user's answer to Android 10's access request, the newest last.
    private final List<Uri> pendingDeletes = new ArrayList<>();
    private static final String TAG = "AudioActivity";
    private ProgressDialog progress;
    Boolean isAllFabsVisible;
    /**
     * Wires the views, loads the first listing, and attaches the share, delete, scroll and back
     * handlers; the two interface fields point at this activity so the adapters built here can
     * call back into it.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ImageView iv_videoBack = findViewById(R.id.iv_videoBack);
        sharedPreferences = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        whatsappImageInterface = this;
        customInterfaceIG = this;
        context = this;
        dialog = new ProgressDialog(context);
        list = findViewById(R.id.lv_listView);
        menu_fab = findViewById(R.id.menu_fab);
        delete_gallary = findViewById(R.id.delete_gallary);
        share_gallary = findViewById(R.id.share_gallary);
        // The PaginationListener below is given this same manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        list.setLayoutManager(gridLayoutManager);


        // Android 10 and up scan the folders directly through getFiles; older versions load
        // C.WA_AUDIO into an AudioAdapter that gets this activity as its CustomInterfaceIG
        // callback.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            getFiles();
        } else {

            filesList = FileOperation.getFiles(C.WA_AUDIO);
            audioAdapter = new AudioAdapter(context, filesList,customInterfaceIG);
            list.setAdapter(audioAdapter);
        }


        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the map's values so the loop runs over a fixed list; HashMap order is
                // undefined, so the files are shared in no particular order.
                ArrayList<SelectedFile> selectedList = new ArrayList<>(selectedFiles.values());
                ArrayList<File> files = new ArrayList<>();
                ArrayList<Uri> uris = new ArrayList<>();
                if (selectedList.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < selectedList.size(); i++) {
                        String fullPath = new File(selectedList.get(i).src).getAbsolutePath();
                        Uri content_uri = Uri.parse("file://" + fullPath);

                        File Newfile = new File(content_uri.getPath());
                        String name = Newfile.getName();
                        files.add(Newfile);
                        uris.add(FileProvider.getUriForFile(context, getPackageName() + ".provider", Newfile, name));
                    }
                    shareMultiple(uris, context);

                }

            }
        });

        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For each picked file a plain File.delete is tried first.
                ArrayList<SelectedFile> selectedList = new ArrayList<>(selectedFiles.values());

                if (selectedList.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < selectedList.size(); i++) {
                        String fullPath = new File(selectedList.get(i).src).getAbsolutePath();
                        Uri content_uri = Uri.parse("file://" + fullPath);
                        File Newfile = new File(content_uri.getPath());
                        // When the direct delete fails, the progress dialog goes up and alert
                        // retries through the media store; on success the grid is reloaded at
                        // once, with the dialog shown first on Android 10 and up because getFiles
                        // dismisses it when it finishes.
                        if (!Newfile.delete()) {
                            showProgress();
                            alert(selectedList.get(i).src);
                        } else {

                            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                                showProgress();
                                getFiles();

                            } else {
                                filesList = FileOperation.getFiles(C.WA_AUDIO);
                                audioAdapter = new AudioAdapter(context, filesList,customInterfaceIG);
                                list.setAdapter(audioAdapter);
                            }
                            menu_fab.close(true);
                        }

                    }
                    // Cleared after the loop whether each delete succeeded or was handed to alert,
                    // so the next selection starts from empty.
                    selectedFiles.clear();
                }
            }
        });
     /*
         setting up list items pagination
      */

        list.addOnScrollListener(new PaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // limit is multiplied by itemCount; with itemCount at 1, a limit of 10 stays 10.
                limit=limit * itemCount;
                Log.d(TAG, "loadMoreItems: "+limit);
            }

            @Override
            public boolean isLastPage() {
                // Both overrides return a fixed false, whatever the scroll position.
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });


        iv_videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button.
                onBackPressed();
            }
        });


    }

    @Override
    public void onCLick(int selectedImages) {

        // Receives a selection count through CustomInterfaceIG: any count above zero opens the
        // action menu, and zero closes it.
        if (selectedImages > 0) {
            menu_fab.open(true);

        } else {
            menu_fab.close(true);


        }
    }

    /**
     * Fallback for a file that File.delete could not remove; the caller has already shown the
     * progress dialog, and every branch here either dismisses it directly or leaves that to
     * getFiles.
     */
    public void alert(String path) {

        Log.d(TAG, "alert: ===>" + path);
        // The path is parsed as a uri only so getContentUriId can read the path back out of it.
        Uri uri = getContentUriId(Uri.parse(path));
        if (uri == null) {
            // The media store has no row for the file, so the resolver can't delete it either.
            stopProgress();
            Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A resolver delete is tried first. When it returns, the list is reloaded, which also
            // dismisses the progress dialog. Any exception it throws falls through to the
            // confirmation request on Android 11 and up, or to the access request that Android 10
            // offers for another app's file; otherwise the dialog is dismissed and the user is
            // told.
            deleteAPI28(uri, context);
            // On Android 10 and up getFiles both reloads and dismisses the dialog; on older
            // versions the reload is done here and the dialog is dismissed by hand.
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                getFiles();
            } else {
                filesList = FileOperation.getFiles(C.WA_AUDIO);
                audioAdapter = new AudioAdapter(context, filesList,customInterfaceIG);
                list.setAdapter(audioAdapter);
                stopProgress();
            }
        } catch (Exception e) {
            // Direct delete not allowed: ask the user to confirm on Android 11+
            try {
                // On Android 11 and up any exception, whatever its type, leads to the system's
                // delete request for this uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteAPI30(uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                    // Android 10: the user grants access to the file, and onActivityResult deletes it.
                    stopProgress();
                    // Queued before the request starts so that onActivityResult can find it; the
                    // answer comes back under FileOperation.ACCESS_REQUEST.
                    pendingDeletes.add(uri);
                    startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(), FileOperation.ACCESS_REQUEST, null, 0, 0, 0);
                } else {
                    stopProgress();
                    Toast.makeText(context, "Unable to delete...", Toast.LENGTH_SHORT).show();
                }
            } catch (IntentSender.SendIntentException sendIntentException) {
                // Only the stack trace is printed; both branches that can throw this have already
                // dismissed the progress dialog.
                sendIntentException.printStackTrace();
            }
        }
    }

    // Resolves a file path to its MediaStore audio content uri
    private Uri getContentUriId(Uri fileUri) {
        Cursor cursor = null;
        // Starts at 0, which the return treats as no match.
        long id = 0;
        String filepath = fileUri.getPath();
        String[] projection = { MediaStore.Audio.Media._ID };
        // Matches on the DATA column, which stores the file path; only the first matching row is
        // read.
        String selection = MediaStore.Audio.Media.DATA + "=?";
        cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, new String[]{ filepath }, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            id = cursor.getLong(idIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        // The id is cast to int before being appended, so the uri ends in that number, for example
        // id 42 gives the Audio EXTERNAL_CONTENT_URI with "/42" added. When no row matched, there
        // is no uri.
        return id == 0 ? null : Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    /**
     * Builds a one-item MediaStore delete request and starts its consent screen with request code
     * 13; the outcome arrives in onActivityResult, which reloads the grid.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void deleteAPI30(Uri uri) throws IntentSender.SendIntentException {
        ContentResolver contentResolver = context.getContentResolver();
        if (dialog != null) {
           stopProgress();

        }
        List<Uri> uriList = new ArrayList<>();
        Collections.addAll(uriList, new Uri[]{uri});
        PendingIntent pi = MediaStore.createDeleteRequest(contentResolver,uriList);

        // On Android 12 and up FLAG_IMMUTABLE is passed as the extra-flags argument; older
        // releases pass 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), 13,
                    null, 0, 0, PendingIntent.FLAG_IMMUTABLE,null);
        }else {
            ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), 13,
                    null, 0, 0, 0,null);
        }

    }

    /**
     * Returns the number of rows the resolver removed; alert ignores the count and treats only an
     * exception as failure.
     */
    public static int deleteAPI28(Uri uri, Context context) {
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Every result reaches here, whatever the request code and whether or not the user agreed, and
     * the grid is reloaded each time; on Android 10 and up the progress dialog stays up until
     * getFiles dismisses it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android 10: a file the user let go is deleted now.
        FileOperation.deleteGranted(pendingDeletes, requestCode, resultCode, context);
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            showProgress();
            getFiles();

        } else {
            filesList = FileOperation.getFiles(C.WA_AUDIO);
            audioAdapter = new AudioAdapter(context, filesList,customInterfaceIG);
            list.setAdapter(audioAdapter);
        }
    }

    @Override
    public void getWhatsappImages(Uri[] s) {
        // On Android 10 and up an empty array leaves the current adapter in place, and a non-empty
        // one replaces it with a CustomAdapterDocAudio tagged "Voice"; on older versions the array
        // is ignored and the list reloads from C.WA_AUDIO.
        documentFilesData = s;
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if(documentFilesData.length>0) {
                customAdapterDocAudio = new CustomAdapterDocAudio(context, documentFilesData, customInterfaceIG,"Voice");
                list.setAdapter(customAdapterDocAudio);
            }
        }else {
            filesList = FileOperation.getFiles(C.WA_AUDIO);
            audioAdapter = new AudioAdapter(context, filesList,customInterfaceIG);
            list.setAdapter(audioAdapter);
        }
    }


    public void shareMultiple(ArrayList<Uri> uris, Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ArrayList<Uri> shareUris = new ArrayList<>();

                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                context.startActivity(Intent.createChooser(intent,context.getString(R.string.complete_action)));

        } else {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(intent,context.getString(R.string.complete_action)));
        }



    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so selection and status events posted while
        // the activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches menu_fab. "add" and "delete" are stored the same
     * way and differ only in how operationDone counts them; "removeFromList" drops the entry and
     * closes the menu once nothing is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedFile selectedFile) {
        //action -> add, delete, removeFromList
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
    public void onMessageEvent(String message) {

        // These are separate ifs rather than else-ifs, so the menu close at the end runs for every
        // message, including ones that match none of them.
        if (message.equals("clearList")) {
            selectedFiles.clear();
        }
        if (message.equals("operationDone")) {

            // Counts by action, ignoring case; for example, two "delete" entries and one "add"
            // entry give "2 item(s) deleted" and "1 item(s) downloaded".
            int lengthDelete = 0, lengthDownload = 0;

            for (SelectedFile file : selectedFiles.values()) {
                if (file.action.equalsIgnoreCase("delete")) lengthDelete++;
                if (file.action.equalsIgnoreCase("add")) lengthDownload++;
            }

            if (lengthDelete > 0) Toast.makeText(context, lengthDelete + " item(s) deleted", Toast.LENGTH_SHORT).show();
            if (lengthDownload > 0) Toast.makeText(context, lengthDownload + " item(s) downloaded", Toast.LENGTH_SHORT).show();

            menu_fab.close(true);
            selectedFiles.clear();
            // Asks GalleryFragment to reload through EventBus, so any registered subscriber
            // receives it.
            EventBus.getDefault().post(new GalleryFragment.Reload());
        }
        if (message.equals("operationFailed")) {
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
     * On Android 10 and up every branch ends by dismissing the progress dialog, which is why
     * callers show it just before calling.
     */
    public void getFiles() {
        // This local list hides the RecyclerView field of the same name, which is why the adapter
        // is set through this.list.
        ArrayList<Uri> list = new ArrayList<>();
        String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio";
            String PathBusiness = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Audio";
        Log.d("Files", "Path: " + Path);
        File file = new File(Path);
        File fileBusiness = new File(PathBusiness);
        // Path is checked first, and PathBusiness is scanned only when Path does not exist, so
        // when both exist only Path is listed; when neither exists the dialog is simply dismissed.
        if (file.exists()) {

            int i=0;
            // Goes one level deep: each subfolder other than ".nomedia" adds its entries except
            // ".nomedia", without checking whether they are folders themselves, and each plain
            // file directly inside is added as it is.
            for (File directory : FileOperation.getFiles(Path)) {
                if(directory.isDirectory()) {
                    if(!directory.getName().equals(".nomedia")) {

                        File[] listFiles = FileOperation.getFiles(Path + "/" +directory.getName());
                        for (i = 0; i < listFiles.length; i++) {
                            if(!listFiles[i].getName().equals(".nomedia")) {
                                // Uri.parse on a bare path gives a uri with no scheme whose path
                                // is the file path.
                                Uri uri = Uri.parse((listFiles[i].getPath()));
                                list.add(uri);
                            }


                        }
                        Log.d(TAG, "getFiles: ===>" + listFiles.length);
                    }
                }else {
                    Uri uri = Uri.parse((directory.getPath()));
                    list.add(uri);
                }
            }


        result = list.toArray(new Uri[list.size()]); // list to array

            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                // When nothing is found, the grid is cleared. The progress dialog is dismissed
                // either way.
                if(result.length>0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG,"Audio",progress);
                    this.list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();

                    }
                }else{
                    this.list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }

            }
        } else if(fileBusiness.exists()){


                // Same one-level walk as for Path, applied to PathBusiness.
                File[] listFiles = FileOperation.getFiles(PathBusiness);
                Log.d(TAG, "getFiles: ===>Audio Activity1" + listFiles.length);
                for (File directory : listFiles) {
                    if(directory.isDirectory()) {
                        if(!directory.getName().equals(".nomedia")) {

                            File[] listFiles1 = FileOperation.getFiles(PathBusiness + "/" +directory.getName());
                            for (int i = 0; i < listFiles1.length; i++) {
                                if(!listFiles1[i].getName().equals(".nomedia")) {
                                    Uri uri = Uri.parse((listFiles1[i].getPath()));
                                    list.add(uri);
                                }


                            }
                            Log.d(TAG, "getFiles: ===>Audio Activity2" + listFiles1.length);
                        }
                    }else {
                        Log.d(TAG, "getFiles: ===>Audio Activity3" + listFiles.length);
                        Uri uri = Uri.parse((directory.getPath()));
                        list.add(uri);
                    }
                }


            result = list.toArray(new Uri[list.size()]); // list to array

            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                if(result.length>0) {
                    imageAdapterDoc = new ImageAdapterDoc(context, result, customInterfaceIG,"Audio",progress);
                    this.list.setAdapter(imageAdapterDoc);
                    if (dialog != null) {
                        stopProgress();

                    }
                }else{
                    this.list.setAdapter(null);
                    if (dialog != null) {
                        stopProgress();
                    }
                }

            }
        }else {

            // Neither folder exists, so there is nothing to list.
            stopProgress();

        }
    }

    /**
     * Not cancelable by back or by tapping outside, so it stays up until stopProgress is called.
     */
    public void showProgress(){
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public void stopProgress(){
        dialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }



}
