package com.ixmetix.profiletracker.SPHelpher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists folders and opens files.
 */
public class FileOperation {

    // Request code of Android 10's access request for another app's file.
    public static final int ACCESS_REQUEST = 14;

    // The access requests answer the last one first; a file the user let go is deleted now. True
    // when the user let one go.
    public static boolean deleteGranted(List<Uri> pendingDeletes, int requestCode, int resultCode, Context context) {
        if (requestCode != ACCESS_REQUEST || pendingDeletes.isEmpty()) {
            return false;
        }
        Uri granted = pendingDeletes.remove(pendingDeletes.size() - 1);
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        context.getContentResolver().delete(granted, null, null);
        return true;
    }

    // The folder's entries; an empty array when the folder is missing or unreadable.
    public static File[] getFiles(String path) {
        File[] files = new File(path).listFiles();
        return files == null ? new File[0] : files;
    }

    // Every file below the folder, sub folders included.
    public static List<File> findFileRecursive(File dir) {
        List<File> found = new ArrayList<>();
        for (File file : getFiles(dir.getAbsolutePath())) {
            if (file.isDirectory()) {
                found.addAll(findFileRecursive(file));
            } else {
                found.add(file);
            }
        }
        return found;
    }

    // Opens the file in an app that views its type.
    public static void openFile(File file, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
