/*
 * Compound row view that inflates its own layout into this LinearLayout. The two-argument
 * constructor fills an icon, a trailing image, a label and a divider from XML attributes. The
 * one-argument constructor inflates nothing, so the row's children exist only when the view is
 * created from a layout.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.dradanor.silvercrest.R;

public class ItemView extends LinearLayout {
    private ImageView imgIcon;
    private View imgIconReight;
    private TextView tvText;
    private View line;

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_item_layout, this);

        imgIcon = findViewById(R.id.img_icon);
        imgIconReight = findViewById(R.id.img_icon_reight);
        tvText = findViewById(R.id.tv_text);
        line=findViewById(R.id.view_line);

        // Indices are positions in R.styleable.ItemView: 0 divider, 1 icon, 2 trailing image, 3
        // text, 4 text size. Unset values give a visible divider, the extension image and size 20.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemView);

        // A resource id of 0 clears the icon background when no icon attribute is given.
        imgIcon.setBackgroundResource(ta.getResourceId(1, 0));
        imgIconReight.setBackgroundResource(ta.getResourceId(2, R.mipmap.extension));
        tvText.setText(ta.getString(3));
        tvText.setTextSize(ta.getInt(4,20));
        line.setVisibility(ta.getBoolean(0,true)?VISIBLE:GONE);
        // recycle returns the TypedArray to the shared pool, so it must come after the last read.
        ta.recycle();

    }
}
