/*
 * Lists help topic strings, writing each item into the tv_title view of the row layout whose id
 * the caller passes, so that layout must contain tv_title.
 */
package com.dradanor.osportplus.function.apphelp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.dradanor.silvercrest.R;

import java.util.List;

public class HelpListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HelpListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }

}
