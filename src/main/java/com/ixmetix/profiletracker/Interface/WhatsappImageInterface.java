/*
 * Callback that receives an array of image URIs.
 */
package com.ixmetix.profiletracker.Interface;

import android.net.Uri;

public interface WhatsappImageInterface {
    void getWhatsappImages(Uri[] data);
}
