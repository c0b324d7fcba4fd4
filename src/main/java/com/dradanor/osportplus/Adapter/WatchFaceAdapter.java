/*
 * Shows selectable watch face previews, one row per WatchFace from item_watch_face, all of one
 * view type. convert sets the preview from the item's resource id and shows a selected or
 * unselected mark from its isSelect flag. Changing a selection therefore means updating the items
 * and rebinding the rows.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradanor.osportplus.bean.WatchFace;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.List;

public class WatchFaceAdapter extends BaseTurboAdapter<WatchFace, BaseViewHolder> {


    public WatchFaceAdapter(Context context, List<WatchFace> items) {
        super(context, items);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_watch_face, parent);
        return new WatchFaceViewHolder(view);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, WatchFace item) {
        if (holder instanceof WatchFaceViewHolder) {
            WatchFaceViewHolder watchFaceViewHolder = (WatchFaceViewHolder) holder;
            watchFaceViewHolder.preview.setImageResource(item.getPreviewId());
            boolean isSelect = item.isSelect();

            // Both states set an image explicitly, so a recycled holder never keeps the previous
            // row's mark.
            watchFaceViewHolder.selectIcon.setImageResource(isSelect ? R.mipmap.portrait_selected : R.mipmap.portrait_unselected);
        }
    }

    class WatchFaceViewHolder extends BaseViewHolder {

        ImageView preview;
        ImageView selectIcon;

        WatchFaceViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder and reused across binds.
            preview = findViewById(R.id.img_watch_face_item_preview);
            selectIcon = findViewById(R.id.img_watch_face_item_select);
        }
    }
}
