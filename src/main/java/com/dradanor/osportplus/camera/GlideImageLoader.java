package com.dradanor.osportplus.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import b.b.a.i_2;
import b.b.a.p.e_2;
import b.b.a.p.f_2;
import b.b.a.p.j.h_2;

import com.bumptech.glide.load.n.q;
import com.dradanor.silvercrest.R;

/**
 * Loads url into imageView with the same placeholder options as the grid cells.
 */
public class GlideImageLoader implements com.maning.imagebrowserlibrary.a_2 {
    @Override
    public void a(Context context, String url, ImageView imageView, final View loadingView) {

        i_2<Bitmap> req = b.b.a.c_2.e(context).a();
        req.a(url);
        //上下文  图片路径   控件
        req.a(new f_2().c().a(R.mipmap.ic_launcher).b(R.drawable.default_placeholder))
                .b(new e_2<Bitmap>(){

                    @Override
                    public boolean a(Bitmap resource, Object model, h_2<Bitmap> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        // Hidden on both success and failure, so the loading view never stays up
                        // after the load ends. loadingView must not be null.
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean a(q e, Object model, h_2<Bitmap> target, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }
                })
            .a(imageView);

    }
}
