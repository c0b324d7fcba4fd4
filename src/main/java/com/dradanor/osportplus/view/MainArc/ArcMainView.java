/*
 * Step-count dial that shows an arc progress bar, an icon and step and goal text. The two-argument
 * constructor inflates the child layout and applies styled attributes for arc width, radius,
 * colour, text sizes and icon. refresh writes the step count and goal line, then animates the arc
 * from 0 up to the completed percentage. The setters return the view so calls can be chained; the
 * step and title setters only store fields, while setIcon changes the image at once.
 */
package com.dradanor.osportplus.view.MainArc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class ArcMainView extends RelativeLayout {

    private ArcProgress arcProgress;
    private ImageView img_arc_icon;
    private ThemeTextView tv_curr_step;
    private ThemeTextView tv_str_goal;
    private ThemeTextView tv_str_steps;
    private ThemeTextView tv_goal_num;

    private int MaxProgress=1000;
    private int CurrProgress=0;

    private String TopStr="";
    private String BotStr="";


    /**
     * Only this constructor inflates the child layout and finds the child views; refresh and
     * setIcon rely on those fields being set.
     */
    public ArcMainView(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.view_arc_main_layout, this);
        arcProgress = (ArcProgress) findViewById(R.id.arcProgress);
        img_arc_icon = (ImageView) findViewById(R.id.img_Arc_icon);
        tv_curr_step = (ThemeTextView) findViewById(R.id.tv_curr_step);
        tv_goal_num = (ThemeTextView) findViewById(R.id.tv_goal_num);
        tv_str_goal = (ThemeTextView) findViewById(R.id.tv_str_goal);
        tv_str_steps = (ThemeTextView) findViewById(R.id.tv_str_steps);

        // Attributes are read by position in R.styleable.ArcMainView, so reordering that array
        // changes which value lands where. Each default applies when the attribute is absent.
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ArcMainView);
        int mBoardWidth=ta.getInt(0,20);
        int mArcRadius = ta.getInt(3,180);
        int mArcColor=ta.getColor(2,0xffffff00);

        int TopTextSize=ta.getInt(4,20);
        int BottomTextSize=ta.getInt(5,20);
        int CenterTextSize=ta.getInt(6,20);
        int StringTextSize=ta.getInt(8,15);

        int ImgResId=ta.getResourceId(1,0);
        ta.recycle();

        arcProgress.setBoardWidth(mBoardWidth);
        arcProgress.setArc_Radius(mArcRadius);
        arcProgress.setProgressColor(mArcColor);
        tv_curr_step.setTextSize(TopTextSize);
        tv_goal_num.setTextSize(BottomTextSize);
        tv_str_goal.setTextSize(CenterTextSize);
        tv_str_steps.setTextSize(StringTextSize);
        img_arc_icon.setImageResource(ImgResId);

    }

    /**
     * Inflates nothing, so every child view field stays null.
     */
    public ArcMainView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    /**
     * Progress is animated as a percentage: totalStep 8000 and currStep 2000 give end =
     * (int)(0.25*100) = 25, and the arc climbs from 0 to 25 over 500 ms.
     */
    public void refresh(float totalStep,float currStep){

        // The float is truncated, so 1234.9 shows as 1234.
        tv_curr_step.setText( "" + (int) currStep );
        tv_str_goal.setText(AppUtils.getString(R.string.main_today_goal) + " " + String.valueOf((int) totalStep));

        int start=0;
        // If totalStep is zero, a positive currStep makes the quotient infinite, which the cast
        // turns into Integer.MAX_VALUE; 0/0 is NaN, which casts to 0.
        int end=(int)((currStep/totalStep)*100);
        ValueAnimator va=ValueAnimator.ofInt(start,end);
        va.setDuration(500L);
        va.setRepeatCount(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) va.getAnimatedValue();
                arcProgress.setProgress(progress);
            }

        });
        va.start();
        // A max of 100 puts the arc on the same 0 to 100 scale as the animated percentage.
        arcProgress.setMax(100);
        arcProgress.refresh();

        invalidate();


    }

    /**
     * 当前进度步数
     */
    public ArcMainView setCurrStep(int step){
        // Zero or negative counts are ignored and the previous value is kept.
        if (step>0) {
            CurrProgress=step;
        }
        return this;
    }

    /**
     * 最大进度步数
     */
    public ArcMainView setMaxStep(int step){
        if (step>0) {
            MaxProgress=step;
        }
        return this;
    }

    /**
     * 设置自定义Title
     */
    public ArcMainView setCustomTitle(String top,String bottom){
        // Both strings must be non-empty; if either one is empty, neither field changes.
        if (!top.isEmpty()&&!bottom.isEmpty()) {
            TopStr = top;
            BotStr = bottom;
        }
        return this;
    }

    /**
     * 设置更换图标
     */
    public ArcMainView setIcon(int ResId){
        // Sets the image at once, unlike the step and title setters, which only store values.
        img_arc_icon.setImageResource(ResId);
        return this;
    }


}
