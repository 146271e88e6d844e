/*
 * Connects the view fields of VideoViewActivity to the views of a layout and clears them again.
 * The constructor looks up each field by id in the source view, and unbind sets every field back
 * to null and drops the target, so it can run only once.
 */
package com.ixmetix.profiletracker.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetix.profiletracker.R;

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  public VideoViewActivity_ViewBinding(VideoViewActivity target) {
    // With no source given, views are searched from the activity window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_fram, "field 'frameLayout'", FrameLayout.class);
    target.tb_back = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tb_back'", ImageView.class);
    target.tb_menu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tb_menu'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoViewActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.videoView = null;
    target.frameLayout = null;
    target.tb_back = null;
    target.tb_menu = null;
  }
}
