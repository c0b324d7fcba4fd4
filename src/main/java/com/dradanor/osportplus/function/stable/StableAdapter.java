package com.dradanor.osportplus.function.stable;

import b.c.a.c.a.a_2;
import b.c.a.c.a.b_2;

import com.dradanor.silvercrest.R;

import java.util.List;

/**
 * Row adapter for the topic titles built in StableActivity.
 */
public class StableAdapter extends a_2<String, b_2> {
    @Override
    protected void a(b_2 helper, String item) {
        helper.a(R.id.tv_text, item);
    }

    /**
     * The layout and the list are passed straight to the superclass.
     */
    public StableAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
