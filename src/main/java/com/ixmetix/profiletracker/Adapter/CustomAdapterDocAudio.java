/*
 * Shows an array of Uris as tiles labelled with their file names, and picks each thumbnail by file
 * extension. .png, .jpeg, .jpg and .JPG files show the picture itself, .opus and .mp3 show an
 * audio icon, and any other file shows a document icon. A long press flips a shared selection
 * mode. While it is on, a tap adds or removes the row's position in selectedFileIndex, posts a
 * SelectedFile event on EventBus and reports the count through customInterfaceIG. Leaving the mode
 * posts "clearList". MyViewHolder finds the tile's views once for each inflated row.
 */
package com.ixmetix.profiletracker.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CustomAdapterDocAudio extends RecyclerView.Adapter<CustomAdapterDocAudio.MyViewHolder> {
    private static final String TAG = "CustomAdapter";


    private CustomInterfaceIG customInterfaceIG;

    private Context context;
    private Uri[] subjectList;
    /**
     * With the starting values (menuDownload false, menuDelete true), a selection posts the action
     * word "delete".
     */
    private boolean isSelectionOn = false, menuDelete = true;
    /**
     * Holds adapter positions, so it only matches the right files while subjectList keeps its
     * order.
     */
    private Set<Integer> selectedFileIndex;
    private boolean isLoaderVisible = false, menuDownload = false, readOnly;
    private String type, dstPath;

    public CustomAdapterDocAudio(Context context, Uri[] subjectList, CustomInterfaceIG customInterfaceIG, String type) {
        this.context = context;
        this.subjectList = subjectList;
        this.selectedFileIndex = new HashSet<>();
        this.customInterfaceIG = customInterfaceIG;
        this.type = type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_tile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String subjects = subjectList.toString();
        String fullPath = subjectList[position].getPath().toString();
        Log.d(TAG, "onBindViewHolder: CustomAdapterDocAudio" + subjectList.length);

        if (subjects.contains(".")) {

            String[] parts = subjects.split("/");
            String fileName = parts[parts.length - 1];
            // Replaces the name taken above with the last segment of the Uri's path, e.g.
            // "/external/audio/song.mp3" gives "song.mp3" and the extension ".mp3".
            parts = fullPath.split("/");
            fileName = parts[parts.length - 1];
            // The result includes the dot, e.g. ".mp3". A name without a dot gives "".
            String fileExtension = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";

            // Made visible and filled on every bind, so a recycled row never shows the name of the
            // row it held before.
            holder.tvDescriptionText.setVisibility(View.VISIBLE);
            holder.tvDescriptionText.setText(fileName);
            // Matching is case-sensitive: ".JPG" shows the picture, but ".PNG" or ".Jpg" falls
            // through to the document icon.
            if (fileExtension.equals(".png") || fileExtension.equals(".jpeg") || fileExtension.equals(".JPG") || fileExtension.equals(".jpg")) {
                Glide.with(context)
                        .load(subjectList[position])
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into(holder.ivThumbnail);
            } else if (fileExtension.equals(".opus") || fileExtension.equals(".mp3")) {
                // Audio files and documents load a bundled drawable rather than the file. Going
                // through Glide means any earlier request on this recycled view is replaced.
                Glide.with(context)
                        .load(R.drawable.audio)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into(holder.ivThumbnail);

            } else {
                Glide.with(context)
                        .load(R.drawable.document)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into(holder.ivThumbnail);
            }

            holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Every bind sets the marker from the current mode and set, since holders carry over
            // state from other rows.
            if (isSelectionOn) {
                holder.ivSelection.setVisibility(View.VISIBLE);

                if (selectedFileIndex.contains(position)) {
                    holder.ivSelection.setImageResource(R.drawable.selection_checked);

                } else {
                    holder.ivSelection.setImageResource(R.drawable.selection_unchecked);

                }

            } else {
                // INVISIBLE keeps the marker's space, so the label and thumbnail do not move
                // between modes.
                if (holder.ivSelection.getVisibility() == View.VISIBLE) {
                    holder.ivSelection.setVisibility(View.INVISIBLE);
                }
            }

            // Only acts while selection mode is on. The listener captures this bind's position and
            // holder.
            holder.ivThumbnail.setOnClickListener(view -> {
                if (isSelectionOn) {

                    if (selectedFileIndex.contains(position)) {

                        // Passes the Uri's path through File, which normalizes repeated separators
                        // before the path is posted.
                        String filePath = String.valueOf(new File(subjectList[position].getPath().toString()));
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, "removeFromList"));
                        holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                        // The boxed position removes the element. The callback gets the reduced
                        // count, e.g. 2 becomes 1.
                        selectedFileIndex.remove(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());

                    } else {

                        String filePath = String.valueOf(new File(subjectList[position].getPath().toString()));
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
                        String filePath = String.valueOf(new File(subjectList[position].getPath().toString()));
                        Log.d(TAG, "onBindViewHolder: ----->>>" + filePath);
                        EventBus.getDefault().post(new SelectedFile(filePath, dstPath, menuDownload ? "add" : (menuDelete ? "delete" : "none")));
                        holder.ivSelection.setImageResource(R.drawable.selection_checked);
                        // Only the pressed tile joins the set. The rebind below shows every other
                        // row unchecked.
                        selectedFileIndex.add(position);
                        customInterfaceIG.onCLick(selectedFileIndex.size());
                    } else {
                        // customInterfaceIG is not called here; listeners learn of the clear from
                        // "clearList".
                        selectedFileIndex.clear();
                        EventBus.getDefault().post("clearList");

                    }

                    // Rebinds all rows so each one shows or hides its marker for the new mode.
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
     * Looks up the views of row_tile by id once per inflated row, so binds reuse them without
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivSelection;
        public ImageView ivThumbnail;
        public ImageView ivPlayButton;
        public TextView tvDescriptionText;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivSelection = itemView.findViewById(R.id.ivSelection);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            ivPlayButton = itemView.findViewById(R.id.ivPlayButton);
            tvDescriptionText = itemView.findViewById(R.id.tvDescriptionText);
        }
    }


}
