/*
 * Binds an array of file URIs to a RecyclerView grid of tiles. For each file it either hides the
 * row, shows an audio or document icon with the file name, or loads an image thumbnail with Glide.
 * On the release string "13", thumbnails come from document-tree content URIs. These are built
 * from a stored tree string, the adapter's type, and whether the path lies under Private or Sent;
 * elsewhere the raw path is loaded. A long press (unless readOnly) toggles a selection mode shared
 * by all tiles, and in that mode taps add or remove positions in selectedFileIndex. Each change
 * posts a SelectedFile or "clearList" event on the default EventBus; selecting or deselecting also
 * reports the new count to customInterfaceIG.
 */
package com.ixmetix.profiletracker.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmetix.profiletracker.Interface.CustomInterfaceIG;
import com.ixmetix.profiletracker.Modal.SelectedFile;
import com.ixmetix.profiletracker.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Each item position maps to subjectList[position], and selection state lives in the adapter
 * rather than in the holders, so rebinding is what redraws it.
 */
public class ImageAdapterDoc extends RecyclerView.Adapter<ImageAdapterDoc.MyViewHolder> {
    private Context context;
    private Uri[] subjectList;
    /**
     * Positions of the selected tiles, i.e. indexes into subjectList; being a set, adding one
     * position twice keeps a single entry, and its size is the count passed to customInterfaceIG.
     */
    private Set<Integer> selectedFileIndex;
    /**
     * One flag for the whole grid: while it is false, taps on thumbnails do nothing, and it flips
     * only on a long press.
     */
    private boolean isSelectionOn = false;
    /**
     * Together with menuDownload this picks the action string of a new selection: menuDownload
     * true gives "add", else menuDelete true gives "delete", else "none"; with these initial
     * values it is "delete".
     */
    private boolean menuDelete = true;
    private boolean menuDownload = false;
    /**
     * Passed unchanged as the second SelectedFile argument of every event posted here.
     */
    private String dstPath = "ignore";
    /**
     * When true, no long-press listener is set, so selection mode cannot be entered from a tile.
     */
    private boolean readOnly;
    private CustomInterfaceIG customInterfaceIG;
    private final static String TAG = "CustomAdapter";
    /**
     * Compared with "Video", "Other" and "Gif" to pick the folder in the built URIs, any other
     * value falling to the Images folder; "GIF" in capitals only affects logging.
     */
    private String type;
    private SharedPreferences sharedPreferences;
    private ProgressDialog progress;

