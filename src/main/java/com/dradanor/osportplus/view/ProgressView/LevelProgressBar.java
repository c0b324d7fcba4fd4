/*
 * Draws a horizontal rating bar on top of Android's ProgressBar, with one of several layouts
 * picked by integer model codes. Callers set data through chained setters (level, marker
 * positions, colours, labels, sleep segments) and then call setProModel, which adds the code to a
 * list and triggers a redraw. onDraw walks that list and draws each layout in turn: a grey track
 * at lineY, coloured segments, and usually small grey triangle markers. Every x position comes
 * from mapping progress units (0 to getMax()) onto mTotalWidth, so onMeasure must run before any
 * drawing is meaningful. Setters other than setProModel do not redraw; call refresh() after them.
 */
package com.dradanor.osportplus.view.ProgressView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import app.util.AppUtils;

import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker positions come from level, CurrX, CurrXLow/CurrXHight or sleepList, not from
 * getProgress(); getMax() is used only as the scale that maps those values to pixels.
 */
public class LevelProgressBar extends ProgressBar {
    /**
     * Both come from the view's XML attributes and feed getTextPaint for every label: the size is
     * in raw pixels and the colour is an ARGB int.
     */
    private int TextSize, TextColor;
    /**
     * Holds colour resource ids, not colour ints; each is resolved with getResources().getColor at
     * draw time. Models 3 and 4 need six entries, 5 and 6 read the first three, and model 1
     * replaces the array with six identical blues that stay in place afterwards.
     */
    private int[] ColorArr;
    private static final String TAG = "LevelProgressBar";
    /**
     * Content width without horizontal padding, set in onMeasure. Until then it is 0, so
     * getCurrProX returns 18 for any value and every segment collapses to the left.
     */
    private int mTotalWidth;
    private Paint pathPaint, mPaint;
    private Path path;
    private Rect rect;
    private AttributeSet Myattrs;
    /**
     * In progress units on the same scale as getMax(): with max 100, a value of 50 puts the marker
     * halfway. CurrX is read by models 3, 5 and 6; the low/high pair is read by model 4.
     */
    private int CurrX = 0, CurrXLow = 0, CurrXHight = 0;

    /**
     * Used only by model 1: level is the end of a 25-unit band and levelProportion the fraction of
     * that band the marker has covered.
     */
    private int level = 0;
    private float levelProportion = 0;

    private Float weightX;
    /**
     * Set to 80 by onMeasure and read by onDraw when computing lineY and by onMeasure for the wrap
     * height.
     */
    int textHeight;
    private static int ProModel = 1;
    /**
     * Every setProModel call appends, and nothing removes entries. onDraw draws the list in
     * insertion order, so earlier models are drawn again on each frame, and a repeated code draws
     * the same layout twice at the same place.
     */
    List<Integer> mdoellist = new ArrayList<>();
    /**
     * Vertical centre of the bar in padded coordinates. Each branch recomputes it before drawing.
     */
    private int lineY;

    /**
     * Converts dp to pixels with the display density and truncates. For example, at density 2.0,
     * 10 dp gives 20 px and 5 dp gives 10 px.
     */
    private int dpTopx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * This view's own list. setSleepList clears it and copies the caller's elements in, so later
     * changes to the caller's list do not reach it.
     */
    private List<SleepChart> sleepList = new ArrayList<>();
    private float currSleepTime;
    private float lastSleepTime;
    private int lastWidth;
    /**
     * PX=progress总宽度*当前值/最大值+18
     */
    private int getCurrProX(int arg) {
        // Example with getMax() 100 and mTotalWidth 600: for arg 25, 25/100*600 = 150, plus 18
        // gives 168. Only the scaled product is truncated to int, before the offset is added.
        return (int) ((arg * 1.0f / getMax() * mTotalWidth)) + 18;
    }

    /**
     * Same scaling without the 18 offset, kept as a float. The marker triangles use it for their
     * size, so they grow with the width: getProX(3) is 18 px at width 600.
     */
    private float getProX(double arg) {
        return (float) ((arg * 1.0f / getMax() * mTotalWidth));
    }

