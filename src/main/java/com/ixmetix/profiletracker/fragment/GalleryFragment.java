/*
 * Lists status media files of one kind in a three-column grid and drops entries that other screens
 * report as selected. getInstance packs the settings into arguments, and onCreate unpacks them.
 * onCreateView then fills documentFilesArrary on the main thread through getFiles, hands that list
 * to TileAdapter and starts BackgroundSync. BackgroundSync copies the list into fileArrayList,
 * shows the empty-list message when nothing was found and calls statusQueryCompleted to close the
 * progress dialog. Between onStart and onStop the fragment is registered on EventBus, and
 * onMessageEvent removes matching entries from the shown list.
 */
package com.ixmetix.profiletracker.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmetix.profiletracker.Adapter.TileAdapter;
import com.ixmetix.profiletracker.Interface.OnStatusQuery;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.Modal.UpdateDocumentFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryFragment extends Fragment implements OnStatusQuery {
    @BindView(R.id.rvGallery)
    RecyclerView rvGallery;
    @BindView(R.id.tvEmptyListMessage)
    TextView tvEmptyListMessage;
    /**
     * type picks the accepted file extensions in toAdd, and in getFiles the value 4 also chooses a
     * separate branch.
     */
    private int type = 0;
    private boolean readOnly;
    private boolean menuDownload;
    private String fileReadPath;
    private String fileSavePath;
    private String emptyListMessage = "";
    TileAdapter tileAdapter;
    /**
     * fileArrayList is a copy of the shown list made by BackgroundSync, and is used only to decide
     * whether the empty message appears.
     */
    List<UpdateDocumentFile> fileArrayList = new ArrayList<>();
    Map<String, SelectedFile> selectedFiles = new HashMap<>();
    private boolean menuDelete;
    BackgroundSync backgroundSync;
    private SharedPreferences sharedPreferences;
    OnStatusQuery onStatusQuery;
    /**
     * documentFilesArrary is the list the adapter displays, so adding or removing here changes the
     * grid after notifyDataSetChanged.
     */
    private ArrayList<UpdateDocumentFile> documentFilesArrary;
    private ProgressDialog dialog;
    private String tab;

    public GalleryFragment() {
    }

    /**
     * This overload leaves emptyListMessage and tab out of the arguments, so onCreate reads both
     * as null.
     */
    @Deprecated
    public static GalleryFragment getInstance(int type, boolean readOnly, boolean menuDownload, boolean menuDelete, String fileReadPath, String fileSavePath) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("readOnly", readOnly);
        bundle.putBoolean("menuDownload", menuDownload);
        bundle.putBoolean("menuDelete", menuDelete);
        bundle.putString("fileReadPath", fileReadPath);
        bundle.putString("fileSavePath", fileSavePath);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    public static GalleryFragment getInstance(int type, boolean readOnly, boolean menuDownload, boolean menuDelete, String fileReadPath, String fileSavePath, String emptyListMessage,String tab) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("readOnly", readOnly);
        bundle.putBoolean("menuDownload", menuDownload);
        bundle.putBoolean("menuDelete", menuDelete);
        bundle.putString("fileReadPath", fileReadPath);
        bundle.putString("fileSavePath", fileSavePath);
        bundle.putString("emptyListMessage", emptyListMessage);
        bundle.putString("tab", tab);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        if (getArguments() != null) {
            // When an argument is missing, type falls to -1, which toAdd rejects for every name,
            // and readOnly falls to true.
            type = getArguments().getInt("type", -1);
            readOnly = getArguments().getBoolean("readOnly", true);
            menuDownload = getArguments().getBoolean("menuDownload", false);
            menuDelete = getArguments().getBoolean("menuDelete", false);
            fileReadPath = getArguments().getString("fileReadPath");
            fileSavePath = getArguments().getString("fileSavePath");
            emptyListMessage = getArguments().getString("emptyListMessage");
            tab = getArguments().getString("tab");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // The list must exist before getFiles, because getFiles appends to it rather than building
        // a new one.
        documentFilesArrary = new ArrayList<>();
        dialog = new ProgressDialog(getContext());
        showProgress();
        // getFiles runs synchronously on the main thread, so the list is complete before the
        // adapter is built below, and its return value is the same list.
        getFiles();
        onStatusQuery = this;
        // Binding must come before rvGallery and tvEmptyListMessage are used, since ButterKnife
        // fills those fields.
        ButterKnife.bind(this, view);
        Log.d("ContentValues", "onCreateView: type ==>>" + documentFilesArrary.size());
        tileAdapter = new TileAdapter(getActivity(), type, documentFilesArrary, readOnly, menuDelete, menuDownload, fileSavePath,tab,dialog);
        rvGallery.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvGallery.setAdapter(tileAdapter);
        // The fragment is passed both as a weak reference and as the OnStatusQuery callback set on
        // the line above.
        backgroundSync = new BackgroundSync(new WeakReference<>(this),onStatusQuery);
        backgroundSync.execute();
        tileAdapter.setSelectionOn(false);
        tileAdapter.notifyDataSetChanged();
        dialog.dismiss();
        return view;

    }

    private List<UpdateDocumentFile> getFiles() {
        // Only the "Recent" tab searches the fixed status folders, while any other tab lists
        // fileReadPath directly. getFiles reads tab without a null check, so tab must come from
        // the arguments.
        if(tab.equals("Recent")) {
            if (type == 4) {
                // For type 4 this only passes fileReadPath to FileOperation.findFileRecursive, and
                // nothing is added to the list here.
                FileOperation.findFileRecursive(new File(fileReadPath));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and later, the saved document tree is tried first, and a null
                    // result falls through to the fixed folders below.
                    DocumentFile[] list = getFromSdcard();
                    if (list != null) {
                        for (DocumentFile file : list) {
                            // Entries whose URI contains ".nomedia" are skipped before the
                            // extension check.
                            if (!file.getUri().toString().contains(".nomedia")) {
                                if (file.exists() && toAdd(file.getName()))
                                    documentFilesArrary.add(new UpdateDocumentFile(file.getUri()));
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    } else {
                        String appFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
                        String appFolder2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
                        String appFolder3 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
                        String appFolder4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

                        // Falls back to the first path when none of the folders exists
                        File file = new File(appFolder);
                        // The folders are checked in this order, and the first one that exists
                        // wins.
                        if (new File(appFolder).exists()) {
                            file = new File(appFolder);
                        } else if (new File(appFolder2).exists()) {
                            file = new File(appFolder2);
                        } else if (new File(appFolder3).exists()) {
                            file = new File(appFolder3);
                        } else if (new File(appFolder4).exists()) {
                            file = new File(appFolder4);
                        }


                        for (File child : FileOperation.getFiles(file.getAbsolutePath())) {
                            if (!child.isDirectory() && toAdd(child.getName())) {
                                documentFilesArrary.add(new UpdateDocumentFile(Uri.fromFile(child)));
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                } else {
                    for (File file : FileOperation.getFiles(fileReadPath)) {
                        if (!file.isDirectory() && toAdd(file.getName())) {
                            documentFilesArrary.add(new UpdateDocumentFile(Uri.fromFile(new File(file.getAbsolutePath()))));
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }

                }
            }

        }else{
            Log.d("TAG", "getFiles: "+tab);
            for (File file : FileOperation.getFiles(fileReadPath)) {
                if (!file.isDirectory() && toAdd(file.getName())) {
                    documentFilesArrary.add(new UpdateDocumentFile(Uri.fromFile(new File(file.getAbsolutePath()))));

                }
            }
        }
        return documentFilesArrary;
    }

    public DocumentFile[] getFromSdcard() {
        DocumentFile[] list;
        // The tree URI string is read from the "WATREE" preference key.
        String tree = sharedPreferences.getString("WATREE", "");
        Log.d("ContentValues", "getFromSdcard: " + tree);

        {
            list = null;
            try {
                Uri uri = Uri.parse(tree);
                DocumentFile documentFile = DocumentFile.fromTreeUri(getContext(), uri);
                // findFile returns null when the child is missing, so a tree without Media or
                // .Statuses throws here. The catch turns that, or any other exception, into a null
                // result, which getFiles treats as "use the fixed folders".
                DocumentFile whatsappDirectory = documentFile.findFile("Media");
                list = whatsappDirectory.findFile(".Statuses").listFiles();
            } catch (Exception e) {
                Log.d("ContentValues", "getFromSdcard: " + e.getLocalizedMessage());
                e.printStackTrace();
                return null;
            }
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<SelectedFile> fileArrayList) {

        Log.d("ContentValues", "jane roe ----> size " + documentFilesArrary.size());
        // Iterating over a clone lets matching entries be removed from the real list without
        // breaking the loop.
        for (UpdateDocumentFile file : (ArrayList<UpdateDocumentFile>) documentFilesArrary.clone()) {
            Log.d("ContentValues", "jane roe ----> size. list " + fileArrayList.size());
            for (SelectedFile selectedFile : fileArrayList) {
                if (("file://" + Uri.parse(selectedFile.src).toString()).equalsIgnoreCase(file.getFileUrl().toString())) {
                    Log.d("ContentValues", "jane roe ----> " + file.getFileUrl());
                    documentFilesArrary.remove(file);
                }
            }
        }
        // The adapter shares documentFilesArrary, so this refresh shows the removals.
        tileAdapter.notifyDataSetChanged();
        rvGallery.invalidate();
    }

    /**
     * Extension tests are case-sensitive, so "A.JPG" is rejected for type 1. Type 7 accepts every
     * name, and any type not listed, such as -1 or 5, accepts none.
     */
    private boolean toAdd(String name) {
        boolean isAllowed = false;
        switch (type) {
            case 1:
            case 11:
                if (name.endsWith(".jpg")
                        || name.endsWith(".png")
                        || name.endsWith(".jpeg")) {
                    isAllowed = true;
                }
                break;
            case 2:
                if (name.endsWith(".mp4")
                        || name.endsWith(".m4a")
                        || name.endsWith(".mkv")) {
                    isAllowed = true;
                }
                break;
            case 3:
                if (name.endsWith(".gif")
                        || name.endsWith(".mp4")) {
                    isAllowed = true;
                }
                break;
            case 4:
            case 6:
                if (name.endsWith(".mp3")
                        || name.endsWith(".wav")
                        || name.endsWith(".opus")) {
                    isAllowed = true;
                }
                break;
            case 7:
                isAllowed = true;
                break;
            default:
        }
        return isAllowed;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop keep onMessageEvent limited to the time
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (backgroundSync != null && !backgroundSync.isCancelled()) {
            // The sync task is cancelled on stop, so its onPostExecute skips the UI updates but
            // still calls statusQueryCompleted.
            backgroundSync.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void statusQueryCompleted() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public static class BackgroundSync extends AsyncTask<Void, String, String> {

        /**
         * The weak reference does not keep the fragment alive while the task is pending.
         */
        WeakReference<GalleryFragment> ref;
        OnStatusQuery onStatusQuery;

        public BackgroundSync(WeakReference<GalleryFragment> ref, OnStatusQuery onStatusQuery) {
            super();
            this.ref = ref;
            this.onStatusQuery = onStatusQuery;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This replaces fileArrayList with a snapshot of the list getFiles already filled, so
            // no file access happens in this task.
            ref.get().fileArrayList.clear();
            ref.get().fileArrayList.addAll(ref.get().documentFilesArrary);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The UI is touched only when the task wasn't cancelled, the fragment still exists and
            // it isn't detached.
            if (!isCancelled() && ref.get() != null && !ref.get().isDetached()) {

                if (ref.get().fileArrayList.size() == 0) {
                    // The message appears only for an empty list with a non-null message, so
                    // fragments made by the deprecated getInstance never show it.
                    if (ref.get().emptyListMessage != null) {
                        ref.get().tvEmptyListMessage.setVisibility(View.VISIBLE);
                        ref.get().tvEmptyListMessage.setText(ref.get().emptyListMessage);
                    }
                }
                ref.get().tileAdapter.notifyDataSetChanged();
            }
            // This runs even when the checks above fail, so the progress dialog is closed in every
            // case.
            onStatusQuery.statusQueryCompleted();
        }
    }


    public static class Reload {

    }

    public void showProgress(){

                // Returns early when the dialog is already showing, so repeated calls don't set it
                // up again. The dialog must exist by this point, and onCreateView creates it just
                // before the call.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog.setCancelable(false);
                dialog.setMessage("Please wait...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
