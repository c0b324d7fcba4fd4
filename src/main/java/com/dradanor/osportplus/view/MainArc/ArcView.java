/*
 * Compact arc gauge with a centred icon and two custom text lines. The constructor inflates its
 * layout and applies styled attributes. It starts the arc at 0 of 1000 and sizes the square icon
 * by scaling its attribute value against a 1080-px reference width. refresh shows the value and a
 * caption and animates the arc to the completed percentage on a 0 to 100 scale. setCustomTitle and
 * setIcon update the children directly, and each skips its view update when the children were
 * never inflated.
 */
package com.dradanor.osportplus.view.MainArc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;


import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class ArcView extends RelativeLayout {

    private ArcProgress arcProgress;
    private ImageView img_arc_icon;
    private LinearLayout ll_Custon;
    private ThemeTextView tv_custom_top;
    private ThemeTextView tv_custom_bottom;

    private int MaxProgress=1000;
    private int CurrProgress=0;

    /**
     * Placeholder texts written into the two text views during construction, before any title is
     * set.
     */
    private String TopStr="0.0";
    private String BotStr="--";


    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.view_arc_layout, this);
        arcProgress = (ArcProgress) findViewById(R.id.arcProgress);
        img_arc_icon = (ImageView) findViewById(R.id.img_Arc_icon);
        tv_custom_top = (ThemeTextView) findViewById(R.id.tv_custom_top);
        tv_custom_bottom = (ThemeTextView) findViewById(R.id.tv_custom_bottom);
        ll_Custon = (LinearLayout) findViewById(R.id.ll_Custon);

        // Indices follow R.styleable.ArcView. Index 5 is the icon size in pixels for a
        // 1080-px-wide screen.
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        int mBoardWidth=ta.getInt(0,20);
        int mArcRadius = ta.getInt(3,180);
        int mArcColor=ta.getColor(2,0xff0000ff);


        int BottomTextSize=ta.getInt(4,15);
        int CenterTextSize=ta.getInt(6,15);

        int ImgWidth=ta.getInt(5,50);

        int ImgResId=ta.getResourceId(1,0);
        ta.recycle();

        arcProgress.setBoardWidth(mBoardWidth);
        arcProgress.setArc_Radius(mArcRadius);
        arcProgress.setProgressColor(mArcColor);
        // Uses the field defaults, so a new arc shows 0 of 1000 until refresh switches the max to
        // 100.
        arcProgress.setProgress(CurrProgress);
        arcProgress.setMax(MaxProgress);
        arcProgress.invalidate();

        tv_custom_top.setTextSize(CenterTextSize);
        tv_custom_bottom.setTextSize(BottomTextSize);
        img_arc_icon.setImageResource(ImgResId);


        //处理分辨率适配
        int iconSize=GetLocalResolution(ImgWidth);
        // The icon becomes a centred square and replaces whatever layout params the inflated
        // layout gave it.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(iconSize,iconSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_arc_icon.setLayoutParams(params);

        tv_custom_top.setText(TopStr);
        tv_custom_bottom.setText(BotStr);


    }

    /**
     * Nothing is inflated here, so the child fields stay null and the null checks in refresh,
     * setCustomTitle and setIcon skip their view updates.
     */
    public ArcView(Context context) {
        super(context);
    }

    /**
     * Width in pixels of the default display, not the width of this view.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 适配分辨率
     */
    public int GetLocalResolution(float value) {
        int w = getScreenWidth();

        value= (int) (value / (1080.0 / w));
        return (int) value;
    }




    public void refresh(float totalStep,float currStep,String title){
        // Returns early when the view was built without inflation, so nothing is shown or
        // animated.
        if (tv_custom_bottom == null || tv_custom_top == null || arcProgress == null) {
            return;
        }
        tv_custom_bottom.setText(title);
        if (currStep>currStep) {
            currStep=currStep;
        }
        // String.valueOf on a float keeps the decimal part, so a step count of 1234 shows as
        // 1234.0.
        tv_custom_top.setText(String.valueOf(currStep));


        int start=0;
        // Same percentage rule as the dial view: 3000 of 4000 steps gives 75.
        int end=(int)((currStep/totalStep)*100);
        ValueAnimator va=ValueAnimator.ofInt(start,end);
        va.setDuration(500L);
        va.setRepeatCount(0);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) va.getAnimatedValue();
                arcProgress.setProgress(progress);
           }

        });
        va.start();
        arcProgress.setMax(100);
        arcProgress.refresh();

        invalidate();

    }


    /**
     * 设置自定义Title
     */
    public ArcView setCustomTitle(String top, String bottom){
        
        Log.d("ArcView","top: "+top+ "   bot:  "+bottom);
        // The strings are stored even when the views are missing.
        TopStr=top;
        BotStr=bottom;
        // Only the top view is checked; the inflating constructor finds both text views together.
        if (tv_custom_top!=null) {
            tv_custom_top.setText(top);
            tv_custom_bottom.setText(BotStr);
        }



        return this;
    }



    /**
     * 设置更换图标
     */
    public ArcView setIcon(int ResId){
        if (img_arc_icon != null) {
            img_arc_icon.setImageResource(ResId);
        }
        return this;
    }


}
