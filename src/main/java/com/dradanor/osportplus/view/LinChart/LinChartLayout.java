/*
 * Draws one stacked column per day from the days last handed to setData, and setView must be
 * called afterwards to measure and redraw. Each pass first finds the largest day, taking for each
 * day the larger of its stated total and the sum of its segments. Segment heights are scaled
 * against that largest value, so the tallest column fills the chart height. Mode 1 also keeps a
 * strip at the bottom for day numbers.
 */
package com.dradanor.osportplus.view.LinChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Week/month sleep chart: one stacked column per day, built from its sleep segments (deep, light
 * and awake colours), scaled to the longest day. In month mode (mode 1) the columns are numbered
 * from 1.
 */
public class LinChartLayout extends View {
    /**
     * Filled with a copy of the caller's list in setData, so later changes to that list do not
     * reach the chart until setData is called again.
     */
    private final List<SleepLineChartData> data = new ArrayList<>();
    private int chartWidth;
    private int mode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinChartLayout(Context context) {
        this(context, null);
    }

    public LinChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps the days to draw; width is the chart width in pixels and mode 0 week / 1 month.
     */
    public void setData(List<SleepLineChartData> chartData, int width, int mode) {
        data.clear();
        if (chartData != null) {
            data.addAll(chartData);
        }
        // Only stored; nothing is redrawn until setView runs requestLayout and invalidate.
        this.chartWidth = width;
        this.mode = mode;
    }

    /**
     * Redraws the chart from the data last set.
     */
    public void setView() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive chartWidth is the requested width, and resolveSize fits it to the parent's
        // limits; zero or less falls back to the default width from the spec.
        int width = chartWidth > 0 ? resolveSize(chartWidth, widthMeasureSpec) : getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private int colorOf(int sleepType) {
        int color;
        // Type 2 is deep, 1 is light, and any other value, 0 included, gets the awake colour.
        if (sleepType == 2) {
            color = R.color.piechart_deep_color;
        } else if (sleepType == 1) {
            color = R.color.piechart_light_color;
        } else {
            color = R.color.piechart_sober_color;
        }
        return ContextCompat.getColor(getContext(), color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float max = 0;
        for (SleepLineChartData day : data) {
            max = Math.max(max, day.getTotalTime());
            float sum = 0;
            if (day.getSleepDatas() != null) {
                for (SleepData segment : day.getSleepDatas()) {
                    sum += segment.getSleepTypeTime();
                }
            }
            // Taking the larger of total and segment sum keeps every column within chartHeight
            // even when a day's segments add up to more than its total.
            max = Math.max(max, sum);
        }
        // In month mode the bottom 1.5 text heights are kept free for day numbers, and columns
        // grow upward from above that strip.
        float labelHeight = mode == 1 ? textPaint.getTextSize() * 1.5f : 0;
        float chartHeight = getHeight() - labelHeight;
        float slot = (float) getWidth() / data.size();
        float barWidth = slot * 0.6f;
        for (int i = 0; i < data.size(); i++) {
            // Each day gets an equal slot and its bar is 60% of it, centred. With 700 px and 7
            // days, the slot is 100, the bar is 60, and bar i starts at i*100 + 20.
            float left = i * slot + (slot - barWidth) / 2;
            float bottom = chartHeight;
            List<SleepData> segments = data.get(i).getSleepDatas();
            // When max is 0 every segment would be zero height, so the check also avoids dividing
            // by zero.
            if (segments != null && max > 0) {
                for (SleepData segment : segments) {
                    // A segment of 120 minutes on a chart whose longest day is 480 minutes takes a
                    // quarter of chartHeight. Segments stack upward in list order.
                    float height = segment.getSleepTypeTime() / max * chartHeight;
                    paint.setColor(colorOf(segment.getSleepType()));
                    canvas.drawRect(left, bottom - height, left + barWidth, bottom, paint);
                    bottom -= height;
                }
            }
            if (mode == 1) {
                // The baseline is raised by the text descent so numbers stay fully inside the
                // view's bottom edge.
                canvas.drawText(String.valueOf(i + 1), i * slot + slot / 2, getHeight() - textPaint.descent(), textPaint);
            }
        }
    }
}
