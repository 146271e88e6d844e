/*
 * Shows a file array as tiles in a RecyclerView, each labelled with the last segment of its path.
 * A long press toggles a selection mode that all rows share. While the mode is on, tapping a tile
 * toggles its position in a set of selected positions. Each change posts a SelectedFile event with
 * an action string on the default EventBus and reports the new selection count through the
 * CustomInterfaceIG callback. Leaving the mode clears the set and posts "clearList".
 */
package com.ixmetix.profiletracker.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

    private static final String TAG = "CustomAdapter";
    /**
     * Shared by every row and read on each bind to show or hide the checkmark, so each flip needs
     * a full rebind.
     */
    private boolean isSelectionOn = false;
    /**
     * Together with menuDownload this picks the action posted on selection: "add" if menuDownload
     * is set, otherwise "delete" if menuDelete is set, otherwise "none". With the initial values
     * (false, true), "delete" is posted.
     */
    private boolean menuDelete = true;
    private boolean isLoaderVisible = false;

    private boolean menuDownload = false;
    private Context context;
    private File[] subjectList;
    private String dstPath;
    private boolean readOnly;
    /**
     * Holds adapter positions rather than files, so it only matches the tiles while subjectList
     * stays the same array.
     */
    private Set<Integer> selectedFileIndex;
    private CustomInterfaceIG customInterfaceIG;
    public AudioAdapter(Context context, File[] subjectList, CustomInterfaceIG customInterfaceIG) {
        this.context = context;
        this.subjectList = subjectList;
        this.selectedFileIndex = new HashSet<>();
        this.customInterfaceIG =customInterfaceIG;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_tile,parent,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // For example, "/storage/rec/a.mp3" splits to a last element of "a.mp3", which becomes the
        // tile label.
        String[] seperated = subjectList[position].toString().split("/");
        String fileName = seperated[seperated.length-1];
        String dstPath = subjectList[position].getAbsolutePath();


            holder.tvDescriptionText.setVisibility(View.VISIBLE);
            holder.tvDescriptionText.setText(fileName);
            holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        // Rows are recycled, so the checkmark is set from selectedFileIndex on every bind instead
        // of being left in the reused view.
        if (isSelectionOn){
            holder.ivSelection.setVisibility(View.VISIBLE);

            if (selectedFileIndex.contains(position)){
                holder.ivSelection.setImageResource(R.drawable.selection_checked);

            }else{
                holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
            }


        }else {
            if (holder.ivSelection.getVisibility()==View.VISIBLE){
                holder.ivSelection.setVisibility(View.INVISIBLE);
            }
        }
        // Taps only act in selection mode and toggle membership of this position. Removing posts
        // "removeFromList". Selecting a third tile while two are already selected reports 3 to the
        // callback.
        holder.ivThumbnail.setOnClickListener(v -> {
            if (isSelectionOn){
                if (selectedFileIndex.contains(position)){
                    String fileOrigin = String.valueOf(new File(subjectList[position].getPath().toString()));

                    EventBus.getDefault().post(new SelectedFile(fileOrigin,dstPath,"removeFromList"));

                    holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                    selectedFileIndex.remove(position);
                    customInterfaceIG.onCLick(selectedFileIndex.size());
                }else{
                    String fileOrigin = String.valueOf(new File(subjectList[position].getPath().toString()));
                    EventBus.getDefault().post(new SelectedFile(fileOrigin,dstPath,menuDownload?"add":menuDelete?"delete":"none"));

                    holder.ivSelection.setImageResource(R.drawable.selection_checked);
                    selectedFileIndex.add(position);
                    customInterfaceIG.onCLick(selectedFileIndex.size());
                }
            }
        });
        // readOnly starts false, so the long press is attached unless that flag is set.
        if (!readOnly){
            holder.ivThumbnail.setOnLongClickListener(v -> {
                // Entering selection mode also selects the pressed tile. Leaving it posts
                // "clearList" and empties selectedFileIndex.
                isSelectionOn = !isSelectionOn;
                if (isSelectionOn){
                    String fileOrigin = String.valueOf(new File(subjectList[position].getPath().toString()));
                    Log.d(TAG,"onBindViewHolder: ----->>>"+fileOrigin);
                    EventBus.getDefault().post(new SelectedFile(fileOrigin,dstPath,menuDownload?"add":menuDelete?"delete":"none"));

                    holder.ivSelection.setImageResource(R.drawable.selection_checked);
                    selectedFileIndex.add(position);
                    customInterfaceIG.onCLick(selectedFileIndex.size());
                }else{
                    // Cleared before the event is posted, so later binds show every tile
                    // unchecked.
                    selectedFileIndex.clear();
                    EventBus.getDefault().post("clearList");
                }

                // Rebinds all rows so the checkmarks appear or disappear everywhere when the mode
                // changes.
                notifyDataSetChanged();
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                return true;
            });
        }




    }

    @Override
    public int getItemCount() {
        return subjectList.length;
    }


    /**
     * Looks up the row_tile views once per holder, so binds reuse them instead of searching the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivSelection,ivThumbnail,ivPlayButton;
        public TextView tvDescriptionText;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSelection = itemView.findViewById(R.id.ivSelection);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            ivPlayButton = itemView.findViewById(R.id.ivPlayButton);
            tvDescriptionText = itemView.findViewById(R.id.tvDescriptionText);
        }
    }

}
