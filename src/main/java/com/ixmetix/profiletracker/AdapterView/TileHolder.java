/*
 * Caches the thumbnail, selection marker and play-button views of one tile row for a RecyclerView
 * adapter, found once by id when the holder is made.
 */
package com.ixmetix.profiletracker.AdapterView;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmetix.profiletracker.R;

/**
 * Holds the views of one row_tile.
 */
public class TileHolder extends RecyclerView.ViewHolder {
    /**
     * Public so adapters in other packages can set images and toggle visibility directly.
     */
    public ImageView ivThumbnail, ivSelection, ivPlayButton;

    public TileHolder(View itemView) {
        super(itemView);
        ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
        ivSelection = (ImageView) itemView.findViewById(R.id.ivSelection);
        ivPlayButton = (ImageView) itemView.findViewById(R.id.ivPlayButton);
    }
}
