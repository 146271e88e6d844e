/*
 * Shows an array of video Uris as tiles with Glide thumbnails and a selection marker. A tap has an
 * effect only in selection mode. There it adds or removes the row's position in selectedFileIndex,
 * posts a SelectedFile event carrying the Uri's path and dstPath, and reports the new count
 * through customInterfaceIG. A long press flips the shared mode; leaving it empties the set, posts
 * "clearList" and rebinds every row. setSelectionOn changes the mode from outside without
 * rebinding.
 */
package com.ixmetix.profiletracker.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.AdapterView.TileHolder;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CustomAdapterDocVideo extends RecyclerView.Adapter<TileHolder> {
    private static final String TAG = "CustomAdapter";


    private CustomInterfaceIG customInterfaceIG;

    private Context context;
    private Uri[] subjectList;
    /**
     * With the starting values (menuDownload false, menuDelete true), each selection posts the
     * action word "delete".
     */
    private boolean isSelectionOn = false, menuDelete = true;
    private Set<Integer> selectedFileIndex;
    private boolean readOnly;
    private String dstPath;
    private boolean menuDownload = false;


    public CustomAdapterDocVideo(Context context, Uri[] subjectList, CustomInterfaceIG customInterfaceIG) {
        this.context = context;
        this.subjectList = subjectList;
        this.selectedFileIndex = new HashSet<>();
        this.customInterfaceIG = customInterfaceIG;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_tile, parent, false);
        return new TileHolder(view);


    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        String subjects = subjectList.toString();

        if (subjects.contains(".")) {

            String[] parts = subjects.split("/");
            String fileName = parts[parts.length - 1];
            // Glide loads a frame from the video Uri, showing a tenth-size copy first and no
            // fade-in.
            Glide.with(context)
                    .load(subjectList[position])
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(holder.ivThumbnail);

            holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Recycled holders get their marker reset from the current mode and set on every bind.
            if (isSelectionOn) {
                holder.ivSelection.setVisibility(View.VISIBLE);

                if (selectedFileIndex.contains(position)) {
                    holder.ivSelection.setImageResource(R.drawable.selection_checked);

                } else {
                    holder.ivSelection.setImageResource(R.drawable.selection_unchecked);

                }

            } else {
                // INVISIBLE keeps the marker's space, so tiles keep their layout in both modes.
                if (holder.ivSelection.getVisibility() == View.VISIBLE) {
                    holder.ivSelection.setVisibility(View.INVISIBLE);
                }
            }

            holder.ivThumbnail.setOnClickListener(view -> {
                if (isSelectionOn) {

                    if (selectedFileIndex.contains(position)) {

                        String filePath = subjectList[position].getPath();
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, "removeFromList"));
                        holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                        // The boxed position removes the element. The callback then receives the
                        // smaller count.
                        selectedFileIndex.remove(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());


                    } else {

                        String filePath = subjectList[position].getPath();
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, menuDownload ? "add" : (menuDelete ? "delete" : "none")));
                        holder.ivSelection.setImageResource(R.drawable.selection_checked);
                        selectedFileIndex.add(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());

                    }

                }
            });


            // The long-press listener is attached only when readOnly is false at bind time.
            if (!readOnly) {
                holder.ivThumbnail.setOnLongClickListener(view -> {
                    // Entering selection mode selects the pressed tile. Leaving it posts
                    // "clearList" and empties selectedFileIndex.
                    isSelectionOn = !isSelectionOn;
                    if (isSelectionOn) {
                        String filePath = subjectList[position].getPath();
                        Log.d(TAG, "onBindViewHolder: ----->>>" + filePath);
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, menuDownload ? "add" : (menuDelete ? "delete" : "none")));
                        holder.ivSelection.setImageResource(R.drawable.selection_checked);
                        selectedFileIndex.add(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());

                    } else {
                        // customInterfaceIG is not called on this path; only the "clearList" event
                        // reports the clear.
                        selectedFileIndex.clear();
                        EventBus.getDefault().post("clearList");

                    }

                    // Rebinds every row so the markers match the new mode.
                    notifyDataSetChanged();

                    // true if the callback consumed the long click, false otherwise.
                    return true;
                });
            }

        }



    }


    @Override
    public int getItemCount() {
        // subjectList must not be null. An empty array gives no tiles.
        return subjectList.length;
    }

    /**
     * Clears the set only when switching off, and does not rebind rows. The caller must notify the
     * adapter for the markers to change.
     */
    public void setSelectionOn(boolean selectionOn) {
        if (!selectionOn) {
            selectedFileIndex.clear();
        }
        isSelectionOn = selectionOn;
    }

}
