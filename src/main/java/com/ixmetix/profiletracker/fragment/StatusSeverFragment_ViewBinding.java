/*
 * Connects StatusSeverFragment's three ButterKnife fields to views. The constructor looks up the
 * list and the two buttons by ID in the source view and assigns them to the fragment. unbind sets
 * them and the stored target back to null. A second call to unbind throws IllegalStateException
 * because the target is already gone.
 */
package com.ixmetix.profiletracker.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetix.profiletracker.R;

public class StatusSeverFragment_ViewBinding implements Unbinder {
    private StatusSeverFragment target;

    @UiThread
    public StatusSeverFragment_ViewBinding(StatusSeverFragment target, View source) {
        this.target = target;

        // Each lookup is required: the quoted field name is used in the error raised when the ID
        // is absent or the view has a different type.
        target.rvStatus = Utils.findRequiredViewAsType(source, R.id.rvStatus, "field 'rvStatus'", RecyclerView.class);
        target.flBtnRecentStories = Utils.findRequiredViewAsType(source, R.id.flBtnRecentStories, "field 'flBtnRecentStories'", FrameLayout.class);
        target.flBtnSavedStories = Utils.findRequiredViewAsType(source, R.id.flBtnSavedStories, "field 'flBtnSavedStories'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatusSeverFragment target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStatus = null;
        target.flBtnRecentStories = null;
        target.flBtnSavedStories = null;
    }
}
