package com.ixmetix.profiletracker.Interface;

/**
 * Gets the index of the item that was clicked.
 */
public interface CustomInterfaceIG {
    public void onCLick(int position);
}
