/*
 * Shows an array of DocumentFile entries in the same row layout, using their content Uris instead
 * of file paths. A row is hidden when the entry's name is null, "Private", "Sent", or when the
 * name ends in ".nomedia". Names ending in ".mp4" get a play-button overlay and a frame drawn by
 * Glide. Every other name is loaded as an image, and tapping it does nothing.
 */
package com.ixmetix.profiletracker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatusSaverAdapterDocFile extends RecyclerView.Adapter<StatusSaverAdapterDocFile.MyViewHolder> {

    private static final String TAG = "StatusSaverAdapterDocFi";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read by position in onBindViewHolder, and getItemCount reads its length directly, so the
     * array must not be null.
     */
    private DocumentFile filesList[];


    public StatusSaverAdapterDocFile(Context context, DocumentFile[] filesList) {
        this.context = context;
        this.filesList = filesList;
    }


    @NonNull
    @Override
    public StatusSaverAdapterDocFile.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_status_saver, parent, false);
        return new StatusSaverAdapterDocFile.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusSaverAdapterDocFile.MyViewHolder holder, int position) {

        String fileName = filesList[position].getName();
        String extension = null;
        // A null name, or the names "Private" and "Sent", hide the row and leave extension null.
        if (fileName == null || fileName.equals("Private") || fileName.equals("Sent")) {
            holder.status.setVisibility(View.GONE);
        } else {
            int dot = fileName.lastIndexOf(".");
            // The extension keeps its dot and comes from the last dot only: "clip.mp4" gives
            // ".mp4" and "a.b.jpg" gives ".jpg". A name with no dot gives "", which stays visible
            // and is loaded as an image.
            extension = dot >= 0 ? fileName.substring(dot) : "";
        }

        // Both a null extension (hidden names) and ".nomedia" fall through to the else branch,
        // which hides the row.
        if (extension != null && !extension.equals(".nomedia")) {

            // Resets a GONE state that a recycled holder may carry from a hidden row.
            holder.status.setVisibility(View.VISIBLE);

            if (extension.equals(".mp4")) {

                // Marks the tile as a video; the image branch below hides this overlay again for
                // holders reused from a video row.
                holder.ivPlayButton.setVisibility(View.VISIBLE);
                // Glide draws a frame of the video from its document Uri; ThumbnailUtils takes
                // only file paths.
                Glide.with(context)
                        .asBitmap()
                        .load(filesList[position].getUri())
                        .into(holder.status);
            } else {

                holder.status.setVisibility(View.VISIBLE);
                holder.ivPlayButton.setVisibility(View.GONE);
                // Clears any border setting carried by a recycled holder before the image loads.
                holder.status.setBorderWidth(0);
                Glide.with(context).load(filesList[position].getUri()).dontAnimate().thumbnail(0.1f).into(holder.status);
                // Replaces any listener a recycled holder carried, so a tap on an image row has no
                // effect.
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        } else {
            holder.status.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return filesList.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView status;
        private ImageView ivPlayButton;

        public MyViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.status);
            ivPlayButton = view.findViewById(R.id.ivPlayButton);
        }
    }

}
