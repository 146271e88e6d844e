/*
 * Callback given a boolean status, used to refresh a view.
 */
package com.ixmetix.profiletracker.Interface;

public interface DeleteDataDone {
    public void updateView(boolean status);
}
