/*
 * Shows an array of files as a grid of tiles, each with a Glide thumbnail and a selection marker,
 * and turns taps into either opening a file or changing the selection. A long press flips a
 * selection mode shared by all rows. While the mode is on, a tap adds or removes that row's
 * position in selectedFileIndex, posts a SelectedFile event on the default EventBus and reports
 * the new count through customInterfaceIG. While it is off, a tap starts VideoViewActivity when
 * type is "Video" and ImageViewer otherwise. Leaving the mode by long press empties the set, and
 * notifyDataSetChanged then rebinds every row so the markers follow the mode.
 */
package com.ixmetix.profiletracker.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.Activity.ImageViewer;
import com.ixmetix.profiletracker.Activity.VideoViewActivity;
import com.ixmetix.profiletracker.AdapterView.TileHolder;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CustomAdapter extends RecyclerView.Adapter<TileHolder> {
    private static final String TAG = "CustomAdapter";


    private CustomInterfaceIG customInterfaceIG;

    private Context context;
    private File[] subjectList;
    /**
     * isSelectionOn is read by every bind and every tap. menuDelete and menuDownload choose the
     * action word posted with a selection; with their starting values (menuDownload false,
     * menuDelete true) that word is "delete".
     */
    private boolean isSelectionOn = false, menuDelete = true;
    /**
     * Holds adapter positions, not files, so it only matches the right files while subjectList
     * keeps the same order.
     */
    private Set<Integer> selectedFileIndex;
    private boolean isLoaderVisible = false, menuDownload = false, readOnly;
    /**
     * type is compared with "Video" on taps outside selection mode, so it must be non-null by
     * then.
     */
    private String type, dstPath;

    /**
     * Keeps the array itself; getItemCount reads its length, so it must not be null. The selection
     * set starts empty.
     */
    public CustomAdapter(Context context, File[] subjectList, CustomInterfaceIG customInterfaceIG, String type) {
        this.context = context;
        this.subjectList = subjectList;
        this.selectedFileIndex = new HashSet<>();
        this.customInterfaceIG = customInterfaceIG;
        this.type = type;

    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attaching, because RecyclerView adds the returned view to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_tile, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        String subjects = subjectList[position].toString();
        String[] parts = subjects.split("/");

        String fileName = parts[parts.length - 1];

            // Local to this bind, so each listener posts the path of its own row.
            String dstPath = subjectList[position].getAbsolutePath();

            // Loads a copy at one tenth of full size first, shows it until the full image arrives,
            // and skips the fade-in.
            Glide.with(context)
                    .load(subjectList[position])
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(holder.ivThumbnail);

            // Holders are reused for other rows, so every bind sets the marker from the current
            // mode and set rather than keeping what the last row showed.
            if (isSelectionOn) {
                holder.ivSelection.setVisibility(View.VISIBLE);

                if (selectedFileIndex.contains(position)) {
                    holder.ivSelection.setImageResource(R.drawable.selection_checked);

                } else {
                    holder.ivSelection.setImageResource(R.drawable.selection_unchecked);

                }

            } else {
                // INVISIBLE hides the marker but keeps its space, so tiles do not shift when the
                // mode changes.
                if (holder.ivSelection.getVisibility() == View.VISIBLE) {
                    holder.ivSelection.setVisibility(View.INVISIBLE);
                }
            }

            holder.ivThumbnail.setOnClickListener(view -> {
                if (isSelectionOn) {

                    if (selectedFileIndex.contains(position)) {

                        // Turning the path into a File and back normalizes its separators, e.g.
                        // "/sdcard//a.jpg" becomes "/sdcard/a.jpg".
                        String filePath = String.valueOf(new File(subjectList[position].getPath().toString()));
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, "removeFromList",""));
                        holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                        // position is boxed to an Integer, so the element is removed. The callback
                        // gets the count after the removal, e.g. 3 selected becomes 2.
                        selectedFileIndex.remove(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());

                    } else {

                        String filePath = String.valueOf(new File(subjectList[position].getPath().toString()));
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, menuDownload ? "add" : (menuDelete ? "delete" : "none"),""));

                        holder.ivSelection.setImageResource(R.drawable.selection_checked);
                        selectedFileIndex.add(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());

                    }

                }else if(type.equals("Video")){
                    // The player gets this adapter's readOnly and menu flags, and "tab" is set to
                    // "tab". Images get fixed false flags and an empty "tab".
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("file", subjectList[position].toString());
                    intent.putExtra("readOnly", readOnly);
                    intent.putExtra("menuDelete", menuDelete);
                    intent.putExtra("menuDownload", menuDownload);
                    intent.putExtra("tab", "tab");
                    context.startActivity(intent);

                }else {
                    Intent intent = new Intent(context, ImageViewer.class);
                    intent.putExtra("file", subjectList[position].toString());
                    intent.putExtra("readOnly", false);
                    intent.putExtra("menuDownload", false);
                    intent.putExtra("tab", "");
                    context.startActivity(intent);
                }

            });


        // The long-press listener is only attached when readOnly is false at bind time.
        if (!readOnly) {
            holder.ivThumbnail.setOnLongClickListener(view -> {
                // Entering selection mode also selects the pressed tile. Leaving it posts
                // "clearList" and empties selectedFileIndex.
                isSelectionOn = !isSelectionOn;
                if (isSelectionOn) {
                    String filePath = String.valueOf(new File(subjectList[position].getPath().toString()));
                    Log.d(TAG, "onBindViewHolder: ----->>>" + filePath);
                    EventBus.getDefault().post(new SelectedFile(filePath, dstPath, menuDownload ? "add" : (menuDelete ? "delete" : "none"),""));
                    holder.ivSelection.setImageResource(R.drawable.selection_checked);
                    // Only the pressed tile is added to the set. The other rows show unchecked
                    // markers once notifyDataSetChanged below rebinds them.
                    selectedFileIndex.add(position);
                    customInterfaceIG.onCLick(selectedFileIndex.size());
                } else {
                    // customInterfaceIG is not called on this path, so the count it last saw is
                    // not reset here.
                    selectedFileIndex.clear();
                    EventBus.getDefault().post("clearList");

                }

                // Rebinds all rows so each one shows or hides its marker for the new mode. Without
                // this, only the pressed tile would change.
                notifyDataSetChanged();

                // true if the callback consumed the long click, false otherwise.
                return true;
            });
        }
    }


    @Override
    public int getItemCount() {
        return subjectList.length;
    }

    /**
     * Clears the set when the mode is turned off but does not rebind rows, so the caller must
     * notify the adapter before markers appear or disappear. Turning the mode on keeps any
     * positions already in the set.
     */
    public void setSelectionOn(boolean selectionOn) {
        if (!selectionOn) {
            selectedFileIndex.clear();
        }
        isSelectionOn = selectionOn;
    }
}
