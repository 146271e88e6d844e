/*
 * Builds the cleaner screen: a vertical list of eight CleanerButton entries, one per WhatsApp
 * media or data folder, shown through a CleanerAdapter. onCreateView reads the stored "WATREE"
 * preference into folderName and hands off to initView. initView calls populate unless the device
 * runs Android 10 or above and nothing is stored yet. populate picks the Business or standard
 * folder set and installs a fresh adapter. The fragment passes itself to that adapter as the
 * DeleteDataDone callback, so updateView(true) rebuilds the list, and onResume asks the host
 * HomeActivity for access while the preference is still unset.
 */
package com.ixmetix.profiletracker.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetix.profiletracker.Adapter.CleanerAdapter;
import com.ixmetix.profiletracker.HomeActivity;
import com.ixmetix.profiletracker.Interface.DeleteDataDone;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.C;
import com.ixmetix.profiletracker.SPHelpher.CleanerButton;

import java.util.ArrayList;
import java.util.List;

public class CleanerFragment extends Fragment implements DeleteDataDone {

    RecyclerView rvCleaner;
    /**
     * Read only in onCreateView, and populate uses this copy, so the choice between Business and
     * standard paths follows the value stored when the view was created, even if the preference
     * changes later.
     */
    private String folderName;
    /**
     * Initial capacity 10 covers the eight entries that populate adds.
     */
    private List<CleanerButton> cleanerButtons = new ArrayList<>(10);
    private final static String TAG = "CleanerActivity";
    private SharedPreferences sharedPreferences;
    /**
     * Always this fragment; kept as a field so populate can hand each new adapter the callback
     * whose updateView rebuilds the list.
     */
    private DeleteDataDone deleteDataDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cleaner, container, false);

        deleteDataDone = (CleanerFragment.this);
        // The preferences and folderName must be set before initView, because initView, populate
        // and onResume all read them.
        sharedPreferences = getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        folderName = sharedPreferences.getString("WATREE", "");

        rvCleaner = (RecyclerView) rootView.findViewById(R.id.rvCleaner);

        initView();

        return rootView;
    }

    private void initView() {
        // From Android 10 on, the list is only filled once a WhatsApp folder has been chosen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!sharedPreferences.getString("WATREE", "").equals("")) {
                populate();
            }
        } else {
            populate();
        }

        // Runs on every path, even when populate was skipped, so the RecyclerView gets its layout
        // manager and shows an empty list until updateView fills it.
        rvCleaner.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void populate() {
        // Clearing first lets repeated rebuilds from updateView refill the list instead of
        // stacking another eight entries on top.
        cleanerButtons.clear();
        String imagePath, videoPath, documentPath, audioPath, dataPath, imgPpPath, voiceNotePath, animatedGifPath;
        // Android 10 and above uses fixed paths under the external storage root in
        // Android/media/<package>, while older versions take the matching paths from the WB_ and
        // WA_ constants in C.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Case-sensitive match: a stored folder name containing "Business" selects the
            // com.whatsapp.w4b tree, and any other value selects the com.whatsapp tree.
            if (folderName.contains("Business")) {
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Images";
                videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Video";
                audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Audio";
                voiceNotePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Voice Notes";
                animatedGifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Animated Gifs";
                documentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Documents";
                imgPpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business Profile Photos";
                dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Databases";
            } else {
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images";
                videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video";
                audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio";
                voiceNotePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes";
                animatedGifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Animated Gifs";
                documentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents";
                imgPpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Profile Photos";
                dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Databases";
            }
        } else {
            // The same case-sensitive test chooses between the WB_ and WA_ constant sets.
            if (folderName.contains("Business")) {
                imagePath = C.WB_IMAGES;
                videoPath = C.WB_VIDEOS;
                audioPath = C.WB_AUDIO;
                voiceNotePath = C.WB_VOICE_NOTE;
                animatedGifPath = C.WB_GIF;
                documentPath = C.WB_DOCUMENT;
                imgPpPath = C.WB_PROFILE_PHOTO;
                dataPath = C.WB_DATABASES;
            } else {
                imagePath = C.WA_IMAGES;
                videoPath = C.WA_VIDEOS;
                audioPath = C.WA_AUDIO;
                voiceNotePath = C.WA_VOICE_NOTE;
                animatedGifPath = C.WA_GIF;
                documentPath = C.WA_DOCUMENT;
                imgPpPath = C.WA_PROFILE_PHOTO;
                dataPath = C.WA_DATABASES;
            }
        }

        // Entries appear in this order, and the third argument is a fixed number tied to each
        // entry, not its position: Audios is third in the list but passes 6.
        cleanerButtons.add(new CleanerButton("Images", imagePath, 1, 0, 0, R.drawable.btn_image, getContext()));
        cleanerButtons.add(new CleanerButton("Videos", videoPath, 2, 0, 0, R.drawable.btn_video, getContext()));
        cleanerButtons.add(new CleanerButton("Audios", audioPath, 6, 0, 0, R.drawable.btn_audio, getContext()));
        cleanerButtons.add(new CleanerButton("Voices", voiceNotePath, 4, 0, 0, R.drawable.btn_voice, getContext()));
        cleanerButtons.add(new CleanerButton("Gif", animatedGifPath, 3, 0, 0, R.drawable.btn_gif, getContext()));
        cleanerButtons.add(new CleanerButton("Document", documentPath, 7, 0, 0, R.drawable.btn_document, getContext()));
        cleanerButtons.add(new CleanerButton("Profile Photos", imgPpPath, 11, 0, 0, R.drawable.btn_profile_photo, getContext()));
        cleanerButtons.add(new CleanerButton("Databases", dataPath, 10, 0, 0, R.drawable.btn_database, getContext()));
        // A new adapter is built on every call, so each rebuild rebinds the whole list with the
        // freshly created entries.
        rvCleaner.setAdapter(new CleanerAdapter(getContext(), cleanerButtons, deleteDataDone));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the request repeats until a folder value has been stored;
        // the host activity must be a HomeActivity for the cast to succeed.
        if (sharedPreferences.getString("WATREE", "").equals(""))
            ((HomeActivity) getActivity()).askPermission("Clean");
    }

    @Override
    public void updateView(boolean status) {
        // false leaves the current list as it is, and true rebuilds it through populate.
        if (status)
            populate();
    }

}
