/*
 * Shows a list of UpdateDocumentFile entries as tiles, with one fixed `type` that picks the
 * thumbnail and the viewer opened on tap. When not readOnly, a long press turns a selection mode
 * on or off. In that mode, taps add or remove adapter positions in selectedFileIndex and post
 * SelectedFile events on the default EventBus. Leaving the mode by long press clears the set and
 * posts "clearList". setSelectionOn lets outside code switch the mode, and the constructor
 * dismisses the caller's progress dialog once the list has entries.
 */
package com.ixmetix.profiletracker.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.Activity.GifViewer;
import com.ixmetix.profiletracker.Activity.ImageViewer;
import com.ixmetix.profiletracker.Activity.MusicViewer;
import com.ixmetix.profiletracker.Activity.VideoViewActivity;
import com.ixmetix.profiletracker.Activity.VideoViewer;
import com.ixmetix.profiletracker.AdapterView.TileHolder;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.Modal.UpdateDocumentFile;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.FileOperation;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class TileAdapter extends RecyclerView.Adapter<TileHolder> {

    private static final String TAG = "TileAdapter";
    /**
     * Set once in the constructor, so every tile takes the same thumbnail branch and the same
     * viewer branch.
     */
    private int type;
    private Context context;
    private LayoutInflater inflater;
    private List<UpdateDocumentFile> filesList;
    /**
     * menuDownload takes priority over menuDelete when choosing the SelectedFile action: download
     * gives "add", else delete gives "delete", else "none". Both flags are also forwarded to the
     * viewers.
     */
    private boolean menuDownload;
    private boolean menuDelete;
    /**
     * Holds adapter positions, not files; the check marks are redrawn from this set on every bind.
     */
    private Set<Integer> selectedFileIndex;
    private boolean isSelectionOn = false;
    /**
     * When true, no long-press listener is attached, so selection mode cannot be started from a
     * tile. The flag is still passed to the viewers.
     */
    private boolean readOnly;
    /**
     * Passed unchanged into every SelectedFile event as its destination.
     */
    private String dstPath;
    private String tab;
    private ProgressDialog dialog;

    public TileAdapter(Context context, int type, List<UpdateDocumentFile> filesList,
                       boolean readOnly, boolean menuDelete, boolean menuDownload, String dstPath, String tab, ProgressDialog dialog) {
        this.context = context;
        this.filesList = filesList;
        this.menuDownload = menuDownload;
        this.menuDelete = menuDelete;
        this.type = type;
        inflater = LayoutInflater.from(context);
        selectedFileIndex = new HashSet<>();
        this.readOnly = readOnly;
        this.dstPath = dstPath;
        this.tab = tab;
        this.dialog = dialog;
        // The dialog is dismissed only for a non-empty list; an empty list leaves it showing. The
        // dialog must be non-null whenever the list has entries.
        if (filesList.size() > 0) {
            dialog.dismiss();
        }

    }

    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_tile, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {

        // type: 1 and 11 images, 2 video, 3 gif, 4 voice, 6 audio, 7 document
        if (type == 2) {
            Log.d(TAG, "onBindViewHolder: Tile Adapter " + filesList.get(position).getFileUrl());

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filesList.get(position).getFileUrl().getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
            Uri uri = filesList.get(position).getFileUrl();
            Log.d(TAG, "onBindViewHolder: " + bitmap);
            Log.d(TAG, "onBindViewHolder: " + uri);
        }

        if (type == 1 || type == 11) {
            // centerCrop fills the square tile, and thumbnail(0.1f) shows a tenth-size preview
            // first.
            Glide.with(context).load(filesList.get(position).getFileUrl()).thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);

        } else if (type == 3) {
            // A type 3 list can hold videos; a Uri string ending in ".mp4" gets a micro-size frame
            // built from the file path, and anything else is loaded by Glide as an image or GIF.
            if (filesList.get(position).getFileUrl().toString().endsWith(".mp4")) {
                Log.d(TAG, "onBindViewHolder: " + filesList.get(position).getFileUrl().getPath());
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filesList.get(position).getFileUrl().getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);

                Glide.with(context).load(bitmap).centerCrop().into(holder.ivThumbnail);
            } else
                Glide.with(context).load(filesList.get(position).getFileUrl()).thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);

        } else if (type == 2) {

            holder.ivPlayButton.setVisibility(View.VISIBLE);
            // On API 29 and above, Glide reads a frame straight from the Uri, since the path-based
            // ThumbnailUtils call is deprecated from that level. Below API 29, a micro-size frame
            // is built from the Uri's path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = filesList.get(position).getFileUrl();

                Glide.with(context)
                        .load(uri)
                        .centerCrop()
                        .into(holder.ivThumbnail);
            } else {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filesList.get(position).getFileUrl().getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);

                Glide.with(context).load(bitmap).centerCrop().into(holder.ivThumbnail);
            }

        } else if (type == 6) {
            // Audio, voice and document tiles show fixed drawables instead of file content.
            Glide.with(context).load(R.drawable.thumbnail_audio).into(holder.ivThumbnail);
        } else if (type == 4) {
            Glide.with(context).load(R.drawable.thumbnail_voice).into(holder.ivThumbnail);
        } else if (type == 7) {
            Glide.with(context).load(R.drawable.thumbnail_document).into(holder.ivThumbnail);
        }

        if (isSelectionOn) {
            holder.ivSelection.setVisibility(View.VISIBLE);
            // Looked up by position on every bind, so a recycled holder shows the check state of
            // its new position.
            if (selectedFileIndex.contains(position)) {
                holder.ivSelection.setImageResource(R.drawable.selection_checked);
            } else {
                holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
            }
        } else {
            // Outside selection mode the overlay becomes INVISIBLE; the check at the end of this
            // method may still set it to GONE.
            if (holder.ivSelection.getVisibility() == View.VISIBLE) {
                holder.ivSelection.setVisibility(View.INVISIBLE);
            }
        }

        // The lambda captures the position at bind time; notifyDataSetChanged rebinds every row,
        // which refreshes these captured positions.
        holder.ivThumbnail.setOnClickListener((v) -> {
            if (isSelectionOn) {
                // Tapping a selected tile posts "removeFromList" and unchecks it. Removing the
                // last entry rebinds all rows, and the final check hides every overlay while
                // isSelectionOn stays true. For example, after selecting and then deselecting tile
                // 3, the next tap selects that tile instead of opening a viewer.
                if (selectedFileIndex.contains(position)) {
                    EventBus.getDefault().post(new SelectedFile(filesList.get(position).getFileUrl().getPath(), dstPath,
                            "removeFromList", filesList.get(position).getFileUrl().toString()));
                    holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                    selectedFileIndex.remove(position);
                    if (selectedFileIndex.size() == 0)
                        notifyDataSetChanged();
                } else {
                    // The event carries the Uri path, dstPath, the action chosen from the menu
                    // flags, and the full Uri string.
                    EventBus.getDefault().post(new SelectedFile(filesList.get(position).getFileUrl().getPath(), dstPath,
                            menuDownload ? "add" : menuDelete ? "delete" : "none", filesList.get(position).getFileUrl().toString()));
                    holder.ivSelection.setImageResource(R.drawable.selection_checked);
                    selectedFileIndex.add(position);
                }
            } else {
                // Outside selection mode, a tap opens the viewer that matches the adapter's type.
                if (type == 1 || type == 11) {
                    Uri uri = filesList.get(position).getFileUrl();
                    Intent intent = new Intent(context, ImageViewer.class);
                    // Image and video viewers receive the Uri as a string plus the tab name; the
                    // music, GIF and video-file viewers below receive the Uri itself as a
                    // Parcelable extra and no tab.
                    intent.putExtra("file", uri.toString());
                    intent.putExtra("readOnly", readOnly);
                    intent.putExtra("menuDelete", menuDelete);
                    intent.putExtra("menuDownload", menuDownload);
                    intent.putExtra("tab", tab);
                    context.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("file", filesList.get(position).getFileUrl().toString());
                    intent.putExtra("readOnly", readOnly);
                    intent.putExtra("menuDelete", menuDelete);
                    intent.putExtra("menuDownload", menuDownload);
                    intent.putExtra("tab", tab);
                    context.startActivity(intent);
                } else if (type == 6) {
                    Intent intent = new Intent(context, MusicViewer.class);
                    intent.putExtra("file", filesList.get(position).getFileUrl());
                    intent.putExtra("readOnly", readOnly);
                    intent.putExtra("menuDelete", menuDelete);
                    intent.putExtra("menuDownload", menuDownload);
                    context.startActivity(intent);
                } else if (type == 7) {
                    // Documents are opened from a File built from the Uri's path, not from the Uri
                    // itself.
                    File doc = new File(filesList.get(position).getFileUrl().getPath());
                    FileOperation.openFile(doc, context);

                } else if (type == 4) {
                    // Voice notes have no viewer, so a tap only shows a toast.
                    Toast.makeText(context, "Operation not supported", Toast.LENGTH_SHORT).show();
                } else if (type == 3) {
                    // The same ".mp4" suffix test used for the thumbnail routes the tap to
                    // VideoViewer; anything else goes to GifViewer.
                    if (filesList.get(position).getFileUrl().toString().endsWith(".mp4")) {
                        Intent intent = new Intent(context, VideoViewer.class);
                        intent.putExtra("file", filesList.get(position).getFileUrl());
                        intent.putExtra("readOnly", readOnly);
                        intent.putExtra("menuDelete", menuDelete);
                        intent.putExtra("menuDownload", menuDownload);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, GifViewer.class);
                        intent.putExtra("file", filesList.get(position).getFileUrl());
                        intent.putExtra("readOnly", readOnly);
                        intent.putExtra("menuDelete", menuDelete);
                        intent.putExtra("menuDownload", menuDownload);
                        context.startActivity(intent);
                    }

                }
            }
        });

        if (!readOnly) {
            holder.ivThumbnail.setOnLongClickListener((v) -> {
                // The assignment flips the mode and then tests the new value. Entering the mode
                // selects the pressed tile, and leaving it posts "clearList" and empties the
                // selection.
                if (isSelectionOn = !isSelectionOn) {
                    EventBus.getDefault().post(new SelectedFile(filesList.get(position).getFileUrl().getPath(), dstPath,
                            menuDownload ? "add" : menuDelete ? "delete" : "none", filesList.get(position).getFileUrl().toString()));
                    holder.ivSelection.setImageResource(R.drawable.selection_checked);
                    selectedFileIndex.add(position);

                } else {
                    selectedFileIndex.clear();
                    EventBus.getDefault().post("clearList");
                }
                // Rebinds every tile so all of them show or hide the selection overlay for the new
                // mode.
                notifyDataSetChanged();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
        }
        // Runs last, so an empty selection hides the overlay even while selection mode is on,
        // overriding the VISIBLE set above.
        if (selectedFileIndex.size() == 0) {
            holder.ivSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the mode off clears the selected positions but neither posts "clearList" nor
     * notifies the adapter, so tiles keep their overlays until they are rebound, for example by
     * notifyDataSetChanged.
     */
    public void setSelectionOn(boolean selectionOn) {
        if (!selectionOn) {
            selectedFileIndex.clear();
        }
        isSelectionOn = selectionOn;
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

}
