package com.dradanor.osportplus.function.feedback;

import android.widget.ImageView;

import b.b.a.c_2;
import b.c.a.c.a.a_2;
import b.c.a.c.a.b_2;

import com.luck.picture.lib.entity.LocalMedia;
import com.dradanor.silvercrest.R;

import java.util.List;

public class ImageSelectAdapter extends a_2<LocalMedia, b_2> {

    /**
     * Rows use the item_selectimg layout, one per LocalMedia in the given list.
     */
    public ImageSelectAdapter(List<LocalMedia> data) {
        super(R.layout.item_selectimg, data);
    }

    @Override
    protected void a(b_2 helper, LocalMedia item) {
        ImageView view = (ImageView) helper.a(R.id.imageView);
        c_2.e(w).a(item.f()).a(view);
        helper.a(new int[]{R.id.imageDel});
    }
}
