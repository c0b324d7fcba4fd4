/*
 * What the presenter needs from the portrait screen: starting an intent for a result and showing a
 * bitmap; the presenter arrives through onResult.
 */
package com.dradanor.osportplus.function.setportrait;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dradanor.osportplus.base.ValueCallback;

public interface PortraitView extends ValueCallback<PortraitPresenter> {
    void startIntentForResult(Intent intent, int requestCode);

    void showBitmap(Bitmap bitmap);
}
