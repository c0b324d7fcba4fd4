/*
 * Operations the portrait screen asks of its presenter: loading, capturing, cropping and saving
 * portrait images.
 */
package com.dradanor.osportplus.function.setportrait;

import android.net.Uri;

import com.dradanor.osportplus.base.BaseCallback;

public interface PortraitPresenter extends BaseCallback {
    void saveImage();
    String cropImage(Uri uri, int i);
    void loadImage(String avatar);
    void loadResource(int portraitId);
    Uri takePhoto();
}