    /**
     * Float counterpart of getCurrProX, including the +18 offset.
     */
    private float getSleepCurrProX(float arg) {
        return (arg * 1.0f / getMax() * mTotalWidth) + 18;
    }

    /**
     * The paint is centre-aligned, so the x passed to drawText is the centre of the text. Its
     * default FILL style also lets the sleep legend use it to fill rectangles.
     */
    private Paint getTextPaint(int size, int Color) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size);
        textPaint.setColor(Color);
        return textPaint;
    }

    /**
     * Stroke width of the bar in raw pixels. The attribute default of 20 replaces this 30 during
     * construction.
     */
    private int progressHeight = 30;
    /**
     * Default labels for models 1, 5 and 6. Model 1 draws only when there are more than three
     * entries; models 5 and 6 read indexes 0 to 2.
     */
    private String[] StrArr = {AppUtils.getString(R.string.str_main_partial), AppUtils.getString(R.string.str_main_standard), AppUtils.getString(R.string.str_main_standard), AppUtils.getString(R.string.str_main_overweight)};
    /**
     * Default sleep legend texts. Model 2 draws its legend only when the array is non-empty and
     * then reads exactly indexes 0 to 2.
     */
    private String[] StrsleepArr = {"0" + AppUtils.getString(R.string.str_main_hour), "0" + AppUtils.getString(R.string.str_main_hour), "0" + AppUtils.getString(R.string.str_main_hour)};

    public LevelProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Myattrs = attrs;
        init();
        // A View skips onDraw when will-not-draw is set. Clearing the flag makes the custom
        // drawing run.
        setWillNotDraw(false);
        obtainStyledAttributes(attrs);
        // mPaint is created only here. The two-argument constructor gets it by delegation, and
        // every onDraw branch depends on it.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void init() {
        ColorArr = new int[]{R.color.colorLgray, R.color.colorBgray, R.color.colorQgreen, R.color.colorLyellow, R.color.colorQblue, R.color.colorBred};
    }

    public LevelProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs init a second time after the delegated constructor, which resets ColorArr to the
        // same six default resource ids.
        init();
    }

    /**
     * Reads no attributes and creates no mPaint. It is private, so inflation and other classes
     * must use the two- or three-argument constructors.
     */
    private LevelProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * description：从attrs中获取自定义属性
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray a
                = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.LevelProgressBar
        );
        // Attributes are read by index into R.styleable.LevelProgressBar: 0 is the bar height,
        // 2 the text colour and 3 the text size, with heights and sizes in raw pixels. The default
        // of 20 replaces the field's initial 30.
        TextSize = a.getInteger(3, 30);
        TextColor = a.getColor(2, 0xFF888888);
        progressHeight = a.getInteger(0, 20);
        a.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Lets ProgressBar draw its own drawable first; the custom bar is then painted on top of
        // it.
        super.onDraw(canvas);
        for (Integer item : mdoellist) {
            switch (item) {
                case 1:
                    // With three or fewer labels, model 1 continues to the next entry without
                    // calling save, so the shared restore after the switch is skipped as well.
                    if (StrArr.length > 3) {
                        // Overwrites ColorArr for this and all later draws: any array from
                        // setColorArr is replaced, and models drawn after this one use the blues
                        // too.
                        ColorArr = new int[]{R.color.colorQblue, R.color.colorQblue, R.color.colorQblue,
                                R.color.colorQblue, R.color.colorQblue, R.color.colorQblue};
                        canvas.save();
                        // Moves the origin to the padded content corner, so all x values from
                        // getCurrProX are relative to the left padding.
                        canvas.translate(getPaddingLeft(), getPaddingTop());
                        // With textHeight 80, which onMeasure sets for every height mode,
                        // this reduces to progressHeight / 2 + dpTopx(10).
                        lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(progressHeight);
                        // Grey background track. The SQUARE cap extends each end by half the
                        // stroke width; with progressHeight 20 at density 2, it runs from x=20 to
                        // 600-10-20=570 at width 600, plus 10 px of cap on each side.
                        canvas.drawLine(
                                progressHeight / 2 + dpTopx(5),
                                lineY,
                                mTotalWidth - progressHeight / 2 - 20,
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[0]));
                        // Four 25-unit bands: 0 to 25, 25 to 50, 50 to 75 and 75 to 100. Each
                        // starts where the previous one ends, so they tile the bar.
                        canvas.drawLine(
                                progressHeight / 2 + dpTopx(5),
                                lineY,
                                getCurrProX(25),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[1]));
                        canvas.drawLine(
                                getCurrProX(25),
                                lineY,
                                getCurrProX(50),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[2]));
                        canvas.drawLine(
                                getCurrProX(50),
                                lineY,
                                getCurrProX(75),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[3]));
                        canvas.drawLine(
                                getCurrProX(75),
                                lineY,
                                getCurrProX(100),
                                lineY,
                                mPaint);

                        // A new paint is created on every draw. FILL style makes the closed path a
                        // solid triangle.
                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);
                        // Interpolates inside the band ending at level. For example, with level
                        // 50, proportion 0.4, max 100 and width 600: getCurrProX(25)=168 and
                        // getCurrProX(50)=318, so 168 + 150*0.4 = 228. Level 0 pins the marker to
                        // the bar start, 18.
                        weightX = level == 0 ? getCurrProX(0) :
                                getCurrProX(level - 25) + (getCurrProX(level) - getCurrProX(level - 25)) * levelProportion;

                        // Clamps the marker between the bar start and one triangle half-width
                        // before the end. At width 600 that range is 18 to 618-18=600, which keeps
                        // the triangle from running past the right edge.
                        if (weightX < getCurrProX(0))
                            weightX = (float) getCurrProX(0);
                        if (weightX > getCurrProX(100) - getProX(3))
                            weightX = getCurrProX(100) - getProX(3);
                        path = new Path();
                        // The apex sits at lineY-getProX(3) and the base at lineY-getProX(5), so
                        // the triangle points down at the bar from above. At width 600 the apex is
                        // 18 px above centre and the 36-px-wide base is 30 px above it.
                        path.moveTo(weightX, lineY - getProX(3));
                        path.lineTo(weightX - getProX(3), lineY - getProX(5));
                        path.lineTo(weightX + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                        break;
                    }
                    continue;
                // Model 3 saves before its colour check, so its fallback path restores the canvas
                // itself.
                case 3:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            mTotalWidth - progressHeight / 2 - 20,
                            lineY,
                            mPaint);
                    // Needs six colours. Otherwise only the grey track is drawn.
                    if (ColorArr.length > 5) {
                        mPaint.setColor(getResources().getColor(ColorArr[0]));
                        // Uneven bands: 0 to 50, then five 10-unit bands. At width 600 the
                        // boundaries are 318, 378, 438, 498 and 558, and the last band stops at
                        // 618-20=598.
                        canvas.drawLine(
                                progressHeight / 2 + dpTopx(5),
                                lineY,
                                getCurrProX(50),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[1]));
                        canvas.drawLine(
                                getCurrProX(50),
                                lineY,
                                getCurrProX(60),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[2]));
                        canvas.drawLine(
                                getCurrProX(60),
                                lineY,
                                getCurrProX(70),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[3]));
                        canvas.drawLine(
                                getCurrProX(70),
                                lineY,
                                getCurrProX(80),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[4]));
                        canvas.drawLine(
                                getCurrProX(80),
                                lineY,
                                getCurrProX(90),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[5]));
                        canvas.drawLine(
                                getCurrProX(90),
                                lineY,
                                getCurrProX(100) - 20,
                                lineY,
                                mPaint);
                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);
                        path = new Path();
                        // The marker is drawn at CurrX, with no clamping, unlike model 1.
                        path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                        break;
                    }
                    // Restores the save made at the top of this branch before skipping to the next
                    // model.
                    canvas.restore();
                    continue;
                // The sleep bar sizes its segments by each entry's share of the total time, not by
                // fixed progress bands.
                case 2://SLEEP
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            mTotalWidth - progressHeight / 2 - 20,
                            lineY,
                            mPaint);
                    if (sleepList != null && sleepList.size() > 0) {
                        float totSleepState = 0;
                        // Only positive times count toward the total, so entries that are zero or
                        // negative take no width.
                        for (SleepChart sleepChart : sleepList) {
                            if (sleepChart.getSleepTimes() > 0)
                                totSleepState += sleepChart.getSleepTimes();
                        }
                        // Pixels per time unit. With width 600 and max 100, getCurrProX(100)=618;
                        // times 2, 3 and 1 give a total of 6, so proWidth is 103 and the segments
                        // end at 206, 515 and 618.
                        float proWidth = getCurrProX(100) / totSleepState;
                        float startX = 0;
                        float stopX;
                        for (int i = 0; i < sleepList.size(); i++) {
                            float sleelTime = 0;
                            // A non-positive time stays 0, so that entry's colour is set but it
                            // draws a zero-length segment.
                            if (sleepList.get(i).getSleepTimes() > 0)
                                sleelTime = sleepList.get(i).getSleepTimes();
                            // Each SleepChart supplies its own colour resource id. The legend
                            // below uses fixed colours instead.
                            mPaint.setColor(getResources().getColor(sleepList.get(i).getSleepStateColor()));
                            currSleepTime = sleelTime * getSleepCurrProX(proWidth);
                            if (i == 0) {
                                // The first segment starts at the track start, but startX advances
                                // from 0 by the full segment length. The next segment therefore
                                // starts exactly at proWidth times the first time.
                                canvas.drawLine(
                                        progressHeight / 2 + dpTopx(5),
                                        lineY,
                                        proWidth * sleelTime,
                                        lineY,
                                        mPaint);
                                startX += (proWidth * sleelTime - 0);
                            } else {
                                // Each later segment runs from the previous end by its own scaled
                                // length, so the segments tile the bar up to getCurrProX(100).
                                stopX = startX + sleelTime * proWidth;
                                canvas.drawLine(
                                        startX,
                                        lineY,
                                        stopX,
                                        lineY,
                                        mPaint);
                                startX = stopX;
                            }
                        }
                    }
                    // Once the array is non-empty, three legend entries are read, so the array
                    // must then hold at least three strings.
                    if (StrsleepArr.length > 0) {
                        // Centre of the first third. At width 600 and progressHeight 20:
                        // getCurrProX(33)=216, and (216-10)/2 = 103.
                        int moveR = (getCurrProX(33 ) - (progressHeight / 2)) / 2;
                        // A 20-px colour swatch ending at lineY+60, placed 80 to 60 px left of the
                        // legend centre. The text is centred 10 px right of that centre, on the
                        // same baseline.
                        rect = new Rect(moveR - 80, lineY + 60 - 20, moveR - 60, lineY + 60);
                        canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorBblue)));
                        canvas.drawText(StrsleepArr[0], moveR + 10, lineY + 60, getTextPaint(TextSize, TextColor));

                        // Centre of the middle third. At width 600: 216 + (414-216)/2 = 315.
                        moveR = getCurrProX(33 ) + (getCurrProX(66) - getCurrProX(33))/2;
                        rect = new Rect(moveR - 80, lineY + 60 - 20, moveR - 60, lineY + 60);
                        canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorDblue)));
                        canvas.drawText(StrsleepArr[1], moveR + 10, lineY + 60, getTextPaint(TextSize, TextColor));

                        // Centre of the last third. At width 600: 414 + (612-414)/2 = 513.
                        moveR = getCurrProX(66) + (getCurrProX(99) - getCurrProX(66))/2;
                        rect = new Rect(moveR - 80, lineY + 60 - 20, moveR - 60, lineY + 60);
                        canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorLorenge)));
                        canvas.drawText(StrsleepArr[2], moveR + 10, lineY + 60, getTextPaint(TextSize, TextColor));
                        break;
                    }
                    canvas.restore();
                    continue;
                // Model 4 shows a band with two markers, for a low value and a high value.
                case 4://BP
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            mTotalWidth - progressHeight / 2 - 20,
                            lineY,
                            mPaint);
                    if (ColorArr.length > 5) {

                        mPaint.setColor(getResources().getColor(ColorArr[0]));
                        // Bands at 0 to 10, 10 to 30, 30 to 40, 40 to 70, 70 to 90 and 90 to 100,
                        // using all six colours in order.
                        canvas.drawLine(
                                progressHeight / 2 + dpTopx(5),
                                lineY,
                                getCurrProX(10),
                                lineY,
                                mPaint);
                        mPaint.setColor(getResources().getColor(ColorArr[1]));
                        canvas.drawLine(
                                getCurrProX(10),
                                lineY,
                                getCurrProX(30),
                                lineY,
                                mPaint);
                        // Each threshold label is centred one progress unit left of its boundary,
                        // 40 px below the bar centre. At width 600, "60" sits at 72, next to the
                        // boundary at 78.
                        canvas.drawText("60", getCurrProX(9), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor(ColorArr[2]));
                        canvas.drawLine(
                                getCurrProX(30),
                                lineY,
                                getCurrProX(40),
                                lineY,
                                mPaint);
                        canvas.drawText("80", getCurrProX(29), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor(ColorArr[3]));
                        canvas.drawLine(
                                getCurrProX(40),
                                lineY,
                                getCurrProX(70),
                                lineY,
                                mPaint);
                        canvas.drawText("90", getCurrProX(39), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor(ColorArr[4]));
                        canvas.drawLine(
                                getCurrProX(70),
                                lineY,
                                getCurrProX(90),
                                lineY,
                                mPaint);
                        canvas.drawText("120", getCurrProX(69), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor(ColorArr[5]));
                        canvas.drawLine(
                                getCurrProX(90),
                                lineY,
                                getCurrProX(100) - 20,
                                lineY,
                                mPaint);
                        canvas.drawText("140", getCurrProX(89), lineY + 40, getTextPaint(TextSize, TextColor));

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);
                        path = new Path();
                        // Low-value marker at CurrXLow, using the same triangle shape as the other
                        // models.
                        path.moveTo(getCurrProX(CurrXLow), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrXLow) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrXLow) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);

                        path = new Path();
                        // High-value marker at CurrXHight. It is drawn after the low marker, so it
                        // paints over the low one if the two overlap.
                        path.moveTo(getCurrProX(CurrXHight), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrXHight) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrXHight) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                        break;
                    }
                    canvas.restore();
                    continue;
                // Three equal thirds with no length check: ColorArr and StrArr must each hold at
                // least three entries here.
                case 5:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            mTotalWidth - progressHeight / 2 - 20,
                            lineY,
                            mPaint);
                    mPaint.setColor(getResources().getColor(ColorArr[0]));
                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            getCurrProX(33),
                            lineY,
                            mPaint);
                    // Text labels sit at 10, 49 and 90 progress units, roughly the middle of each
                    // third, 50 px below the bar centre.
                    canvas.drawText(StrArr[0],
                            getCurrProX(10),
                            lineY + 50, getTextPaint(TextSize, TextColor));

                    mPaint.setColor(getResources().getColor(ColorArr[1]));
                    canvas.drawLine(
                            getCurrProX(33),
                            lineY,
                            getCurrProX(66),
                            lineY,
                            mPaint);
                    // The numeric thresholds "70" and "90" are centred one unit left of the 33 and
                    // 66 boundaries.
                    canvas.drawText("70", getCurrProX(32), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[1], getCurrProX(49), lineY + 50, getTextPaint(TextSize, TextColor));

                    mPaint.setColor(getResources().getColor(ColorArr[2]));
                    canvas.drawLine(
                            getCurrProX(66),
                            lineY,
                            getCurrProX(99),
                            lineY,
                            mPaint);
                    canvas.drawText("90", getCurrProX(65), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[2],
                            getCurrProX(90),
                            lineY + 50, getTextPaint(TextSize, TextColor));

                    pathPaint = new Paint();
                    pathPaint.setAntiAlias(true);
                    pathPaint.setColor(Color.GRAY);
                    pathPaint.setStyle(Paint.Style.FILL);
                    pathPaint.setStrokeWidth(3);
                    path = new Path();
                    path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                    path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                    path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                    path.close();
                    canvas.drawPath(path, pathPaint);
                    break;
                // Model 6 draws exactly the same layout as model 5, with the same bands, labels
                // and CurrX marker.
                case 6:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            mTotalWidth - progressHeight / 2 - 20,
                            lineY,
                            mPaint);
                    mPaint.setColor(getResources().getColor(ColorArr[0]));

                    canvas.drawLine(
                            progressHeight / 2 + dpTopx(5),
                            lineY,
                            getCurrProX(33),
                            lineY,
                            mPaint);
                    canvas.drawText(StrArr[0],
                            getCurrProX(10),
                            lineY + 50, getTextPaint(TextSize, TextColor));

                    mPaint.setColor(getResources().getColor(ColorArr[1]));
                    canvas.drawLine(
                            getCurrProX(33),
                            lineY,
                            getCurrProX(66),
                            lineY,
                            mPaint);

                    canvas.drawText("70", getCurrProX(32), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[1], getCurrProX(49), lineY + 50, getTextPaint(TextSize, TextColor));

                    mPaint.setColor(getResources().getColor(ColorArr[2]));

                    canvas.drawLine(
                            getCurrProX(66),
                            lineY,
                            getCurrProX(99),
                            lineY,
                            mPaint);

                    canvas.drawText("90", getCurrProX(65), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[2], getCurrProX(90), lineY + 50, getTextPaint(TextSize, TextColor));

                    pathPaint = new Paint();
                    pathPaint.setAntiAlias(true);
                    pathPaint.setColor(Color.GRAY);
                    pathPaint.setStyle(Paint.Style.FILL);
                    pathPaint.setStrokeWidth(3);
                    path = new Path();
                    path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                    path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                    path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                    path.close();
                    canvas.drawPath(path, pathPaint);
                    break;
                // Unknown codes draw nothing and skip the restore, since nothing was saved.
                default:
                    continue;
            }
            // 只有在上面save()过的分支才会走到这里
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec's size whatever its mode, so wrap_content gets the full
        // available width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        textHeight = 80;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Wrap height in pixels, for example 0 + 80 + 20 + 20 = 120 with no padding,
            // progressHeight 20 and density 2. This leaves room for the markers above the bar and
            // the labels below it.
            height = getPaddingTop() + getPaddingBottom() + textHeight + progressHeight + dpTopx(10);
        }
        setMeasuredDimension(width, height);
        // Drawing reads this width. It must follow setMeasuredDimension so that getMeasuredWidth
        // returns the new value.
        mTotalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * description：调用invalidate()重绘
     */
    public void refresh() {
        // The setters other than setProModel only store values, so this is needed to show their
        // changes.
        invalidate();
    }

    /**
     * levelProportion is unboxed when stored, so passing null throws a NullPointerException.
     */
    public LevelProgressBar setLevel(int level, Float levelProportion) {
        this.level = level;
        this.levelProportion = levelProportion;
        return this;
    }

    public LevelProgressBar setTextArr(String[] arr) {
        // Stores the caller's array itself, not a copy, so later edits to that array appear on the
        // next draw.
        StrArr = null;
        StrArr = arr;
        return this;
    }

    /**
     * Expects colour resource ids, because onDraw passes each entry through
     * getResources().getColor. Model 1 overwrites whatever is set here.
     */
    public LevelProgressBar setColorArr(int[] colorArr) {
        ColorArr = null;
        ColorArr = colorArr;
        return this;
    }

    /**
     * Takes a value in progress units, the same scale as getMax().
     */
    public LevelProgressBar setCurrX(int x) {
        CurrX = x;
        return this;
    }

    /**
     * Sets both model 4 markers in progress units. Their order is not checked, so either marker
     * may be the left one.
     */
    public LevelProgressBar setCurrXBP(int xlow, int xhight) {
        CurrXLow = xlow;
        CurrXHight = xhight;
        return this;
    }

    //睡眠
    public LevelProgressBar setSleepList(List sleepList, String[] sleepArr) {
        StrsleepArr = null;
        StrsleepArr = sleepArr;
        this.sleepList.clear();
        this.sleepList.addAll(sleepList);
        return this;

    }

    /**
     * Appends the code, so repeated calls add layouts rather than switching between them, then
     * schedules a redraw.
     */
    public void setProModel(int proModel) {
        ProModel = proModel;
        mdoellist.add(proModel);
        invalidate();
    }
}
