// Stand-in for com.maning.imagebrowserlibrary.ImageEngine (MNImageBrowser, not served).
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads one image of the browser into its view; progressView is the page's loading indicator.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
