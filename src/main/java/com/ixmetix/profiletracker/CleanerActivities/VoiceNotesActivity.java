/*
 * Shows the voice notes found in a messaging app's media folders on external storage as a
 * three-column grid, and lets the user share or delete a chosen set of them. getFiles scans the
 * folders and picks the adapter: on Android Q and above a CustomAdapterDocAudio over the scanned
 * Uri array, below Q an AudioAdapter over a FileOperation listing. The selection lives in
 * selectedFiles. EventBus events fill and empty it, and they arrive only between onStart and
 * onStop. The share and delete buttons read it. Deleting shows a blocking progress dialog that
 * getFiles dismisses once it has rescanned.
 */
package com.ixmetix.profiletracker.CleanerActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Interface.WhatsappImageInterface;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.C;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;
import com.ixmetix.profiletracker.fragment.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CustomInterfaceIG so the activity can hand itself to both adapters as the callback
 * that reaches onCLick.
 */
public class VoiceNotesActivity extends AppCompatActivity implements CustomInterfaceIG {

    Boolean isAllFabsVisible;
    RecyclerView list;
    /**
     * Listing used below Android Q. getFiles sets it, and onCreate fills it from C.WA_VOICE_NOTE
     * when getFiles left it null.
     */
    File[] filesList;

    AudioAdapter audioAdapter;

    private boolean isLoading = false;
    private int currentPage = 1;
    private boolean isLastPage = false;
    private FloatingActionButton share_gallary;
    private FloatingActionButton delete_gallary;
    private FloatingActionMenu menu_fab;
    private Context context;
    private ProgressDialog progress;
    private static final String TAG = "VoiceNotesActivity";
    private WhatsappImageInterface whatsappImageInterface;
    private ProgressDialog dialog;
    private SharedPreferences sharedPreferences;
    private TextView tv_no_voice;
    /**
     * Uris from the last scan of whichever voice notes folder exists. It stays null when neither
     * folder exists, which is why onCreate checks it for null before building an adapter.
     */
    private Uri[] result;
    private CustomInterfaceIG customInterfaceIG;
    CustomAdapterDocAudio customAdapterDocAudio;


