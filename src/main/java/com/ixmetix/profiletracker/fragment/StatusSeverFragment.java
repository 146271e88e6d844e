/*
 * Shows status media files in a horizontal RecyclerView and opens a gallery screen for recent or
 * saved stories when either button is tapped. On Android 10 (Q) and above it reads the .Statuses
 * folder through a document tree URI stored under the "WATREE" preference. If no tree can be read,
 * it falls back to the first of four File paths that exists. Below Q it lists C.WA_STATUS through
 * FileOperation. Storage permissions are checked first. Once both are granted on Q and above,
 * askPermission can open a tree picker. onActivityResult saves the picked URI to "WATREE" and
 * restarts HomeActivity, which rebuilds this list from the saved tree.
 */
package com.ixmetix.profiletracker.fragment;

import static android.app.Activity.RESULT_OK;
import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmetix.profiletracker.Activity.GalleryActivity2;
import com.ixmetix.profiletracker.Adapter.StatusSaverAdapter;
import com.ixmetix.profiletracker.Adapter.StatusSaverAdapterDocFile;
import com.ixmetix.profiletracker.HomeActivity;
import com.ixmetix.profiletracker.Modal.GallerySetting;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.C;
import com.ixmetix.profiletracker.SPHelpher.Common;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StatusSeverFragment extends Fragment implements View.OnClickListener {

    /**
     * Looked up by hand in onCreateView, not by ButterKnife; checkStatus makes it visible when the
     * status folder holds 10000 bytes or less.
     */
    TextView emptyView;


    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by the binding's unbind, so
     * it must not be touched before binding or after unbinding.
     */
    @BindView(R.id.rvStatus)
    RecyclerView rvStatus;

    @BindView(R.id.flBtnRecentStories)
    FrameLayout flBtnRecentStories;

    @BindView(R.id.flBtnSavedStories)
    FrameLayout flBtnSavedStories;

    private SharedPreferences sharedPreferences;
    /**
     * Request code for the tree picker launched in getPermissionQAbove; onActivityResult acts only
     * on this value.
     */
    int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 101;
    private FrameLayout id_native_ad;
    private Context context;
    private boolean newStatusPath;


    private ProgressDialog dialog;


    /**
     * Request code for the storage permission request; onRequestPermissionsResult acts only on
     * this value.
     */
    static final int REQUEST_PERMISSION_KEY = 1;
    /**
     * Running byte total that statusFolderSize resets to zero and rebuilds on each call.
     */
    long statusFolder = 0;

    private String PURCHASE_KEY = "purchase";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_status_sever, container, false);

        // Kept for building the gallery intents in onClick.
        context = getContext();

        // This preference file holds the "openStatus" flag and the "WATREE" tree URI string that
        // getFromSdcard and onResume read.
        sharedPreferences = getActivity().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Resets "openStatus" to false every time the view is created; apply writes in the
        // background.
        editor.putBoolean("openStatus", false);
        editor.apply();

        // Binding has to come before the RecyclerView and the buttons are used on the next lines,
        // because until then those fields are null.
        ButterKnife.bind(this, v);

        emptyView = v.findViewById(R.id.empty_view);

        rvStatus.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Default list from C.WA_STATUS; the branches below may replace this adapter with one
        // built from the tree or from a fallback folder.
        rvStatus.setAdapter(new StatusSaverAdapter(getContext(), FileOperation.getFiles(C.WA_STATUS)));
        flBtnRecentStories.setOnClickListener(this);
        flBtnSavedStories.setOnClickListener(this);

        // Three cases: Q or above with no stored tree, Q or above with a stored tree, and below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String checkSharedPref = sharedPreferences.getString("WATREE", "");

            // An empty "WATREE" value means no folder tree has been picked yet.
            if (checkSharedPref.equals("")) {

                // If both permissions are already held, nothing more is done and the adapter from
                // above stays in place. Otherwise the missing permissions are requested, false is
                // returned, and the list is filled by the else branch while the request is still
                // pending.
                if (checkAndRequestPermissions()) {

                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        rvStatus.setAdapter(new StatusSaverAdapter(getContext(), FileOperation.getFiles(C.WA_STATUS)));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            // getFromSdcard returns null when the tree, its "Media" child or
                            // ".Statuses" cannot be found, or when the lookup throws; in those
                            // cases the File fallback below is used.
                            DocumentFile[] documentFiles = getFromSdcard();
                            if (documentFiles != null) {

                                // The adapter always gets the whole array, .nomedia entries
                                // included. The loop only decides whether it is set at all: with
                                // an empty array, or one holding only .nomedia entries, the
                                // previous adapter stays.
                                for (DocumentFile file : documentFiles) {
                                    if (!file.getUri().toString().contains(".nomedia")) {
                                        rvStatus.setAdapter(new StatusSaverAdapterDocFile(getContext(), documentFiles));
                                    }

                                }
                            } else {
                                // Four candidate status folders, tried in this order; the first
                                // one that exists is used.
                                String wPath1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/" + ".Statuses";
                                String wBusinessPath1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/" + ".Statuses";
                                String wNewPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/" + ".Statuses";
                                String wBusinessNewPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/" + ".Statuses";

                                // Starts at the first candidate. If none of the four exist,
                                // targetDirector does not exist either, and the adapter is left
                                // unchanged.
                                String path = wPath1;

                                if (new File(wPath1).exists()) {
                                    path = wPath1;
                                } else if (new File(wBusinessPath1).exists()) {
                                    path = wBusinessPath1;
                                } else if (new File(wNewPath).exists()) {
                                    path = wNewPath;
                                } else if (new File(wBusinessNewPath).exists()) {
                                    path = wBusinessNewPath;
                                }
                                File targetDirector = new File(path);
                                if (targetDirector.exists()) {
                                    // File.listFiles returns null when the path cannot be listed
                                    // as a directory, and that null is passed to the adapter
                                    // unchanged.
                                    File[] allFiles = targetDirector.listFiles();
                                    rvStatus.setAdapter(new StatusSaverAdapter(getContext(), allFiles));

                                }


                            }
                    } else {
                        rvStatus.setAdapter(new StatusSaverAdapter(getContext(), FileOperation.getFiles(C.WA_STATUS)));
                    }

                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        // Same tree-then-File lookup as above, reached when a tree URI is already
                        // stored.
                        DocumentFile[] documentFiles = getFromSdcard();
                        if (documentFiles != null) {

                            for (DocumentFile file : documentFiles) {
                                if (!file.getUri().toString().contains(".nomedia")) {
                                    rvStatus.setAdapter(new StatusSaverAdapterDocFile(getContext(), documentFiles));
                                }

                            }
                        } else {
                            String wPath1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/" + ".Statuses";
                            String wBusinessPath1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/" + ".Statuses";
                            String wNewPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/" + ".Statuses";
                            String wBusinessNewPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/" + ".Statuses";

                            String path = wPath1;

                            if (new File(wPath1).exists()) {
                                path = wPath1;
                            } else if (new File(wBusinessPath1).exists()) {
                                path = wBusinessPath1;
                            } else if (new File(wNewPath).exists()) {
                                path = wNewPath;
                            } else if (new File(wBusinessNewPath).exists()) {
                                path = wBusinessNewPath;
                            }
                            File targetDirector = new File(path);
                            if (targetDirector.exists()) {
                                File[] allFiles = targetDirector.listFiles();
                                rvStatus.setAdapter(new StatusSaverAdapter(getContext(), allFiles));

                            }


                        }
                } else {
                    rvStatus.setAdapter(new StatusSaverAdapter(getContext(), FileOperation.getFiles(C.WA_STATUS)));
                    Log.d(TAG, "onCreateView: " + C.WA_STATUS);
                }

            }
        } else {
            // Below Q, checkStatus first makes the empty view visible if the status folder holds
            // 10000 bytes or less; the list is then filled from C.WA_STATUS either way.
            checkStatus();
            rvStatus.setAdapter(new StatusSaverAdapter(getContext(), FileOperation.getFiles(C.WA_STATUS)));
        }

        return v;
    }




    /**
     * Walks the stored tree URI to its "Media" child and then to ".Statuses", and returns the
     * entries of that folder. If either fromTreeUri or the "Media" lookup gives null, the
     * dereference throws inside the try and the method returns null. onCreateView uses the result;
     * onActivityResult calls it and ignores the return value.
     */
    public DocumentFile[] getFromSdcard() {
        String getSharedPref = sharedPreferences.getString("WATREE", "");
        Log.d(TAG, "getFromSdcard: " + getSharedPref);
        try {
            Uri sharedUri = Uri.parse(getSharedPref);
            DocumentFile mediaDir = DocumentFile.fromTreeUri(getContext(), sharedUri).findFile("Media");

            DocumentFile documentFile = mediaDir.findFile(".Statuses");

            if (documentFile != null) {
                return documentFile.listFiles();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true only when both storage permissions are already held. Otherwise it requests just
     * the missing ones through the activity under REQUEST_PERMISSION_KEY and returns false
     * straight away, before the user has answered.
     */
    private  boolean checkAndRequestPermissions() {

        int writePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_PERMISSION_KEY);
            return false;
        }

        return true;
    }

    /**
     * OK and Cancel share one listener, so the listener has to tell them apart by the button
     * constant it receives.
     */
    private  void showDialogOK(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setMessage("You need to allow access to the permissions.")
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_KEY){
            try {
                // Both entries start out as GRANTED, so a permission missing from the result
                // arrays counts as granted. For example, if only READ was requested because WRITE
                // was already held, WRITE keeps GRANTED and only READ's real result is checked.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0){
                    // The loop runs over permissions.length but indexes grantResults, so it relies
                    // on both arrays having the same length.
                    for (int i = 0; i <permissions.length ; i++){
                        perms.put(permissions[i],grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                        // With both granted, Q and above goes on to the folder-tree check; older
                        // versions restart HomeActivity straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            askPermission();
                        }else {
                            callActivity();
                        }



                    }else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            // The rationale check is true after a plain denial, and the dialog's
                            // OK re-requests the permissions. When it is false for both
                            // permissions, the user is sent to settings and the host activity is
                            // finished.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                showDialogOK(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                            }else {
                                Toast.makeText(getContext(), "Go to settings and enable permissions.", Toast.LENGTH_LONG).show();
                                getActivity().finish();
                            }

                        }
                    }
                } }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts a new HomeActivity and finishes the current host, so the screens, this fragment
     * included, are built again and read the latest "WATREE" value.
     */
    public void callActivity()
    {
        startActivity(new Intent(getContext(), HomeActivity.class));

        getActivity().finish();
    }

    /**
     * Sets Common.APP_DIR to the first external media directory. Then, if the first persisted URI
     * grant already names the checked package, it only logs. Otherwise it opens the tree picker.
     */
    private void askPermission() {
        Common.APP_DIR = getContext().getExternalMediaDirs()[0].getAbsolutePath();
        List<UriPermission> persmision = getContext().getContentResolver().getPersistedUriPermissions();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            Log.d(TAG, "persmision klist --> "+persmision.size());
            if (persmision.size() > 0 && persmision.get(0).getUri().toString().contains("com.whatsapp")){
                System.out.println("Has WhatsApp Permission");
            }
            else{
                if(persmision.size()>1)
                {
                    getContext().getContentResolver().getPersistedUriPermissions().clear();
                }
                getPermissionQAbove();
            }
        }

    }

    /**
     * Builds the primary volume's open-document-tree intent, points its starting location at
     * getUri's folder, and asks for persistable read and write access. The result is delivered
     * under request code 101.
     */
    private void getPermissionQAbove() {
        StorageManager storageManager = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
        StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();
        Intent intent = storageVolume.createOpenDocumentTreeIntent();

        Uri uri = getUri();

        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,uri);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Log.d(TAG, "uri: "+uri.toString());

        getActivity().startActivityForResult(intent,REQUEST_ACTION_OPEN_DOCUMENT_TREE);
    }

    /**
     * Rewrites the volume's default initial URI into a document URI. For example,
     * ".../tree/X/root/Y" becomes
     * ".../tree/X/document/Y%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp", with each slash in the
     * folder path encoded as %2F.
     */
    private Uri getUri() {
        StorageManager storageManager = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
        StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();
        Intent intent = storageVolume.createOpenDocumentTreeIntent();
        String schema = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)
                .toString();

        Log.d(TAG, "INITIAL_URI scheme: "+schema);
        // Turn the volume root URI into a document URI pointing at the WhatsApp media folder
        String wa = "Android/media/com.whatsapp/WhatsApp";
        schema = schema.replace("/root/","/document/");

        schema = schema+ "%3A"+wa.replace("/","%2F");

        return Uri.parse(schema);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Acts only on the picker's request code with RESULT_OK, and assumes data is non-null in
        // that case.
        if(requestCode==REQUEST_ACTION_OPEN_DOCUMENT_TREE
                && resultCode==RESULT_OK){
            Uri getDocumentTreeUri = data.getData();
            try {
                // Persisting the grant lets the tree stay readable across restarts. If this
                // throws, the trace is printed and the URI string is still saved below.
                getContext().getContentResolver().takePersistableUriPermission(getDocumentTreeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION|
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The stored URI is what getFromSdcard and onResume read later; once it is set,
            // onResume stops asking for permission.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("WATREE",getDocumentTreeUri.toString());
            editor.apply();

            getFromSdcard();
            callActivity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull  MenuItem menuItem) {
        int id = menuItem.getItemId();

        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onClick(View view) {

        // In every branch, Recent shows type 1 as "Image" and type 2 as "Video", with download on
        // and delete off. Q and above reads and saves to C.WA_STATUS_NEW_PATH. Older versions read
        // C.WA_STATUS and save images to C.WW_STATUS_IMAGES and videos to C.WW_STATUS_VIDEOS.
        // newStatusPath does not change the result.
        if (view.equals(flBtnRecentStories)) {
            if (newStatusPath) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    GallerySetting setting = GallerySetting.GallerySettingBuilder.builder()
                            .assetType(1, 2)
                            .titleStripsName("Image", "Video")
                            .fileReadPaths(C.WA_STATUS_NEW_PATH, C.WA_STATUS_NEW_PATH)
                            .fileSavePaths(C.WA_STATUS_NEW_PATH, C.WA_STATUS_NEW_PATH)
                            .readOnly(false)
                            .emptyListMessage(getString(R.string.empty_msg_status))
                            .menuDownload(true)
                            .menuDelete(false)
                            .build();
                    // GalleryActivity2 gets the settings under "gallerySetting", along with a
                    // title and a "tab" string naming the screen.
                    Intent wpStatus = new Intent(context, GalleryActivity2.class);
                    wpStatus.putExtra("gallerySetting", setting);
                    wpStatus.putExtra("title", "Recent Stories");
                    wpStatus.putExtra("tab", "Recent");
                    startActivity(wpStatus);
                }else {
                    GallerySetting setting = GallerySetting.GallerySettingBuilder.builder()
                            .assetType(1, 2)
                            .titleStripsName("Image", "Video")
                            .fileReadPaths(C.WA_STATUS, C.WA_STATUS)
                            .fileSavePaths(C.WW_STATUS_IMAGES, C.WW_STATUS_VIDEOS)
                            .readOnly(false)
                            .emptyListMessage(getString(R.string.empty_msg_status))
                            .menuDownload(true)
                            .menuDelete(false)
                            .build();
                    Intent wpStatus = new Intent(context, GalleryActivity2.class);
                    wpStatus.putExtra("gallerySetting", setting);
                    wpStatus.putExtra("title", "Recent Stories");
                    wpStatus.putExtra("tab", "Recent");
                    startActivity(wpStatus);
                }

            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    GallerySetting setting = GallerySetting.GallerySettingBuilder.builder()
                            .assetType(1, 2)
                            .titleStripsName("Image", "Video")
                            .fileReadPaths(C.WA_STATUS_NEW_PATH, C.WA_STATUS_NEW_PATH)
                            .fileSavePaths(C.WA_STATUS_NEW_PATH, C.WA_STATUS_NEW_PATH)
                            .readOnly(false)
                            .emptyListMessage(getString(R.string.empty_msg_status))
                            .menuDownload(true)
                            .menuDelete(false)
                            .build();
                    Intent wpStatus = new Intent(context, GalleryActivity2.class);
                    wpStatus.putExtra("gallerySetting", setting);
                    wpStatus.putExtra("title", "Recent Stories");
                    wpStatus.putExtra("tab", "Recent");
                    startActivity(wpStatus);
                }

                else {
                    GallerySetting setting = GallerySetting.GallerySettingBuilder.builder()
                            .assetType(1, 2)
                            .titleStripsName("Image", "Video")
                            .fileReadPaths(C.WA_STATUS, C.WA_STATUS)
                            .fileSavePaths(C.WW_STATUS_IMAGES, C.WW_STATUS_VIDEOS)
                            .readOnly(false)
                            .emptyListMessage(getString(R.string.empty_msg_status))
                            .menuDownload(true)
                            .menuDelete(false)
                            .build();
                    Intent wpStatus = new Intent(context, GalleryActivity2.class);
                    wpStatus.putExtra("gallerySetting", setting);
                    wpStatus.putExtra("title", "Recent Stories");
                    wpStatus.putExtra("tab", "Recent");
                    startActivity(wpStatus);
                }
            }

        }

        // Saved stories use delete on and download off. The check is strictly above Q, so Q itself
        // takes the C.WA_STATUS_NEW branch.
        if (view.equals(flBtnSavedStories)) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Builds the path string "<app external files dir>/WhatsappTracker" and uses it
                // for both reading and saving.
                String newfilePath = getContext().getExternalFilesDir(null) + "/" + "WhatsappTracker";
                GallerySetting setting = GallerySetting.GallerySettingBuilder.builder()
                        .assetType(1, 2)
                        .titleStripsName("Image", "Video")
                        .fileReadPaths(newfilePath, newfilePath)
                        .fileSavePaths(newfilePath, newfilePath)
                        .readOnly(false)
                        .emptyListMessage(getString(R.string.empty_msg_status_download))
                        .menuDownload(false)
                        .menuDelete(true)
                        .build();

                Intent wpStatus = new Intent(getContext(), GalleryActivity2.class);
                wpStatus.putExtra("gallerySetting", setting);
                wpStatus.putExtra("title", "Saved Stories");
                wpStatus.putExtra("tab", "Saved");
                startActivity(wpStatus);
            } else {

                GallerySetting setting = GallerySetting.GallerySettingBuilder.builder()
                        .assetType(1, 2)
                        .titleStripsName("Image", "Video")
                        .fileReadPaths(C.WA_STATUS_NEW, C.WA_STATUS_NEW)
                        .fileSavePaths(C.WA_STATUS_NEW, C.WA_STATUS_NEW)
                        .readOnly(false)
                        .emptyListMessage(getString(R.string.empty_msg_status_download))
                        .menuDownload(false)
                        .menuDelete(true)
                        .build();
                Intent wpStatus = new Intent(getContext(), GalleryActivity2.class);
                wpStatus.putExtra("gallerySetting", setting);
                wpStatus.putExtra("title", "Saved Stories");
                wpStatus.putExtra("tab", "Saved");
                startActivity(wpStatus);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Breadth-first walk that uses the list as a queue and adds up the lengths of every
     * non-directory file. For example, a.jpg of 4000 bytes plus sub/b.mp4 of 7000 bytes gives
     * 11000. A path that is not a directory returns its own File.length instead.
     */
    public long statusFolderSize(String directory) {
        statusFolder = 0;
        //Storing all directories in  this list.
        List<String> transverseList = new ArrayList<String>();
        File directory1 = new File(directory);
        if (directory1.isDirectory()) {
            //if it is directory then add the current directory in list.
            transverseList.add(directory1.getAbsolutePath());
            // remove(0) takes the oldest path off the front of the queue, and subdirectories found
            // inside it go to the back.
            while (transverseList.size() > 0) {
                String pathDir = transverseList.get(0);
                System.out.println("Size of this :" + pathDir);
                transverseList.remove(0);
                // get the current list of the directory
                File[] fileArray = new File(pathDir).listFiles();
                //iterate over each file.
                for (File file : fileArray) {
                    //if it is Directory then add to the transverseList.
                    if (file.isDirectory())
                        transverseList.add(file.getAbsolutePath());
                    else
                        // add size of the File to the total.
                        statusFolder += file.length();
                }
            }
        } else {
            statusFolder = directory1.length();
        }
        return statusFolder;
    }

    /**
     * statusFolderSize is called three times. Each call resets the total first, so all three
     * return the same value. A total of 10000 bytes or less, such as an empty folder, shows
     * emptyView; 11000 leaves it alone. A NullPointerException, for example from listFiles on an
     * unreadable directory, is swallowed and the view stays as it was.
     */
    public void checkStatus() {
        try {
            statusFolderSize(C.WA_STATUS);
            Log.d(TAG, "WA STATUS Size: " + statusFolderSize(C.WA_STATUS));
            if (statusFolderSize(C.WA_STATUS) <= 10000) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {

        }


    }


    /**
     * On every resume with no stored tree, the host is cast to HomeActivity and asked for
     * permission, so this fragment must only be hosted there.
     */
    @Override
    public void onResume() {
        super.onResume();

        String checkSharedPref = sharedPreferences.getString("WATREE", "");

        if (checkSharedPref.equals("")) {
            ((HomeActivity)getActivity()).askPermission("Status");
        }
    }
}
