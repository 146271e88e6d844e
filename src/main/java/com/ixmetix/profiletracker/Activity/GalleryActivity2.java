/*
 * Hosts a tabbed pager of gallery fragments, one page per asset type of the GallerySetting passed
 * by intent, and acts on the files the user selects in them. Selection arrives over EventBus as
 * SelectedFile events and a "clearList" string while the activity is started, and is kept in a map
 * keyed by source path. Saving copies the selected files one at a time through CopyandList,
 * chaining each next copy from fileCoped and counting successes from onDownloadComplete. Deleting
 * removes the files synchronously and posts the deleted list back over EventBus.
 */
package com.ixmetix.profiletracker.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixmetix.profiletracker.Interface.CompleteDownloaded;
import com.ixmetix.profiletracker.Interface.CopyandList;
import com.ixmetix.profiletracker.Interface.FileCopyCompleted;
import com.ixmetix.profiletracker.Modal.GallerySetting;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.fragment.FileSaveProgressDialog;
import com.ixmetix.profiletracker.fragment.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Recent or Saved stories: one GalleryFragment tab per asset type of the GallerySetting. Tiles
 * post their selection on EventBus; the toolbar saves (menuDownload) or deletes (menuDelete) the
 * selected files.
 */
public class GalleryActivity2 extends AppCompatActivity implements FileCopyCompleted, CompleteDownloaded {

    private GallerySetting setting;
    /**
     * Passed unchanged to every GalleryFragment; this class does not read it otherwise.
     */
    private String tab;
    // Selected files by src path.
    private Map<String, SelectedFile> selectedFiles = new HashMap<>();
    /**
     * Queue of files still to copy during a save; copyNext takes from the front and fileCoped
     * checks whether it is empty.
     */
    private ArrayList<File> filesArray = new ArrayList<>();
    private FileSaveProgressDialog progressDialog;
    /**
     * Size of the current save, fixed when saving starts; used for each copy's position and for
     * the final toast.
     */
    private int total;
    /**
     * Copies that reported success; with total it forms the final toast, for example "3 of 4" when
     * one copy fails.
     */
    private int savedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery2);

        // The activity needs this extra: setting is dereferenced below without a null check.
        setting = (GallerySetting) getIntent().getSerializableExtra("gallerySetting");
        tab = getIntent().getStringExtra("tab");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.inflateMenu(R.menu.menu_gallery);
        // Both items come from the same menu; visibility, not inflation, decides which actions
        // this gallery offers.
        toolbar.getMenu().findItem(R.id.download).setVisible(setting.isMenuDownload());
        toolbar.getMenu().findItem(R.id.delete).setVisible(setting.isMenuDelete());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.download) {
                    saveSelected();
                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    deleteSelected();
                    return true;
                }
                return false;
            }
        });

        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        int[] types = setting.getAssetType();
        // The limit equals the page count, so every page stays created and retained while off
        // screen.
        viewPager.setOffscreenPageLimit(types.length);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The read and save path arrays are indexed by the same position as types, so each
                // must be at least as long as getAssetType().
                return GalleryFragment.getInstance(types[position], setting.isReadOnly(), setting.isMenuDownload(),
                        setting.isMenuDelete(), setting.getFileReadPaths()[position], setting.getFileSavePaths()[position],
                        setting.getEmptyListMessage(), tab);
            }

            @Override
            public int getItemCount() {
                return types.length;
            }
        });
        // Tab titles are looked up by the same position, so getTitleStripsName must also cover
        // every type; attach links tab clicks and pager swipes.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tabItem, int position) {
                tabItem.setText(setting.getTitleStripsName()[position]);
            }
        }).attach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedFile event) {
        // Both "add" and "delete" mark the file as selected; a later event for the same path
        // replaces the earlier one because the map is keyed by src. Any other action is ignored.
        if ("add".equals(event.action) || "delete".equals(event.action)) {
            selectedFiles.put(event.src, event);
        } else if ("removeFromList".equals(event.action)) {
            selectedFiles.remove(event.src);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String string) {
        // Every String posted on the bus reaches this method; anything but "clearList" is ignored.
        if (string.equals("clearList")) {
            selectedFiles.clear();
        }
    }

    /**
     * Copies the selected statuses one after the other with CopyandList, into the folder Saved
     * stories reads; fileCoped starts the next one.
     */
    private void saveSelected() {
        if (selectedFiles.isEmpty()) {
            Toast.makeText(this, "Select files first (long press)", Toast.LENGTH_SHORT).show();
            return;
        }
        // The queue is rebuilt from the map on each save; the selection itself is not cleared, so
        // saving again copies the same files.
        filesArray.clear();
        for (SelectedFile selectedFile : selectedFiles.values()) {
            filesArray.add(new File(selectedFile.src));
        }
        total = filesArray.size();
        savedCount = 0;
        // The dialog starts with the full count pending; fileCoped lowers it after each copy.
        progressDialog = FileSaveProgressDialog.getInstance("Saving statuses", total);
        progressDialog.show(getSupportFragmentManager(), "FileSaveProgressDialog");
        // Only the first copy starts here; each following one is started from fileCoped.
        copyNext();
    }

    private void copyNext() {
        // The second argument is the 1-based number of the file being copied: with total 3, the
        // first call removes one file leaving 2, so it passes 3 - 2 = 1, then 2, then 3.
        new CopyandList(this, this).CopyFileOneToOther(filesArray.remove(0), total - filesArray.size(), this);
    }

    /**
     * Called on the copy's worker thread, before fileCoped is posted to the main thread.
     */
    @Override
    public void onDownloadComplete(boolean complete) {
        if (complete) {
            savedCount++;
        }
    }

    @Override
    public void fileCoped() {
        // Shows how many files remain after the one just finished; with 3 files this goes 2, 1, 0.
        progressDialog.setPending(filesArray.size());
        if (filesArray.size() > 0) {
            copyNext();
        } else {
            // dismissAllowingStateLoss lets the dialog close even after the activity state was
            // saved, where plain dismiss would throw.
            progressDialog.dismissAllowingStateLoss();
            Toast.makeText(this, savedCount + " of " + total + " file(s) saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the selected files and posts the deleted ones, so GalleryFragment drops their tiles.
     */
    private void deleteSelected() {
        if (selectedFiles.isEmpty()) {
            Toast.makeText(this, "Select files first (long press)", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<SelectedFile> deleted = new ArrayList<>();
        for (SelectedFile selectedFile : selectedFiles.values()) {
            // File.delete returns false rather than throwing, so files that could not be removed
            // are simply left out of deleted.
            if (new File(selectedFile.src).delete()) {
                deleted.add(selectedFile);
            }
        }
        // The whole selection is cleared, including files whose deletion failed.
        selectedFiles.clear();
        // Posted even when empty; subscribers receive it as an ArrayList event.
        EventBus.getDefault().post(deleted);
        Toast.makeText(this, deleted.size() + " file(s) deleted", Toast.LENGTH_SHORT).show();
    }
}
