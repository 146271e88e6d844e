/*
 * Callback told whether a download succeeded (true) or failed (false).
 */
package com.ixmetix.profiletracker.Interface;

public interface CompleteDownloaded {
    public void onDownloadComplete(boolean status);
}
