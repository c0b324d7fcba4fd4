package com.dradanor.osportplus.function.apphelp;

import b.c.a.c.a.a_2;
import b.c.a.c.a.b_2;

import com.dradanor.silvercrest.R;

import java.util.List;

/**
 * Each list item is a String. The row layout id is passed on to the superclass.
 */
public class HelpListAdapter extends a_2<String, b_2> {
    public HelpListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(b_2 helper, String item) {
        helper.a(R.id.tv_title, item);
    }

}
