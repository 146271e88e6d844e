package com.ixmetix.profiletracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmetix.profiletracker.R;

/**
 * Progress of a multi-file save: title, total, files still pending and a progress bar. The caller
 * reports each finished file through setPending.
 */
public class FileSaveProgressDialog extends DialogFragment {

    @BindView(R.id.filePending)
    TextView filePending;
    @BindView(R.id.totalFiles)
    TextView totalFiles;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.operationProgress)
    ProgressBar operationProgress;

    private int total;
    private int pending;

    public static FileSaveProgressDialog getInstance(String title, int total) {
        FileSaveProgressDialog dialog = new FileSaveProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("total", total);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        total = getArguments().getInt("total");
        pending = total;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_save_progress, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(getArguments().getString("title"));
        totalFiles.setText(getString(R.string.file_save_total, total));
        operationProgress.setMax(total);
        setPending(pending);
        return view;
    }

    /**
     * May be called before the view exists (the dialog is shown asynchronously); the count is then
     * applied when the view is made.
     */
    public void setPending(int pending) {
        this.pending = pending;
        if (filePending != null) {
            filePending.setText(getString(R.string.file_save_pending, pending));
            operationProgress.setProgress(total - pending);
        }
    }
}
