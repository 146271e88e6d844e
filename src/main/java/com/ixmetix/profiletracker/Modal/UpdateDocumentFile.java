/*
 * Holds one mutable URI, set in the constructor and replaceable through its setter; null is stored
 * without a check.
 */
package com.ixmetix.profiletracker.Modal;

import android.net.Uri;

public class UpdateDocumentFile {
    private Uri fileUrl;

    public UpdateDocumentFile(Uri fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(Uri fileUrl) {
        this.fileUrl = fileUrl;
    }
}
