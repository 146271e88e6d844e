package com.ixmetix.profiletracker.Interface;

/**
 * Gets the number of items selected, after a tap changes the selection.
 */
public interface CustomInterfaceIG {
    public void onCLick(int selectedCount);
}
