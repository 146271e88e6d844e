/*
 * Callback with no arguments, signalling that a status query completed.
 */
package com.ixmetix.profiletracker.Interface;

public interface OnStatusQuery {
    public void statusQueryCompleted();
}
