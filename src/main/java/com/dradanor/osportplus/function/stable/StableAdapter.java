/*
 * Adapts a list of strings for a RecyclerView by writing each string into the tv_text view of the
 * given row layout; StableActivity uses it for its setting labels.
 */
package com.dradanor.osportplus.function.stable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.dradanor.silvercrest.R;

import java.util.List;

public class StableAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }

    public StableAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
