/*
 * A RelativeLayout card that inflates layout_main_ecgview and binds its title text, right-hand
 * title text and icon children. Styled attributes from the ProMainEcgView styleable choose the
 * icon. setData passes an ECG string on to an EcgShowView child. Only the (Context, AttributeSet)
 * constructor binds that child and sets the title to "ECG"; with any other constructor, setData
 * does nothing.
 */
package com.dradanor.osportplus.view.ecg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class ProMainEcgView extends RelativeLayout {


    private int Item_icon;
    private float TextSize;
    private int TextColor;

    private ThemeTextView tv_right_title;
    private ThemeTextView tv_title;
    private ImageView item_icon;
    private static final String TAG = "ProMainEcgView";
    // 心率ECG
    private EcgShowView view_ecgrpt;

    public ProMainEcgView(Context context) {
        super(context);
    }

    public ProMainEcgView(Context context, int defStyleAttr, AttributeSet attrs) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_main_ecgview, this);

        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        item_icon = findViewById(R.id.item_icon);
        obtainStyledAttributes(attrs);
    }

    public ProMainEcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_main_ecgview, this);

        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        item_icon = findViewById(R.id.item_icon);
        // Binding view_ecgrpt here is what lets setData reach the ECG child. Views built by the
        // standard XML inflation path use this two-argument constructor.
        view_ecgrpt = findViewById(R.id.view_ecgrpt);
        obtainStyledAttributes(attrs);
        init();
    }

    public ProMainEcgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_main_ecgview, this);

        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        item_icon = findViewById(R.id.item_icon);
        obtainStyledAttributes(attrs);
    }

    private void init() {
        tv_title.setText("ECG");
    }


    /**
     * Must run after item_icon is looked up, because it sets that view's image.
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProMainEcgView);
        // typedArray对应的资源文件中属性的顺序
        Item_icon = typedArray.getResourceId(0, R.mipmap.ic_launcher);
        // getDimension returns pixels, so an unset size becomes 30 px.
        TextSize = typedArray.getDimension(2, 30);
        TextColor = typedArray.getInteger(1, Color.GRAY);

        item_icon.setImageResource(Item_icon);
        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle();
    }


    public void refresh() {
        invalidate();
    }

    /**
     * 设置ECG数据
     */
    public void setData(String data) {
        // If the ECG child was never bound, or data is null, nothing happens.
        if(view_ecgrpt != null && data != null)
            view_ecgrpt.setData(data, 0);
    }

    public ProMainEcgView setProgress(int percent, int maxScore) {
        return this;
    }


    public ProMainEcgView setTv_right_title(int size, String right_title) {
        // An int size passed to setTextSize is read as sp units. Returning this lets calls chain.
        tv_right_title.setTextSize(size);
        tv_right_title.setText(right_title);
        return this;
    }

    public ProMainEcgView setTv_title(int size, String title) {
        tv_title.setTextSize(size);
        tv_title.setText(title);
        return this;
    }

}
