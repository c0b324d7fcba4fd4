/*
 * Sizes itself from the radius and stroke width and draws two arcs on the same oval: the full grey
 * track, then the filled part on top. Progress and max stay as raw integers and are only turned
 * into an angle at draw time. Each setter simply stores its value and calls invalidate.
 */
package com.dradanor.osportplus.view.MainArc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree ring, open at the bottom, drawn as a grey track with the part progress/max filled
 * in the progress colour. The ring is centred in the view with the given radius and stroke width
 * (pixels).
 */
public class ArcProgress extends View {
    /**
     * Angles run clockwise from 3 o'clock. Starting at 135 and sweeping 270 degrees ends at 45,
     * which leaves a 90-degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int boardWidth = 20;
    private int arcRadius = 180;
    private int progress = 0;
    private int max = 100;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.argb(60, 128, 128, 128));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.YELLOW);
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
        invalidate();
    }

    public void setArc_Radius(int radius) {
        this.arcRadius = radius;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the radius plus one stroke width fits the stroke, which is centred on the radius.
        // A radius of 180 with a stroke of 20 asks for 380 x 380.
        int size = 2 * arcRadius + boardWidth;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is applied at draw time, so a change made through setBoardWidth shows
        // on the next pass.
        trackPaint.setStrokeWidth(boardWidth);
        progressPaint.setStrokeWidth(boardWidth);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Progress 50 of max 200 fills 270 * 50 / 200 = 67.5 degrees. When max is 0 or less, or
        // progress is 0 or less, only the track is drawn.
        if (max > 0 && progress > 0) {
            // Past the goal the ring is simply full.
            float sweep = SWEEP_ANGLE * Math.min(progress, max) / max;
            canvas.drawArc(oval, START_ANGLE, sweep, false, progressPaint);
        }
    }
}