    /**
     * Starts with an empty selection and selection mode off; the array reference is stored as
     * given.
     */
    public ImageAdapterDoc(Context context, Uri[] subjectList, CustomInterfaceIG customInterfaceIG, String type, ProgressDialog progress) {
        this.context = context;
        this.subjectList = subjectList;
        this.selectedFileIndex = new HashSet<>();
        this.customInterfaceIG = customInterfaceIG;
        this.type = type;
        this.progress = progress;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same row_tile layout; viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.row_tile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Read on every bind, so a newly stored "WATREE" value takes effect at the next bind.
        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

        String filePath = subjectList.toString();
        // The last path segment with its leading slash, e.g. "/storage/x/IMG-1.jpg" gives
        // "/IMG-1.jpg"; a path with no '/' makes lastIndexOf return -1 and substring throw.
        String fileName = subjectList[position].getPath().substring(subjectList[position].getPath().lastIndexOf("/"));
        // The whole extension with its dot, e.g. "/a/VID-2.mpeg" gives
        // ".mpeg". A path with no '.' throws here.
        String fileExtension = subjectList[position].getPath().substring(subjectList[position].getPath().lastIndexOf("."));
        if (type.equals("GIF")) {
            Log.d(TAG, "onBindViewHolder: onBindViewHolder: onBindViewHolder: ==>" + fileName);
        }

        // Empty when nothing is stored, which selects the non-Business tree below.
        String strWatsaapTree = sharedPreferences.getString("WATREE", "");

        // The .nomedia marker and the Private and Sent folder entries are hidden.
        if (fileName.equals("/.nomedia") || fileName.equals("/Private") || fileName.equals("/Sent")) {

            // The whole row is hidden, not only its images, and none of the click listeners or
            // selection indicators are set up for these entries.
            holder.ivPlayButton.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            holder.ivThumbnail.setVisibility(View.GONE);


        } else {
            Log.d(TAG, "onBindViewHolder: fileName " + fileName);


            // The play badge check is case-sensitive, so ".MP4" gets no badge.
            if (fileExtension.equals(".mp4") || fileExtension.equals(".gif")) {
                holder.ivPlayButton.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlayButton.setVisibility(View.GONE);
            }


            if (filePath.contains(".")) {
                String[] separated = filePath.split("/");
                String firstStringAfterSlash = separated[separated.length - 1];


                // Audio files get a fixed icon plus the bare file name, e.g. "/a/voice.opus" shows
                // "voice.opus".
                if (fileExtension.equals(".mp3") || fileExtension.equals(".opus") || fileExtension.equals(".aac")) {
                    Glide.with(context).load(R.drawable.audio).dontAnimate().centerCrop().thumbnail(0.1f).into(holder.ivThumbnail);
                    holder.tvDescriptionText.setVisibility(View.VISIBLE);
                    holder.tvDescriptionText.setText(new File(subjectList[position].getPath()).getName());

                } else if (fileExtension.equals(".") || fileExtension.equals(".rtf") || fileExtension.equals(".html") || fileExtension.equals(".pptx")
                        || fileExtension.equals(".csv") || fileExtension.equals(".xlsx") || fileExtension.equals(".docx") || fileExtension.equals(".apk")
                        || fileExtension.equals(".pdf") || fileExtension.equals(".php") || fileExtension.equals(".zip") || fileExtension.equals(".com")) {

                    // Document-like extensions share one icon and show the name; "." matches only
                    // a path ending in a dot, e.g. "/a/notes.", and unlike the audio case no
                    // centerCrop is applied.
                    Glide.with(context).load(R.drawable.document).dontAnimate().thumbnail(0.1f).into(holder.ivThumbnail);
                    holder.tvDescriptionText.setVisibility(View.VISIBLE);
                    holder.tvDescriptionText.setText(new File(subjectList[position].getPath()).getName());

                } else {
                    // Any other extension is treated as an image or video and gets a loaded
                    // thumbnail.
                    String filePath1 = "";
                    boolean pathcontain = false;


                    // On Android 13 media is loaded through document tree content URIs
                    if (Build.VERSION.RELEASE.equals("13")) {
                        Log.d(TAG, "onBindViewHolder: hellvhvchjhvjdbvj......");


                        // The outer branch already sent these three names to the hidden case, so
                        // here pathcontain is always set to true.
                        if (fileName.equals("/Private") || fileName.equals("/Sent") || fileName.equals("/.nomedia")) {
                            pathcontain = false;
                        } else {
                            pathcontain = true;
                        }
                        Log.d(TAG, "onBindViewHolder: hellvhvchjhvjdbvj......" + pathcontain);

                        // Substring match on the whole path, tested before "Sent", so a path
                        // containing both words is looked up in the Private folder.
                        if (subjectList[position].getPath().contains("Private")) {

                            // Video thumbnails load without thumbnail(0.1f) or dontAnimate, unlike
                            // the other types.
                            if (type.equals("Video")) {

                                if (pathcontain) {
                                    if (strWatsaapTree.contains("Business")) {

                                        // Each URI is the stored tree followed by a document id
                                        // made of the tree root, Media, the type's folder, the
                                        // subfolder and the file name with its slash removed, e.g.
                                        // "/IMG-1.jpg" becomes "IMG-1.jpg".
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Video%2FPrivate%2F" + fileName.replace("/", "");
                                    } else {

                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Video%2FPrivate%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).centerCrop()
                                            .into(holder.ivThumbnail);
                                }

                            } else {

                                // The Business tree is chosen by a substring test on the stored
                                // value; an empty or other value uses the other tree.
                                if (strWatsaapTree.contains("Business")) {

                                    // "Other" maps to the Documents folder, "Gif" to Animated
                                    // Gifs, and any other type to Images.
                                    if (type.equals("Other")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Documents%2FPrivate%2F" + fileName.replace("/", "");
                                    } else if (type.equals("Gif")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Animated Gifs%2FPrivate%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Images%2FPrivate%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);
                                } else {

                                    if (type.equals("Other")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Documents%2FPrivate%2F" + fileName.replace("/", "");
                                    } else if (type.equals("Gif")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Animated Gifs%2FPrivate%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Images%2FPrivate%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);

                                }

                            }


                        } else if (subjectList[position].getPath().contains("Sent")) {
                            // Same layout as the Private case, with Sent as the subfolder.
                            if (type.equals("Video")) {
                                if (pathcontain) {


                                    if (strWatsaapTree.contains("Business")) {

                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Video%2FSent%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Video%2FSent%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).centerCrop().into(holder.ivThumbnail);

                                }

                            } else {

                                if (strWatsaapTree.contains("Business")) {

                                    if (type.equals("Other")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Documents%2FSent%2F" + fileName.replace("/", "");
                                    } else if (type.equals("Gif")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Animated Gifs%2FSent%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Images%2FSent%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);
                                } else {

                                    if (type.equals("Other")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Documents%2FSent%2F" + fileName.replace("/", "");
                                    } else if (type.equals("Gif")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Animated Gifs%2FSent%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Images%2FSent%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);

                                }

                            }
                        } else {
                            // Paths under neither subfolder use the type's folder itself with no
                            // subfolder.
                            if (type.equals("Video")) {

                                if (pathcontain) {
                                    if (strWatsaapTree.contains("Business")) {

                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Video%2F" + fileName.replace("/", "");
                                    } else {

                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Video%2F" + fileName.replace("/", "");
                                    }

                                    Glide.with(context).load(filePath1).centerCrop().into(holder.ivThumbnail);

                                }

                            } else {

                                if (strWatsaapTree.contains("Business")) {

                                    if (type.equals("Other")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Documents%2F" + fileName.replace("/", "");
                                    } else if (type.equals("Gif")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Animated Gifs%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2FWhatsApp Business Images%2F" + fileName.replace("/", "");
                                    }

                                } else {

                                    if (type.equals("Other")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Documents%2F" + fileName.replace("/", "");
                                    } else if (type.equals("Gif")) {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Animated Gifs%2F" + fileName.replace("/", "");
                                    } else {
                                        filePath1 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2FWhatsApp Images%2F" + fileName.replace("/", "");
                                    }

                                }

                                holder.ivThumbnail.setVisibility(View.VISIBLE);
                                Glide.with(context).load(filePath1).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);


                            }


                        }


                    } else {
                        Log.d(TAG, "onBindViewHolder: fbdjbdfysdfgys");
                        // Other releases hand the file path string straight to Glide.
                        Glide.with(context).load(subjectList[position].getPath()).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.ivThumbnail);
                    }


                }


                // Indicators reflect selectedFileIndex at bind time, so a mode change only reaches
                // every tile through notifyDataSetChanged.
                if (isSelectionOn) {
                    holder.ivSelection.setVisibility(View.VISIBLE);
                    if (selectedFileIndex.contains(position)) {
                        holder.ivSelection.setImageResource(R.drawable.selection_checked);
                    } else {
                        holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                    }
                } else {
                    // A visible indicator becomes INVISIBLE and otherwise GONE; after a long press
                    // clears the set, the size check below turns it GONE either way.
                    if (holder.ivSelection.getVisibility() == View.VISIBLE) {
                        holder.ivSelection.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivSelection.setVisibility(View.GONE);
                    }
                }

                // The lambda captures the bind-time position, so it refers to the file this tile
                // was bound to; outside selection mode the tap is ignored.
                holder.ivThumbnail.setOnClickListener(view -> {
                    if (isSelectionOn) {
                        if (selectedFileIndex.contains(position)) {
                            String fileName2 = String.valueOf(new File(subjectList[position].toString()));
                            EventBus.getDefault().post(new SelectedFile(fileName2, dstPath, "removeFromList"));
                            holder.ivSelection.setImageResource(R.drawable.selection_unchecked);
                            selectedFileIndex.remove(position);
                            // The count is reported after removal, e.g. three selected and one tap
                            // reports 2.
                            customInterfaceIG.onCLick(selectedFileIndex.size());
                            Log.d(TAG, "onBindViewHolder: Size----->" + selectedFileIndex.size());
                            // Deselecting the last tile leaves isSelectionOn true but redraws all
                            // tiles, and the empty-set check at the end of binding hides every
                            // indicator.
                            if (selectedFileIndex.size() == 0) {
                                notifyDataSetChanged();
                            }
                        } else {
                            String fileNameUri = String.valueOf(new File(subjectList[position].toString()));
                            // The event is posted before the position enters the set, and
                            // customInterfaceIG receives the count only after the add.
                            EventBus.getDefault().post(new SelectedFile(fileNameUri, dstPath, menuDownload ? "add" : menuDelete ? "delete" : "none"));
                            holder.ivSelection.setImageResource(R.drawable.selection_checked);
                            selectedFileIndex.add(position);
                            customInterfaceIG.onCLick(selectedFileIndex.size());
                        }
                    }

                });

                // The long press toggles the shared mode, so a long press on any tile ends
                // selection for the whole grid.
                if (!readOnly) {
                    holder.ivThumbnail.setOnLongClickListener(view -> {
                        isSelectionOn = !isSelectionOn;
                        if (isSelectionOn) {
                            String fname = String.valueOf(new File(subjectList[position].toString()));
                            Log.d(TAG, "onBindViewHolder: ----->>>" + fname);
                            EventBus.getDefault().post(new SelectedFile(fname, dstPath, menuDownload ? "add" : menuDelete ? "delete" : "none"));
                            holder.ivSelection.setImageResource(R.drawable.selection_checked);
                            // Entering the mode selects the pressed tile at once, so the reported
                            // count includes it.
                            selectedFileIndex.add(position);
                            customInterfaceIG.onCLick(selectedFileIndex.size());
                        } else {
                            // Turning selection mode off posts "clearList" and empties
                            // selectedFileIndex.
                            selectedFileIndex.clear();
                            EventBus.getDefault().post("clearList");
                        }
                        // Redraws every tile so indicators appear or hide across the grid;
                        // returning true consumes the long press so the tap listener does not also
                        // run.
                        notifyDataSetChanged();
                        return true;
                    });
                }
                // Runs after the branches above on every bind, so an empty selection hides the
                // indicator even while isSelectionOn is true.
                if (selectedFileIndex.size() == 0) {
                    holder.ivSelection.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One tile per URI, hidden entries included, since those only have their views set to
        // GONE.
        return subjectList.length;
    }

    /**
     * Holds the four views looked up once from row_tile; onBindViewHolder sets their content,
     * visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivSelection;
        public ImageView ivThumbnail;
        public ImageView ivPlayButton;
        public TextView tvDescriptionText;

        public MyViewHolder(View view) {
            super(view);
            this.ivSelection = view.findViewById(R.id.ivSelection);
            this.ivThumbnail = view.findViewById(R.id.ivThumbnail);
            this.ivPlayButton = view.findViewById(R.id.ivPlayButton);
            this.tvDescriptionText = view.findViewById(R.id.tvDescriptionText);

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself, so it names a slot in subjectList rather than a particular
        // file.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, e.g. a holder created for position 3 is only rebound to position 3.
        return position;
    }

}