    int itemCount = 1;
    private int limit = 10;
    private DocumentFile[] allFiles;
    /**
     * Current selection keyed by each file's src path, so a second event for the same file
     * replaces its entry instead of adding another. The share and delete buttons both work on its
     * values.
     */
    Map<String, SelectedFile> selectedFiles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_notes);


        ImageView iv_videoBack = findViewById(R.id.iv_videoBack);
        sharedPreferences = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        customInterfaceIG = this;
        context = this;
        dialog = new ProgressDialog(context);
        tv_no_voice = findViewById(R.id.tv_no_voice);
        list = findViewById(R.id.lv_listView);
        menu_fab = findViewById(R.id.menu_fab);
        delete_gallary = findViewById(R.id.delete_gallary);
        share_gallary = findViewById(R.id.share_gallary);


        iv_videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Three columns per row in the grid of notes.
        GridLayoutManager lLayout = new GridLayoutManager(context, 3);
        list.setLayoutManager(lLayout);

        // Must run after the views and the dialog are found above, because getFiles sets the
        // adapter, toggles tv_no_voice and dismisses the dialog.
        getFiles();


        if (Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
            // result stays null when no voice notes folder exists
            if (result != null && result.length > 0) {
                customAdapterDocAudio = new CustomAdapterDocAudio(context, result, customInterfaceIG, "Voice");
                list.setAdapter(customAdapterDocAudio);
            }

        } else if (filesList == null) {
            // getFiles() has already listed the folder it found; otherwise the main one is listed.
            filesList = FileOperation.getFiles(C.WA_VOICE_NOTE);
            audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
            list.setAdapter(audioAdapter);
        }


        share_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the map values into a list so the loop indexes a fixed snapshot of the
                // selection.
                List<SelectedFile> selected = new ArrayList<>(selectedFiles.values());

                ArrayList<File> files = new ArrayList<>();
                ArrayList<Uri> uris = new ArrayList<>();

                if (selected.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < selected.size(); i++) {
                        Uri imageUri = Uri.parse("file://" + new File(selected.get(i).src).getAbsolutePath());

                        File file = new File(imageUri.getPath());
                        String fileName = file.getName();
                        String path = file.getPath();
                        String[] split = path.split("/");

                        File mFile = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes/" + split[split.length - 2] + "/" + fileName);

                        Log.d(TAG, "onClick: " + mFile);
                        files.add(file);

                        // Wraps each file in a content Uri from the app's FileProvider, whose
                        // authority is the package name plus ".provider". The file name serves as
                        // display name, so the receiving app sees the note's own name.
                        uris.add(FileProvider.getUriForFile(context, getPackageName() + ".provider", file, fileName));
                    }
                    shareMultiple(uris, context);
                }
            }
        });


        delete_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SelectedFile> selected = new ArrayList<>(selectedFiles.values());

                if (selected.size() == 0) {
                    Toast.makeText(context, R.string.no_item, Toast.LENGTH_SHORT).show();
                } else {

                    int deletedCount = 0;
                    for (int i = 0; i < selected.size(); i++) {
                        Uri imageUri = Uri.parse("file://" + new File(selected.get(i).src).getAbsolutePath());

                        File file = new File(imageUri.getPath());
                        String fileName = file.getName();
                        String path = file.getPath();
                        String[] split = path.split("/");

                        File mFile = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes/" + split[split.length - 2] + "/" + fileName);
                        Log.d(TAG, "onClick: " + mFile);
                        // delete() returns false when the file cannot be removed. Only removed files
                        // are counted, and the loop carries on with the next selection.
                        boolean deleted = file.delete();
                        Log.d(TAG, "onClick: " + deleted);
                        if (deleted) {
                            deletedCount++;
                        }

                    }
                    // The dialog goes up before the rescan because getFiles dismisses it once the
                    // grid has been rebuilt from what is left on disk.
                    showProgress();
                    getFiles();
                    menu_fab.close(true);
                    // The selection is cleared only after the rescan, so paths of files that were
                    // just deleted cannot be shared or deleted again.
                    selectedFiles.clear();
                    // The toast is shown only when at least one delete() succeeded. For example,
                    // three selected files with one failure still show it.
                    if (deletedCount > 0) {
                        Toast.makeText(context, "Item Deleted...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Rebuilds result from the primary folder, or from the second folder only when the primary one
     * does not exist. It then sets the adapter and the empty-state view, and dismisses the
     * progress dialog in each branch that reaches the end of a listing.
     */
    public void getFiles() {
        ArrayList<Uri> files = new ArrayList<Uri>();
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes";
        String targetPathB = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Voice Notes";
        File targetDirectory = new File(targetPath);
        File targetDirectoryB = new File(targetPathB);

        if (targetDirectory.exists()) {
            File[] files22 = FileOperation.getFiles(targetPath);

            if (targetDirectory.isDirectory()) {
                for (int i = 0; i < files22.length; i++) {
                    // Any ".nomedia" entry at the top level is skipped, and so is any ".nomedia"
                    // file inside the sub folders.
                    if (!files22[i].getName().equals(".nomedia")) {
                        // Each non-".nomedia" sub folder of the primary folder is listed; a plain
                        // file there is listed as itself.
                        File[] files_l = files22[i].isDirectory() ? FileOperation.getFiles(targetPath + "/" + files22[i].getName()) : new File[]{files22[i]};
                        for (int i_in = 0; i_in < files_l.length; i_in++) {
                            if (!files_l[i_in].getName().equals(".nomedia")) {
                                files.add(Uri.parse(files_l[i_in].getPath()));
                            }
                        }

                        Log.d(TAG, "getFiles: ===>" + files_l.length);
                    }
                }

                // Example: a primary folder holding sub folder A with two notes, sub folder B with
                // one note plus ".nomedia", and a top-level ".nomedia" gives a result of three
                // Uris.
                result = files.toArray(new Uri[files.size()]);

                if (Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
                    if (result.length > 0) {
                        list.setVisibility(View.VISIBLE);
                        tv_no_voice.setVisibility(View.GONE);
                        customAdapterDocAudio = new CustomAdapterDocAudio(context, result, customInterfaceIG, "Voice");
                        list.setAdapter(customAdapterDocAudio);
                        if (dialog != null) {
                            stopProgress();
                        }
                    } else {
                        // Dropping the adapter clears any rows left from the earlier scan, for
                        // instance after the last note was deleted.
                        list.setAdapter(null);
                        list.setVisibility(View.GONE);
                        tv_no_voice.setVisibility(View.VISIBLE);
                        if (dialog != null) {
                            stopProgress();
                        }


                    }
                } else {
                    // Below Q the list comes from FileOperation.getFiles(C.WA_VOICE_NOTE), not from the
                    // scan above.
                    filesList = FileOperation.getFiles(C.WA_VOICE_NOTE);
                    audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
                    list.setAdapter(audioAdapter);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
            }
        } else if (targetDirectoryB.exists()) {
            File[] files2 = FileOperation.getFiles(targetPathB);
            for (int i = 0; i < files2.length; i++) {
                // In the second folder, each directory other than ".nomedia" is opened and its
                // non-".nomedia" entries added. A plain file at the top level is added as it is.
                if (files2[i].isDirectory()) {
                    if (!files2[i].getName().equals(".nomedia")) {
                        if (files2[i].isDirectory()) {
                            File[] listFile_in = FileOperation.getFiles(files2[i].getPath());
                            for (int k = 0; k < listFile_in.length; k++) {
                                if (!listFile_in[k].getName().equals(".nomedia")) {
                                    files.add(Uri.parse(listFile_in[k].getPath()));
                                }
                            }
                        } else {
                            File[] files_l = FileOperation.getFiles(targetPathB + "/" + files2[i].getName());
                            for (int i_in = 0; i_in < files_l.length; i_in++) {
                                if (!files_l[i_in].getName().equals(".nomedia")) {
                                    files.add(Uri.parse(files_l[i_in].getPath()));
                                }
                            }
                        }
                    }
                } else {
                    files.add(Uri.parse(files2[i].getPath()));
                }

            }

            // The array is replaced on every scan, so it reflects only the folder scanned this
            // time.
            result = files.toArray(new Uri[files.size()]);

            // Only Q and above update the empty-state views for the second folder.
            if (Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT) {
                Log.d(TAG, "getFiles: ===>VoiceNotesActivity->3" + result.length);
                if (result.length > 0) {
                    list.setVisibility(View.VISIBLE);
                    tv_no_voice.setVisibility(View.GONE);
                    customAdapterDocAudio = new CustomAdapterDocAudio(context, result, customInterfaceIG, "Voice");
                    list.setAdapter(customAdapterDocAudio);
                    if (dialog != null) {
                        stopProgress();
                    }
                } else {

                    list.setVisibility(View.GONE);
                    tv_no_voice.setVisibility(View.VISIBLE);
                    if (dialog != null) {
                        stopProgress();
                    }
                }
            } else {
                // Below Q the second folder's list comes from C.WB_VOICE_NOTE rather than from the
                // scan above.
                filesList = FileOperation.getFiles(C.WB_VOICE_NOTE);
                audioAdapter = new AudioAdapter(context, filesList, customInterfaceIG);
                list.setAdapter(audioAdapter);
                if (dialog != null) {
                    stopProgress();
                }
            }
        } else {
            // Neither folder exists, so result keeps its previous value (null on the first call).
            // The dialog is still dismissed, so a delete cannot leave it on screen.
            stopProgress();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Any positive value opens the share/delete menu. Zero or a negative value closes it.
     */
    @Override
    public void onCLick(int i) {
        if (i > 0) {
            menu_fab.open(true);
        } else {
            menu_fab.close(true);
        }
    }

    public void shareMultiple(ArrayList<Uri> uris, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.complete_action)));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.complete_action)));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so selection events reach this
        // activity only while it is started. Events posted while it is stopped are not delivered
        // here.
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
            if (selectedFiles.size() <= 0) {
                if (menu_fab.isOpened()) {
                    menu_fab.close(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        if (action.equals("clearList")) {
            selectedFiles.clear();
        }
        if (action.equals("operationDone")) {
            int downloadCount = 0;
            int deleteCount = 0;
            // Counts are taken before the map is cleared below. For example, two entries marked
            // "delete" and one marked "add" give the toasts "2 item(s) deleted" and "1 item(s)
            // downloaded".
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
            // Posts GalleryFragment.Reload so subscribers can refresh their own lists after the
            // operation.
            EventBus.getDefault().post(new GalleryFragment.Reload());

        }

        // A failure discards the selection just as success does, but shows no counts.
        if (action.equals("operationFailed")) {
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
     * Not cancelable by back or an outside tap, so it stays up while getFiles rescans.
     * stopProgress is where it is dismissed.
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
}
