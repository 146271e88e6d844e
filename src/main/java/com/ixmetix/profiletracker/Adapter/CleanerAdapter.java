/*
 * Binds a list of CleanerButton entries to rows showing icon, name, file count and formatted size.
 * Tapping a row maps the entry's numeric type to a detail activity and starts it with the type as
 * an extra. The row's clean button asks for confirmation, then deletes every file the entry lists
 * and calls DeleteDataDone.updateView(true). The adapter never changes its list itself, so updated
 * rows depend on the owner reacting to that callback.
 */
package com.ixmetix.profiletracker.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetix.profiletracker.CleanerActivities.AudioActivity;
import com.ixmetix.profiletracker.CleanerActivities.DocumentActivity;
import com.ixmetix.profiletracker.CleanerActivities.GifActivity;
import com.ixmetix.profiletracker.CleanerActivities.VideoActivity;
import com.ixmetix.profiletracker.CleanerActivities.VoiceNotesActivity;
import com.ixmetix.profiletracker.CleanerActivities.WhatsappActivity;
import com.ixmetix.profiletracker.Interface.DeleteDataDone;
import com.ixmetix.profiletracker.R;
import com.ixmetix.profiletracker.SPHelpher.CleanerButton;

import java.io.File;
import java.util.List;

/**
 * One row per cleaner entry. A tap opens the entry's screen; the clean button deletes the entry's
 * files after a confirm and reports through DeleteDataDone so the owner rebuilds the list.
 */
public class CleanerAdapter extends RecyclerView.Adapter<CleanerAdapter.CleanerHolder> {
    /**
     * Used for inflating, strings, dialogs and starting activities; it must be an activity
     * context, since AlertDialog needs a window and startActivity is called here without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * Row order equals list order; getItemCount reads its size on each call.
     */
    private List<CleanerButton> cleanerButtons;
    private DeleteDataDone deleteDataDone;

    public CleanerAdapter(Context context, List<CleanerButton> cleanerButtons, DeleteDataDone deleteDataDone) {
        this.context = context;
        this.cleanerButtons = cleanerButtons;
        this.deleteDataDone = deleteDataDone;
    }

    @NonNull
    @Override
    public CleanerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CleanerHolder(LayoutInflater.from(context).inflate(R.layout.row_cleaner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CleanerHolder holder, int position) {
        // Final so the listeners below capture the entry of this position; a recycled holder gets
        // new listeners on its next bind.
        final CleanerButton cleanerButton = cleanerButtons.get(position);
        holder.ivCleanerIcon.setImageResource(cleanerButton.getIcon());
        holder.tvCleanerName.setText(cleanerButton.getName());
        // The count fills a formatted string resource, which must take one argument matching
        // getCount's type.
        holder.tvCleanerCount.setText(context.getString(R.string.cleaner_file_count, cleanerButton.getCount()));
        // formatFileSize turns the byte count into a short unit string, for example about 1.5 kB
        // for 1536 bytes, with the unit base depending on the Android version.
        holder.tvCleanerSize.setText(Formatter.formatFileSize(context, cleanerButton.getSize()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(cleanerButton.getType());
            }
        });
        holder.btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClean(cleanerButton);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cleanerButtons.size();
    }

    // Types as CleanerFragment gives them; 10 (Databases) has no screen.
    private void openScreen(int type) {
        Class<?> screen;
        // Types 1 and 11 share one screen; the type goes along as the "Type" extra so that screen
        // receives which one was tapped.
        if (type == 1 || type == 11) {
            screen = WhatsappActivity.class;
        } else if (type == 2) {
            screen = VideoActivity.class;
        } else if (type == 6) {
            screen = AudioActivity.class;
        } else if (type == 4) {
            screen = VoiceNotesActivity.class;
        } else if (type == 3) {
            screen = GifActivity.class;
        } else if (type == 7) {
            screen = DocumentActivity.class;
        } else {
            // Any unmapped type, such as 10, makes the tap do nothing.
            return;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    private void confirmClean(final CleanerButton cleanerButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(cleanerButton.getName());
        // The confirm text repeats the entry's file count, so it matches the number shown in the
        // row.
        builder.setMessage(context.getString(R.string.cleaner_confirm, cleanerButton.getCount()));
        builder.setPositiveButton(R.string.cleaner_clean, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click runs on the main thread, so the owner may rebuild its views here.
                for (File file : cleanerButton.getFiles()) {
                    // Each delete's result goes unchecked; updateView is called with true after
                    // the loop whatever the deletes returned.
                    file.delete();
                }
                deleteDataDone.updateView(true);
            }
        });
        // A null listener makes cancel just close the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets values and listeners.
     */
    public class CleanerHolder extends RecyclerView.ViewHolder {
        ImageView ivCleanerIcon;
        TextView tvCleanerName, tvCleanerCount, tvCleanerSize;
        Button btnClean;

        public CleanerHolder(View itemView) {
            super(itemView);
            ivCleanerIcon = (ImageView) itemView.findViewById(R.id.ivCleanerIcon);
            tvCleanerName = (TextView) itemView.findViewById(R.id.tvCleanerName);
            tvCleanerCount = (TextView) itemView.findViewById(R.id.tvCleanerCount);
            tvCleanerSize = (TextView) itemView.findViewById(R.id.tvCleanerSize);
            btnClean = (Button) itemView.findViewById(R.id.btnClean);
        }
    }
}
