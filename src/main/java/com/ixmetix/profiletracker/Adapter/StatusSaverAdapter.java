/*
 * Shows an array of files as circular image rows inflated from row_status_saver. Row 0 always
 * shows the circle_cropped drawable with a white border. Every other row loads the file at its
 * position through Glide and, when tapped, opens ImageViewer with that file's absolute path. A
 * null array gives zero rows.
 */
package com.ixmetix.profiletracker.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.Activity.ImageViewer;
import com.ixmetix.profiletracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class StatusSaverAdapter extends RecyclerView.Adapter<StatusSaverAdapter.MyViewHolder> {

    private static final String TAG = StatusSaverAdapter.class.getName();
    private Context context;
    /**
     * Indexed directly by adapter position, so the file at index 0 is never drawn, because row 0
     * always shows the fixed drawable instead.
     */
    private File filesList[];

    public StatusSaverAdapter(Context context, File[] filesList) {
        this.context = context;
        this.filesList = filesList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_status_saver, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusSaverAdapter.MyViewHolder holder, final int position) {
        // Row 0 always shows the circle_cropped drawable with a 2 px white border.
        if (position == 0) {
            holder.status.setBorderWidth(2);
            holder.status.setBorderColor(Color.WHITE);

            Glide.with(context).load(R.drawable.circle_cropped).dontAnimate().into(holder.status);
            // A recycled holder would keep the click listener of the file it showed before.
            holder.status.setOnClickListener(null);

        } else {
            // Holders are reused across positions, so this clears a white border left by a holder
            // that last showed row 0.
            holder.status.setBorderWidth(0);
            // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
            // loads.
            Glide.with(context).load(filesList[position]).dontAnimate().thumbnail(0.1f).into(holder.status);
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ImageViewer.class);
                    // position is final and captured when the row is bound, so the tap opens the
                    // file that was bound to this row; the extra "file" carries the absolute path
                    // string.
                    intent.putExtra("file", filesList[position].getAbsolutePath());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows, so onBindViewHolder never indexes into it.
        return (filesList == null) ? 0 : filesList.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView status;

        public MyViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.status);

        }
    }
}
