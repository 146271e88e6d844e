package com.ixmetix.profiletracker.Modal;

/**
 * A file picked in a list: where it is, where it is saved to, and what to do with it
 * ("add", "delete", "removeFromList", "none").
 */
public class SelectedFile {
    public String src;
    public String dst;
    public String action;
    public String uri;

    public SelectedFile(String src, String dst, String action) {
        this.src = src;
        this.dst = dst;
        this.action = action;
    }

    public SelectedFile(String src, String dst, String action, String uri) {
        this(src, dst, action);
        this.uri = uri;
    }
}
