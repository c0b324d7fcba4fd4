/*
 * Implements the image browser library's ImageEngine by loading a URL through Glide as a
 * center-cropped bitmap into the given ImageView. It shows the launcher icon while the image loads
 * and a default placeholder on error. A listener hides the supplied loading view once the request
 * ends, whether it succeeds or fails, so the spinner does not stay after the request.
 */
package com.dradanor.osportplus.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.maning.imagebrowserlibrary.ImageEngine;
import com.dradanor.silvercrest.R;

public class GlideImageLoader implements ImageEngine {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View loadingView) {

        RequestBuilder<Bitmap> req = Glide.with(context).asBitmap();
        req.load(url);
        //上下文  图片路径   控件
        req.apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher).error(R.drawable.default_placeholder))
                .listener(new RequestListener<Bitmap>(){

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        // Returning false leaves Glide to put the bitmap into the ImageView
                        // itself; the listener only handles the loading view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        // A failure also hides the loading view, and returning false lets Glide
                        // show the error drawable.
                        return false;
                    }
                })
            .into(imageView);

    }
}
