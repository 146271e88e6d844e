/*
 * Copies the grid and the empty-message view from an inflated layout into a GalleryFragment,
 * looking them up by resource id, and later clears them.
 */
package com.ixmetix.profiletracker.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetix.profiletracker.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with this id is missing or has the wrong type, and
    // the quoted name appears in its message.
    target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rvGallery, "field 'rvGallery'", RecyclerView.class);
    target.tvEmptyListMessage = Utils.findRequiredViewAsType(source, R.id.tvEmptyListMessage, "field 'tvEmptyListMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGallery = null;
    target.tvEmptyListMessage = null;
  }
}
