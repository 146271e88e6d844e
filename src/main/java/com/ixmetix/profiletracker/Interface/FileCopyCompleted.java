/*
 * Callback with no arguments, signalling that a file copy attempt ended.
 */
package com.ixmetix.profiletracker.Interface;

public interface FileCopyCompleted {
    public void fileCoped();
}
