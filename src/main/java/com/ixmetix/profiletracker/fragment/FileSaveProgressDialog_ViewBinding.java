/*
 * Binds four views of a FileSaveProgressDialog layout to the dialog's fields and clears them
 * again. The constructor looks up each id in source with Butterknife's findRequiredViewAsType,
 * which fails at once if a view is absent or has another type. unbind nulls the same four fields
 * and the stored target.
 */
package com.ixmetix.profiletracker.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetix.profiletracker.R;

public class FileSaveProgressDialog_ViewBinding implements Unbinder {
  private FileSaveProgressDialog target;

  @UiThread
  public FileSaveProgressDialog_ViewBinding(FileSaveProgressDialog target, View source) {
    this.target = target;

    target.filePending = Utils.findRequiredViewAsType(source, R.id.filePending, "field 'filePending'", TextView.class);
    target.totalFiles = Utils.findRequiredViewAsType(source, R.id.totalFiles, "field 'totalFiles'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.operationProgress = Utils.findRequiredViewAsType(source, R.id.operationProgress, "field 'operationProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSaveProgressDialog target = this.target;
    // A second call finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filePending = null;
    target.totalFiles = null;
    target.tvTitle = null;
    target.operationProgress = null;
  }
}
