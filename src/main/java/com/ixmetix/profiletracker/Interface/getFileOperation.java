/*
 * Callback that receives an array of file URIs when a task ends.
 */
package com.ixmetix.profiletracker.Interface;

import android.net.Uri;

public interface getFileOperation {
    public void getFilesTaskDone(Uri[] data);
}
