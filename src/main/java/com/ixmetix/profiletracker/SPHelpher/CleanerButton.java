package com.ixmetix.profiletracker.SPHelpher;

import android.content.Context;

import androidx.annotation.DrawableRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One cleaner entry: a WhatsApp media folder with the number and total size of its files. The
 * count and size passed in are starting values; the files found under path are added to them.
 */
public class CleanerButton {
    private String name;
    private String path;
    private int type;
    private int count;
    private long size;
    private int icon;

    public CleanerButton(String name, String path, int type, int count, long size, @DrawableRes int icon, Context context) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.count = count;
        this.size = size;
        this.icon = icon;
        for (File file : getFiles()) {
            this.count++;
            this.size += file.length();
        }
    }

    // The files as the category screens list them: the folder's own files and the files one
    // sub folder down, ".nomedia" left out. A missing folder gives an empty list.
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (File file : FileOperation.getFiles(path)) {
            if (file.getName().equals(".nomedia")) {
                continue;
            }
            if (file.isDirectory()) {
                for (File inner : FileOperation.getFiles(file.getAbsolutePath())) {
                    if (inner.isFile() && !inner.getName().equals(".nomedia")) {
                        files.add(inner);
                    }
                }
            } else {
                files.add(file);
            }
        }
        return files;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public int getIcon() {
        return icon;
    }
}
