/*
 * Shows a list of picked LocalMedia items as item_selectimg rows, loading each item's path into
 * the row image with Glide.
 */
package com.dradanor.osportplus.function.feedback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.luck.picture.lib.entity.LocalMedia;
import com.dradanor.silvercrest.R;

import java.util.List;

public class ImageSelectAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public ImageSelectAdapter(List<LocalMedia> data) {
        super(R.layout.item_selectimg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView view = (ImageView) helper.getView(R.id.imageView);
        Glide.with(mContext).load(item.getPath()).into(view);
        // Registers the delete icon for child clicks, so taps on it go to the adapter's
        // child-click listener instead of the row click.
        helper.addOnClickListener(new int[]{R.id.imageDel});
    }
}
